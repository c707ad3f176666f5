/*
 * Stores a RocketMQClientInfo for RocketMQ-aware components, set through a chainable setter and
 * read back by the getter, and gives each subclass a logger named after its runtime class.
 */
package org.zenritec.rocketmq.client;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenritec.rocketmq.client.config.RocketMQClientInfo;

public abstract class BaseRocketMQInfoAware implements RocketMQInfoAware {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    private RocketMQClientInfo rocketMQClientInfo;

    protected BaseRocketMQInfoAware() {
        super();
    }

    @Override
    public RocketMQInfoAware setRocketMQConfigInfo(RocketMQClientInfo rocketMQClientInfo) {
        this.rocketMQClientInfo = rocketMQClientInfo;
        return this;
    }

    @Override
    public RocketMQClientInfo getRocketMQConfigInfo() {
        return rocketMQClientInfo;
    }


}
