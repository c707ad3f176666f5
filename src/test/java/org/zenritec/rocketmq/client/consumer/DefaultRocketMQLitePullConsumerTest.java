/*
 * Tests DefaultRocketMQLitePullConsumer against the shared embedded broker, with one producer
 * started before all tests. Each test sends messages with tags, some also with a "color" property,
 * then builds a consumer in its own group through the consumer helper (topics, TAG selector "a",
 * initialize) and compares the set of bodies it polls. The tests cover a tag selector across two
 * topics, uninitialize stopping delivery, and reset subscribing again after the selector is
 * switched to SQL92, which the embedded broker allows because property filtering is on.
 */
package org.zenritec.rocketmq.client.consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.common.consumer.ConsumeFromWhere;
import org.apache.rocketmq.common.message.Message;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zenritec.rocketmq.client.EmbeddedRocketMQ;

class DefaultRocketMQLitePullConsumerTest {

    private static String nameServer;
    private static DefaultMQProducer producer;

    @BeforeAll
    static void startProducer() throws Exception {
        nameServer = EmbeddedRocketMQ.sharedNameServer();
        producer = new DefaultMQProducer("selector-producer");
        producer.setNamesrvAddr(nameServer);
        producer.start();
    }

    @AfterAll
    static void stopProducer() {
        producer.shutdown();
    }

    @Test
    void tagSelectorPollsOnlyMatchingTagsOfEveryTopicUntilUninitialized() throws Exception {
        // Sent before the consumer exists; reading from the first offset still picks them up.
        send("TagTopicA", "a", "A1", null);
        send("TagTopicA", "b", "A2", null);
        send("TagTopicB", "a", "B1", null);
        send("TagTopicB", "c", "B2", null);
        DefaultRocketMQLitePullConsumer consumer = consumer("tag-reader", "TagTopicA", "TagTopicB");
        consumer.start();
        try {
            // Tag "a" is kept on both topics (A1, B1), while A2 with tag "b" and B2 with tag "c"
            // are left out.
            assertEquals(set("A1", "B1"), bodies(consumer, "A1", "B1"));

            // After uninitialize, the new "a"-tagged messages A3 and B3 must not show up during
            // the two-second tail of bodies().
            consumer.uninitialize();
            send("TagTopicA", "a", "A3", null);
            send("TagTopicB", "a", "B3", null);
            assertEquals(set(), bodies(consumer));
        } finally {
            consumer.shutdown();
        }
    }

    @Test
    void resetSubscribesAgainWithTheCurrentSql92Selector() throws Exception {
        send("SqlTopic", "a", "red", "red");
        send("SqlTopic", "a", "blue", "blue");
        send("SqlTopic", "a", "none", null);
        DefaultRocketMQLitePullConsumer consumer = consumer("sql-reader", "SqlTopic");
        // The type and expression are changed after the helper's initialize, and reset applies
        // them before start.
        consumer.setSelectorType(RocketMQSelectorType.SQL92);
        consumer.setSelectorExpression("color = 'red'");
        consumer.reset();
        consumer.start();
        try {
            // "blue" fails the expression, and "none" has no color property, so only "red" is
            // polled.
            assertEquals(set("red"), bodies(consumer, "red"));
        } finally {
            consumer.shutdown();
        }
    }

    /**
     * A consumer of the topics with the TAG selector "a", initialized and not started.
     */
    private static DefaultRocketMQLitePullConsumer consumer(String group, String... topics) throws Exception {
        DefaultRocketMQLitePullConsumer consumer = new DefaultRocketMQLitePullConsumer(group);
        consumer.setNamesrvAddr(nameServer);
        consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_FIRST_OFFSET);
        // The first topic goes through addTopic and the rest through setTopics; with a single
        // topic, subList(1, 1) is empty.
        consumer.addTopic(topics[0]);
        consumer.setTopics(Arrays.asList(topics).subList(1, topics.length));
        consumer.setSelectorType(RocketMQSelectorType.TAG);
        consumer.setSelectorExpression("a");
        consumer.initialize();
        return consumer;
    }

    private static void send(String topic, String tag, String body, String color) throws Exception {
        Message message = new Message(topic, tag, body.getBytes());
        if (null != color) {
            message.putUserProperty("color", color);
        }
        producer.send(message);
    }

    /**
     * What the consumer polls until it has every expected body, then for two seconds more.
     */
    private static Set<String> bodies(DefaultRocketMQLitePullConsumer consumer, String... expected) {
        Set<String> bodies = new TreeSet<>();
        long end = System.currentTimeMillis() + 40000;
        // With no expected bodies, containsAll of the empty set is true, so this loop is skipped
        // and only the two-second tail runs.
        while (System.currentTimeMillis() < end && !bodies.containsAll(set(expected))) {
            consumer.poll(500).forEach(m -> bodies.add(new String(m.getBody())));
        }
        // A predicate that is always false makes pollUntil run the full two seconds, catching any
        // extra message that should not arrive.
        EmbeddedRocketMQ.pollUntil(consumer, m -> false, 2000).forEach(m -> bodies.add(new String(m.getBody())));
        return bodies;
    }

    private static Set<String> set(String... bodies) {
        // A TreeSet makes the comparison ignore the order in which messages were polled.
        return new TreeSet<>(Arrays.asList(bodies));
    }
}
