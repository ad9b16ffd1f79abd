/*
 * Static helpers for values carried as strings. Both an empty string and the literal "null" count
 * as missing: nullIfEmpty produces "null" for missing input, and isEmpty recognises it. The parse
 * helpers return the given default for missing or unparsable input.
 */
package android.support.shadow.ads;

import android.text.TextUtils;

/**
 * 常用字符串工具类
 */
public final class StringUtils2 {
    public static String nullIfEmpty(String s) {
        return TextUtils.isEmpty(s) ? "null" : s;
    }

    public static String intToString(int value) {
        return value + "";
    }

    public static String longToString(long value) {
        return value + "";
    }

    public static boolean isHttpUrl(String url) {
        // Any string beginning with "http" passes, which already covers "https"; for example
        // "httpx" also returns true.
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    public static int toInt(String str, int defValue) {
        try {
            // For example "null" returns defValue without parsing, and "12a" fails to parse, is
            // logged, and also yields defValue.
            return isEmpty(str) ? defValue : Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * The default is passed as an int and widened to long on return.
     */
    public static long toLong(String str, int defValue) {
        try {
            return isEmpty(str) ? defValue : Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public static float toFloat(String str, float defValue) {
        try {
            return isEmpty(str) ? defValue : Float.parseFloat(str);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public static String boolToString(boolean value) {
        // true becomes "1" and false becomes "0".
        return value ? "1" : "0";
    }
}
