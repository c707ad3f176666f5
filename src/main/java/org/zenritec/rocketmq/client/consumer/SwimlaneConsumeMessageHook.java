/*
 * Consume hook that logs the swimlane value of every message in a batch, once before consumption
 * and once after. A null context or an empty message list skips logging. It uses the logger
 * inherited from BaseRocketMQInfoAware, and RocketMQClientUtil reads the swimlane from each
 * message.
 */
package org.zenritec.rocketmq.client.consumer;

import java.util.List;

import org.apache.rocketmq.client.hook.ConsumeMessageContext;
import org.apache.rocketmq.client.hook.ConsumeMessageHook;
import org.apache.rocketmq.common.message.Message;
import org.apache.rocketmq.common.message.MessageExt;
import org.zenritec.rocketmq.client.BaseRocketMQInfoAware;
import org.zenritec.rocketmq.client.util.RocketMQClientUtil;
import org.zenritec.sdk.toolkit.util.collection.CollUtil;

/**
 * The Class SwimlaneConsumeMessageHook.
 *
 */
public class SwimlaneConsumeMessageHook extends BaseRocketMQInfoAware implements ConsumeMessageHook {

    @Override
    public String hookName() {
        // Fixed name that the RocketMQ client reports for this hook.
        return "swimlane-consume-message-hook";
    }

    @Override
    public void consumeMessageBefore(ConsumeMessageContext context) {
        if (context == null) {
            return;
        }

        List<MessageExt> messages = context.getMsgList();

        if (CollUtil.isEmptyColl(messages)) {
            return;
        }

        messages.forEach(msg -> logSwimLane(msg, true));
    }

    @Override
    public void consumeMessageAfter(ConsumeMessageContext context) {
        if (context == null) {
            return;
        }

        List<MessageExt> messages = context.getMsgList();

        if (CollUtil.isEmptyColl(messages)) {
            return;
        }

        messages.forEach(msg -> logSwimLane(msg, false));
    }

    private void logSwimLane(Message msg, boolean before) {
        // A message with no swimlane is logged as "null".
        logger.info("Env 'swim-lane' is {} {} consuming", RocketMQClientUtil.getSwimLaneFromMessage(msg).orElse(null), before ? "before" : "after");
    }
}
