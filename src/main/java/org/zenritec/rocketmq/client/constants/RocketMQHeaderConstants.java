/*
 * Header key names for application environment, name and role, swimlane and trace id; each value
 * is spelled exactly like its constant name.
 */
package org.zenritec.rocketmq.client.constants;

/**
 * The Interface RocketMQHeaderConstants.
 *
*/
public interface RocketMQHeaderConstants {

    String APPLICATION_ENV = "APPLICATION_ENV";

    String APPLICATION_NAME = "APPLICATION_NAME";

    String APPLICATION_ROLE = "APPLICATION_ROLE";

    String SWIMLANE = "SWIMLANE";

    String TRACE_ID = "TRACE_ID";
}
