package com.melrivik.weather.activity

import com.amap.api.location.AMapLocation
import com.melrivik.weather.util.LocationChangeListener

/** A location fix as the AMap location client hands it to the app's listener. */
fun locate(lat: Double, lng: Double, city: String, district: String, street: String, province: String = "浙江省") =
    LocationChangeListener.onLocationChanged(AMapLocation("gps").apply {
        latitude = lat
        longitude = lng
        this.province = province
        this.city = city
        this.district = district
        this.street = street
        country = "中国"
    })
