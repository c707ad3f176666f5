/*
 * Stand-in for the maker's toolkit library, which no registry serves: null counts as empty.
 */
package org.zenritec.sdk.toolkit.util.collection;

import java.util.Collection;

import org.springframework.util.CollectionUtils;

public final class CollUtil {

    private CollUtil() {
    }

    public static boolean isEmptyColl(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmptyColl(Collection<?> collection) {
        return !isEmptyColl(collection);
    }
}
