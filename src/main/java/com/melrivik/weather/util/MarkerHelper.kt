/*
 * Builds AMap marker visuals and resolves place names. createMarkerOptions turns a drawable
 * resource into an icon anchored at its bottom centre. addAirMarker and createAirDescriptor render
 * either a bare air-quality icon or an inflated info layout. The layout shows bean.aqi on a
 * background tinted with the first gradient colour for bean.aqiLevel. addAirMarker rasterises the
 * view through the private toBitmap extension and adds the marker to the map; createAirDescriptor
 * passes the view to BitmapDescriptorFactory.fromView. getRegionName reverse-geocodes a point to
 * its administrative area.
 */
package com.melrivik.weather.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Geocoder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.utils.ViewStyler
import com.melrivik.weather.R
import com.melrivik.weather.data.bean.AirPositionBean
import java.io.IOException
import java.util.Locale

object MarkerHelper {

    /**
     * anchor(0.5, 1.0) places the icon's bottom centre on latLng; i is decoded as a drawable
     * resource, and flag only sets the initial visibility.
     */
    fun createMarkerOptions( latLng: LatLng, i: Int, flag: Boolean = true): MarkerOptions {
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
            .visible(flag)
            .anchor(0.5f, 1.0f)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        BaseApplication.context.resources,
                        i
                    )
                )
            )

        markerOptions.isFlat = false
        return markerOptions
    }


    /**
     * Returns the first result's adminArea, or a fixed fallback name when there is no result, when
     * adminArea is null, or when the geocoder throws IOException.
     */
    fun getRegionName(latLng: LatLng,context:Context):String{
        val gc = Geocoder(context, Locale.CHINESE)
        var lat = 0.00
        var lon = 0.00
        return try {
            lat = latLng.latitude
            lon = latLng.longitude
            val list = gc.getFromLocation(lat, lon, 1)

            if (!list.isNullOrEmpty()){
               val address = list[0]
                address.adminArea ?: "地球某处"

            }else{
                "地球某处"
            }
        }catch (e:IOException){
            e.printStackTrace()
            "地球某处"
        }
    }


    fun addAirMarker(context: Context,aMap: AMap,latlng: LatLng,bean:AirPositionBean,isShowInfo:Boolean = true):Marker{
        val visibleView:View
        val bitmap: Bitmap
        if (isShowInfo){
            visibleView = View.inflate(context, R.layout.item_map_air_marker_info, null)
            val bg = visibleView.findViewById<ImageView>(R.id.bg)
            val air = visibleView.findViewById<TextView>(com.xulaoshi.weatherapp.R.id.air)
            air.text = bean.aqi

            // Index 0 takes the first colour of the level's gradient as the single tint for the
            // background.
            val color = WeatherDisplayHelper.getAirGradientColors(bean.aqiLevel)[0]
            ViewStyler.tintImage(bg,color)
            bitmap = visibleView.toBitmap()
        }else{
             visibleView = ImageView(context)
            visibleView.setImageResource(WeatherDisplayHelper.getAirIconRes(bean.aqiLevel))
            bitmap = visibleView.toBitmap()
        }

        // The marker is created draggable, and its position comes from latlng, not from bean.
        val marker2 = aMap.addMarker(
            MarkerOptions().position(latlng).draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        )
        return marker2
    }


    fun createAirDescriptor(context: Context,bean:AirPositionBean,iconOnly:Boolean):BitmapDescriptor{
        val visibleView:View
        val bitmap1: BitmapDescriptor
        // The flag reads the opposite way to addAirMarker's isShowInfo: here true selects the bare
        // icon.
        if (iconOnly){
            visibleView = ImageView(context)
            visibleView.setImageResource(WeatherDisplayHelper.getAirIconRes(bean.aqiLevel))
            bitmap1 = BitmapDescriptorFactory.fromView(visibleView)
        }else{
            visibleView = View.inflate(context, R.layout.item_map_air_marker_info, null)
            val bg = visibleView.findViewById<ImageView>(R.id.bg)
            val air = visibleView.findViewById<TextView>(com.xulaoshi.weatherapp.R.id.air)
            air.text = bean.aqi

            val color = WeatherDisplayHelper.getAirGradientColors(bean.aqiLevel)[0]
            ViewStyler.tintImage(bg,color)
            bitmap1 = BitmapDescriptorFactory.fromView(visibleView)

        }
        return bitmap1
    }


    /**
     * UNSPECIFIED specs let a detached, freshly inflated view take its content size; layout must
     * follow so the drawing cache has bounds to render into.
     */
    private fun View.toBitmap():Bitmap{
        val notSpecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(notSpecified, notSpecified)
        layout(0, 0, measuredWidth, measuredHeight)

        buildDrawingCache(false)
        return drawingCache
    }

}
