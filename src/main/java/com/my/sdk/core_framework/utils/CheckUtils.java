package com.my.sdk.core_framework.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks shared by the push SDK.
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    /** True for null, and for an empty text, collection or map. */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        return false;
    }

    /** True when the text is null or holds only white space. */
    public static boolean trimToEmptyNull(String s) {
        return s == null || s.trim().isEmpty();
    }
}
