/*
 * Groups the client's swimlane settings: an on/off flag, a list of CustomizedConsumeWhiteList
 * entries, and two millisecond timings that both default to 10000 ms (10 s). The setters return
 * this for chaining and do no validation, so zero, negative or null values are stored as given.
 */
package org.zenritec.rocketmq.client.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.zenritec.rocketmq.client.config.properties.CustomizedConsumeWhiteList;

/**
 * RocketMQ 泳道信息
 *
 */
public class SwimlaneInfo {

    /**
     * 是否启用泳道消息发送判断,默认开启
     */
    private boolean enabled = true;

    /**
     * 泳道中特殊消费配置
     */
    private List<CustomizedConsumeWhiteList> customizedConsumeWhiteLists = new ArrayList<>();

    /**
     * Rocketmq 泳道富程序检测, 配置多长时间检测泳道程序存活状态(单位:毫秒)，默认 10s
     */
    private int describeConsumerGroupsMillis = 10000;

    /**
     * 泳道 Consumer 是否启动，默认 10s
     */
    private long detectTimeoutMillis = 10000;

    public boolean isEnabled() {
        return enabled;
    }

    public SwimlaneInfo setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public List<CustomizedConsumeWhiteList> getCustomizedConsumeWhiteLists() {
        return customizedConsumeWhiteLists;
    }

    /**
     * Keeps the caller's list by reference; a null argument is stored, later returned by the
     * getter, and treated as null by equals and hashCode through Objects.
     */
    public SwimlaneInfo setCustomizedConsumeWhiteLists(List<CustomizedConsumeWhiteList> customizedConsumeWhiteLists) {
        this.customizedConsumeWhiteLists = customizedConsumeWhiteLists;
        return this;
    }

    public int getDescribeConsumerGroupsMillis() {
        return describeConsumerGroupsMillis;
    }

    /**
     * Stored as an int while detectTimeoutMillis is a long, so this interval tops out at
     * Integer.MAX_VALUE milliseconds, about 24.8 days.
     */
    public SwimlaneInfo setDescribeConsumerGroupsMillis(int describeConsumerGroupsMillis) {
        this.describeConsumerGroupsMillis = describeConsumerGroupsMillis;
        return this;
    }

    public long getDetectTimeoutMillis() {
        return detectTimeoutMillis;
    }

    public SwimlaneInfo setDetectTimeoutMillis(long detectTimeoutMillis) {
        this.detectTimeoutMillis = detectTimeoutMillis;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(customizedConsumeWhiteLists, describeConsumerGroupsMillis, detectTimeoutMillis, enabled);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SwimlaneInfo other = (SwimlaneInfo) obj;
        // List.equals compares element by element in order, so two whitelists holding the same
        // entries in a different order make the objects unequal.
        return Objects.equals(customizedConsumeWhiteLists, other.customizedConsumeWhiteLists)
               && describeConsumerGroupsMillis == other.describeConsumerGroupsMillis
               && detectTimeoutMillis == other.detectTimeoutMillis && enabled == other.enabled;
    }

    @Override
    public String toString() {
        return "[enabled=" + enabled + ", customizedConsumeWhiteLists=" + customizedConsumeWhiteLists
               + ", describeConsumerGroupsMillis=" + describeConsumerGroupsMillis + ", detectTimeoutMillis="
               + detectTimeoutMillis + "]";
    }

}
