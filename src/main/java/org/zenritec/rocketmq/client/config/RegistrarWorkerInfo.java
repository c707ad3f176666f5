/*
 * Holds the queue size and worker count for the thread pool used when registration runs in
 * parallel, with defaults of 5000 and 100. Both setters validate their input and return this so
 * that calls can be chained.
 */
package org.zenritec.rocketmq.client.config;

import java.util.Objects;

import org.zenritec.sdk.toolkit.util.AssertUtil;

/**
 * Producer 或 Consumer 注册线程池配置信息
 */
public class RegistrarWorkerInfo {

    /**
     * Rocketmq 队列大小(默认5000)
     */
    private int queueSize = 5000;

    /**
     * Rocketmq 工作线程池线程数目(默认100)
     */
    private int workers = 100;

    public int getQueueSize() {
        return queueSize;
    }

    /**
     * The field is assigned only after AssertUtil.greaterThanZero returns, so if that call throws,
     * the previous queue size stays in place; setWorkers behaves the same way.
     */
    public RegistrarWorkerInfo setQueueSize(int queueSize) {
        this.queueSize = AssertUtil.greaterThanZero(queueSize, "queueSize");
        return this;
    }

    public int getWorkers() {
        return workers;
    }

    public RegistrarWorkerInfo setWorkers(int workers) {
        this.workers = AssertUtil.greaterThanZero(workers, "workers");
        return this;
    }

    @Override
    public int hashCode() {
        return Objects.hash(queueSize, workers);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // RegistrarWorkerInfo that holds the same numbers.
        if (getClass() != obj.getClass())
            return false;
        RegistrarWorkerInfo other = (RegistrarWorkerInfo) obj;
        return queueSize == other.queueSize && workers == other.workers;
    }

    @Override
    public String toString() {
        return "[queueSize=" + queueSize + ", workers=" + workers + "]";
    }

}
