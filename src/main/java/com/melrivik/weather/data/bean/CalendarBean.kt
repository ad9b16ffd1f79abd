package com.melrivik.weather.data.bean

/**
 * 日历sp bean
 */
class CalendarBean {
    /**
     * 开启日历的日期
     */
    var openCalendarDate: Long = 0

    /**
     * 日历标题
     */
    var title = "签到啦！一大波金币在等你拿"

    /**
     * 日历描述
     */
    var message = "每天签到打卡，连续金币领不停"

    /**
     * 日历间隔天数
     */
    var days = "7"

    /**
     * 日历设置的时间 小时
     */
    var hour = 8

    /**
     * 日历设置时间 分钟
     */
    var minute = 0

    /**
     * 日历开启时获取的时间戳
     */
    var CalendarDialogTime: Long = 0

    /**
     * 提前提醒多久，默认 3
     */
    var alarmDuring = 3
}
