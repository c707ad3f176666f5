/*
 * Checked exception for this client's failures; its four constructors only pass the message and
 * cause through to Exception, adding no fields or behaviour.
 */
package org.zenritec.rocketmq.client.exception;

public class RocketMQClientException extends Exception {

    private static final long serialVersionUID = 776352063134675294L;

    public RocketMQClientException() {
    }

    public RocketMQClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public RocketMQClientException(String message) {
        super(message);
    }

    public RocketMQClientException(Throwable cause) {
        super(cause);
    }
}
