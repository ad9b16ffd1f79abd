/*
 * Pairs an AMap Marker with its station bean; both stay null until assigned.
 */
package com.melrivik.weather.data.bean

import com.amap.api.maps.model.Marker

/**
 * 站点的marker和对应的bean
 */
class AirStationMarkerBean {
    var marker: Marker? = null
    var bean: AirPositionBean? = null
}
