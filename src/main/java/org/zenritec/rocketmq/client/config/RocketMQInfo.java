/*
 * Holds the settings of one RocketMQ setup: a name-server address plus a consumer and a producer
 * settings object. Both settings objects are created with the instance and cannot be replaced, so
 * callers change them through the objects' own setters. setNameServer returns this so calls can be
 * chained. Equality, hash and string form all take in the three fields, so two entries with the
 * same address and the same group names compare equal.
 */
package org.zenritec.rocketmq.client.config;

import java.util.Objects;

import org.zenritec.rocketmq.client.config.consumer.RocketMQConsumerInfo;
import org.zenritec.rocketmq.client.config.producer.RocketMQProducerInfo;

/**
 * RocketMQ 元数据配置信息: one entry of {@link RocketMQClientInfo#getConfig()}
 *
 */
public class RocketMQInfo {

    /**
     * RocketMQ NameServer 地址
     */
    private String nameServer;

    /**
     * 消息消费者配置信息
     */
    private final RocketMQConsumerInfo consumer = new RocketMQConsumerInfo();

    /**
     * 消息生产者配置信息
     */
    private final RocketMQProducerInfo producer = new RocketMQProducerInfo();

    public String getNameServer() {
        return nameServer;
    }

    public RocketMQInfo setNameServer(String nameServer) {
        this.nameServer = nameServer;
        return this;
    }

    /**
     * Returns the same object on every call, so a change made through it changes this entry and
     * also its hashCode.
     */
    public RocketMQConsumerInfo getConsumer() {
        return consumer;
    }

    public RocketMQProducerInfo getProducer() {
        return producer;
    }

    @Override
    public int hashCode() {
        return Objects.hash(consumer, nameServer, producer);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RocketMQInfo other = (RocketMQInfo) obj;
        return Objects.equals(consumer, other.consumer) && Objects.equals(nameServer, other.nameServer)
               && Objects.equals(producer, other.producer);
    }

    @Override
    public String toString() {
        return "[nameServer=" + nameServer + ", consumer=" + consumer + ", producer=" + producer + "]";
    }

}
