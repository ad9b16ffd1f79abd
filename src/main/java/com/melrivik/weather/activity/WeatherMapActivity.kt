/*
 * Shows a map centred on the stored location, fills a weather panel, draws a rain chart and plays
 * radar frames as ground overlays controlled by a seek bar. initData sets up the map and listeners
 * and starts the weather, rain and radar loads. initViews registers the observers that receive
 * those results and fill the views. A radar result whose status is "ok" starts playback:
 * scheduleNextFrame moves the seek bar forward, the seek bar listener calls runAnimation, and each
 * new overlay replaces the previous one. Tapping the map adds a marker and reverse-geocodes the
 * point, which reloads weather and rain for it; the MapView lifecycle is forwarded from the
 * activity's own callbacks.
 */
package com.melrivik.weather.activity

import android.Manifest
import android.arch.lifecycle.Observer
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.SeekBar

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.GroundOverlay
import com.amap.api.maps.model.GroundOverlayOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.app.ui.cache.ViewCacheActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.google.gson.JsonObject
import com.melrivik.baselibray.common.runSafely
import com.melrivik.baselibray.common.safeList
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.showToast
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.buildTitle
import com.melrivik.weather.config.setClickAction
import com.melrivik.weather.data.bean.Location
import com.melrivik.weather.data.bean.MapCityWeatherBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.data.bean.WeatherRainBean
import com.melrivik.weather.model.WeatherMapModel
import com.melrivik.weather.util.LocationHelper
import com.melrivik.weather.util.MarkerHelper
import com.melrivik.weather.util.WeatherDisplayHelper
import com.melrivik.weather.util.livedata.SingleLiveData

import kotlinx.android.synthetic.main.activity_weather_map.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The activity is its own map-click listener and its own geocode listener, so the taps and geocode
 * answers below arrive through its overrides.
 */
class WeatherMapActivity : ViewCacheActivity<WeatherMapModel>(), AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {


    /**
     * Koin builds the view model and passes this activity to it as a parameter.
     */
    override val viewModel by viewModel<WeatherMapModel> { parametersOf(this) }

    /**
     * Replaced on each successful location fix, so at most one location marker is shown at a time.
     */
    private var locationMarker: Marker? = null
    /**
     * Replaced on each map tap; onRegeocodeSearched reads its position when the address arrives,
     * so it must still be the tapped point then.
     */
    private var clickMarker: Marker? = null

    /**
     * After each frame it holds the overlay just added, so the next frame can remove it once its
     * own overlay is on the map.
     */
    private var previousOverlay: GroundOverlay? = null
    private var currentOverlay: GroundOverlay? = null

    /**
     * Index of the current radar frame, set by playback or by dragging; it is copied into the
     * seek bar's progress.
     */
    private var position: Int = 0

    /**
     * Kept so a pending frame step can be removed before a new one is posted.
     */
    private var frameStep: Runnable? = null

    /**
     * Gates the step chain in scheduleNextFrame; cleared by the play button and when the user
     * starts dragging the seek bar.
     */
    private var playing: Boolean = false
    /**
     * Starts at 7 and follows every camera change; used for the first camera position, for moving
     * to a new fix and to decide whether a new overlay is visible.
     */
    private var zoom: Float = 7f
    override fun initData(savedInstanceState: Bundle?) {
        // The MapView needs onCreate before its map is used; the other lifecycle calls are
        // forwarded at the end of the class.
        mapview.onCreate(savedInstanceState)

        val uiSettings = mapview.map.uiSettings
        uiSettings.isMyLocationButtonEnabled = false
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isCompassEnabled = false
        uiSettings.isScaleControlsEnabled = false
        uiSettings.isTiltGesturesEnabled = false
        mapview.map.isMyLocationEnabled = false

        mapview.map.setOnMapClickListener(this)
        mapview.map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(p0: CameraPosition?) {
                this@WeatherMapActivity.zoom = (p0 ?: CameraPosition::class.java.newInstance()).zoom
            }

            override fun onCameraChangeFinish(p0: CameraPosition?) {}
        })

        // Title comes from the shared weather data's region name and location flag; when there is
        // no value yet, a bean built by reflection supplies the arguments.
        setTitleBar(buildTitle((WeatherDisplayHelper.weatherData.value ?: WeatherBean::class.java.newInstance()).regionname, (WeatherDisplayHelper.weatherData.value ?: WeatherBean::class.java.newInstance()).isLocation))

        // The location stores coordinates as strings; they are turned into doubles for LatLng and
        // back into strings for loadCityWeather.
        val lat = (LocationHelper.getLocation() ?: Location::class.java.newInstance()).lat.toDouble()
        val lng = (LocationHelper.getLocation() ?: Location::class.java.newInstance()).lng.toDouble()

        val latlng = LatLng(lat, lng)
        viewModel.loadCityWeather(latlng.latitude.toString(), latlng.longitude.toString())
        mapview.map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latlng, zoom, 0f, 0f)))

        btn.setClickAction {
            showToast("点击地图查看地域降水量")
        }

        // Radar and rain results are not used here; they arrive through the observers registered
        // in initViews.
        viewModel.loadRadar((LocationHelper.getLocation() ?: Location::class.java.newInstance()).lat, (LocationHelper.getLocation() ?: Location::class.java.newInstance()).lng, "2")
        viewModel.loadRain((LocationHelper.getLocation() ?: Location::class.java.newInstance()).lat, (LocationHelper.getLocation() ?: Location::class.java.newInstance()).lng, (WeatherDisplayHelper.weatherData.value ?: WeatherBean::class.java.newInstance()).regionname)


        location.setClickAction {


            // With permission a new fix is started and reaches the locationData observer; without
            // it a Location with state 2 is posted, and that observer acts only on STATE_SUCCESS.
            when (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                true -> {
                    LocationHelper.init().start()
                }
                false -> {
                    (LocationHelper.locationData ?: SingleLiveData<Location>()).postValue(Location().also {
                        it.state = 2
                    })
                }
            }
        }
        // Pausing only clears playing, so a step already posted still runs once and advances one
        // more frame before the chain stops.
        seek_play.setOnClickListener {
            if (playing) {
                playing = false
                seek_play.setImageResource(R.mipmap.icon_rain_seek_play)
            } else {
                runSafely {
                    // Playback resumes only if the loaded radar reports "ok"; otherwise radar is
                    // requested again, and the radarData observer starts playback when that answer
                    // is "ok".
                    val bodyAsObject = (viewModel.radarData.value ?: JsonObject::class.java.newInstance()).get("status")?.asString
                    when (bodyAsObject) {
                        "ok" -> {
                            playing = true
                            seek_play.setImageResource(R.mipmap.icon_rain_seek_resume)
                            scheduleNextFrame()
                        }
                        else -> {
                            viewModel.loadRadar((LocationHelper.getLocation() ?: Location::class.java.newInstance()).lat, (LocationHelper.getLocation() ?: Location::class.java.newInstance()).lng, "2")
                        }
                    }
                }
            }
        }

        // Both playback steps and user drags change the progress, so each change loads and shows
        // exactly one frame.
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                position = progress
                runAnimation(progress)
            }

            // Dragging pauses playback so the step chain does not move the bar under the user's
            // finger.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                playing = false
                seek_play.setImageResource(R.mipmap.icon_rain_seek_play)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
    }

    // While playing, advances the seek bar to the next radar frame every 100 ms, wrapping at the end.
    private fun scheduleNextFrame() {
        runSafely {
            if (playing) {
                // Each call posts one callback that calls back in, giving one step every 100 ms
                // while playing is true. A callback still pending is replaced, so one chain runs.
                mapview.removeCallbacks(frameStep)
                frameStep = Runnable {

                    position = position + 1
                    // Wraps at the frame count: with 20 images, position 19 becomes 20, equals the
                    // size, and is reset to 0.
                    if (position == (viewModel.radarData.value ?: JsonObject::class.java.newInstance()).getAsJsonArray("images").size()) {
                        position = 0
                    }
                    seek_bar.progress = position
                    scheduleNextFrame()
                }
                mapview.postDelayed(frameStep, 100)
            }
        }
    }

    // Loads the radar image of the given frame and shows it as a ground overlay, replacing the previous one.
    private fun runAnimation(index: Int) {
        // Glide's FutureTarget.get() blocks until the bitmap is ready, so loading runs in a
        // background coroutine and only the map calls switch to the main thread.
        GlobalScope.launch {
            var target: FutureTarget<Bitmap>? = null
            try {
                // Each images entry is an array whose element 0 is the image URL.
                target = Glide.with(this@WeatherMapActivity).asBitmap()
                        .load((viewModel.radarData.value ?: JsonObject::class.java.newInstance()).getAsJsonArray("images").get(index).asJsonArray.get(0).asString)
                        .submit()
                val bitmap: Bitmap? = target.get()
                if (bitmap != null) {
                    withContext(Dispatchers.Main) {
                        // Element 2 of the entry holds four numbers, read as two
                        // latitude/longitude corners; the builder includes both, so the bounds
                        // cover them whichever corner comes first.
                        val latLngBounds = LatLngBounds.Builder()
                                .include(LatLng(
                                        (viewModel.radarData.value ?: JsonObject::class.java.newInstance()).getAsJsonArray("images").get(index).asJsonArray.get(2).asJsonArray.get(0).asDouble,
                                        (viewModel.radarData.value ?: JsonObject::class.java.newInstance()).getAsJsonArray("images").get(index).asJsonArray.get(2).asJsonArray.get(1).asDouble)).include(
                                        LatLng(
                                                (viewModel.radarData.value ?: JsonObject::class.java.newInstance()).getAsJsonArray("images").get(index).asJsonArray.get(2).asJsonArray.get(2).asDouble,
                                                (viewModel.radarData.value ?: JsonObject::class.java.newInstance()).getAsJsonArray("images").get(index).asJsonArray.get(2).asJsonArray.get(3).asDouble
                                        )
                                ).build()
                        // The overlay is visible only if the zoom was at most 16 when the frame
                        // was added; later zoom changes do not update it.
                        currentOverlay = mapview.map.addGroundOverlay(GroundOverlayOptions()
                                .transparency(0f)
                                .zIndex(0f)
                                .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                                .visible(zoom <= 16)
                                .positionFromBounds(latLngBounds))

                        // The new overlay is added before the old one is removed, so no frame
                        // shows an empty map between images.
                        previousOverlay?.let {
                            it.remove()
                        }
                        previousOverlay = currentOverlay
                    }
                }
            } catch (e: Exception) {
                // Any failure, such as a missing index or a failed load, drops this frame and
                // returns before the clear below.
                return@launch
            }
            try {
                // Releases the Glide request once the overlay has been created from the bitmap.
                Glide.with(this@WeatherMapActivity).clear(target)
            } catch (e: Exception) {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_weather_map
    }


    override fun initViews() {
        viewModel.cityWeather.observeSingle(this, Observer {
            // The detail panel is shown only when the temperature text is non-empty; the other
            // fields are filled either way.
            ll_weather_detail.setVisible((it ?: MapCityWeatherBean::class.java.newInstance()).tc.isNotEmpty())
            weather_temp.setText((it ?: MapCityWeatherBean::class.java.newInstance()).tc + "°")
            weather_status.setText((it ?: MapCityWeatherBean::class.java.newInstance()).wt)
            WeatherDisplayHelper.applyAirLevelStyle((it ?: MapCityWeatherBean::class.java.newInstance()).aqiLevel, air_color)
            air.setText("${(it ?: MapCityWeatherBean::class.java.newInstance()).aqiLevel} ${(it ?: MapCityWeatherBean::class.java.newInstance()).aqi}")
            cloud.setText("${(it ?: MapCityWeatherBean::class.java.newInstance()).wdir} ${(it ?: MapCityWeatherBean::class.java.newInstance()).ws}")
            weight.setText("湿度 ${(it ?: MapCityWeatherBean::class.java.newInstance()).rh}%")
            icon_weather.setBackgroundResource(WeatherDisplayHelper.getIconRes((it ?: MapCityWeatherBean::class.java.newInstance()).wtid))

        })

        // On a successful fix the old location marker is replaced, weather and rain are reloaded
        // for the fix, and the camera moves there at the current zoom.
        LocationHelper.locationData.observeSingle(this, Observer {
            when ((it ?: Location::class.java.newInstance()).state) {
                LocationHelper.STATE_SUCCESS -> {
                    locationMarker?.remove()
                    val lat = (it ?: Location::class.java.newInstance()).lat.toDouble()
                    val lng = (it ?: Location::class.java.newInstance()).lng.toDouble()

                    val latlng = LatLng(lat, lng)
                    viewModel.loadCityWeather(latlng.latitude.toString(), latlng.longitude.toString())
                    // The title is rebuilt from the shared weather data, not from the new fix.
                    setTitleBar(buildTitle((WeatherDisplayHelper.weatherData.value ?: WeatherBean::class.java.newInstance()).regionname, (WeatherDisplayHelper.weatherData.value ?: WeatherBean::class.java.newInstance()).isLocation))
                    viewModel.loadRain(latlng.latitude.toString(), latlng.longitude.toString(), (it ?: Location::class.java.newInstance()).district)
                    locationMarker = mapview.map.addMarker(MarkerHelper.createMarkerOptions(latlng, R.mipmap.icon_location_marker))
                    mapview.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom), 618, null)
                }
            }

        })

        // The description is always set; the chart is shown only when rss has values.
        viewModel.rainData.observeSingle(this, Observer {
            des.setText((it ?: WeatherRainBean::class.java.newInstance()).desc)
            if ((it ?: WeatherRainBean::class.java.newInstance()).rss.safeList().isNotEmpty()) {
                chart.setVisible(true)
                val rss = (it ?: WeatherRainBean::class.java.newInstance()).rss
                try {
                    chart.dataList.clear()
                    for (d in rss.safeList()) {
                        // Values are scaled by 100 and truncated to Int, so 0.257 becomes 25.7 and
                        // then 25.
                        chart.dataList.add((d * 100).toInt())
                    }
                    chart.computePoints()
                    chart.postInvalidate()
                } catch (e: Exception) {
                }
            } else {
                chart.setVisible(false)
            }

        })

        // An "ok" radar result starts playback at once and labels three time marks.
        viewModel.radarData.observeSingle(this, Observer {
            runSafely {
                val bodyAsObject = (it ?: JsonObject::class.java.newInstance()).get("status").asString
                when (bodyAsObject) {
                    "ok" -> {
                        playing = true
                        seek_play.setImageResource(R.mipmap.icon_rain_seek_resume)
                        scheduleNextFrame()
                        // Frames 6, 12 and 18 supply the labels: element 1 is a time in seconds,
                        // multiplied by 1000 to milliseconds and formatted as HH:mm. Fewer than 19
                        // frames makes these lookups throw after playback has already started.
                        time2.setText(DateUtils2.formatMillis((viewModel.radarData.value ?: JsonObject::class.java.newInstance()).getAsJsonArray("images")[6].asJsonArray[1].asLong * 1000, "HH:mm"))
                        time3.setText(DateUtils2.formatMillis((viewModel.radarData.value ?: JsonObject::class.java.newInstance()).getAsJsonArray("images")[12].asJsonArray[1].asLong * 1000, "HH:mm"))
                        time4.setText(DateUtils2.formatMillis((viewModel.radarData.value ?: JsonObject::class.java.newInstance()).getAsJsonArray("images")[18].asJsonArray[1].asLong * 1000, "HH:mm"))
                    }
                }
            }


        })
    }


    /**
     * The weather panel reloads at once for the tapped point, while rain waits for the
     * reverse-geocode answer in onRegeocodeSearched.
     */
    override fun onMapClick(latlng: LatLng?) {
        clickMarker?.let {
            it.remove()
        }
        latlng?.let {
            clickMarker = mapview.map.addMarker(MarkerHelper.createMarkerOptions(it, R.mipmap.icon_click_marker))

            val geocodeSearch = GeocodeSearch(this)
            geocodeSearch.setOnGeocodeSearchListener(this)
            val latLonPoint = LatLonPoint(latlng.latitude, latlng.longitude)
            // Reverse geocode within a 500 m radius, with the point given in AMap coordinates.
            val query = RegeocodeQuery(latLonPoint, 500.0f, GeocodeSearch.AMAP)
            geocodeSearch.getFromLocationAsyn(query)
            viewModel.loadCityWeather(it.latitude.toString(), it.longitude.toString())
        }

    }

    /**
     * Forward geocode results need no handling because this activity only issues reverse queries.
     */
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {


    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        // With no address nothing changes, and rain is not reloaded for that tap.
        val address = result?.regeocodeAddress ?: return
        var name = "${address.city} ${address.district}"
        // When city and district are both blank, the joined name is a single space that trims to
        // empty, so the region name for the marker position is used instead.
        if (name.trim().isEmpty()) {
            name = MarkerHelper.getRegionName((clickMarker ?: Marker::class.java.newInstance()).position, this)
        }
        setTitleBar(name)
        // Rain is loaded for the marker's position and the geocoded city.
        viewModel.loadRain((clickMarker ?: Marker::class.java.newInstance()).position.latitude.toString(), (clickMarker ?: Marker::class.java.newInstance()).position.longitude.toString(), address.city)
    }

    /**
     * The AMap MapView needs the activity's lifecycle forwarded; onDestroy releases the map's
     * resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapview.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map's state is saved into the same bundle that initData passes to mapview.onCreate.
        mapview.onSaveInstanceState(outState)
    }
}
