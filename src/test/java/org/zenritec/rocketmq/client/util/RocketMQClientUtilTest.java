/*
 * Tests the static RocketMQClientUtil against the state ClientState sets up. Later config and
 * context setters do not replace the first ones, admin clients are found by a RocketMQInfo built
 * from the same values, and swim-lane enablement depends on a thread lane or a role property plus
 * the config switch. Since this state is static and shared, the swim-lane test restores what it
 * changes in a finally block. Its checks run on fresh threads so that no lane injected on a test
 * thread is seen.
 */
package org.zenritec.rocketmq.client.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.rocketmq.client.ClientConfig;
import org.apache.rocketmq.client.impl.factory.MQClientInstance;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.zenritec.rocketmq.client.config.RocketMQClientInfo;
import org.zenritec.rocketmq.client.config.RocketMQInfo;
import org.zenritec.tracing.swimlane.SwimlaneContext;

class RocketMQClientUtilTest {

    @Test
    void theFirstConfigAndContextWin() {
        // Reading ClientState.CONFIG initialises ClientState, whose static block registers the
        // first config and context before the two setters below run.
        RocketMQClientInfo first = ClientState.CONFIG;
        RocketMQClientUtil.setConfigInfo(new RocketMQClientInfo());
        RocketMQClientUtil.setApplicationContext(new GenericApplicationContext());

        // Getting back the very same white-list object shows that the util still reads from the
        // first config.
        assertSame(first.getSwimlane().getCustomizedConsumeWhiteLists(),
            RocketMQClientUtil.getCustomizedConsumeWhiteLists());
        assertSame(ClientState.CONTEXT, RocketMQClientUtil.getApplicationContext());
    }

    @Test
    void adminClientsAreFoundByAnEqualRocketMQInfo() {
        // The lookup uses a separately built RocketMQInfo with the same name server and group. A
        // different group on the same name server finds nothing.
        MQClientInstance adminClient = new MQClientInstance(new ClientConfig(), 0, "admin-client");
        RocketMQClientUtil.addAdminClient(info("127.0.0.1:9876", "order-group"), adminClient);

        assertSame(adminClient, RocketMQClientUtil.getAdminClient(info("127.0.0.1:9876", "order-group")));
        assertNull(RocketMQClientUtil.getAdminClient(info("127.0.0.1:9876", "pay-group")));
        // Only the name server counts here: a null group still passes, while a null name server or
        // a null info does not.
        assertTrue(RocketMQClientUtil.hasNameServer(info("127.0.0.1:9876", null)));
        assertFalse(RocketMQClientUtil.hasNameServer(info(null, "order-group")));
        assertFalse(RocketMQClientUtil.hasNameServer(null));
    }

    @Test
    void swimlanesAreEnabledByARolePropertyOrATracingSwimlaneWithTheSwitchOn() throws Exception {
        ClientState.CONFIG.getSwimlane().setEnabled(true);
        // With the switch on but no lane on the thread and no role property, the result is false.
        // Injecting "blue" on that thread makes it true.
        assertFalse(onNewThread(RocketMQClientUtil::swimlaneEnabled));
        assertTrue(onNewThread(() -> {
            SwimlaneContext.inject("blue");
            return RocketMQClientUtil.swimlaneEnabled();
        }));

        // With the role property first in the environment, a thread with no injected lane is
        // enabled, but turning the switch off disables it again.
        ClientState.CONTEXT.getEnvironment().getPropertySources().addFirst(
            new MapPropertySource("role", Collections.singletonMap("nacos.discovery.metadata.role", "blue")));
        try {
            assertTrue(onNewThread(RocketMQClientUtil::swimlaneEnabled));
            ClientState.CONFIG.getSwimlane().setEnabled(false);
            assertFalse(onNewThread(RocketMQClientUtil::swimlaneEnabled));
        } finally {
            // This runs whatever the assertions did, leaving the switch on and the role source
            // removed for other tests that share ClientState.
            ClientState.CONFIG.getSwimlane().setEnabled(true);
            ClientState.CONTEXT.getEnvironment().getPropertySources().remove("role");
        }
    }

    /**
     * Either argument may be null, which the hasNameServer checks rely on.
     */
    private static RocketMQInfo info(String nameServer, String group) {
        RocketMQInfo info = new RocketMQInfo().setNameServer(nameServer);
        info.getConsumer().setGroup(group);
        return info;
    }

    /**
     * On a thread of its own, so that no swim-lane injected by another test is seen.
     */
    private static boolean onNewThread(Callable<Boolean> call) throws Exception {
        // Each call gets a new single-thread executor, so it always runs on a fresh thread. get
        // rethrows a failure of the call wrapped in ExecutionException, and shutdown keeps the
        // thread from lingering.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } finally {
            executor.shutdown();
        }
    }
}
