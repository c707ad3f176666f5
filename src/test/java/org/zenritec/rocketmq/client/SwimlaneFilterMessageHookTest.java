package org.zenritec.rocketmq.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.rocketmq.client.hook.FilterMessageContext;
import org.apache.rocketmq.common.message.MessageExt;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.zenritec.core.application.AppContext;
import org.zenritec.core.application.AppInstance;
import org.zenritec.rocketmq.client.config.RocketMQInfo;
import org.zenritec.rocketmq.client.config.properties.CustomizedConsumeCondition;
import org.zenritec.rocketmq.client.config.properties.CustomizedConsumeWhiteList;
import org.zenritec.rocketmq.client.util.ClientState;

class SwimlaneFilterMessageHookTest {

    private final RocketMQInfo rocketMQInfo = new RocketMQInfo().setNameServer("127.0.0.1:9876");

    @BeforeEach
    void testEnvType() {
        // White-list conditions are matched against this consumer group.
        rocketMQInfo.getConsumer().setGroup("order-group");
        // ClientState's environment is shared across tests; the profile is set back to "test" here
        // because one test switches it to "prod".
        ClientState.CONTEXT.getEnvironment().setActiveProfiles("test");
        // The hook reads the profile through this environment, which is why the later switch to
        // "prod" takes effect.
        AppContext.setSpringEnvironment(ClientState.CONTEXT.getEnvironment());
        // The white lists are static configuration, so entries from an earlier test would
        // otherwise still apply.
        ClientState.CONFIG.getSwimlane().getCustomizedConsumeWhiteLists().clear();
    }

    @Test
    void outsideTheTestEnvTypeTheBatchIsLeftAsItIs() {
        ClientState.CONTEXT.getEnvironment().setActiveProfiles("prod");
        List<MessageExt> batch = Arrays.asList(message("Orders", "o1", null), message("Orders", "o2", "green"));
        FilterMessageContext context = context(batch);

        hook(null).filterMessage(context);

        // With profile "prod", the context keeps the very same list object, not a filtered copy.
        assertSame(batch, context.getMsgList());
    }

    @Test
    void aWhiteListConditionKeepsItsTopicsMessagesWhenEveryGivenCriterionMatches() {
        assertEquals(Arrays.asList("o1"), kept(condition("order-group", "default", "test", "127.0.0.1")));
        assertEquals(Arrays.asList("o1"), kept(new CustomizedConsumeCondition().setIps(Arrays.asList("127.0.0.1"))));
        assertEquals(Arrays.asList(), kept(condition("pay-group", "default", "test", "127.0.0.1")));
        assertEquals(Arrays.asList(), kept(condition("order-group", "blue", "test", "127.0.0.1")));
        assertEquals(Arrays.asList(), kept(condition("order-group", "default", "prod", "127.0.0.1")));
        assertEquals(Arrays.asList(), kept(condition("order-group", "default", "test", "127.0.0.2")));
        assertThrows(IllegalArgumentException.class, () -> kept(new CustomizedConsumeCondition()));
    }

    @Test
    void withSwimlanesEnabledOnlyTheInstancesOwnLaneIsKeptAndOnlyOnce() {
        // The "Shared" topic is white-listed by consumer group alone; the other criteria are empty
        // lists.
        whiteList("Shared", condition("order-group", null, null, null));
        FilterMessageContext context = context(Arrays.asList(message("Orders", "blue", "blue"),
            message("Orders", "green", "green"), message("Orders", "none", null), message("Shared", "shared", "blue")));

        hook("blue").filterMessage(context);

        // With role "blue", only the "blue" lane message and the white-listed "shared" one remain.
        // "shared" appears once even though its lane is also blue.
        assertEquals(Arrays.asList("blue", "shared"), bodies(context));
    }

    /**
     * What the hook keeps of a batch with a message on the white-listed topic and one on another.
     */
    private List<String> kept(CustomizedConsumeCondition condition) {
        // Cleared here too, because one test calls kept several times and each call must see only
        // its own condition.
        ClientState.CONFIG.getSwimlane().getCustomizedConsumeWhiteLists().clear();
        whiteList("Orders", condition);
        FilterMessageContext context = context(Arrays.asList(message("Orders", "o1", null), message("Other", "x1", null)));
        hook(null).filterMessage(context);
        return bodies(context);
    }

    private SwimlaneFilterMessageHook hook(String role) {
        return new SwimlaneFilterMessageHook(rocketMQInfo, new AppContext(new AppInstance("127.0.0.1", role)));
    }

    private static void whiteList(String topic, CustomizedConsumeCondition condition) {
        ClientState.CONFIG.getSwimlane().getCustomizedConsumeWhiteLists().add(new CustomizedConsumeWhiteList()
            .setTopics(Arrays.asList(topic)).setConditions(Arrays.asList(condition)));
    }

    /**
     * A null argument becomes an empty list, so that criterion is given no values.
     */
    private static CustomizedConsumeCondition condition(String group, String swimlane, String profile, String ip) {
        return new CustomizedConsumeCondition().setConsumerGroups(listOf(group)).setSwimLanes(listOf(swimlane))
            .setProfiles(listOf(profile)).setIps(listOf(ip));
    }

    private static List<String> listOf(String value) {
        return null == value ? new ArrayList<>() : Collections.singletonList(value);
    }

    private static MessageExt message(String topic, String body, String swimlane) {
        MessageExt message = new MessageExt();
        message.setTopic(topic);
        // Encoded with the platform charset, the same charset bodies() uses to decode.
        message.setBody(body.getBytes());
        if (null != swimlane) {
            message.putUserProperty("tracingspidz-role", swimlane);
        }
        return message;
    }

    /**
     * Wraps the batch so the hook can read and replace it through getMsgList and setMsgList.
     */
    private static FilterMessageContext context(List<MessageExt> batch) {
        FilterMessageContext context = new FilterMessageContext();
        context.setMsgList(batch);
        return context;
    }

    private static List<String> bodies(FilterMessageContext context) {
        return context.getMsgList().stream().map(m -> new String(m.getBody())).collect(Collectors.toList());
    }
}
