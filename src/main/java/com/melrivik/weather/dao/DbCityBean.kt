package com.melrivik.weather.dao

/**
 * 城市库里的一个城市
 */
class DbCityBean {
    var id: Long? = null
    var code: String? = null
    var nameCn: String? = null
    var nameEn: String? = null
    var nameSearchCn: String? = null
    var provCn: String? = null
    var districtCn: String? = null
    var districtSearchCn: String? = null
    var lat: String = ""
    var lng: String = ""
}
