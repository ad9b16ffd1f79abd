/*
 * Holds one location's weather as a mutable object graph: top-level fields, plus nullable lists of
 * nested YbhsBean, YbdsBean, WtablesBean and LifesBean entries and an optional Fall. None of these
 * classes has any logic. Every property has a default, so each class is built with its no-argument
 * constructor and then filled by assignment.
 */
package com.melrivik.weather.data.bean

class WeatherBean {
    /**
     * tcmax and tcmin are Int values that default to 0, unlike the String fields below.
     */
    var tcmax: Int = 0
    var tcmin: Int = 0
    var regioncode: String = ""
    var regionname : String = ""
    var lat: String = ""
    var lng: String = ""
    var rh: String = ""
    var tc: String = ""
    var uvlv: String = ""
    var wdir: String = ""
    var ws: String = ""
    var wt: String = ""
    var wtid: String = ""
    var aqi: String = ""
    var aqiLevel: String = ""
    var dds: String = ""
    /**
     * Stays null rather than empty until assigned, as do the other lists and falls, so check for
     * null before iterating.
     */
    var lifes: List<LifesBean>? = null
    var isLocation = false//是否是定位的地点
    /**
     * Stays 0 until assigned.
     */
    var refreshTime: Long = 0//最后一次刷新时间
    var ybhs: List<YbhsBean>? = null
    var ybds: List<YbdsBean>? = null
    var wtablesNew: List<WtablesBean>? = null
    var falls: Fall? = null

    class YbdsBean {
        var wtnid: String = ""
        var wtdid: String = ""
        var wdir: String? = null
        var ws: String? = null
        var aqi: String? = null
        var aqiLevel: String? = null
        var tcd: Int = 0
        var wtd: String? = null
        var wtn: String? = null
        var tcn: Int = 0
        var fct: String? = null
    }

    class YbhsBean {
        var sunrise: String = ""
        var sunset: String = ""
        var weatherDetail: WeatherDetailBean? = null

        /**
         * This is a separate type from the top-level WeatherDetailBean, despite the same simple
         * name.
         */
        class WeatherDetailBean {
            var wtid: String = ""
            var aqi: String? = null
            var aqiLevel: String? = null
            var fct: String = ""
            var tc: Int = 0
            var ws: String? = null
            var wdir: String? = null
            var wt: String? = null
        }
    }

    class WtablesBean {
        var wt: String? = null
        var fct: String = ""
        var wtid: String = ""
        var tcr: String? = null
        var aqi: String? = null
        var aqiLevel: String = ""
    }

    class LifesBean {
        var name: String = ""
        var lv: String = ""
        var desc: String = ""
    }

    class Fall {
        var desc: String = ""
    }
}
