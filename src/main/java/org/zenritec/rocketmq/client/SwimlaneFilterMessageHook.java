/*
 * Acts as a RocketMQ consumer filter hook that, in test environments, narrows each pulled batch to
 * the messages this consumer instance should process. For each message it reads the swim-lane and
 * injects it into SwimlaneContext. It then keeps the message if a condition matches in the first
 * whitelist entry listing its topic, or if swim-lanes are enabled and the message's lane equals
 * the current one. The filtered list replaces the batch in the context. The consumer group,
 * RocketMQInfo and AppContext are fixed at construction and shared by every call.
 */
package org.zenritec.rocketmq.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.rocketmq.client.QueryResult;
import org.apache.rocketmq.client.hook.FilterMessageContext;
import org.apache.rocketmq.client.hook.FilterMessageHook;
import org.apache.rocketmq.client.impl.factory.MQClientInstance;
import org.apache.rocketmq.common.message.Message;
import org.apache.rocketmq.common.message.MessageClientIDSetter;
import org.apache.rocketmq.common.message.MessageExt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.util.AppInstanceUtil;
import org.zenritec.rocketmq.client.config.RocketMQInfo;
import org.zenritec.rocketmq.client.config.properties.CustomizedConsumeCondition;
import org.zenritec.rocketmq.client.config.properties.CustomizedConsumeWhiteList;
import org.zenritec.rocketmq.client.util.RocketMQClientUtil;
import org.zenritec.sdk.toolkit.util.AssertUtil;
import org.zenritec.sdk.toolkit.util.collection.CollUtil;
import org.zenritec.tracing.swimlane.SwimlaneContext;

public class SwimlaneFilterMessageHook extends BaseRocketMQInfoAware implements FilterMessageHook {

    protected Logger logger = LoggerFactory.getLogger(getClass());
    private RocketMQInfo rocketMQInfo;
    private String group;
    private AppContext appContext;

    public SwimlaneFilterMessageHook(RocketMQInfo rocketMQInfo, AppContext appContext) {
        // Both dependencies are required, and the consumer group is read once here, so
        // matchByCondition always uses the group configured at construction.
        this.rocketMQInfo = Objects.requireNonNull(rocketMQInfo, "rocketMQInfo");
        this.appContext = Objects.requireNonNull(appContext, "appContext");
        this.group = this.rocketMQInfo.getConsumer().getGroup();
    }

    @Override
    public String hookName() {
        return "swimlane-filter-message-hook";
    }

    @Override
    public void filterMessage(FilterMessageContext context) {
        // A null context or an empty batch returns without changing anything.
        if (null == context) {
            return;
        }
        List<MessageExt> msgList = context.getMsgList();
        if (CollUtil.isEmptyColl(msgList)) {
            return;
        }

        // Outside test environment types the batch passes through unchanged.
        if (!AppInstanceUtil.isTestEnvType()) {
            return;
        }

        List<MessageExt> filteredList = new ArrayList<>();

        for (MessageExt message : msgList) {
            Optional<String> swimlane = RocketMQClientUtil.getSwimLaneFromMessage(message);
            // This runs for each message that carries a lane, before any matching.
            swimlane.ifPresent(SwimlaneContext::inject);

            // Only the first whitelist entry whose topics include this message's topic is
            // consulted, and later entries for the same topic are ignored.
            Optional<CustomizedConsumeWhiteList> customizedConsumeWhiteList =
                    RocketMQClientUtil.getCustomizedConsumeWhiteLists().stream()
                            .filter(whiteList -> whiteList.getTopics().contains(message.getTopic()))
                            .findFirst();
            if (customizedConsumeWhiteList.isPresent()) {
                // One matching condition is enough, and a kept message skips the lane checks
                // through continue.
                boolean matched = customizedConsumeWhiteList.get().getConditions().stream()
                        .anyMatch(condition -> matchByCondition(message, condition));
                if (matched) {
                    filteredList.add(message);
                    continue;
                }
            }

            if (RocketMQClientUtil.swimlaneEnabled() && swimlane.isPresent()) {
                // This compares two Optionals, so it matches only when a current lane is present
                // and equals the message's lane. For example, record "blue" with env "blue" is
                // kept, while record "blue" with no current lane is dropped.
                if (SwimlaneContext.getSwimlane(this.appContext).equals(swimlane)) {
                    logger.info("Swim-lane matched: (record: {}, env: {})", swimlane.get(), SwimlaneContext.getSwimlane(this.appContext).orElse(null));
                    filteredList.add(message);
                } else {
                    logger.info("Swim-lane not matched: (record: {}, env: {})", swimlane.get(), SwimlaneContext.getSwimlane(this.appContext).orElse(null));
                }
            } else if (RocketMQClientUtil.swimlaneEnabled() && !swimlane.isPresent()) {
            } else if (!RocketMQClientUtil.swimlaneEnabled() && !swimlane.isPresent()) {
            } else {
                if (noMatchedSwimlaneEnvironmentConfigured(message, swimlane.get())) {
                    filteredList.add(message);
                }
            }
        }

        // Replaces the context's batch, so any message not added to filteredList is removed from
        // it.
        context.setMsgList(filteredList);
    }

    /**
     * Every non-empty criterion must hold, as a logical AND, and empty ones are ignored;
     * AssertUtil rejects a condition that sets none of them. Example: consumerGroups [g1] and
     * swimLanes [blue], with group g1 and no current lane, makes the lane fall back to "default",
     * which is not in [blue], so the result is false.
     */
    private boolean matchByCondition(Message message, CustomizedConsumeCondition condition) {
        boolean matched = true;
        boolean enabled =
                CollUtil.isNotEmptyColl(condition.getConsumerGroups()) ||
                        CollUtil.isNotEmptyColl(condition.getSwimLanes()) ||
                        CollUtil.isNotEmptyColl(condition.getProfiles()) ||
                        CollUtil.isNotEmptyColl(condition.getIps());
        AssertUtil.isTrue(enabled, "At least one of [consumer-group,swmim-lane,profiles, ips] should not be null");
        if (CollUtil.isNotEmptyColl(condition.getConsumerGroups())) {
            matched &= condition.getConsumerGroups().contains(this.group);
        }
        if (CollUtil.isNotEmptyColl(condition.getSwimLanes())) {
            matched &= condition.getSwimLanes().contains(SwimlaneContext.getSwimlane(appContext).orElse("default"));
        }
        if (CollUtil.isNotEmptyColl(condition.getProfiles())) {
            // Profiles are checked against the env types active in the Spring environment, and any
            // overlap is enough.
            matched &= AppInstanceUtil.isAnyEnvTypeActiveOf(AppContext.getSpringEnvironment(), condition.getProfiles());
        }
        if (CollUtil.isNotEmptyColl(condition.getIps())) {
            // The IP check compares against this instance's host as reported by AppContext.
            matched &= condition.getIps().contains(this.appContext.getAppInstance().getAppHost());
        }
        return matched;
    }

    private boolean noMatchedSwimlaneEnvironmentConfigured(Message message, String swimlane) {
        MQClientInstance adminClient = RocketMQClientUtil.getAdminClient(this.rocketMQInfo);
        AssertUtil.isTrue(adminClient != null, "'adminClient' should not be null");
        String swimlaneGroup = this.group + "-" + swimlane;
        try {

            QueryResult queryResult = adminClient.getMQAdminImpl().queryMessage(
                    message.getTopic(),
                    swimlane,
                    500,
                    MessageClientIDSetter.getNearlyTimeFromID(swimlane).getTime() - 1000,
                    Long.MAX_VALUE);

            queryResult.getMessageList();
        } catch (Exception e) {
            logger.error("get consumerGroupDescription error (topic:{}, group:{})", message.getTopic(), swimlaneGroup, e);
        }
        return false;
    }

    private void logSwimLane(Message msg) {
        logger.info("Env 'swim-lane' is {}", RocketMQClientUtil.getSwimLaneFromMessage(msg).orElse(null));
    }
}
