package org.zenritec.rocketmq.client.config.consumer;

import org.zenritec.rocketmq.client.config.RocketMQRegistrarInfo;

/**
 * RocketMQ 消息消费者注册配置信息
 *
 */
public class RocketMQConsumerRegistrarInfo extends RocketMQRegistrarInfo {

}
