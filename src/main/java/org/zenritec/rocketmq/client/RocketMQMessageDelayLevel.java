package org.zenritec.rocketmq.client;

/**
 * RocketMQ 默认延时级别: the broker's default messageDelayLevel
 * "1s 5s 10s 30s 1m 2m 3m 4m 5m 6m 7m 8m 9m 10m 20m 30m 1h 2h", levels 1 to 18.
 */
public enum RocketMQMessageDelayLevel {

    SECONDS_1(1), SECONDS_5(2), SECONDS_10(3), SECONDS_30(4),
    MINUTES_1(5), MINUTES_2(6), MINUTES_3(7), MINUTES_4(8), MINUTES_5(9), MINUTES_6(10),
    MINUTES_7(11), MINUTES_8(12), MINUTES_9(13), MINUTES_10(14), MINUTES_20(15), MINUTES_30(16),
    HOURS_1(17), HOURS_2(18);

    private final int level;

    private RocketMQMessageDelayLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
