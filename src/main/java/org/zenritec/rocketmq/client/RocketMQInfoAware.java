/*
 * Contract for objects that hold RocketMQ client config, whose setter returns the object for
 * chaining.
 */
package org.zenritec.rocketmq.client;

import org.zenritec.rocketmq.client.config.RocketMQClientInfo;

public interface RocketMQInfoAware {

    RocketMQInfoAware setRocketMQConfigInfo(RocketMQClientInfo rocketMQClientInfo);

    RocketMQClientInfo getRocketMQConfigInfo();
}
