/*
 * Describes one customised-consumption condition as four string lists: consumer groups, swim
 * lanes, profiles and consumer IP addresses. Instances sit in the conditions list of
 * CustomizedConsumeWhiteList. Each list starts empty, and the chaining setters replace a list by
 * reference without copying it.
 */
package org.zenritec.rocketmq.client.config.properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 指定消费者 Group,泳道环境,Profile 使用泳道发社从从特殊节点消费消息
 *
 */
public class CustomizedConsumeCondition {

    /**
     * 关联消费者 Group
     */
    private List<String> consumerGroups = new ArrayList<>();

    /**
     * 指定发送 Producer 泳道节点环境
     */
    private List<String> swimLanes = new ArrayList<>();

    /**
     * Profiles
     */
    private List<String> profiles = new ArrayList<>();

    /**
     * 消息消费者 IP 地址
     */
    private List<String> ips = new ArrayList<>();

    public List<String> getConsumerGroups() {
        return consumerGroups;
    }

    /**
     * The caller's list is kept as is, so later changes to it show through getConsumerGroups and
     * alter equals and hashCode; the same holds for the other three setters.
     */
    public CustomizedConsumeCondition setConsumerGroups(List<String> consumerGroups) {
        this.consumerGroups = consumerGroups;
        return this;
    }

    public List<String> getSwimLanes() {
        return swimLanes;
    }

    public CustomizedConsumeCondition setSwimLanes(List<String> swimLanes) {
        this.swimLanes = swimLanes;
        return this;
    }

    public List<String> getProfiles() {
        return profiles;
    }

    public CustomizedConsumeCondition setProfiles(List<String> profiles) {
        this.profiles = profiles;
        return this;
    }

    public List<String> getIps() {
        return ips;
    }

    public CustomizedConsumeCondition setIps(List<String> ips) {
        this.ips = ips;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(consumerGroups, ips, profiles, swimLanes);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CustomizedConsumeCondition other = (CustomizedConsumeCondition) obj;
        // Objects.equals lets two null lists compare equal, and List.equals makes order matter, so
        // consumer groups [a, b] and [b, a] make the conditions unequal.
        return Objects.equals(consumerGroups, other.consumerGroups) && Objects.equals(ips, other.ips)
               && Objects.equals(profiles, other.profiles) && Objects.equals(swimLanes, other.swimLanes);
    }

    @Override
    public String toString() {
        return "[consumerGroups=" + consumerGroups + ", swimLanes=" + swimLanes + ", profiles=" + profiles + ", ips="
               + ips + "]";
    }
}
