/*
 * Collects app-wide settings in one object: an auto-login interval, an ad switch, an app code,
 * string keys for stored values (UserState saves and reads the push city under pushCodeKey through
 * SpUtils2), web page addresses and permission arrays. The interval is 4 * 60 * 60 * 1000L =
 * 14,400,000 ms, or four hours; 4 * 60 * 60 is 14,400 as an Int and becomes a Long when multiplied
 * by 1000L. Nearly every member is a public var, so reassigning it at runtime changes what all
 * later readers get, and the arrays can also be changed in place.
 */
package com.melrivik.weather.config

import android.Manifest

/**
 * 应用程序常量对象
 */
object AppConfig {
    /**自动登录间隔*/
    var autoLoginIntervalMillis = 4 * 60 * 60 * 1000L

    /**是否开启广告 */
    var adEnabled = true

    /**应用编号 */
    var appCode = "ddtq01"

    /**用户类型 */
    var userTypeKey = "sp_user_type"

    /**splash同步 */
    var splashSyncKey = "sp_splash_sync"

    /**自动登录时间 */
    private const val autoLoginTimeKey = "sp_auto_login_time"

    /**历史城市 */
    var historyCityKey = "sp_history_city"

    /**Install字段*/
    var shareInstallKey = "sp_shareinstall_info"

    /**新人任务字段 */
    var newPersonKey = "sp_new_person"

    /**关闭活力值 */
    var activeCloseKey = "sp_active_close"

    /**更新*/
    var updateKey = "sp_update"

    /**air_rank请求时间 */
    var airRankTime = "sp_air_rank_time"

    /**
     * Each key string must stay unique within this object, because two members with the same
     * string would read and write the same stored entry.
     */
    var hasLoginKey = "sp_has_login"

    /**
     * Kept distinct from fifWeatherTaskDateKey so the two dates are stored under different keys and
     * never overwrite each other.
     */
    var weatherTaskDateKey = "sp_weather_task_date"

    var fifWeatherTaskDateKey = "sp_fif_weather_task_date"

    /**
     * Lookups go by the exact string, so renaming a key leaves values saved under the old name
     * unreachable.
     */
    var weatherDataKey = "sp_weather_data"

    /**
     * As a private const it is inlined and can be used only inside AppConfig.
     */
    private const val fileAdImage = "sp_file_ad_image"

    /**绑定手机号*/
    var bindTypeKey = "sp_bind_type"

    /**登录信息*/
    var loginInfoKey = "sp_login_info"

    /**日历提醒记录*/
    var calendarKey = "sp_calendar"

    /**用户授权记录*/
    var userAllowKey = "sp_user_allow"

    /**当前积分 */
    var coinState = "sp_coin_state"

    /**推送code*/
    var pushCodeKey = "sp_push_code"

    /**渠道号 */
    var channelKey = "sp_channel"

    /**推送城市*/
    var locationKey = "sp_location"

    var clockInTipKey = "sp_is_clock_in_tip"

    var controlStateKey = "sp_control_state"

    //用户服务协议
    var serviceAgreementUrl = "http://api.app.example/web/protocol/service_agreement.html"

    //隐私
    var privacyAgreementUrl = "http://api.app.example/web/protocol/privacy_agreement.html"

    //faq
    var faqUrl = "http://api.app.example/web/faq/index.html"

    //新功能介绍
    var guideUrl = "http://api.app.example/web/guide/index.html"

    //打卡规则
    var clockInRuleUrl = "http://api.app.example/web/clockin/rule.html"

    //注销提示
    var cancelUrl = "http://api.app.example/web/protocol/logout_tips.html"

    //注销协议
    var cancelServerUrl = "http://api.app.example/web/protocol/logout.html"

    //活动规则
    var eventRuleUrl = "http://h5.app.example/event/static/rule/index.html"

    //运行时权限 电话、存储、定位
    var requiredPermissions =
        arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

    //定位权限
    var locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    //日历权限
    var calendarPermissions = arrayOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )
}
