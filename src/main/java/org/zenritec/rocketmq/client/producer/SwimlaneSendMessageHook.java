/*
 * Producer send hook that logs the swimlane role carried by each outgoing message, once before and
 * once after the send, through one shared logging helper; it keeps no state of its own.
 */
package org.zenritec.rocketmq.client.producer;

import org.apache.rocketmq.client.hook.SendMessageContext;
import org.apache.rocketmq.client.hook.SendMessageHook;
import org.apache.rocketmq.common.message.Message;
import org.zenritec.rocketmq.client.BaseRocketMQInfoAware;
import org.zenritec.rocketmq.client.util.RocketMQClientUtil;

public class SwimlaneSendMessageHook extends BaseRocketMQInfoAware implements SendMessageHook {

    @Override
    public String hookName() {
        return "swimlane-send-message-hook";
    }

    @Override
    public void sendMessageBefore(SendMessageContext context) {
        // A null context or a context without a message is skipped silently, so the hook never
        // interrupts a send.
        if (context == null) {
            return;
        }
        Message message = context.getMessage();
        if (null == message) {
            return;
        }
        logSwimLane(message, true);
    }

    @Override
    public void sendMessageAfter(SendMessageContext context) {
        if (context == null) {
            return;
        }
        Message message = context.getMessage();
        if (null == message) {
            return;
        }
        logSwimLane(message, false);
    }

    private void logSwimLane(Message msg, boolean before) {
        // The lane is logged as null when the message has no role property.
        logger.info("Env 'swim-lane' is {} {} sending",
            RocketMQClientUtil.getSwimLaneFromMessage(msg).orElse(null),
            before ? "before" : "after");
    }
}
