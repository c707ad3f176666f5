/*
 * Checks that each new message subclass instance gets its own non-null message id and trace id,
 * and that the setters return the message so they chain. It also pins the bracketed field order
 * that toString produces.
 */
package org.zenritec.rocketmq.client.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class BaseRocketMQMessageTest {

    /**
     * A bare subclass gives the test something to construct; it adds nothing but its serial
     * version.
     */
    static class OrderMessage extends BaseRocketMQMessage {
        private static final long serialVersionUID = 1L;
    }

    @Test
    void eachMessageHasItsOwnIdsAndTheSettersChain() {
        OrderMessage first = new OrderMessage();
        OrderMessage second = new OrderMessage();
        assertNotNull(first.getMessageId());
        assertNotNull(first.getTraceId());
        assertNotEquals(first.getMessageId(), second.getMessageId());
        assertNotEquals(first.getTraceId(), second.getTraceId());

        // The chain starts on first, so the result prints first's generated messageId and
        // sendTime, while setTraceId replaces the generated trace id with "trace-1".
        BaseRocketMQMessage chained = first.setKey("order-1").setSource("shop").setTraceId("trace-1").setRetryTimes(2)
            .setContent("paid");
        assertEquals("[messageId=" + first.getMessageId() + ", key=order-1, source=shop, sendTime=" + first.getSendTime()
            + ", traceId=trace-1, retryTimes=2, content=paid]", chained.toString());
    }
}
