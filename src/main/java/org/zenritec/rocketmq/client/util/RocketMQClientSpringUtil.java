package org.zenritec.rocketmq.client.util;

import org.zenritec.sdk.toolkit.util.lang.StrUtil;

public abstract class RocketMQClientSpringUtil {

    private RocketMQClientSpringUtil() {
        throw new IllegalStateException("Can't instantiate a utility class");
    }

    /**
     * Blank input or the exact default returns the default bean name. Otherwise hyphens become
     * underscores, the name is camel-cased, and the suffix is added unless already present. For
     * example, "order-service" is camel-cased as "order_service" and then suffixed.
     */
    public static String normalizeProducerName(String name) {
        if (StrUtil.isBlank(name) || "defaultMQProducer".equals(name)) {
            return "defaultMQProducer";
        }
        if (name.endsWith("DefaultMQProducer")) {
            name = StrUtil.camelCase(name.replace('-', '_'));
        } else {
            name = StrUtil.camelCase(name.replace('-', '_'))
                + "DefaultMQProducer";
        }
        return name;
    }

    /**
     * Same rules as normalizeProducerName, with the lite pull consumer default and suffix.
     */
    public static String normalizeConsumerName(String name) {
        if (StrUtil.isBlank(name) || "defaultLitePullConsumer".equals(name)) {
            return "defaultLitePullConsumer";
        }
        if (name.endsWith("DefaultLitePullConsumer")) {
            name = StrUtil.camelCase(name.replace('-', '_'));
        } else {
            name = StrUtil.camelCase(name.replace('-', '_'))
                + "DefaultLitePullConsumer";
        }
        return name;
    }

    /**
     * Same rules as normalizeProducerName, with the template default and suffix.
     */
    public static String normalizeTemplateName(String name) {
        if (StrUtil.isBlank(name) || "rocketMQTemplate".equals(name)) {
            return "rocketMQTemplate";
        }
        if (name.endsWith("RocketMQTemplate")) {
            name = StrUtil.camelCase(name.replace('-', '_'));
        } else {
            name = StrUtil.camelCase(name.replace('-', '_'))
                + "RocketMQTemplate";
        }
        return name;
    }
}
