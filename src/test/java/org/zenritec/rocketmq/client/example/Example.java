/*
 * Starts an embedded name server and broker, sends three messages through the template and polls
 * them back with a tag filter. Two messages are tagged "greeting", one sent plainly and one with
 * the 5-second delay level, and one is tagged "other". The TAG selector on "greeting" lets only
 * the first two through. The producer is set on the template before afterPropertiesSet, and the
 * consumer is fully configured before initialize and start. The finally block shuts both down
 * inside the try-with-resources, so the embedded broker closes last.
 */
package org.zenritec.rocketmq.client.example;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.common.consumer.ConsumeFromWhere;
import org.apache.rocketmq.common.message.MessageExt;
import org.zenritec.core.application.ApplicationInfo;
import org.zenritec.rocketmq.client.EmbeddedRocketMQ;
import org.zenritec.rocketmq.client.RocketMQClientTemplate;
import org.zenritec.rocketmq.client.RocketMQMessageDelayLevel;
import org.zenritec.rocketmq.client.consumer.DefaultRocketMQLitePullConsumer;
import org.zenritec.rocketmq.client.consumer.RocketMQSelectorType;
import org.zenritec.rocketmq.client.domain.BaseRocketMQMessage;
import org.zenritec.rocketmq.client.producer.SwimlaneSendMessageHook;

/**
 * Sends a plain and a delayed message with the template, and polls them with a TAG selector.
 */
public class Example {

    public static class Greeting extends BaseRocketMQMessage {
        private static final long serialVersionUID = 1L;
    }

    public static void main(String[] args) throws Exception {
        // The host's part: a name server and a broker on 127.0.0.1.
        try (EmbeddedRocketMQ rocketMQ = new EmbeddedRocketMQ()) {
            DefaultMQProducer producer = new DefaultMQProducer("example-producer");
            producer.setNamesrvAddr(rocketMQ.getNameServer());
            // The hook is registered on the producer's internal implementation before the template
            // receives the producer.
            producer.getDefaultMQProducerImpl().registerSendMessageHook(new SwimlaneSendMessageHook());
            RocketMQClientTemplate template = new RocketMQClientTemplate(new ApplicationInfo("example-app", "dev", "blue"));
            template.setProducer(producer);
            template.afterPropertiesSet();
            DefaultRocketMQLitePullConsumer consumer = new DefaultRocketMQLitePullConsumer("example-consumer");
            try {
                // start is taken before any send, so the printed elapsed times show the delayed
                // message arriving about 5000 ms after the plain one, and the 30000 ms limit also
                // counts from here.
                long start = System.currentTimeMillis();
                template.syncSendMessage("ExampleTopic", "greeting", new Greeting().setContent("hello"));
                template.syncSendMessage("ExampleTopic", "greeting", new Greeting().setContent("hello, 5 s later"),
                    RocketMQMessageDelayLevel.SECONDS_5);
                template.syncSendMessage("ExampleTopic", "other", new Greeting().setContent("not selected"));

                consumer.setNamesrvAddr(rocketMQ.getNameServer());
                // The consumer starts only after all three sends, so reading from the first offset
                // is what lets it see messages already stored.
                consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_FIRST_OFFSET);
                consumer.addTopic("ExampleTopic");
                consumer.setSelectorType(RocketMQSelectorType.TAG);
                consumer.setSelectorExpression("greeting");
                consumer.initialize();
                consumer.start();
                int received = 0;
                // The loop ends after two messages or 30000 ms, whichever comes first. Each poll
                // waits up to 1000 ms, so an empty poll just goes round again. If the delayed
                // message never arrives, one line is printed and the loop times out.
                while (received < 2 && System.currentTimeMillis() - start < 30000) {
                    for (MessageExt message : consumer.poll(1000)) {
                        received++;
                        // getProperty yields null when the message has no TRACE_ID, and printf
                        // then prints "null".
                        System.out.printf("Received %s:%s after %d ms, TRACE_ID %s: %s%n", message.getTopic(),
                            message.getTags(), System.currentTimeMillis() - start, message.getProperty("TRACE_ID"),
                            new String(message.getBody(), "UTF-8"));
                    }
                }
            } finally {
                // The consumer is shut down before the template is destroyed, and both happen even
                // when a send throws.
                consumer.shutdown();
                template.destroy();
            }
        }
    }
}
