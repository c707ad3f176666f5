/*
 * Turns user-supplied producer, consumer and template names into bean names. Blank input or the
 * default name yields the default bean name. Otherwise hyphens become underscores, StrUtil
 * camel-cases the result, and the matching suffix is appended unless the name already ended with
 * it. The three methods follow the same steps and differ only in the constants they use.
 */
package org.zenritec.rocketmq.client.util;

import org.zenritec.rocketmq.client.constants.RocketMQConstants;
import org.zenritec.sdk.toolkit.util.lang.StrUtil;

public abstract class RocketMQClientSpringUtil {

    private RocketMQClientSpringUtil() {
        throw new IllegalStateException("Can't instantiate a utility class");
    }

    public static String normalizeProducerName(String name) {
        if (StrUtil.isBlank(name) || RocketMQConstants.DEFAULT_PRODUCER_BEAN_NAME.equals(name)) {
            return RocketMQConstants.DEFAULT_PRODUCER_BEAN_NAME;
        }
        // The suffix test runs on the raw name, before hyphens are replaced, so a name already
        // ending in the suffix is camel-cased whole and gets no second suffix.
        if (name.endsWith(RocketMQConstants.PRODUCER_BEAN_NAME_SUFFIX)) {
            name = StrUtil.camelCase(name.replace('-', '_'));
        } else {
            name = StrUtil.camelCase(name.replace('-', '_'))
                + RocketMQConstants.PRODUCER_BEAN_NAME_SUFFIX;
        }
        return name;
    }

    public static String normalizeConsumerName(String name) {
        if (StrUtil.isBlank(name) || RocketMQConstants.DEFAULT_CONSUMER_BEAN_NAME.equals(name)) {
            return RocketMQConstants.DEFAULT_CONSUMER_BEAN_NAME;
        }
        if (name.endsWith(RocketMQConstants.CONSUMER_BEAN_NAME_SUFFIX)) {
            name = StrUtil.camelCase(name.replace('-', '_'));
        } else {
            name = StrUtil.camelCase(name.replace('-', '_'))
                + RocketMQConstants.CONSUMER_BEAN_NAME_SUFFIX;
        }
        return name;
    }

    public static String normalizeTemplateName(String name) {
        if (StrUtil.isBlank(name) || RocketMQConstants.DEFAULT_TEMPLATE_BEAN_NAME.equals(name)) {
            return RocketMQConstants.DEFAULT_TEMPLATE_BEAN_NAME;
        }
        if (name.endsWith(RocketMQConstants.CONSUMER_TEMPLATE_BEAN_NAME_SUFFIX)) {
            name = StrUtil.camelCase(name.replace('-', '_'));
        } else {
            name = StrUtil.camelCase(name.replace('-', '_'))
                + RocketMQConstants.CONSUMER_TEMPLATE_BEAN_NAME_SUFFIX;
        }
        return name;
    }
}
