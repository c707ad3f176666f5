/*
 * Maps the integer codes 1 and 2 to sequential and parallel registration of message consumers,
 * using the same self-registering holder map as RegistrarErrorStrategy.
 */
package org.zenritec.rocketmq.client.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 消费者注册策略
 */
public enum RegistrarStrategy {

    /**
     * 顺序注册消息消费者
     */
    SEQUENTIAL(1),

    /**
     * 并行注册消息消费者
     */
    PARALLEL(2);

    private final int strategy;

    private RegistrarStrategy(int strategy){
        this.strategy = strategy;

        // 加入到策略映射关系 Map 中
        RegisterStrategyHolder.STRATEGY_REGISTER_STRATEGY_MAPPING.put(this.strategy, this);
    }

    public int getStrategy(){
        return this.strategy;
    }

    // 根据策略关联到枚举项目
    public static RegistrarStrategy ofStrategy(Integer strategy){
        // NULL 检查
        return null == strategy ? null : RegisterStrategyHolder.STRATEGY_REGISTER_STRATEGY_MAPPING.get(strategy);
    }

    /**
     * A plain int argument binds to this overload rather than the Integer one, and an unknown code
     * such as 3 yields null here too because the map has no entry for it.
     */
    public static RegistrarStrategy ofStrategy(int strategy){
        return RegisterStrategyHolder.STRATEGY_REGISTER_STRATEGY_MAPPING.get(strategy);
    }

    // 静态内部类 Holder Class
    private static class RegisterStrategyHolder{
        private static final Map<Integer, RegistrarStrategy> STRATEGY_REGISTER_STRATEGY_MAPPING = new HashMap<>();
    }

}
