/*
 * Stand-in for the maker's core library, which no registry serves: holds this instance and the
 * process-wide Spring environment, which the host application sets.
 */
package org.zenritec.core.application;

import org.springframework.core.env.Environment;

public class AppContext {

    private static volatile Environment springEnvironment;

    private final AppInstance appInstance;

    public AppContext(AppInstance appInstance) {
        this.appInstance = appInstance;
    }

    public static Environment getSpringEnvironment() {
        return springEnvironment;
    }

    public static void setSpringEnvironment(Environment environment) {
        springEnvironment = environment;
    }

    public AppInstance getAppInstance() {
        return appInstance;
    }
}
