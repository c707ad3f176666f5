/*
 * Extends RocketMQ's lite pull consumer with a configured topic list and a selector, given as a
 * type plus an expression. initialize() subscribes every configured topic with that selector,
 * uninitialize() unsubscribes every configured topic, and reset() runs the two in that order. The
 * overridden subscribe and unsubscribe calls also keep a concurrent set of the topics subscribed
 * through this class. Topics and the selector must be set before initialize() or reset() for
 * anything to be subscribed.
 */
package org.zenritec.rocketmq.client.consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.rocketmq.client.consumer.DefaultLitePullConsumer;
import org.apache.rocketmq.client.consumer.MessageSelector;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.remoting.RPCHook;
import org.zenritec.sdk.toolkit.util.collection.CollUtil;

/**
 * The Class DefaultRocketMQLitePullConsumer.
 *
*/
public class DefaultRocketMQLitePullConsumer extends DefaultLitePullConsumer {

    /**
     * Filled only after the superclass subscribe succeeds and emptied by unsubscribe; a concurrent
     * key set, so it can be updated from several threads.
     */
    private volatile Set<String> subscribedTopics = ConcurrentHashMap.newKeySet();

    private RocketMQSelectorType selectorType;
    private String selectorExpression;
    /**
     * Configuration only; changing it does not change subscriptions until initialize() or reset()
     * runs.
     */
    private final List<String> topics = new ArrayList<>();

    public DefaultRocketMQLitePullConsumer() {
        super();
    }

    public DefaultRocketMQLitePullConsumer(final String consumerGroup) {
        super(consumerGroup);
    }

    public DefaultRocketMQLitePullConsumer(RPCHook rpcHook) {
        super(rpcHook);
    }

    public DefaultRocketMQLitePullConsumer(final String consumerGroup, RPCHook rpcHook) {
        super(consumerGroup, rpcHook);
    }

    public DefaultRocketMQLitePullConsumer(final String namespace, final String consumerGroup, RPCHook rpcHook) {
        super(namespace, consumerGroup, rpcHook);
    }

    public RocketMQSelectorType getSelectorType() {
        return selectorType;
    }

    public void setSelectorType(RocketMQSelectorType selectorType) {
        this.selectorType = selectorType;
    }

    public String getSelectorExpression() {
        return selectorExpression;
    }

    public void setSelectorExpression(String selectorExpression) {
        this.selectorExpression = selectorExpression;
    }

    public List<String> getTopics() {
        // Read-only view over the live list, so it shows later additions and removals.
        return Collections.unmodifiableList(topics);
    }

    public void addTopic(String topic) {
        // Null topics and topics already listed are ignored.
        if (null != topic && !topics.contains(topic)) {
            topics.add(topic);
        }
    }

    public void setTopics(List<String> topics) {
        // Appends to the current entries rather than replacing them, with no duplicate or null
        // check; a null or empty argument leaves the list unchanged.
        if (CollUtil.isNotEmptyColl(topics)) {
            this.topics.addAll(topics);
        }
    }

    public void removeTopic(String topic) {
        if (null != topic && topics.contains(topic)) {
            // List.remove(Object) drops only the first matching entry.
            topics.remove(topic);
        }
    }

    public void removeTopics(List<String> topics) {
        if (CollUtil.isNotEmptyColl(topics)) {
            // removeAll drops every occurrence of each given topic.
            this.topics.removeAll(topics);
        }
    }

    @Override
    public void subscribe(String topic, String subExpression) throws MQClientException {
        // The superclass call comes first, so if it throws, the topic is not recorded.
        super.subscribe(topic, subExpression);

        subscribedTopics.add(topic);
    }

    @Override
    public void subscribe(String topic, MessageSelector messageSelector) throws MQClientException {
        super.subscribe(topic, messageSelector);

        subscribedTopics.add(topic);
    }

    @Override
    public void unsubscribe(String topic) {
        super.unsubscribe(topic);

        if (subscribedTopics.contains(topic)) {
            subscribedTopics.remove(topic);
        }
    }

    /**
     * Uses the current selector, so a changed type or expression takes effect on reset.
     */
    public void reset() throws MQClientException {
        this.uninitialize();
        this.initialize();
    }

    public void initialize() throws MQClientException {

        this.subscribeTopics();
    }

    public void uninitialize() throws MQClientException {
        this.unsubscribeTopics();
    }

    private void subscribeTopics() throws MQClientException {
        // Returns silently, subscribing nothing, when the type, the expression or the topic list
        // is missing.
        if (null == selectorType || null == selectorExpression || CollUtil.isEmptyColl(topics)) {
            return;
        }

        for (String topic : topics) {
            switch (selectorType) {
                case SQL92:
                    // Goes through the override at 181, so each topic is also recorded in
                    // subscribedTopics.
                    subscribe(topic, MessageSelector.bySql(selectorExpression));
                    break;

                case TAG:
                    // The expression is used as a tag expression, for example "tagA || tagB".
                    subscribe(topic, selectorExpression);
                    break;


                default:
                    // Neither current enum constant reaches this, and a null type has already
                    // returned above.
                    throw new IllegalArgumentException("Property 'selectorType' was wrong.");

            }
        }
    }

    private void unsubscribeTopics() throws MQClientException {
        // Unsubscribes every configured topic without checking the selector or whether the topic
        // was ever subscribed.
        for (String topic : topics) {
            unsubscribe(topic);
        }
    }
}
