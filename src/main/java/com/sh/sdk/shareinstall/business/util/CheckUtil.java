package com.sh.sdk.shareinstall.business.util;

/**
 * Null and blank checks of the install-attribution SDK.
 */
public final class CheckUtil {

    private CheckUtil() {
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    /** True for null or text of only white space. */
    public static boolean isBlankString(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }
}
