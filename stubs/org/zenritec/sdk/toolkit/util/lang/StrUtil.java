/*
 * Stand-in for the maker's toolkit library, which no registry serves: the string helpers this
 * project calls.
 */
package org.zenritec.sdk.toolkit.util.lang;

import java.util.UUID;

import org.springframework.util.StringUtils;

public final class StrUtil {

    private StrUtil() {
    }

    public static String fastRandomUUID() {
        return UUID.randomUUID().toString();
    }

    public static boolean isBlank(CharSequence text) {
        return !StringUtils.hasText(text);
    }

    /**
     * Drops each underscore and upper-cases the letter after it; the rest is left alone.
     */
    public static String camelCase(String name) {
        StringBuilder builder = new StringBuilder(name.length());
        boolean upper = false;
        for (char c : name.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                builder.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return builder.toString();
    }
}
