/*
 * Pairs a list of topic names with a list of CustomizedConsumeCondition entries, and SwimlaneInfo
 * keeps a list of these pairs. Both lists start empty and are replaced by reference through the
 * chaining setters.
 */
package org.zenritec.rocketmq.client.config.properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Topic 配置 CustomizedConsumeCondition 配置
 *
 */
public class CustomizedConsumeWhiteList {

    /**
     * 泳道公用 Topics
     */
    private List<String> topics = new ArrayList<>();

    /**
     * Condition entries stored with the topics above; the list starts empty, and a null passed to
     * setConditions is kept as null.
     */
    private List<CustomizedConsumeCondition> conditions = new ArrayList<>();

    public List<String> getTopics() {
        return topics;
    }

    public CustomizedConsumeWhiteList setTopics(List<String> topics) {
        this.topics = topics;
        return this;
    }

    public List<CustomizedConsumeCondition> getConditions() {
        return conditions;
    }

    public CustomizedConsumeWhiteList setConditions(List<CustomizedConsumeCondition> conditions) {
        this.conditions = conditions;
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(conditions, topics);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CustomizedConsumeWhiteList other = (CustomizedConsumeWhiteList) obj;
        // Delegates to CustomizedConsumeCondition.equals for each element, so two whitelists match
        // only when their conditions match field by field and in the same order.
        return Objects.equals(conditions, other.conditions) && Objects.equals(topics, other.topics);
    }

    @Override
    public String toString() {
        return "[topics=" + topics + ", conditions=" + conditions + "]";
    }

}
