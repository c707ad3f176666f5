/*
 * Property key strings under the "rocketmq.client" prefix, composed by joining segments with dots,
 * plus relative segments such as "consumer.group" that carry no prefix.
 */
package org.zenritec.rocketmq.client.constants;

public interface RocketMQSystemPropertiesConstants {

    String ROCKET_MQ_CLIENT_PREFIX = "rocketmq.client";

    String ENABLED = "enabled";

    /**
     * Resolves to "rocketmq.client.enabled".
     */
    String ROCKET_MQ_CLIENT_ENABLED = ROCKET_MQ_CLIENT_PREFIX + "." + ENABLED;

    String ROCKET_MQ_CLIENT_PRIMARY = ROCKET_MQ_CLIENT_PREFIX + "." + "primary";

    String ROCKET_MQ_CLIENT_AUTO_SET_PRIMARY = ROCKET_MQ_CLIENT_PREFIX + "." + "auto-set-primary";

    String ROCKET_MQ_CLIENT_CONFIG = ROCKET_MQ_CLIENT_PREFIX + "." + "config";

    String NAME_SERVER = "name-server";

    String ROCKET_MQ_CLIENT_NAME_SERVER = ROCKET_MQ_CLIENT_PREFIX + "." + NAME_SERVER;

    String CONSUMER = "consumer";

    /**
     * Resolves to "consumer.group", with no client prefix.
     */
    String CONSUMER_GROUP = CONSUMER + "." + "group";

    String CONSUMER_TOPIC = CONSUMER + "." + "topic";

    String PRODUCER = "producer";

    String PRODUCER_GROUP = PRODUCER + "." + "group";

    String ROCKET_MQ_CLIENT_PRODUCER_PREFIX = ROCKET_MQ_CLIENT_PREFIX + "." + PRODUCER;

    /**
     * Because PRODUCER_GROUP already starts with "producer", this resolves to
     * "rocketmq.client.producer.producer.group".
     */
    String ROCKET_MQ_CLIENT_PRODUCER_GROUP = ROCKET_MQ_CLIENT_PRODUCER_PREFIX + "." + PRODUCER_GROUP;
}
