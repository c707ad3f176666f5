/*
 * Top-level client configuration holding an on/off flag, a map of named RocketMQInfo entries, the
 * name of the primary entry and the swimlane settings. getConsumer and getProducer both resolve
 * through the primary name: they look it up in the config map and return that entry's consumer or
 * producer settings, or null when no entry has that name. The map and the swimlane object are
 * created once and never replaced, so callers fill them in through the getters.
 */
package org.zenritec.rocketmq.client.config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.zenritec.rocketmq.client.config.consumer.RocketMQConsumerInfo;
import org.zenritec.rocketmq.client.config.producer.RocketMQProducerInfo;
import org.zenritec.rocketmq.client.constants.RocketMQConstants;
import org.zenritec.sdk.toolkit.util.AssertUtil;

/**
 * RocketMQ 客户端配置信息
 *
 */
public class RocketMQClientInfo {

    /**
     * 是否启用 RocketMQ Client
     */
    private boolean enabled = false;

    /**
     * 默认使用的 RocketMQ 元数据配置名称(默认 <code>default</code>)
     */
    private String primary = RocketMQConstants.DEFAULT_CONFIG_PRIMARY;

    /**
     * 标识是否自动设置 {@link #config} Entry 中 Key 作为 <code>primary</code> 的值
     */
    private boolean autoSetPrimary = RocketMQConstants.DEFAULT_CONFIG_AUTO_SET_PRIMARY;

    /**
     * RocketMQ 元数据注册信息
     */
    private final Map<String, RocketMQInfo> config = new LinkedHashMap<>();

    /**
     * RocketMQ 泳道信息
     */
    private final SwimlaneInfo swimlane = new SwimlaneInfo();

    public boolean isEnabled() {
        return enabled;
    }

    public RocketMQClientInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public String getPrimary() {
        return primary;
    }

    // 注意对 <code>primary</code> 进行赋值，不能为 NULL
    public void setPrimary(String primary) {
        // The assignment happens only after AssertUtil.notBlankOf returns, so a rejected value
        // leaves the previous primary name in place.
        this.primary = AssertUtil.notBlankOf(primary, "primary");
    }

    public boolean isAutoSetPrimary() {
        return autoSetPrimary;
    }

    /**
     * This class only stores the flag; nothing in it reads autoSetPrimary to change primary.
     */
    public void setAutoSetPrimary(boolean autoSetPrimary) {
        this.autoSetPrimary = autoSetPrimary;
    }

    /**
     * Returns the live LinkedHashMap, not a copy, so entries the caller adds keep their insertion
     * order and are the ones getPrimaryConsumer and getPrimaryProducer search.
     */
    public Map<String, RocketMQInfo> getConfig() {
        return config;
    }

    public SwimlaneInfo getSwimlane() {
        return swimlane;
    }

    /**
     * 获取消息消费者 RocketMQ 注册配置信息
     * 
     * @return RocketMQConsumerInfo
     */
    public RocketMQConsumerInfo getConsumer() {
        return getPrimaryConsumer();
    }

    /**
     * 获取消息生产者 RocketMQ 注册配置信息
     * 
     * @return RocketMQProducerInfo
     */
    public RocketMQProducerInfo getProducer() {
        return getPrimaryProducer();
    }

    @Override
    public int hashCode() {
        // The hash covers the mutable config map and swimlane object, so changing either after the
        // instance has been used as a hash key changes its hash.
        return Objects.hash(autoSetPrimary, config, enabled, primary, swimlane);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RocketMQClientInfo other = (RocketMQClientInfo) obj;
        return autoSetPrimary == other.autoSetPrimary && Objects.equals(config, other.config)
               && enabled == other.enabled && Objects.equals(primary, other.primary)
               && Objects.equals(swimlane, other.swimlane);
    }

    @Override
    public String toString() {
        return "[enabled=" + enabled + ", primary=" + primary + ", autoSetPrimary=" + autoSetPrimary + ", config="
               + config + ", swimlane=" + swimlane + "]";
    }

    /**
     * 获取 Primary 消息消费者 RocketMQ 注册配置信息
     * 
     * @return RocketMQConsumerInfo
     */
    protected final RocketMQConsumerInfo getPrimaryConsumer() {
        // 获取 Primary Consumer
        RocketMQInfo rocketMQInfo = config.get(getPrimary());

        // Example: with primary set to orders and config holding only a billing entry, get returns
        // null and so does this method, without throwing an exception.
        return (null != rocketMQInfo) ? rocketMQInfo.getConsumer() : null;
    }

    /**
     * 获取 Primary 消息生产者 RocketMQ 注册配置信息
     * 
     * @return RocketMQProducerInfo
     */
    protected final RocketMQProducerInfo getPrimaryProducer() {
        // 获取 Primary Producer
        RocketMQInfo rocketMQInfo = config.get(getPrimary());

        return (null != rocketMQInfo) ? rocketMQInfo.getProducer() : null;
    }

}
