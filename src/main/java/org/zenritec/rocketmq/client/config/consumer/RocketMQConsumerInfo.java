/*
 * Carries a consumer group name, with a setter that returns this for chaining. Equality, hash and
 * string form depend only on that name, so two instances whose groups are both null compare equal.
 */
package org.zenritec.rocketmq.client.config.consumer;

import java.util.Objects;

/**
 * RocketMQ 消息消费者配置信息
 *
 */
public class RocketMQConsumerInfo {

    /**
     * 消息消费者 Group
     */
    private String group;

    public String getGroup() {
        return group;
    }

    public RocketMQConsumerInfo setGroup(String group) {
        this.group = group;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(group);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RocketMQConsumerInfo other = (RocketMQConsumerInfo) obj;
        return Objects.equals(group, other.group);
    }

    @Override
    public String toString() {
        return "[group=" + group + "]";
    }

}
