/*
 * Fetches a city's weather, completes reward tasks and keeps push tags in step with the city list,
 * publishing every result into shared LiveData on WeatherDisplayHelper and UserState. loadWeather
 * tries the coordinate request first and falls back to loadWeatherFromServer when coordinates are
 * missing or the request fails. Both paths copy the caller's identity fields onto the response
 * before publishing it. Task clicks go through onTaskClicked, which may show a reward video before
 * completeTask marks the task done, credits coins and opens a reward dialog. updatePushTags
 * compares the stored push city with the city list to decide whether to register new tags.
 */
package com.melrivik.weather.model

import android.Manifest
import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.ad.AdHelper
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.launchRequest
import com.melrivik.weather.config.reportEvent
import com.melrivik.weather.data.bean.Location
import com.melrivik.weather.data.bean.PushCityBean
import com.melrivik.weather.data.bean.TaskBean
import com.melrivik.weather.data.bean.TaskRewardBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.LocationHelper
import com.melrivik.weather.util.WeatherDialogs
import com.melrivik.weather.util.WeatherDisplayHelper
import com.melrivik.weather.util.livedata.SingleLiveData
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.open.Tag

/**
 * Requests go through launchRequest with the navigator passed in, and results are written to
 * holders on WeatherDisplayHelper and UserState rather than to fields of this instance.
 */
class WeatherModel(view: ActivityNavigator) : BaseViewModel(view) {

    /**
     * Kept so the callbacks below can pass the navigator to launchRequest again, including the
     * fallback request started from a failure callback.
     */
    var view=view


    /**
     * The coordinate endpoint is used only when the bean is marked as located and both lat and lng
     * are non-empty; otherwise the region endpoint is called directly. func receives the published
     * bean, and index tells WeatherDisplayHelper which slot of the city list to replace.
     */
    fun loadWeather(Weather: WeatherBean, index: Int, func: (WeatherBean) -> Unit) {
        // Sets the scene to sceneB before any request; only the failure path of
        // loadWeatherFromServer moves it to sceneC.
        if (UserState.countLiveData.value == null || UserState.countLiveData.value != Constants.Scene.sceneB) {
            UserState.countLiveData.value = Constants.Scene.sceneB
        }
        //加载天气
        //调用定位和非定位接口
        if (Weather.isLocation && Weather.lat.length > 0 && Weather.lng.length > 0) {
            // The request key is the day as yyyy-MM-dd with its dashes removed, followed by the
            // two-digit hour, giving a ten-digit yyyyMMddHH string that changes once per hour.
            val now = System.currentTimeMillis()
            val dateStr = DateUtils2.formatMillis(now, "yyyy-MM-dd").replace("-", "")
            val hourStr = DateUtils2.formatMillis(now, "HH")
            val date = "$dateStr$hourStr"
            launchRequest({
                RetrofitFactory.create().按地理位置获取天气首页数据(Weather.regionname, Weather.regioncode, Weather.lng, Weather.lat, date)
            }, view, object : CallResult<Any?>() {
                override fun ok(o: Any?) {
                    super.ok(o)
                    UserState.countLiveData.value = Constants.Scene.sceneB
                    // A null body still yields an empty bean through reflection, so func never
                    // gets null. Region, coordinates and the located flag are then overwritten
                    // from the request bean, so the published value keeps the caller's identity
                    // whatever the server returns, and refreshTime stamps the arrival.
                    val weather = o as WeatherBean? ?: WeatherBean::class.java.newInstance()
                    weather.isLocation = Weather.isLocation
                    weather.refreshTime = System.currentTimeMillis()
                    weather.regioncode = Weather.regioncode
                    weather.regionname = Weather.regionname
                    weather.lat = Weather.lat
                    weather.lng = Weather.lng

                    // weatherData is set before func runs and before the list slot is updated, so
                    // observers and the callback see the same bean.
                    WeatherDisplayHelper.weatherData.value = weather
                    func(weather)

                    WeatherDisplayHelper.updateWeather(weather, index, isLocation = Weather.isLocation)
                }

                override fun failed(code: Int, msg: String) {
                    super.failed(code, msg)
                    // Any failure of the coordinate request retries once by region; only a failure
                    // of that second request changes the scene to sceneC.
                    loadWeatherFromServer(Weather, index, func)
                }
            }, false)
        } else {
            loadWeatherFromServer(Weather, index, func)
        }

    }

    /**
     * Region-only request with the same hourly key and the same post-processing as loadWeather's
     * success path, but with no further fallback.
     */
    fun loadWeatherFromServer(Weather: WeatherBean, index: Int, func: ((WeatherBean) -> Unit)) {
        val now = System.currentTimeMillis()
        val dateStr = DateUtils2.formatMillis(now, "yyyy-MM-dd").replace("-", "")
        val hourStr = DateUtils2.formatMillis(now, "HH")
        val date = "$dateStr$hourStr"
        launchRequest({ RetrofitFactory.create().天气首页数据(Weather.regioncode, Weather.regionname, date) }, view, object : CallResult<Any?>() {
            override fun ok(o: Any?) {
                super.ok(o)
                UserState.countLiveData.value = Constants.Scene.sceneB
                val weather = o as WeatherBean? ?: WeatherBean::class.java.newInstance()
                weather.isLocation = Weather.isLocation
                weather.refreshTime = System.currentTimeMillis()
                weather.regioncode = Weather.regioncode
                weather.regionname = Weather.regionname
                weather.lat = Weather.lat
                weather.lng = Weather.lng

                WeatherDisplayHelper.weatherData.value = weather
                func(weather)
                WeatherDisplayHelper.updateWeather(weather, index, isLocation = Weather.isLocation)
            }

            override fun failed(code: Int, msg: String) {
                super.failed(code, msg)
                // On failure weatherData and the list stay untouched; only the scene changes.
                UserState.countLiveData.value = Constants.Scene.sceneC
            }
        }, false)
    }

    /**
     * Index 3 requires watching the rewardMpLq video, after which the task is completed with
     * fromCallback true. Any other index completes immediately with isextra "0" and fromCallback
     * false.
     */
    fun onTaskClicked(context: FragmentActivity, index: Int) {
        if (index == 3) {
            WeatherDialogs.showVideoDialog(context) {
                AdHelper.showRewardVideoWithFunc(context, Constants.AdPlacements.rewardMpLq) {
                    if (index == 3) {
                        completeTask(context, index, "0", true)
                    } else {
                        completeTask(context, index, "1", true)
                    }
                }
            }
        } else {
            completeTask(context, index, "0", false)
        }
    }

    /**
     * index is read from taskData's list both when the request is built and when the response
     * arrives, so it must be a valid position in that list at both moments.
     */
    fun completeTask(context: FragmentActivity, index: Int, isextra: String, fromCallback: Boolean) {
        launchRequest({
            RetrofitFactory.create().完成任务((WeatherDisplayHelper.taskData.value ?: TaskBean::class.java.newInstance()).data.runIfNull()[index].appmissionid, isextra)
        }, view, object : CallResult<Any?>() {
            override fun ok(o: Any?) {
                super.ok(o)
                val task = WeatherDisplayHelper.taskData.value ?: TaskBean::class.java.newInstance()
                // The task is marked status 2 with resttime 5000. The same TaskBean is then
                // reassigned to taskData so that observers are notified of the in-place change.
                task.data.runIfNull()[index].missionstatus = 2
                task.data.runIfNull()[index].resttime = 5000
                WeatherDisplayHelper.taskData.value = task
                val response = o as TaskRewardBean? ?: TaskRewardBean::class.java.newInstance()
                val data = response.data
                // Coins are credited from rewardnum before any dialog is shown; if the data block
                // is missing, whatever an empty DataBean holds is credited.
                UserState.addCoins((data ?: TaskRewardBean.DataBean::class.java.newInstance()).rewardnum)

                // Index 3, or a call coming from a video callback, shows the plain gold reward
                // dialog. Otherwise the dialog offers the rewardMpFb video, and its callback calls
                // completeTask again with fromCallback true. That second call takes the first
                // branch, so the video offer appears at most once per chain.
                if (index == 3 || fromCallback) {
                    WeatherDialogs.showGoldRewardVideo(
                        context,
                        Constants.AdPlacements.mpPopup,
                        (data ?: TaskRewardBean.DataBean::class.java.newInstance()).rewardnum
                    )
                } else {
                    WeatherDialogs.showRewardVideoWithSlot(
                        context,
                        Constants.AdPlacements.mpPopup,
                        (data ?: TaskRewardBean.DataBean::class.java.newInstance()).rewardnum,
                        Constants.AdPlacements.rewardMpFb
                    ) {
                        // wi is the task's 1-based position; for example, index 0 reports 1.
                        val wi = (index + 1).toString()
                        reportEvent("", wi)
                        when (index) {
                            0 -> {
                                reportEvent("")
                            }
                            1 -> {
                                reportEvent("")
                            }
                            2 -> {
                                reportEvent("")
                            }
                        }
                        completeTask(context, index, "", true)
                    }
                }
            }
        }, false)
    }

    /**
     * Does nothing until a push client id exists. With no bean given, the first city in the list
     * is used; if the list is empty too, nothing is stored or tagged.
     */
    fun updatePushTags(context: Activity, bean: WeatherBean? = null) {
        val clientId = UserState.pushClientId.value ?: ""
        if (clientId.length > 0) {
            //未指定城市时取列表中的第一个
            val realBean = bean ?: if (WeatherDisplayHelper.weatherList.isNotEmpty()) {
                WeatherDisplayHelper.weatherList[0]
            } else {
                null
            }
            val pushCity = SpUtils2.getObject(AppConfig.pushCodeKey, PushCityBean::class.java)
                ?: PushCityBean::class.java.newInstance()
            // No stored push city yet: this city is stored with the default times 7:00 and 18:30,
            // and those times, the OS version and the region code are registered as tags.
            if (pushCity.code.length == 0 && realBean != null) {
                val pushCity1 = PushCityBean()
                pushCity1.code = realBean.regioncode.toString()
                pushCity1.isLocation = realBean.isLocation
                pushCity1.dayTime = "7:00"
                pushCity1.nightTime = "18:30"
                UserState.setPushCity(pushCity1)
                STPushManager.getInstance().setTag(context,
                    Tag("7:00"),
                    Tag("18:30"),
                    Tag(DeviceInfo.getOsVersion()),
                    Tag(realBean.regioncode.toString()))
            } else if (pushCity.code.length > 0 && realBean != null) {
                // A stored push city is replaced only when its code matches no city in the list,
                // for example after that city was removed. Its day and night times carry over to
                // the new entry.
                val exists = WeatherDisplayHelper.weatherList.any {
                    it.regioncode == pushCity.code
                }
                if (!exists) {
                    val pushCity1 = PushCityBean()
                    pushCity1.code = realBean.regioncode.toString()
                    pushCity1.isLocation = realBean.isLocation
                    pushCity1.dayTime = pushCity.dayTime
                    pushCity1.nightTime = pushCity.nightTime
                    UserState.setPushCity(pushCity1)
                    STPushManager.getInstance().setTag(context,
                        Tag(pushCity.dayTime),
                        Tag(pushCity.nightTime),
                        Tag(DeviceInfo.getOsVersion()),
                        Tag(WeatherDisplayHelper.weatherList[0].regioncode.toString()))
                }
            }
        }
    }


    /** The weather page's coin bubbles: the task list of page 1 into WeatherDisplayHelper.taskData. */
    fun requestTaskList() = RequestLauncher.request({ TaskListFetcher()() }, view, TaskResultCallback(), false)

    /** Keeps the located city's weather first in the city list and points the push tags at it. */
    fun saveLocationWeather(activity: Activity, bean: WeatherBean) {
        // The list is updated before updatePushTags so that its existence check runs against a
        // list that already holds this bean.
        WeatherDisplayHelper.updateWeather(bean, 0, isLocation = true)
        updatePushTags(activity, bean)
    }

    /**
     * Starts location updates when fine location permission is granted, since checkSelfPermission
     * returns 0 for PERMISSION_GRANTED. Otherwise it posts a Location with state 2, so observers
     * of locationData still receive a value. postValue allows this to run off the main thread.
     */
    class LocationStarter(val activity: Activity) : Function0<Unit> {
        override fun invoke() {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                LocationHelper.init().start()
            } else {
                //没有定位权限
                @Suppress("UNCHECKED_CAST")
                val liveData = LocationHelper.locationData
                    ?: SingleLiveData::class.java.newInstance() as SingleLiveData<Location>
                liveData.postValue(Location().apply {
                    state = 2
                })
            }
        }
    }

    /**
     * Fetches page 1 of the task list when invoked; it serves as the request block of
     * requestTaskList.
     */
    class TaskListFetcher : Function0<Any?> {
        override fun invoke(): Any? {
            return RetrofitFactory.create().任务列表(1)
        }
    }

    /**
     * Replaces taskData with the response, or with an empty TaskBean when the body is null. Only
     * ok is overridden here, so a failed request leaves taskData at its previous value.
     */
    class TaskResultCallback : CallResult<Any?>() {
        override fun ok(o: Any?) {
            WeatherDisplayHelper.taskData.value = o as TaskBean? ?: TaskBean::class.java.newInstance()
        }
    }
}
