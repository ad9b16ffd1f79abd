package com.sh.sdk.shareinstall.autologin.business.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * Checks and conversions of the one-key login module.
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    /** True for null, and for an empty text, collection or map. */
    public static boolean isEmpty(Object o) {
        return o == null || (o instanceof CharSequence && ((CharSequence) o).length() == 0)
                || (o instanceof Collection && ((Collection<?>) o).isEmpty())
                || (o instanceof Map && ((Map<?, ?>) o).isEmpty());
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** The number in the text, or 0 when it holds none. */
    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** Density-independent pixels to pixels. */
    public static int toPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
