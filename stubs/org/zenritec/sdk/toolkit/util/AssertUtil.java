/*
 * Stand-in for the maker's toolkit library, which no registry serves: the checks this project
 * calls, handing on to Spring's Assert (a failed check throws IllegalArgumentException).
 */
package org.zenritec.sdk.toolkit.util;

import org.springframework.util.Assert;

public final class AssertUtil {

    private AssertUtil() {
    }

    public static void isTrue(boolean expression, String message) {
        Assert.isTrue(expression, message);
    }

    public static int greaterThanZero(int value, String name) {
        Assert.isTrue(value > 0, () -> "'" + name + "' should be greater than zero");
        return value;
    }

    public static String notBlankOf(String value, String name) {
        Assert.hasText(value, () -> "'" + name + "' should not be blank");
        return value;
    }
}
