/*
 * Extends Spring's RocketMQTemplate with synchronous send helpers for BaseRocketMQMessage
 * payloads. Each public send either builds a topic:tag destination or takes a destination
 * directly. It then wraps the payload through buildMessage, which adds topic, id, trace, key and
 * application headers, calls the inherited syncSend, logs the message and result as JSON, and
 * returns the SendResult. The overloads end in three syncSendMessageDest variants: the parent's
 * timeout, an explicit timeout, or a timeout plus a delay level. Application headers come from the
 * optional ApplicationInfo given at construction.
 */
package org.zenritec.rocketmq.client;

import java.util.Objects;
import java.util.Optional;

import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.apache.rocketmq.spring.support.RocketMQHeaders;
import org.apache.rocketmq.spring.support.RocketMQMessageConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.Message;
import org.springframework.messaging.support.MessageBuilder;
import org.zenritec.commons.util.serialize.JsonUtil;
import org.zenritec.core.application.ApplicationInfo;
import org.zenritec.rocketmq.client.constants.RocketMQHeaderConstants;
import org.zenritec.rocketmq.client.domain.BaseRocketMQMessage;

public class RocketMQClientTemplate extends RocketMQTemplate {
    /**
     * 默认超时时间：3000毫秒
     */
    private final static long DEFAULT_TIMEOUT_MILLS = 3000L;
    protected final Logger log = LoggerFactory.getLogger(getClass());
    /**
     * May be null; in that case getApplicationName returns null and buildMessage adds none of the
     * env, name or role headers.
     */
    private final ApplicationInfo applicationInfo;

    public RocketMQClientTemplate() {
        // Built without application info, so sent messages carry no env, name or role headers.
        this(null);
    }

    public RocketMQClientTemplate(final ApplicationInfo applicationInfo) {
        super();
        this.applicationInfo = applicationInfo;
        // Replaces the parent's converter with the one that RocketMQMessageConverter provides,
        // before any message is sent.
        setMessageConverter(new RocketMQMessageConverter().getMessageConverter());
    }

    /**
     * 构建消息发送目标：${Topic}:${Tag}格式
     *
     * @param topic
     * @param tag
     * @return
     */
    public String buildDestination(final String topic, final String tag) {
        // For example, topic "order" and tag "paid" give "order:paid", which is the topic:tag form
        // that syncSend takes as its destination.
        return String.format("%s:%s", topic, tag);
    }

    /**
     * 增加消息发送方法：同步发送方法
     *
     * @param topic
     * @param tag
     * @param message
     * @param <T>
     * @return
     */
    public <T extends BaseRocketMQMessage> SendResult syncSendMessage(final String topic, final String tag, final T message) {
        // The topic is used twice: inside the destination, and again through buildMessage as the
        // TOPIC header.
        return syncSendMessageDest(topic, buildDestination(topic, tag), message);
    }

    /**
     * 同步发送方法
     *
     * @param topic
     * @param destination
     * @param message
     * @return
     */
    public <T extends BaseRocketMQMessage> SendResult syncSendMessageDest(final String topic, final String destination, final T message) {
        // Here the topic only feeds the TOPIC header and the destination decides where the send
        // goes, so a caller can pass values that disagree.
        Message<T> sendMessage = buildMessage(topic, message);
        // No timeout is passed, so the parent's own send timeout applies.
        SendResult sendResult = this.syncSend(destination, sendMessage);
        // The payload and the SendResult are turned into JSON on every call, even when info
        // logging is off, because the arguments are evaluated before the logger runs.
        log.info("Send a synchronized message [{}] to [{}], and the result was [{}].",
            JsonUtil.object2json(message), destination, JsonUtil.object2json(sendResult));
        return sendResult;
    }

    /**
     * 同步发送方法：指定超时时间
     *
     * @param topic
     * @param destination
     * @param message
     * @param timeout
     * @return
     */
    public <T extends BaseRocketMQMessage> SendResult syncSendMessageDest(final String topic, final String destination,
                                                                          final T message, final long timeout) {
        Message<T> sendMessage = buildMessage(topic, message);
        SendResult sendResult = this.syncSend(destination, sendMessage, timeout);
        log.info("Send a synchronized message [{}] to [{}], and the result was [{}].",
            JsonUtil.object2json(message), destination, JsonUtil.object2json(sendResult));
        return sendResult;
    }

    /**
     * 对同步发送方法的封装：
     * 增加了一个延时级别
     *
     * @param topic
     * @param tag
     * @param message
     * @param delayLevel
     * @param <T>
     * @return
     */
    public <T extends BaseRocketMQMessage> SendResult syncSendMessage(final String topic, final String tag, final T message,
                                                                      final RocketMQMessageDelayLevel delayLevel) {
        return syncSendMessageDest(topic, buildDestination(topic, tag), message, delayLevel);
    }

    /**
     * 对同步发送方法的封装：增加了一个延时级别
     *
     * @param topic
     * @param destination
     * @param message
     * @param delayLevel
     * @param <T>
     * @return
     */
    public <T extends BaseRocketMQMessage> SendResult syncSendMessageDest(final String topic, final String destination,
                                                                          final T message, final RocketMQMessageDelayLevel delayLevel) {
        // Delay sends without a timeout use DEFAULT_TIMEOUT_MILLS (3000 ms), not the parent's
        // timeout.
        return syncSendMessageDest(topic, destination, message, DEFAULT_TIMEOUT_MILLS, delayLevel);
    }

    /**
     * 对同步发送方法的封装，增加了一个延时级别
     *
     * @param topic
     * @param destination
     * @param message
     * @param timeoutMills
     * @param delayLevel
     * @param <T>
     * @return
     */
    public <T extends BaseRocketMQMessage> SendResult syncSendMessageDest(final String topic, final String destination,
                                                                          final T message, final long timeoutMills,
                                                                          final RocketMQMessageDelayLevel delayLevel) {
        Message<T> sendMessage = buildMessage(topic, message);
        // requireNonNull throws NullPointerException for a missing delay level after the message
        // is built but before anything is sent, and getLevel supplies the value that syncSend
        // receives.
        SendResult sendResult = this.syncSend(destination, sendMessage, timeoutMills, Objects.requireNonNull(delayLevel).getLevel());
        log.info("Send a synchronized message [{}] with delay level of [{}] to [{}], and the result was [{}].",
            JsonUtil.object2json(message), delayLevel.getLevel(), destination, JsonUtil.object2json(sendResult));
        return sendResult;
    }

    /**
     * This getter is public, while the env and role getters are protected and final.
     */
    public String getApplicationName() {
        return null != this.applicationInfo ? this.applicationInfo.getName() : null;
    }

    protected final String getApplicationEnvType() {
        return null != this.applicationInfo ? this.applicationInfo.getEnvType() : null;
    }

    protected final String getApplicationRole() {
        return null != this.applicationInfo ? this.applicationInfo.getRole() : null;
    }

    @SuppressWarnings("all")
    protected final <T extends BaseRocketMQMessage> Message<T> buildMessage(final String topic, final T message) {
        // A raw MessageBuilder is used here, which explains the suppressed warnings. The payload
        // is the message object itself, and message must be non-null because its getters are
        // called next.
        MessageBuilder builder = MessageBuilder.withPayload(message).setHeader(RocketMQHeaders.TOPIC, topic);
        // Each optional header is added only when its value is non-null, so a missing id, trace id
        // or application field leaves no header at all.
        Optional.ofNullable(message.getMessageId()).ifPresent(mid -> builder.setHeader(RocketMQHeaders.MESSAGE_ID, mid));
        Optional.ofNullable(message.getTraceId()).ifPresent(tid -> builder.setHeader(RocketMQHeaderConstants.TRACE_ID, tid));
        // KEYS is set without a null check, unlike the headers around it.
        builder.setHeader(RocketMQHeaders.KEYS, message.getKey());
        Optional.ofNullable(getApplicationEnvType()).ifPresent(env -> builder.setHeader(RocketMQHeaderConstants.APPLICATION_ENV, env));
        Optional.ofNullable(getApplicationName()).ifPresent(name -> builder.setHeader(RocketMQHeaderConstants.APPLICATION_NAME, name));
        Optional.ofNullable(getApplicationRole()).ifPresent(role -> builder.setHeader(RocketMQHeaderConstants.APPLICATION_ROLE, role));
        return builder.build();
    }
}
