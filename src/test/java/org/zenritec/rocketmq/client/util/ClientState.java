package org.zenritec.rocketmq.client.util;

import org.springframework.context.support.GenericApplicationContext;
import org.zenritec.rocketmq.client.config.RocketMQClientInfo;

/**
 * The client-wide state that all tests share, since {@link RocketMQClientUtil} keeps the first config
 * and context that it is given.
 */
public final class ClientState {

    public static final RocketMQClientInfo CONFIG = new RocketMQClientInfo();

    public static final GenericApplicationContext CONTEXT = new GenericApplicationContext();

    static {
        RocketMQClientUtil.setConfigInfo(CONFIG);
        RocketMQClientUtil.setApplicationContext(CONTEXT);
    }

    private ClientState() {
    }
}
