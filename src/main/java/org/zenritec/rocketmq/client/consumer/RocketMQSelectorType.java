package org.zenritec.rocketmq.client.consumer;

/**
 * The Enum RocketMQSelectorType.
 *
*/
public enum RocketMQSelectorType {
    /**
     * Decides how DefaultRocketMQLitePullConsumer interprets its selectorExpression.
     */
    TAG, SQL92
}
