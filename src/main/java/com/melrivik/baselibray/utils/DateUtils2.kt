/*
 * Date and time helpers built on Calendar, SimpleDateFormat and a fixed day length in millis.
 * Formatting and parsing create a new SimpleDateFormat on each call in the default locale and time
 * zone, falling back to yyyy-MM-dd HH:mm:ss when no pattern is given. convertDateFormat and
 * daysBetween both go through formatMillis. A parse failure either reaches the caller (parseDate)
 * or is printed and turned into 0, false or an empty string. The remaining methods compare
 * instants: same day or year, HH:mm ranges, inclusive date ranges, whole days between two
 * instants, and a today, yesterday or weekday label.
 */
package com.melrivik.baselibray.utils

import com.melrivik.baselibray.common.valueOrDefault
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DateUtils2 {
    /**
     * 是否在同一天
     */
    fun isSameDay(millis1: Long, millis2: Long, timeZone: TimeZone = TimeZone.getTimeZone("Asia/Shanghai")): Boolean {
        // The interval test rejects any pair a day or more apart before the local day numbers are
        // compared, so two instants count as the same day only when both tests hold.
        val interval = millis1 - millis2
        return interval < MILLIS_OF_DAY && interval > -1L * MILLIS_OF_DAY
                && toDay(millis1, timeZone) == toDay(millis2, timeZone)
    }

    /**
     * 是否在同一年内
     */
    fun isSameYear(millis1: Long, millis2: Long, timeZone: TimeZone = TimeZone.getTimeZone("Asia/Shanghai")): Boolean {
        // One Calendar is reused for both instants, so year1 must be read before timeInMillis is
        // set again.
        val cal = Calendar.getInstance(timeZone)
        cal.timeInMillis = millis1
        val year1 = cal.get(Calendar.YEAR)
        cal.timeInMillis = millis2
        return year1 == cal.get(Calendar.YEAR)
    }

    private fun toDay(millis: Long, tz: TimeZone): Long {
        // Shifts the instant by the zone's offset at that moment, daylight saving included, then
        // integer-divides by 86,400,000 to get a day number; in Asia/Shanghai, millis 0 becomes
        // 28,800,000 and so day 0.
        return (millis + tz.getOffset(millis)) / MILLIS_OF_DAY
    }

    /**
     * 将时间戳转换为时间字符串
     * @param format 时间显示格式
     * @return 时间字符串
     */
    fun formatMillis(millis: Long, format: String = ""): String {
        var mFormat = format
        // An empty format selects yyyy-MM-dd HH:mm:ss.
        if (mFormat.isEmpty()) {
            mFormat = "yyyy-MM-dd HH:mm:ss"
        }
        val simpleDateFormat = SimpleDateFormat(mFormat)
        // DateFormat.format accepts a Number and treats it as epoch millis, so the Long is
        // formatted directly.
        return simpleDateFormat.format(millis)
    }

    fun parseDate(data: String, format: String): Date {
        val simpleDateFormat = SimpleDateFormat(valueOrDefault(format, "yyyy-MM-dd HH:mm:ss"))
        // Parse errors are not caught here, so a ParseException reaches the caller.
        return simpleDateFormat.parse(data)
    }

    fun parseMillis(dateTimeStr: String?, format: String = ""): Long {
        val mDateFormat = valueOrDefault(format, "yyyy-MM-dd HH:mm:ss")
        try {
            val simpleDateFormat = SimpleDateFormat(mDateFormat)
            // Any exception from parsing is printed and the method falls through to return 0.
            val date = simpleDateFormat.parse(dateTimeStr)
            return date.time
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }

    /** The millis of a weather report's issue time (fct, yyyy-MM-dd HH:mm); 0 when it doesn't parse. */
    fun getDayIndex(fct: String): Long = parseMillis(fct, "yyyy-MM-dd HH:mm")

    /**
     * 转换日期字符串的格式
     */
    fun convertDateFormat(date: String, from: String, to: String): String {
        val fromFormatValue = valueOrDefault(from, "yyyy-MM-dd HH:mm:ss")
        var result = ""
        try {
            val simpleDateFormat = SimpleDateFormat(fromFormatValue)
            val date1 = simpleDateFormat.parse(date)
            // The reformat goes through formatMillis, so an empty target pattern also means the
            // full date-time pattern; on failure the result stays an empty string.
            result = formatMillis(date1.time, to)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }
    /**
     * 这是时间范围 start
     */
    /**
     * 判断当前时间是不是在范围内hh:mm
     */
    fun isCurrentTimeInRange(begin: String, end: String): Boolean {
        val sf = SimpleDateFormat("HH:mm")
        var nowtime: Date? = null
        var starttime: Date? = null
        var endtime: Date? = null
        try {
            // Formatting now to HH:mm and parsing it back puts it on the same base day as the
            // parsed bounds and drops the seconds, so only hour and minute are compared.
            nowtime = sf.parse(sf.format(Date()))
            starttime = sf.parse(begin)
            endtime = sf.parse(end)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        val aCalendar = Calendar.getInstance()
        aCalendar.setTime(nowtime)

        val begin = Calendar.getInstance()
        begin.setTime(starttime)

        val end2 = Calendar.getInstance()
        end2.setTime(endtime)

        // Both bounds are exclusive, and a range whose begin is later than its end, such as 22:00
        // to 06:00, never matches.
        return aCalendar.after(begin) && aCalendar.before(end2)

    }
    /**
     * 判断指定时间是不是在范围内hh:mm
     */
    fun isTimeInRange(nowTime: String, begin: String, end: String): Boolean {
        val sf = SimpleDateFormat("HH:mm")
        var nowtime: Date? = null
        var starttime: Date? = null
        var endtime: Date? = null
        try {
            // If any of the three strings fails to parse, the result is false.
            nowtime = sf.parse(nowTime)
            starttime = sf.parse(begin)
            endtime = sf.parse(end)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        val aCalendar = Calendar.getInstance()
        aCalendar.setTime(nowtime)

        val begin = Calendar.getInstance()
        begin.setTime(starttime)

        val end2 = Calendar.getInstance()
        end2.setTime(endtime)

        return aCalendar.after(begin) && aCalendar.before(end2)

    }
    /**
     * 这是时间范围 end
     */

    private val MILLIS_OF_DAY = (1000 * 60 * 60 * 24).toLong()

    /**
     * 获取日期的简称，今天、昨天 ，或者星期简称
     */
    fun getRelativeDayName(millis: Long): String {
        val now = Calendar.getInstance()

        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(millis)

        // Today and yesterday are decided by matching year and day of year against now or the
        // day before. Any other date falls through to the weekday name.
        if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
            return "今天"
        }
        // Calendar.add rolls across the year boundary, so on the first day of a year the last day
        // of the previous year still counts as yesterday.
        now.add(Calendar.DAY_OF_YEAR, -1)
        if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
            return "昨天"
        }

        val ca1 = Calendar.getInstance()
        ca1.setTime(Date(millis))
        // The weekday is taken in the default time zone, and the else branch covers Saturday.
        when (ca1.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> return "周一"

            Calendar.TUESDAY -> return "周二"

            Calendar.WEDNESDAY -> return "周三"

            Calendar.THURSDAY -> return "周四"

            Calendar.FRIDAY -> return "周五"

            Calendar.SUNDAY -> return "周日"

            else -> return "周六"
        }


    }


    fun formatDuration(millis: Long): String {
        val sb = StringBuilder()
        // Example: 3,725,000 ms gives hours 1, a remainder of 125,000, minutes 2 and seconds 5, so
        // the result is 01:02:05.
        val hours = millis / (1000 * 60 * 60)
        val mode = millis % (1000 * 60 * 60)
        val minutes = mode / (1000 * 60)
        val seconds = mode % (1000 * 60) / 1000

        // Each part is padded to at least two digits; 100 hours or more simply prints all its
        // digits.
        if (hours >= 10) {
            sb.append(hours).append(":")
        } else if (hours > 0) {
            sb.append("0" + hours).append(":")
        } else {
            sb.append("00").append(":")
        }

        if (minutes >= 10) {
            sb.append(minutes).append(":")
        } else if (minutes > 0) {
            sb.append("0" + minutes).append(":")
        } else {
            sb.append("00").append(":")
        }

        if (seconds >= 10) {
            sb.append(seconds)
        } else if (seconds > 0) {
            sb.append("0" + seconds)
        } else {
            sb.append("00")
        }

        return sb.toString()
    }

    /**
     * Index n holds the Chinese numeral for n, from 0 through 12.
     */
    var chineseNumerals = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二")


    /**
     * 判断时间是否在时间段内
     *
     * @param nowTime   当前时间
     * @param startTime 比较的起始时间
     * @param endTime   比较的结束时间
     * @return true 表示在时间段内
     */
    fun isBetweenDates(nowTime: Date,
                       startTime: Date,
                       endTime: Date): Boolean {

        // Equal millis at either end count as inside, so unlike the HH:mm checks this range is
        // inclusive.
        if (startTime.getTime() == nowTime.getTime()
                || nowTime.getTime() == endTime.getTime()) {
            return true
        }

        val date = Calendar.getInstance()
        date.setTime(nowTime)

        val begin = Calendar.getInstance()
        begin.setTime(startTime)

        val end = Calendar.getInstance()
        end.setTime(endTime)

        return (date.after(begin) && date.before(end))
    }

    @Throws(ParseException::class)
    fun daysBetween(start: Long, end: Long): Int {

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

        // Formatting to yyyy-MM-dd and parsing back truncates each instant to local midnight, so a
        // start at 23:00 and an end at 01:00 the next day give 1 even though they are two hours
        // apart.
        var startDate1 = simpleDateFormat.parse(DateUtils2.formatMillis(start, "yyyy-MM-dd"))
        var endDate1 = simpleDateFormat.parse(DateUtils2.formatMillis(end, "yyyy-MM-dd"))

        var format1 = SimpleDateFormat("yyyy-MM-dd")
        var startDate = format1.parse(format1.format(startDate1))
        var endDate = format1.parse(format1.format(endDate1))
        var cal = Calendar.getInstance()
        cal.setTime(startDate)
        val time1 = cal.timeInMillis
        cal.setTime(endDate)
        val time2 = cal.timeInMillis

        // The millis difference is divided by 86,400,000 and then made absolute, so the order of
        // the arguments does not matter.
        val between_days = (time2 - time1) / (1000 * 3600 * 24)

        return Math.abs(Integer.parseInt(between_days.toString()))
    }
}
