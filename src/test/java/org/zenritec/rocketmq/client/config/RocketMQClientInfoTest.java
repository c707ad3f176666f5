/*
 * Unit tests of the client configuration types, with no broker. RocketMQClientInfo takes its
 * consumer and producer settings from the config-map entry named by setPrimary. Setters reject a
 * blank name, a null strategy and sizes below one. The two strategy enums map integer codes to
 * constants.
 */
package org.zenritec.rocketmq.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.zenritec.rocketmq.client.config.consumer.RocketMQConsumerRegistrarInfo;

class RocketMQClientInfoTest {

    @Test
    void consumerAndProducerComeFromTheEntryNamedByPrimary() {
        RocketMQClientInfo clientInfo = new RocketMQClientInfo();
        RocketMQInfo orders = new RocketMQInfo().setNameServer("127.0.0.1:9876");
        orders.getConsumer().setGroup("order-consumer");
        orders.getProducer().setGroup("order-producer");
        clientInfo.getConfig().put("default", new RocketMQInfo());
        clientInfo.getConfig().put("orders", orders);

        clientInfo.setPrimary("orders");
        assertEquals("order-consumer", clientInfo.getConsumer().getGroup());
        // assertSame shows that the entry's own producer object is returned, not a copy.
        assertSame(orders.getProducer(), clientInfo.getProducer());

        // A primary name with no entry gives null consumer and producer settings instead of an
        // exception.
        clientInfo.setPrimary("missing");
        assertNull(clientInfo.getConsumer());
        assertNull(clientInfo.getProducer());
    }

    @Test
    void blankPrimaryNullStrategyAndSizesBelowOneAreRejected() {
        // A name made only of whitespace counts as blank; 0 is the first rejected value for
        // workers and queue size.
        assertThrows(IllegalArgumentException.class, () -> new RocketMQClientInfo().setPrimary(" "));
        assertThrows(NullPointerException.class, () -> new RocketMQConsumerRegistrarInfo().setStrategy(null));
        assertThrows(IllegalArgumentException.class, () -> new RegistrarWorkerInfo().setWorkers(0));
        assertThrows(IllegalArgumentException.class, () -> new RegistrarWorkerInfo().setQueueSize(0));
    }

    @Test
    void strategyCodesMapToTheirConstantsAndUnknownCodesToNull() {
        // Codes 1 and 2 map to constants, while 3, 0 and null map to null; int and Integer
        // arguments both work.
        assertEquals(RegistrarStrategy.SEQUENTIAL, RegistrarStrategy.ofStrategy(1));
        assertEquals(RegistrarStrategy.PARALLEL, RegistrarStrategy.ofStrategy(Integer.valueOf(2)));
        assertNull(RegistrarStrategy.ofStrategy(3));
        assertNull(RegistrarStrategy.ofStrategy((Integer) null));
        assertEquals(RegistrarErrorStrategy.SKIPPING, RegistrarErrorStrategy.ofStrategy(1));
        assertEquals(RegistrarErrorStrategy.FAILURE, RegistrarErrorStrategy.ofStrategy(Integer.valueOf(2)));
        assertNull(RegistrarErrorStrategy.ofStrategy(0));
        assertNull(RegistrarErrorStrategy.ofStrategy((Integer) null));
    }
}
