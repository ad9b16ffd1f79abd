/*
 * Holds one location result as an Int state code plus address parts and coordinates, all kept as
 * strings that start empty.
 */
package com.melrivik.weather.data.bean

/**
 * 地理位置类
 */
class Location {
//    • 0  成功
//    • -1 失败
//    • -2 未开启定位权限
    var state: Int  = 0// 定位状态。-1：失败，-2：未开启定位权限，0:成功
    var address: String = ""
    var province: String = ""
    var city: String = ""
    var country: String = ""
    var district: String = "" //(中国无县级行政区的区,显示为“中国” )
    var street: String = "" // (分局)
    var lat: String = ""
    var lng: String = ""

    /**
     * Prints every field and quotes each string one, so empty parts still show.
     */
    override fun toString(): String {
        return "Location(state=$state, address='$address', province='$province', city='$city', country='$country', district='$district', street='$street', lat='$lat', lng='$lng')"
    }
}
