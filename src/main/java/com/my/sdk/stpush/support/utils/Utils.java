package com.my.sdk.stpush.support.utils;

import com.my.sdk.core_framework.utils.CheckUtils;

/**
 * The checks the vendor channels use; each answers "is it missing or blank".
 */
public final class Utils {

    private Utils() {
    }

    public static boolean isEmpty(Object o) {
        return CheckUtils.isEmpty(o);
    }

    public static boolean trimToEmptyNull(String s) {
        return CheckUtils.trimToEmptyNull(s);
    }

    public static boolean trimToEmpty(String s) {
        return CheckUtils.trimToEmptyNull(s);
    }
}
