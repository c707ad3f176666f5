/*
 * Static registry shared across the client: it holds the Spring context and client configuration
 * set at startup, caches admin client instances per cluster info, and answers whether swimlane
 * routing is active. swimlaneEnabled needs the context and configuration to be set first; until
 * then it returns false, and getCustomizedConsumeWhiteLists returns an empty list.
 */
package org.zenritec.rocketmq.client.util;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.rocketmq.client.impl.factory.MQClientInstance;
import org.apache.rocketmq.common.message.Message;
import org.springframework.context.ApplicationContext;
import org.springframework.core.env.Environment;
import org.zenritec.rocketmq.client.config.RocketMQClientInfo;
import org.zenritec.rocketmq.client.config.RocketMQInfo;
import org.zenritec.rocketmq.client.config.properties.CustomizedConsumeWhiteList;
import org.zenritec.tracing.swimlane.SwimlaneContext;

public abstract class RocketMQClientUtil {

    private RocketMQClientUtil() {
        throw new IllegalStateException("Can't instantiate a utility class");
    }

    /**
     * Both references are set once: compareAndSet(null, ...) keeps the first non-null value and
     * ignores later calls, while a null argument leaves the reference empty so a later call can
     * still set it.
     */
    private static volatile AtomicReference<RocketMQClientInfo> configInfoRef = new AtomicReference<>();
    private static volatile AtomicReference<ApplicationContext> applicationContextRef = new AtomicReference<>();

    public static void setConfigInfo(RocketMQClientInfo configInfo) {
        configInfoRef.compareAndSet(null, configInfo);
    }

    public static void setApplicationContext(ApplicationContext applicationContext) {
        applicationContextRef.compareAndSet(null, applicationContext);
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContextRef.get();
    }

    /**
     * Keys are matched by RocketMQInfo equals and hashCode; adding the same key again replaces the
     * earlier instance.
     */
    private static volatile Map<RocketMQInfo, MQClientInstance> adminClients = new ConcurrentHashMap<>();
    public static void addAdminClient(RocketMQInfo rocketMQInfo, MQClientInstance adminClient) {
        adminClients.put(rocketMQInfo, adminClient);
    }

    public static MQClientInstance getAdminClient(RocketMQInfo rocketMQInfo) {
        return adminClients.get(rocketMQInfo);
    }

    public static boolean hasNameServer(RocketMQInfo rocketMQInfo) {
        // Only a null name server counts as absent; an empty string passes.
        return null != rocketMQInfo && rocketMQInfo.getNameServer() != null;
    }

    /**
     * All three conditions must hold: a context is set, SwimlaneContext reports swimlane use or
     * the environment has one of the listed role properties, and a configuration is set with
     * swimlane enabled.
     */
    public static boolean swimlaneEnabled() {
        if (null == getApplicationContext()) {
            return false;
        }
        Environment environment = getApplicationContext().getEnvironment();
        /* A service role declared in the discovery metadata also counts as swimlane usage. */
        boolean result = SwimlaneContext.isSwimlaneEnabled()
            || environment.containsProperty("eureka.instance.metadata-map.role")
            || environment.containsProperty("eureka.instance.metadataMap.role")
            || environment.containsProperty("eureka.metadataMap.role")
            || environment.containsProperty("nacos.discovery.metadata.role")
            || environment.containsProperty("spring.cloud.discovery.nacos.metadata.role");
        if (!result) {
            return false;
        }
        if (null == configInfoRef.get()) {
            return false;
        }
        return result && configInfoRef.get().getSwimlane().isEnabled();
    }

    public static List<CustomizedConsumeWhiteList> getCustomizedConsumeWhiteLists() {
        return null != configInfoRef.get() ? configInfoRef.get().getSwimlane().getCustomizedConsumeWhiteLists() : Collections.emptyList();
    }

    public static Optional<String> getSwimLaneFromMessage(Message msg) {
        // msg must not be null; a missing role property yields an empty Optional.
        return Optional.ofNullable(msg.getProperty("tracingspidz-role"));
    }
}
