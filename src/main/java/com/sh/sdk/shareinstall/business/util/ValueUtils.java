package com.sh.sdk.shareinstall.business.util;

/**
 * Text values as the SDK sends and reads them.
 */
public final class ValueUtils {

    private ValueUtils() {
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** A value as it goes out or comes in: never null, without surrounding white space. */
    public static String transform(String s) {
        return s == null ? "" : s.trim();
    }

    /** Install parameters as the app gets them: a missing value (null, or JSON's "null") is "". */
    public static String normalize(String s) {
        return s == null || "null".equals(s.trim()) ? "" : s.trim();
    }
}
