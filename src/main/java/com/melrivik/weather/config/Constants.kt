package com.melrivik.weather.config

import android.Manifest

/**
 * 应用程序常量对象
 */
object Constants {
    /**自动登录间隔*/
    var autoLoginTime = 4 * 60 * 60 * 1000L

    /**是否开启广告 */
    var isAdId = true

    /**应用编号 */
    var appCode = "ddtq01"

    /**用户类型 */
    var userType = "sp_user_type"

    /**splash同步 */
    var splashSync = "sp_splash_sync"

    /**自动登录时间 */
    private const val autoLoginTimeKey = "sp_auto_login_time"

    /**历史城市 */
    var historyCity = "sp_history_city"

    /**Install字段*/
    var shareInstallInfo = "sp_shareinstall_info"

    /**新人任务字段 */
    var newPersonTask = "sp_new_person"

    /**关闭活力值 */
    var closeActive = "sp_active_close"

    /**更新*/
    var update = "sp_update"

    /**air_rank请求时间 */
    var airRankTime = "sp_air_rank_time"

    /**
     * These key strings are var, so any code can reassign one at run time, and later lookups then
     * use the new text instead of the old.
     */
    var hasLogin = "sp_has_login"

    /**
     * Kept distinct from fifWeatherTaskDate so the two dates are stored under different keys and
     * never overwrite each other.
     */
    var weatherTaskDate = "sp_weather_task_date"

    var fifWeatherTaskDate = "sp_fif_weather_task_date"

    var weatherData = "sp_weather_data"

    private const val fileAdImage = "sp_file_ad_image"

    /**绑定手机号*/
    var bindType = "sp_bind_type"

    /**登录信息*/
    var loginInfo = "sp_login_info"

    /**日历提醒记录*/
    var calendar = "sp_calendar"

    /**用户授权记录*/
    var userAllow = "sp_user_allow"

    /**当前积分 */
    var coinState = "sp_coin_state"

    /**推送code*/
    var pushCode = "sp_push_code"

    /**渠道号 */
    var channelCode = "sp_channel"

    /**推送城市*/
    var pushCity = "sp_location"

    /**
     * Key text must stay exactly as written; entries stored under an earlier spelling would no
     * longer match.
     */
    var showClockIn = "sp_is_clock_in_tip"

    var controlState = "sp_control_state"

    //用户服务协议
    var userServer = "http://api.app.example/web/protocol/service_agreement.html"

    //隐私
    var privatePolicy = "http://api.app.example/web/protocol/privacy_agreement.html"

    //faq
    var faqUrl = "http://api.app.example/web/faq/index.html"

    //新功能介绍
    var functionUrl = "http://api.app.example/web/guide/index.html"

    //打卡规则
    var heatSubsidesUrl = "http://api.app.example/web/clockin/rule.html"

    //注销提示
    var cancelUrl = "http://api.app.example/web/protocol/logout_tips.html"

    //注销协议
    var cancelServerUrl = "http://api.app.example/web/protocol/logout.html"

    //活动规则
    var lotteryUrl = "http://h5.app.example/event/static/rule/index.html"

    //运行时权限 电话、存储、定位
    var permissions =
        arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

    //定位权限
    var location = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    //日历权限
    var calendarPermissions = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )
}
