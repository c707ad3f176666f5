/*
 * Defaults and bean-name strings for the client: the fallback config key, the auto-set-primary and
 * message-trace flags, default bean names for the producer, lite pull consumer and template, and
 * matching suffix strings.
 */
package org.zenritec.rocketmq.client.constants;

/**
 * The Interface RocketMQConstants.
 *
*/
public interface RocketMQConstants {

    String DEFAULT_CONFIG_PRIMARY = "default";

    boolean DEFAULT_CONFIG_AUTO_SET_PRIMARY = true;

    boolean DEFAULT_ENABLE_MSG_TRACE = false;

    String DEFAULT_PRODUCER_BEAN_NAME = "defaultMQProducer";

    String DEFAULT_CONSUMER_BEAN_NAME = "defaultLitePullConsumer";

    String DEFAULT_TEMPLATE_BEAN_NAME = "rocketMQTemplate";

    String PRODUCER_BEAN_NAME_SUFFIX = "DefaultMQProducer";

    String CONSUMER_BEAN_NAME_SUFFIX = "DefaultLitePullConsumer";

    String CONSUMER_TEMPLATE_BEAN_NAME_SUFFIX = "RocketMQTemplate";
}
