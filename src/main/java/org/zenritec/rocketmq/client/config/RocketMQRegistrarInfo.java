/*
 * Abstract base for registration settings: whether registration runs sequentially or in parallel,
 * how a failure is handled, and the thread pool sizes used in the parallel case. The defaults are
 * SEQUENTIAL, FAILURE and a RegistrarWorkerInfo with its own defaults.
 */
package org.zenritec.rocketmq.client.config;

import java.util.Objects;

/**
 * RocketMQ 注册配置信息
 *
 */
public abstract class RocketMQRegistrarInfo {

    /**
     * Producer 和 Consumer 注册策略(默认顺序注册 {@code RegistrarStrategy.SEQUENTIAL})
     */
    private RegistrarStrategy strategy = RegistrarStrategy.SEQUENTIAL;

    /**
     * Producer 和 Consumer 注册失败后处理策略(默认 <code>FAILURE</code>)
     */
    private RegistrarErrorStrategy errorStrategy = RegistrarErrorStrategy.FAILURE;

    /**
     * Rocketmq 并行注册策略下，消息消费者注册线程池配置信息
     */
    private final RegistrarWorkerInfo parallel = new RegistrarWorkerInfo();

    protected RocketMQRegistrarInfo() {}

    public RegistrarStrategy getStrategy() {
        return strategy;
    }

    /**
     * Rejects null with a NullPointerException whose message is strategy, so the field always
     * holds one of the enum constants.
     */
    public RocketMQRegistrarInfo setStrategy(RegistrarStrategy strategy) {
        this.strategy = Objects.requireNonNull(strategy, "strategy");
        return this;
    }

    public RegistrarErrorStrategy getErrorStrategy() {
        return errorStrategy;
    }

    /**
     * Unlike setStrategy, this accepts null, so getErrorStrategy can return null after such a
     * call.
     */
    public RocketMQRegistrarInfo setErrorStrategy(RegistrarErrorStrategy errorStrategy) {
        this.errorStrategy = errorStrategy;
        return this;
    }

    /**
     * The parallel settings object is final and handed out by reference, so change it through the
     * returned instance; there is no setter to replace it.
     */
    public RegistrarWorkerInfo getParallel() {
        return parallel;
    }

    @Override
    public int hashCode() {
        return Objects.hash(errorStrategy, parallel, strategy);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RocketMQRegistrarInfo other = (RocketMQRegistrarInfo) obj;
        return errorStrategy == other.errorStrategy && Objects.equals(parallel, other.parallel)
               && strategy == other.strategy;
    }

    @Override
    public String toString() {
        return "[strategy=" + strategy + ", errorStrategy=" + errorStrategy + ", parallel=" + parallel + "]";
    }

}
