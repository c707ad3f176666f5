/*
 * Pins how the three normalize methods derive bean names. A blank or null name gives a fixed
 * default. Hyphen- or underscore-separated names become camel case with the type suffix appended.
 * A name that already ends in the suffix does not get it a second time.
 */
package org.zenritec.rocketmq.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RocketMQClientSpringUtilTest {

    @Test
    void beanNamesAreDefaultOrCamelCasedWithTheSuffixOnce() {
        assertEquals("defaultMQProducer", RocketMQClientSpringUtil.normalizeProducerName(" "));
        assertEquals("orderServiceDefaultMQProducer", RocketMQClientSpringUtil.normalizeProducerName("order-service"));
        // "pay_DefaultMQProducer" becomes "payDefaultMQProducer", which already ends with the
        // suffix, so none is added.
        assertEquals("payDefaultMQProducer", RocketMQClientSpringUtil.normalizeProducerName("pay_DefaultMQProducer"));

        // The default name itself comes back unchanged.
        assertEquals("defaultLitePullConsumer", RocketMQClientSpringUtil.normalizeConsumerName("defaultLitePullConsumer"));
        assertEquals("orderServiceDefaultLitePullConsumer", RocketMQClientSpringUtil.normalizeConsumerName("order_service"));
        assertEquals("payDefaultLitePullConsumer", RocketMQClientSpringUtil.normalizeConsumerName("pay-DefaultLitePullConsumer"));

        // null gives the default just as a blank string does on the producer side.
        assertEquals("rocketMQTemplate", RocketMQClientSpringUtil.normalizeTemplateName(null));
        assertEquals("orderServiceRocketMQTemplate", RocketMQClientSpringUtil.normalizeTemplateName("order-service"));
        assertEquals("payRocketMQTemplate", RocketMQClientSpringUtil.normalizeTemplateName("payRocketMQTemplate"));
    }
}
