/*
 * Message base whose key and message id are Strings; each instance starts with a random UUID as
 * its message id. The setters are overridden only to narrow their return type, so chained calls
 * keep this type.
 */
package org.zenritec.rocketmq.client.domain;

import java.time.LocalDateTime;

import org.zenritec.sdk.toolkit.util.lang.StrUtil;

/**
 * The Class BaseRocketMQMessage.
 *
 */
public abstract class BaseRocketMQMessage extends RocketMQMessage<String, String> {

	private static final long serialVersionUID = 527107041906927943L;

	protected BaseRocketMQMessage() {
		// Every new instance gets a fresh id; subclasses or callers can replace it with
		// setMessageId.
		setMessageId(StrUtil.fastRandomUUID());
	}

	@Override
	public BaseRocketMQMessage setKey(String key) {
		super.setKey(key);
		return this;
	}

	@Override
	public BaseRocketMQMessage setSource(Object source) {
		super.setSource(source);
		return this;
	}

	@Override
	public BaseRocketMQMessage setSendTime(LocalDateTime sendTime) {
		super.setSendTime(sendTime);
		return this;
	}

	@Override
	public BaseRocketMQMessage setTraceId(String traceId) {
		super.setTraceId(traceId);
		return this;
	}

	@Override
	public BaseRocketMQMessage setRetryTimes(Integer retryTimes) {
		super.setRetryTimes(retryTimes);
		return this;
	}

	@Override
	public BaseRocketMQMessage setContent(Object content) {
		super.setContent(content);
		return this;
	}
}
