/*
 * Runs RocketMQClientTemplate end to end against the shared embedded broker. Messages are sent
 * through the template and then read back with a fresh lite pull consumer, to check the tag, keys,
 * JSON body and the properties the template adds. One template, whose producer carries
 * SwimlaneSendMessageHook, is built before all tests and destroyed after them. Log lines from
 * sends are captured by a logback ListAppender attached to the template's logger;
 * SwimlaneHooksTest reuses the capture helper.
 */
package org.zenritec.rocketmq.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.rocketmq.client.consumer.DefaultLitePullConsumer;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.common.message.MessageExt;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.zenritec.core.application.ApplicationInfo;
import org.zenritec.rocketmq.client.domain.BaseRocketMQMessage;
import org.zenritec.rocketmq.client.producer.SwimlaneSendMessageHook;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

class RocketMQClientTemplateTest {

    /**
     * An empty subclass, so the tests have a concrete BaseRocketMQMessage to send.
     */
    static class OrderMessage extends BaseRocketMQMessage {
        private static final long serialVersionUID = 1L;
    }

    private static String nameServer;
    private static RocketMQClientTemplate template;

    @BeforeAll
    static void startTemplate() throws Exception {
        nameServer = EmbeddedRocketMQ.sharedNameServer();
        DefaultMQProducer producer = new DefaultMQProducer("template-producer");
        producer.setNamesrvAddr(nameServer);
        producer.getDefaultMQProducerImpl().registerSendMessageHook(new SwimlaneSendMessageHook());
        // The assertions below read these three values back as the APPLICATION_NAME,
        // APPLICATION_ENV and APPLICATION_ROLE properties.
        template = new RocketMQClientTemplate(new ApplicationInfo("order-service", "test", "blue"));
        template.setProducer(producer);
        // This class never starts the producer itself, so the sends rely on afterPropertiesSet
        // running after setProducer.
        template.afterPropertiesSet();
    }

    @AfterAll
    static void stopTemplate() {
        template.destroy();
    }

    @Test
    void syncSendStoresTheMessageWithItsHeadersAndLogsItAsJson() throws Exception {
        // The appender is attached just before sending, so its first event is the log line of the
        // first send.
        ListAppender<ILoggingEvent> sent = capture(RocketMQClientTemplate.class);
        BaseRocketMQMessage message = new OrderMessage().setKey("order-1").setContent("paid order");
        SendResult result = template.syncSendMessage("TemplateTopic", "paid", message);
        // This send uses a "topic:tag" destination and a 5000 ms timeout, and its message has no
        // key; the last assertion depends on that.
        SendResult withTimeout = template.syncSendMessageDest("TemplateTopic", "TemplateTopic:paid", new OrderMessage(), 5000L);

        assertEquals(SendStatus.SEND_OK, result.getSendStatus());
        assertEquals(SendStatus.SEND_OK, withTimeout.getSendStatus());
        String logged = sent.list.get(0).getFormattedMessage();
        assertTrue(logged.contains("\"messageId\":\"" + message.getMessageId() + "\""), logged);
        assertTrue(logged.contains("\"sendStatus\":\"SEND_OK\""), logged);

        // receive uses a new group per message id, so each read starts at the topic's first offset
        // and can find any earlier message.
        MessageExt received = receive("TemplateTopic", result.getMsgId());
        assertEquals("paid", received.getTags());
        // The template copies the topic, message id, trace id, key and application info into
        // message properties. Each line below checks one of them against the values given above.
        assertEquals("TemplateTopic", received.getProperty("TOPIC"));
        assertEquals(message.getMessageId(), received.getProperty("MESSAGE_ID"));
        assertEquals(message.getTraceId(), received.getProperty("TRACE_ID"));
        assertEquals("order-1", received.getKeys());
        assertEquals("test", received.getProperty("APPLICATION_ENV"));
        assertEquals("order-service", received.getProperty("APPLICATION_NAME"));
        assertEquals("blue", received.getProperty("APPLICATION_ROLE"));
        String body = new String(received.getBody(), StandardCharsets.UTF_8);
        // The body must be JSON text that holds the message content.
        assertTrue(body.startsWith("{") && body.contains("\"content\":\"paid order\""), body);

        MessageExt keyless = receive("TemplateTopic", withTimeout.getMsgId());
        // A message sent without a key arrives with null keys.
        assertNull(keyless.getKeys());
    }

    @Test
    void delayedSendArrivesAfterItsLevelAndANullLevelSendsNothing() throws Exception {
        OrderMessage notSent = new OrderMessage();
        // A null delay level throws NullPointerException. The message passed in is later checked
        // to be absent from the topic.
        assertThrows(NullPointerException.class,
            () -> template.syncSendMessage("DelayTopic", "late", notSent, (RocketMQMessageDelayLevel) null));
        SendResult result = template.syncSendMessage("DelayTopic", "late", new OrderMessage(),
            RocketMQMessageDelayLevel.SECONDS_5);
        assertEquals(SendStatus.SEND_OK, result.getSendStatus());

        DefaultLitePullConsumer consumer = EmbeddedRocketMQ.consumer(nameServer, "delay-reader", "DelayTopic");
        try {
            // 30 seconds leaves room for the 5-second delay plus delivery time.
            List<MessageExt> polled = EmbeddedRocketMQ.pollUntil(consumer, m -> result.getMsgId().equals(m.getMsgId()), 30000);
            MessageExt received = polled.stream().filter(m -> result.getMsgId().equals(m.getMsgId())).findFirst().get();
            // The store time minus the birth time shows how long the broker held the message. For
            // example, born at t and stored at t + 5012 ms gives 5012, which passes the 5000 ms
            // bound.
            assertTrue(received.getStoreTimestamp() - received.getBornTimestamp() >= 5000,
                "stored " + (received.getStoreTimestamp() - received.getBornTimestamp()) + " ms after it was sent");
            List<String> ids = polled.stream().map(m -> m.getProperty("MESSAGE_ID")).collect(Collectors.toList());
            // polled holds every message read up to the match, so the message passed with a null
            // level must not be among them.
            assertFalse(ids.contains(notSent.getMessageId()));
        } finally {
            consumer.shutdown();
        }
    }

    private static MessageExt receive(String topic, String msgId) throws Exception {
        // Because the group name contains the message id, every call is a new group that reads
        // from the first offset.
        DefaultLitePullConsumer consumer = EmbeddedRocketMQ.consumer(nameServer, topic + "-reader-" + msgId, topic);
        try {
            // Returns null if the message is not polled within 20 seconds.
            return EmbeddedRocketMQ.pollUntil(consumer, m -> msgId.equals(m.getMsgId()), 20000).stream()
                .filter(m -> msgId.equals(m.getMsgId())).findFirst().orElse(null);
        } finally {
            consumer.shutdown();
        }
    }

    /**
     * Starts a ListAppender and adds it to the logback logger of the given class. The cast
     * requires logback to be the SLF4J backend. The appender stays attached after the test ends.
     */
    static ListAppender<ILoggingEvent> capture(Class<?> type) {
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        appender.start();
        ((Logger) LoggerFactory.getLogger(type)).addAppender(appender);
        return appender;
    }
}
