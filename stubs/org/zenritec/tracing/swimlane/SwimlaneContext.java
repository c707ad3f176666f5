/*
 * Stand-in for the maker's tracing library, which no registry serves: the current thread's
 * swim-lane, and this instance's own swim-lane (its role).
 */
package org.zenritec.tracing.swimlane;

import java.util.Optional;

import org.zenritec.core.application.AppContext;

public final class SwimlaneContext {

    private static final ThreadLocal<String> SWIMLANE = new ThreadLocal<>();

    private SwimlaneContext() {
    }

    public static void inject(String swimlane) {
        SWIMLANE.set(swimlane);
    }

    public static boolean isSwimlaneEnabled() {
        return null != SWIMLANE.get();
    }

    public static Optional<String> getSwimlane(AppContext appContext) {
        return Optional.ofNullable(appContext.getAppInstance().getRole());
    }
}
