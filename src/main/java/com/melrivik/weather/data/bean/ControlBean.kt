/*
 * Holds a set of app control settings. It has an optional update descriptor, an audit switch,
 * string settings such as the polling interval and startup time, and lists of event entries,
 * bubble pop-ups and coin image styles. The object fields and lists stay null until they are
 * assigned, so readers must null-check them.
 */
package com.melrivik.weather.data.bean

class ControlBean {
    var android_software_update: AndroidSoftwareUpdateBean? = null
    /**
     * polling_interval and startup_time are nullable Strings, while the other string settings
     * default to empty.
     */
    var polling_interval: String? = null
    var set_qq: String = ""
    var startup_time: String? = null
    var app_audit: AppAuditBean? = null
    var cust_audit_1: String = ""
    var share_type: String = ""
    var event_index: List<Active>? = null

    var bubble_popup: List<BubblePop>? = null

    var coin_style: List<CoinStyle>? = null

    class AndroidSoftwareUpdateBean {   //版本更新
        /**
         * update_type is an Int defaulting to 0, and the other update fields default to empty
         * strings.
         */
        var update_type: Int = 0
        var des: String = ""
        var update2v: String = ""
        var url: String = ""
    }

    class AppAuditBean {    //是否是商店屏蔽
        var onoff: Boolean = false  //true常规状态，false 审核状态
    }

    class Active {

        /**
         * index defaults to 0, and is_login defaults to "1", the no-login-needed value.
         */
        var index: Int = 0
        var event_level: String = ""
        var title: String = ""
        var event_type: String = ""
        var only_id: String = ""
        var img: String = ""
        var is_login: String = "1"  //是否登录 1 不用登录 2 需要登录
        var url: String = ""
    }

    class BubblePop {   //气泡

        var event_type: String = ""
        var img: String = ""
        var url: String = ""
        var title: String = ""
        var is_login: String = "1"  //是否登录 1 不用登录 2 需要登录
    }

    /**
     * Holds one image string for each pairing of weather kind and daylight or night. That is seven
     * kinds by two times of day, fourteen fields in all.
     */
    class CoinStyle {
        var img_snow_daylight = ""
        var img_sunny_night = ""  //晴
        var img_overcast_night = ""  //阴天
        var img_cloudy_daylight = ""
        var img_fog_night = ""  //雾
        var img_snow_night = ""
        var img_sunny_daylight = ""  //晴
        var img_wind_night = ""
        var img_overcast_daylight = ""  //阴天
        var img_rain_daylight = ""
        var img_fog_daylight = ""  //雾
        var img_cloudy_night = ""
        var img_rain_night = ""
        var img_wind_daylight = ""
    }

}
