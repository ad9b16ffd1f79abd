package com.melrivik.weather.data.bean

import com.google.gson.JsonObject

/**
 * 同步应用信息 (Sdk.Cpa.Sync) 的返回
 */
class SyscBean {
    var boot_page: BootPageBean? = null
    var adv_index_popup: advPopBean? = null
    var exchange: JsonObject? = null
    var calendar: CalendarBean? = null
    var reg_privacy_comfirm: Int = 0
    var adv_style: Int = 0
    var weather_icon: WeatherIcon? = null

    /** 开屏广告规则 */
    class BootPageBean {
        var no_task_days: Int = 0
        var first_show_days: Int = 0
        var task_user: SplashTask? = null
        var no_task_user: SplashTask? = null
    }

    /** 每天打开 open_times 次后, 间隔 open_inerval 毫秒展示一次 */
    class SplashTask {
        var open_times: Int = 0
        var open_inerval: Long = 0
    }

    /** 首页弹窗广告规则 */
    class advPopBean {
        var first_show_days: Int = 0
        var no_task_days: Int = 0
        var task_user: PopTaskBean? = null
        var no_task_user: PopTaskBean? = null

        class PopTaskBean {
            var launch_times: Int = 0
            var open_inerval: Long = 0
            var open_times: Int = 0
        }
    }

    class WeatherIcon {
        var active_1: Active? = null
        var active_2: Active? = null
    }

    class Active {
        var img: String = ""
        var url: String = ""
        var title: String = ""
    }
}
