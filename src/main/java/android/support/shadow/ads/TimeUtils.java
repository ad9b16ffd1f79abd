/*
 * Date helpers. isToday compares the calendar year, month and day of a timestamp with the current
 * time, and formatDate renders a timestamp with a SimpleDateFormat pattern.
 */
package android.support.shadow.ads;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间相关工具类
 */
public final class TimeUtils {

    /**
     * 是否是今天
     *
     * @param timeMillis 时间戳
     * @return 是否与今天是同一天
     */
    public static boolean isToday(long timeMillis) {
        Time today = new Time();
        today.setToNow();// 获取当前时间
        Time other = new Time();
        // Both Time objects use the default time zone, so the same instant can count as today in
        // one zone and not in another.
        other.set(timeMillis);
        return other.year == today.year && other.month == today.month && other.monthDay == today.monthDay;
    }

    public static String formatDate(long time, String pattern) {
        // A new formatter is made on each call; an invalid pattern throws IllegalArgumentException
        // to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(time));
    }
}
