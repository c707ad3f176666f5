/*
 * Serializable, generic message envelope holding a key, message id, source, send time, trace id,
 * retry count and payload. Most setters return this for chaining, and equals, hashCode and
 * toString all cover the same seven fields.
 */
package org.zenritec.rocketmq.client.domain;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

import org.zenritec.sdk.toolkit.util.lang.StrUtil;

/**
 * The Class RocketMQMessage.
 *
 */
public abstract class RocketMQMessage<KEY, MESSAGE_ID> implements Serializable {

    private static final long serialVersionUID = -1106758561634497160L;

    /**
     * Has no default; BaseRocketMQMessage assigns a random UUID here.
     */
    private MESSAGE_ID messageId;

    private KEY key;

    /**
     * Defaults to an empty string, not null.
     */
    private Object source = "";

    /**
     * Set when the object is built, not when it is sent, unless overwritten.
     */
    private LocalDateTime sendTime = LocalDateTime.now();

    /**
     * Each instance gets its own random trace id unless one is set.
     */
    private String traceId = StrUtil.fastRandomUUID();

    private Integer retryTimes = 0;

    /**
     * Java serialization of this message throws NotSerializableException if the payload is not
     * Serializable.
     */
    private Object content;

    protected RocketMQMessage() {
        super();
    }

    public MESSAGE_ID getMessageId() {
        return messageId;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setMessageId(MESSAGE_ID messageId) {
        this.messageId = messageId;
    }

    public KEY getKey() {
        return key;
    }

    public RocketMQMessage<KEY, MESSAGE_ID> setKey(KEY key) {
        this.key = key;
        return this;
    }

    public Object getSource() {
        return source;
    }

    public RocketMQMessage<KEY, MESSAGE_ID> setSource(Object source) {
        this.source = source;
        return this;
    }

    public LocalDateTime getSendTime() {
        return sendTime;
    }

    public RocketMQMessage<KEY, MESSAGE_ID> setSendTime(LocalDateTime sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public String getTraceId() {
        return traceId;
    }

    public RocketMQMessage<KEY, MESSAGE_ID> setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public Integer getRetryTimes() {
        return retryTimes;
    }

    public RocketMQMessage<KEY, MESSAGE_ID> setRetryTimes(Integer retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public Object getContent() {
        return content;
    }

    public RocketMQMessage<KEY, MESSAGE_ID> setContent(Object content) {
        this.content = content;
        return this;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal messages hash alike; changing any field after
        // storing the message in a hash set changes its hash.
        return Objects.hash(content, key, messageId, retryTimes, sendTime, source, traceId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so two different subclasses with identical fields are never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        RocketMQMessage<?, ?> other = (RocketMQMessage<?, ?>) obj;
        return Objects.equals(content, other.content) && Objects.equals(key, other.key) && Objects.equals(messageId, other.messageId)
                && Objects.equals(retryTimes, other.retryTimes) && Objects.equals(sendTime, other.sendTime) && Objects.equals(source, other.source) && Objects.equals(traceId, other.traceId);
    }

    @Override
    public String toString() {
        // The content is rendered through its own toString.
        return "[messageId=" + messageId + ", key=" + key + ", source=" + source + ", sendTime=" + sendTime + ", traceId=" + traceId + ", retryTimes=" + retryTimes + ", content=" + content + "]";
    }
}
