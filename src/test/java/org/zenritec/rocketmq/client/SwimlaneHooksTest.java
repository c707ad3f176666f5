/*
 * Checks that SwimlaneSendMessageHook and SwimlaneConsumeMessageHook log a message's lane before
 * and after each send and each consume. The first test sends two messages through a real producer
 * and push consumer on the shared embedded broker — one with "tracingspidz-role" set to "blue" and
 * one without — and compares the captured log lines. The second test calls the hooks directly with
 * a null context or an empty one and expects no log lines. Log capture uses
 * RocketMQClientTemplateTest.capture.
 */
package org.zenritec.rocketmq.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.zenritec.rocketmq.client.RocketMQClientTemplateTest.capture;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.client.hook.ConsumeMessageContext;
import org.apache.rocketmq.client.hook.SendMessageContext;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.common.consumer.ConsumeFromWhere;
import org.apache.rocketmq.common.message.Message;
import org.junit.jupiter.api.Test;
import org.zenritec.rocketmq.client.consumer.SwimlaneConsumeMessageHook;
import org.zenritec.rocketmq.client.producer.SwimlaneSendMessageHook;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

class SwimlaneHooksTest {

    @Test
    void hooksLogEachMessagesSwimlaneBeforeAndAfterSendingAndConsuming() throws Exception {
        // Both appenders are attached before any client starts, so no hook line is missed.
        ListAppender<ILoggingEvent> sending = capture(SwimlaneSendMessageHook.class);
        ListAppender<ILoggingEvent> consuming = capture(SwimlaneConsumeMessageHook.class);
        String nameServer = EmbeddedRocketMQ.sharedNameServer();
        DefaultMQProducer producer = new DefaultMQProducer("hook-producer");
        producer.setNamesrvAddr(nameServer);
        producer.getDefaultMQProducerImpl().registerSendMessageHook(new SwimlaneSendMessageHook());
        DefaultMQPushConsumer consumer = new DefaultMQPushConsumer("hook-consumer");
        consumer.setNamesrvAddr(nameServer);
        // The consumer starts after both sends, so it must read from the first offset to get them.
        consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_FIRST_OFFSET);
        consumer.subscribe("HookTopic", "*");
        consumer.registerMessageListener((MessageListenerConcurrently) (msgs, context) -> ConsumeConcurrentlyStatus.CONSUME_SUCCESS);
        // The consume hook is registered before start.
        consumer.getDefaultMQPushConsumerImpl().registerConsumeMessageHook(new SwimlaneConsumeMessageHook());
        try {
            producer.start();
            Message inLane = new Message("HookTopic", "blue".getBytes());
            inLane.putUserProperty("tracingspidz-role", "blue");
            producer.send(inLane);
            producer.send(new Message("HookTopic", "none".getBytes()));
            consumer.start();
            long end = System.currentTimeMillis() + 30000;
            // Waits for four consume lines — one before and one after for each of the two messages
            // — or for 30 seconds.
            while (System.currentTimeMillis() < end && consuming.list.size() < 4) {
                Thread.sleep(100);
            }
        } finally {
            consumer.shutdown();
            producer.shutdown();
        }

        // The sends are synchronous and one after another, so the send lines are checked in exact
        // order; a message without the property is logged as null.
        assertEquals(Arrays.asList("Env 'swim-lane' is blue before sending", "Env 'swim-lane' is blue after sending",
            "Env 'swim-lane' is null before sending", "Env 'swim-lane' is null after sending"), lines(sending));
        List<String> consumed = lines(consuming);
        assertEquals(4, consumed.size(), consumed::toString);
        // Only the count and the contents of the consume lines are checked, since the push
        // consumer may handle the two messages in either order.
        assertTrue(consumed.containsAll(Arrays.asList("Env 'swim-lane' is blue before consuming",
            "Env 'swim-lane' is blue after consuming", "Env 'swim-lane' is null before consuming",
            "Env 'swim-lane' is null after consuming")), consumed::toString);
    }

    @Test
    void hooksLogNothingForANullContextOrAnEmptyBatch() {
        ListAppender<ILoggingEvent> sending = capture(SwimlaneSendMessageHook.class);
        ListAppender<ILoggingEvent> consuming = capture(SwimlaneConsumeMessageHook.class);
        SwimlaneSendMessageHook sendHook = new SwimlaneSendMessageHook();
        // A null context, a context with no message and an empty batch should all produce no log
        // line.
        sendHook.sendMessageBefore(null);
        sendHook.sendMessageAfter(new SendMessageContext());
        SwimlaneConsumeMessageHook consumeHook = new SwimlaneConsumeMessageHook();
        consumeHook.consumeMessageBefore(null);
        ConsumeMessageContext empty = new ConsumeMessageContext();
        empty.setMsgList(Collections.emptyList());
        consumeHook.consumeMessageAfter(empty);

        assertTrue(sending.list.isEmpty() && consuming.list.isEmpty());
    }

    private static List<String> lines(ListAppender<ILoggingEvent> appender) {
        // Reads under the appender's lock, because consumer threads may still be adding to its
        // list.
        synchronized (appender) {
            return appender.list.stream().map(ILoggingEvent::getFormattedMessage).collect(Collectors.toList());
        }
    }
}
