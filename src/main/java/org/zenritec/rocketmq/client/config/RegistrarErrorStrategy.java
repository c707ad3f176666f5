/*
 * Maps the integer codes 1 and 2 to the SKIPPING and FAILURE ways of handling a failed
 * registration, and back again. Each constant's constructor adds itself to a map in a nested
 * holder class, and both ofStrategy overloads read that map.
 */
package org.zenritec.rocketmq.client.config;

import java.util.HashMap;
import java.util.Map;

/**
 * rocketmq 注册失败处置方式
 */
public enum RegistrarErrorStrategy {

    /**
     * 失败则跳过
     */
    SKIPPING(1),

    /**
     * 失败则报错
     */
    FAILURE(2);

    private final int strategy;

    /**
     * The holder class is initialised on its first access from here, so its map already exists
     * even though an enum constructor may not touch the enum's own non-constant static fields.
     */
    private RegistrarErrorStrategy(int strategy) {
        this.strategy = strategy;

        // 加入到策略映射关系 Map 中
        RegistrarErrorStrategyHolder.STRATEGY_REGISTER_STRATEGY_MAPPING.put(this.strategy, this);
    }

    public int getStrategy() {
        return strategy;
    }

    public static RegistrarErrorStrategy ofStrategy(Integer strategy) {
        // NULL 检查
        return null == strategy ? null : RegistrarErrorStrategyHolder.STRATEGY_REGISTER_STRATEGY_MAPPING.get(strategy);
    }

    public static RegistrarErrorStrategy ofStrategy(int strategy) {
        return RegistrarErrorStrategyHolder.STRATEGY_REGISTER_STRATEGY_MAPPING.get(strategy);
    }

    // 静态内部类 Holder Class
    private static class RegistrarErrorStrategyHolder{
        private static final Map<Integer, RegistrarErrorStrategy> STRATEGY_REGISTER_STRATEGY_MAPPING = new HashMap<>();
    }

}
