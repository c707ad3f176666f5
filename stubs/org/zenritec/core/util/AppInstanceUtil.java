/*
 * Stand-in for the maker's core library, which no registry serves: env types are the Spring
 * environment's active profiles, and the test env type is the profile "test".
 */
package org.zenritec.core.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.core.env.Environment;
import org.zenritec.core.application.AppContext;

public final class AppInstanceUtil {

    private AppInstanceUtil() {
    }

    public static boolean isTestEnvType() {
        Environment environment = AppContext.getSpringEnvironment();
        return null != environment && isAnyEnvTypeActiveOf(environment, Collections.singletonList("test"));
    }

    public static boolean isAnyEnvTypeActiveOf(Environment environment, List<String> envTypes) {
        return Arrays.stream(environment.getActiveProfiles()).anyMatch(envTypes::contains);
    }
}
