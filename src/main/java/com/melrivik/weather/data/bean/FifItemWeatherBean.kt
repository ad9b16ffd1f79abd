package com.melrivik.weather.data.bean

class FifItemWeatherBean {

    var fct: String? = null// 今天 预报 高温度数
    var tcr: String? = null// 当前 温度
    var wt: String? = null// 当前 天气
    var wtid: String = ""// 当前天气编码  reason-22-31  code-41-46

    var descs: List<DescsBean>? = null

    /**
     * Reuses WeatherBean.LifesBean, so changing that class changes this list's parsing.
     */
    var lifes: List<WeatherBean.LifesBean>? = null

    class DescsBean {
        var desc: String = ""// "成都时尚，没有什么过分炎热的天气"
        var name: String = ""// "预报"
    }

}
