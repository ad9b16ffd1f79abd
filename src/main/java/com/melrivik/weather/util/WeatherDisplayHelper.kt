/*
 * Process-wide singleton holding shared weather, task and air-quality state, an in-memory list of
 * saved city weathers, and lookup tables that turn weather codes and Chinese level labels into
 * drawables and colours. The list is filled from SpUtils2 by loadWeathers under
 * AppConfig.weatherDataKey, changed by updateWeather, addWeather and delete, and written back only
 * when updateWeather runs with save true. The nightMode flag, set by callers, picks the day or
 * night variant in the background, text colour, icon and popup lookups. isNightTime derives night
 * from the first forecast entry's sunrise and sunset but never sets nightMode itself. Icon lookups
 * go from code through getWeatherCodeIndex to a slot in weatherIcons. showTaskPopup takes image
 * URLs from the first coin style in UserState's control data and loads them into
 * WeatherBackgroundTarget.
 */
package com.melrivik.weather.util

import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants.StatusValues.stateDone
import com.melrivik.weather.config.Constants.StatusValues.stateIdle
import com.melrivik.weather.config.Constants.StatusValues.stateRunning
import com.melrivik.weather.config.Constants.StatusValues.type10
import com.melrivik.weather.config.Constants.StatusValues.type100
import com.melrivik.weather.config.Constants.StatusValues.type14
import com.melrivik.weather.config.Constants.StatusValues.type15
import com.melrivik.weather.config.Constants.StatusValues.type16
import com.melrivik.weather.config.Constants.StatusValues.type17
import com.melrivik.weather.config.Constants.StatusValues.type18
import com.melrivik.weather.config.Constants.StatusValues.type29
import com.melrivik.weather.config.Constants.StatusValues.type30
import com.melrivik.weather.config.Constants.StatusValues.type4
import com.melrivik.weather.config.Constants.StatusValues.type5
import com.melrivik.weather.config.Constants.StatusValues.type53
import com.melrivik.weather.config.Constants.StatusValues.type54
import com.melrivik.weather.config.Constants.StatusValues.type55
import com.melrivik.weather.config.Constants.StatusValues.type6
import com.melrivik.weather.config.Constants.StatusValues.type7
import com.melrivik.weather.config.Constants.StatusValues.type8
import com.melrivik.weather.config.Constants.StatusValues.type9
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.AirRankBean
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.data.bean.TaskBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.util.livedata.SingleLiveData
import com.whxxcy.mango.core.ui.shapeview.ShapeView

/**
 * 功能：天气信息帮助类
 *
 */
object WeatherDisplayHelper {

    /**
     * taskData, numberData and airRankData are only declared here; no method in this object reads
     * or writes them.
     */
    @JvmField
    var taskData: SingleLiveData<TaskBean> = SingleLiveData()
    @JvmField
    var numberData: SingleLiveData<Int> = SingleLiveData()
    @JvmField
    var airRankData: SingleLiveData<AirRankBean> = SingleLiveData()
    /**
     * Read by isNightTime and showTaskPopup, both of which fall back to a new WeatherBean when no
     * value has been posted.
     */
    @JvmField
    var weatherData: SingleLiveData<WeatherBean> = SingleLiveData()
    /**
     * Positions in this list are the ones used by getWeatherAt, updateWeather and delete;
     * insertLocationWeather keeps a location entry at index 0.
     */
    @JvmField
    var weatherList: ArrayList<WeatherBean> = ArrayList()
    //白天天气对应表
    private var weatherIcons = arrayOf(
        R.mipmap.icon_weather_qing_day, //0 - 晴
        R.mipmap.icon_weather_duoyun_day,//1 - 多云
        R.mipmap.icon_weather_yin,//2 - 阴
        R.mipmap.icon_weather_mai,//3 - 霾
        R.mipmap.icon_weather_mai,//4 - 霾
        R.mipmap.icon_weather_mai,//5 - 霾
        R.mipmap.icon_weather_xiaoyu,//6 - 小雨
        R.mipmap.icon_weather_zhongyu,//7 - 中雨
        R.mipmap.icon_weather_dayu,//8 - 大雨
        R.mipmap.icon_weather_baoyu,//9 - 暴雨
        R.mipmap.icon_weather_wu,//10 - 雾
        R.mipmap.icon_weather_xiaoxue,//11 - 小雪
        R.mipmap.icon_weather_zhongxue,//12 - 中雪
        R.mipmap.icon_weather_daxue,//13 - 大雪
        R.mipmap.icon_weather_baoxue,//14 - 暴雪
        R.mipmap.icon_weather_fuchen,//15 - 浮尘
        R.mipmap.icon_weather_shachenbao,//16 - 沙尘暴
        R.mipmap.icon_weather_dafeng,//17 - 大风
        R.mipmap.icon_weather_leizhenyu,//18 - 雷阵雨
        R.mipmap.icon_weather_bingbao,//19 - 冰雹
        R.mipmap.icon_weather_yujiaxue//20 - 雨夹雪
    )
    /**
     * Read by getBackgroundRes, getTextColor, getIconRes and showTaskPopup; nothing in this object
     * sets it, so callers must update it before those lookups.
     */
    @JvmField
    var nightMode = false

    /**
     * 获取当前位于位置的天气模型
     * @param position Int [当前数据的索引;如果没有 则返回默认数据]
     * @return WeatherBean
     */
    fun getWeatherAt(position: Int): WeatherBean {
        // Positions at or past the end return a new default bean that is not added to the list,
        // e.g. size 3 and position 3 gives 2 >= 3, which is false.
        return if (weatherList.size - 1 >= position) {
            weatherList[position]
        } else {
            WeatherBean()
        }
    }

    /**
     * 移除指定位置的天气数据
     * @param position
     */
    fun delete(position: Int) {
        // Throws for a position outside the list, and the removal is not persisted until a later
        // updateWeather with save true writes the whole list.
        weatherList.removeAt(position)
    }

    /**
     * 读取本地存储好的数据
     * @return ArrayList<WeatherBean>
     */
    fun loadWeathers(): ArrayList<WeatherBean> {
        val data = SpUtils2.getList<WeatherBean>(
            AppConfig.weatherDataKey,
            WeatherBean::class.java
        )
        // Clearing first makes the list mirror storage, so unsaved additions are dropped; the same
        // list object is returned, so callers keep a live reference that later updates change.
        weatherList.clear()
        if (data.isNotEmpty()) {
            weatherList.addAll(data)
        }
        return weatherList
    }

    /**
     * 是否存在存储好的数据
     * @return Boolean [是否存在]
     */
    fun hasStoredWeathers(): Boolean {
        // Reads storage rather than weatherList, so the answer reflects what was saved even before
        // loadWeathers has run.
        return SpUtils2.getList<WeatherBean>(
            AppConfig.weatherDataKey,
            WeatherBean::class.java
        ).isNotEmpty()
    }

    /**
     * 更新数据信息
     * @param data WeatherBean
     * @param position Int
     * @param isLocation Boolean
     * @param save Boolean
     */
    fun updateWeather(
        data: WeatherBean,
        position: Int,
        isLocation: Boolean = false,//当前是否是定位
        save: Boolean = true
    ) {
        // A location update ignores position; insertLocationWeather decides between replacing
        // index 0 and inserting.
        if (isLocation) {
            insertLocationWeather(data)
        } else {
            // A position at or beyond the end appends instead of failing: size 2 and position 5
            // puts the bean at index 2, not 5.
            if (position >= weatherList.size) {
                weatherList.add(data)
            } else {
                weatherList[position] = data
            }
        }

        // The whole list is written, so earlier addWeather or delete changes are persisted here
        // too.
        if (save) {
            saveWeathers()
        }
    }

    /**
     * 强制将一条定位数据放置在第一条
     * @param data WeatherBean
     */
    private fun insertLocationWeather(data: WeatherBean) {
        // Marked before placement so a later call recognises the entry at index 0 as the location
        // one.
        data.isLocation = true
        // Branch order matters: the empty check comes first, so weatherList[0] is never read on an
        // empty list.
        when {
            // 如果 是空的
            // 则直接加入
            weatherList.size == 0 -> {
                weatherList.add(data)
            }
            // 如果 第一个也是定位数据
            // 则直接进行替换
            weatherList[0].isLocation -> weatherList[0] = data
            // 如果 当前列表大于等于 9 个 则 数据中定位 要放在第一条 直接替换不追加
            weatherList.size >= 9 -> {
                // With 9 or more entries the first city is overwritten instead of pushed down, so
                // 9 entries stay 9 and the old entry 0 is lost.
                weatherList[0] = data
            }
            else -> {
                // The location entry is prepended and every existing entry shifts up one index, so
                // positions held by callers move by one.
                weatherList.add(0, data)
            }
        }
    }

    /**
     * Appends without saving and without the location handling that updateWeather applies.
     */
    fun addWeather(data: WeatherBean) {
        weatherList.add(data)
    }

    /**
     * 保存当前的天气列表
     */
    private fun saveWeathers() {
        // Persists under the same key that loadWeathers and hasStoredWeathers read.
        SpUtils2.saveList(AppConfig.weatherDataKey, weatherList)
    }

    /**
     * 获取天气对应的背景图
     * @param code String
     * @return Int
     */
    fun getBackgroundRes(code: String): Int {
        // Only stateIdle, stateDone, the rain group and stateRunning get night images; the fog,
        // snow, wind, dust and hail groups and unknown codes get the same images as in the day
        // table.
        val res = if (nightMode) {
            when (code) {
                stateIdle -> R.mipmap.bg_weather_night //晴夜
                stateDone -> R.mipmap.bg_weather_yin_night //阴夜
                type7, type8, type9, type10, type4, type6 -> R.mipmap.bg_weather_rain_night //雨夜
                stateRunning -> R.mipmap.bg_weather_cloud_night //多云夜
                type18, type53, type54, type55 -> R.mipmap.bg_weather_mai_day //雾霾夜
                type14, type15, type16, type17 -> R.mipmap.bg_weather_snow_day //雪夜
                type100 -> R.mipmap.bg_weather_wind_day //大风夜
                type30, type29 -> R.mipmap.bg_weather_shachen_day //沙尘夜
                type5 -> R.mipmap.bg_weather_hail_day//冰雹夜
                else -> R.mipmap.bg_weather_day //晴天
            }
        } else {
            when (code) {
                stateIdle -> R.mipmap.bg_weather_day //晴天
                stateDone -> R.mipmap.bg_weather_yin_day //阴天
                type7, type8, type9, type10, type4, type6 -> R.mipmap.bg_weather_rain_day //雨天
                stateRunning -> R.mipmap.bg_weather_cloud_day //多云
                type18, type53, type54, type55 -> R.mipmap.bg_weather_mai_day //雾霾
                type14, type15, type16, type17 -> R.mipmap.bg_weather_snow_day //雪天
                type100 -> R.mipmap.bg_weather_wind_day //大风
                type30, type29 -> R.mipmap.bg_weather_shachen_day //沙尘
                type5 -> R.mipmap.bg_weather_hail_day//冰雹
                else -> R.mipmap.bg_weather_day //晴天
            }
        }
        return res
    }

    /**
     * 获取当前的颜色文字
     * @param code String
     * @return String
     */
    fun getTextColor(code: String): String {
        // Returns an ARGB hex string for Color.parseColor; only the first four groups differ
        // between night and day, and unknown codes get the same fallback in both.
        val color = if (nightMode) {
            when (code) {
                stateIdle -> "#FF12243A"//晴天
                stateDone -> "#FF0F223A"//阴天
                type7, type8, type9, type10, type4, type6 -> "#FF122F4D"//雨天
                stateRunning -> "#FF032A59"//多云
                type18, type53, type54, type55 -> "#FF436C75"//雾霾
                type14, type15, type16, type17 -> "#FF4E7CB2"//雪天
                type100 -> "#FF507C83"//大风
                type30, type29 -> "#FF565B6A"//沙尘
                type5 -> "#FF5E7898"//冰雹
                else -> "#FF219BB0"
            }
        } else {
            when (code) {
                stateIdle -> "#FF0092A9"//晴天
                stateDone -> "#FF3D609C"//阴天
                type7, type8, type9, type10, type4, type6 -> "#FF3E648E"//雨天
                stateRunning -> "#FF0068B6"//多云
                type18, type53, type54, type55 -> "#FF436C75"//雾霾
                type14, type15, type16, type17 -> "#FF4E7CB2"//雪天
                type100 -> "#FF507C83"//大风
                type30, type29 -> "#FF565B6A"//沙尘
                type5 -> "#FF5E7898"//冰雹
                else -> "#FF219BB0"
            }
        }
        return color
    }

    /**
     * 对应关系表
     * @return Int
     */
    fun getIconRes(code: String): Int {
        // getWeatherCodeIndex maps unknown codes to 0, so an unrecognised code shows the first
        // icon in the table rather than the default icon.
        val index = getWeatherCodeIndex(code)
        return if (nightMode) {
            // At night the literal strings "1" and "0" get night icons; they are compared as raw
            // strings, not through the imported constants, and every other code uses the shared
            // day table.
            when (code) {
                "1" -> R.mipmap.icon_weather_duoyun_night
                "0" -> R.mipmap.icon_weather_qing_night
                else -> if (index > (weatherIcons.size - 1)) {
                    R.mipmap.icon_weather_defulat
                } else {
                    weatherIcons[index]
                }
            }
        } else {
            if (index > (weatherIcons.size - 1)) {
                R.mipmap.icon_weather_defulat
            } else {
                weatherIcons[index]
            }
        }
    }

    /**
     * 根据传入的是否夜间获取天气图标
     * @param code String
     * @param isNight Boolean
     * @return Int
     */
    fun getIconResWithNight(code: String, isNight: Boolean): Int {
        // Same lookup as getIconRes, but the day/night choice comes from the argument instead of
        // nightMode, so callers can decide night per item, e.g. from isNightTime.
        val index = getWeatherCodeIndex(code)
        return if (isNight) {
            when (code) {
                "1" -> R.mipmap.icon_weather_duoyun_night //多云
                "0" -> R.mipmap.icon_weather_qing_night //晴天
                else -> if (index > (weatherIcons.size - 1)) {
                    R.mipmap.icon_weather_defulat
                } else {
                    weatherIcons[index]
                }
            }
        } else {
            if (index > (weatherIcons.size - 1)) {
                R.mipmap.icon_weather_defulat
            } else {
                weatherIcons[index]
            }
        }
    }

    /**
     * 获取生活指数图标
     * @param code String
     * @return Int
     */
    fun getLifeIconRes(code: String): Int {
        // An unmatched title returns 0, which is never a valid Android resource id, so callers
        // must check it before using it as an icon.
        return when (code) {
            "紫外线" -> R.mipmap.icon_life_ziwaixian
            "穿衣" -> R.mipmap.icon_life_chuanyi
            "舒适度" -> R.mipmap.icon_life_shushidu
            "洗车" -> R.mipmap.icon_life_xiche
            "雨伞" -> R.mipmap.icon_life_daisan
            "运动" -> R.mipmap.icon_life_yundong
            "感冒指数" -> R.mipmap.icon_life_ganmao
            else -> 0
        }
    }

    /**
     * 根据空气质量等级设置背景色
     * @param code String
     * @param view ShapeView
     */
    fun applyAirLevelStyle(code: String, view: ShapeView) {
        // Labels must match exactly; any other string gets a translucent grey.
        val gradientColor =
            when (code) {
                "优" -> "#FF7CE293"
                "良" -> "#FFFFCB00"
                "中度" -> "#FFF95A4C"
                "严重" -> "#FF74130C"
                "轻度" -> "#FFFFA43B"
                "重度" -> "#FF761B7C"
                else -> "#80CCCCCC"
            }
        // Only bgColor is changed on the view's existing config before apply is called with it.
        val config = view.config
        config.bgColor = Color.parseColor(gradientColor)
        view.apply(config)
    }

    /**
     * 根据空气质量等级获取渐变色
     * @param code String
     * @return List<String>
     */
    fun getAirGradientColors(code: String): ArrayList<String> {
        // Each result is a two-stop gradient as hex strings; an unknown label falls back to the
        // same pair as 优.
        val gradientColors =
            when (code) {
                "优" -> arrayListOf("#2FB999", "#57D389")
                "良" -> arrayListOf("#FFBF27", "#FFD02F")
                "中度" -> arrayListOf("#C70E0E", "#DF3E2F")
                "严重" -> arrayListOf("#FF6D0700", "#FF8C331C")
                "轻度" -> arrayListOf("#FF6F3B", "#FF933C")
                "重度" -> arrayListOf("#700D4C", "#761B7C")
                else -> arrayListOf("#2FB999", "#57D389")
            }
        return gradientColors
    }


    /**
     * 获取当前空气的等级图标
     * @param code String
     * @return Int
     */
    fun getAirIconRes(code: String): Int {
        // 中度 and 重度 share one icon, and unknown labels get the 优 icon.
        val icon =
            when (code) {
                "优" -> R.mipmap.icon_air_you
                "良" -> R.mipmap.icon_air_liang
                "中度" -> R.mipmap.icon_air_zhongdu
                "严重" -> R.mipmap.icon_air_weight
                "轻度" -> R.mipmap.icon_air_qingdu
                "重度" -> R.mipmap.icon_air_zhongdu
                else -> R.mipmap.icon_air_you
            }
        return icon
    }

    /**
     * 获取天气代码对应的位置
     * @param code String
     * @return Int
     */
    private fun getWeatherCodeIndex(code: String) = when (code) {
        // Indexes follow the order of weatherIcons, so reordering either side changes which icon a
        // code gets; unlisted codes return 0.
        stateIdle -> 0
        stateRunning -> 1
        stateDone -> 2
        type53 -> 3
        type54 -> 4
        type55 -> 5
        type7 -> 6
        type8 -> 7
        type9 -> 8
        type10 -> 9
        type18 -> 10
        type14 -> 11
        type15 -> 12
        type16 -> 13
        type17 -> 14
        type29 -> 15
        type30 -> 16
        type100 -> 17
        type4 -> 18
        type5 -> 19
        type6 -> 20
        else -> 0
    }

    /**
     * Night means the given time is outside the sunrise-to-sunset range of the first forecast
     * entry, as judged by DateUtils2.isTimeInRange.
     */
    fun isNightTime(now: String): Boolean {
        // Any exception thrown during the lookup is swallowed and reported as day.
        try {
            // With no posted value, a new WeatherBean built by reflection is used, which makes the
            // forecast check below return false.
            val data = WeatherDisplayHelper.weatherData.value ?: WeatherBean::class.java.newInstance()
            // Missing forecast data or an empty time yields day (false) instead of an error.
            if (data.ybhs.runIfNull().isEmpty() || now.isEmpty()) {
                return false
            }
            val sunrise = data.ybhs.runIfNull()[0].sunrise
            val sunset = data.ybhs.runIfNull()[0].sunset
            return !DateUtils2.isTimeInRange(now, sunrise, sunset)
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * The first coin_style entry supplies per-weather image URLs, chosen by weatherData's wtid and
     * by nightMode.
     */
    fun showTaskPopup(context: FragmentActivity, layout: FrameLayout, hideLoading: Boolean = true) {
        val styleList = (UserState.controlLiveData.value ?: ControlBean::class.java.newInstance()).coin_style
        val url = if (styleList.runIfNull().isNotEmpty()) {
            val style = styleList.runIfNull()[0]
            // Hail, dust and unknown codes have no case here and get an empty URL, which takes the
            // local-image path below.
            when ((weatherData.value ?: WeatherBean::class.java.newInstance()).wtid) {
                stateIdle -> if (nightMode) style.img_sunny_night else style.img_sunny_daylight
                stateDone -> if (nightMode) style.img_overcast_night else style.img_overcast_daylight
                type7, type8, type9, type10, type4, type6 -> {
                    if (nightMode) style.img_rain_night else style.img_rain_daylight
                }
                stateRunning -> if (nightMode) style.img_cloudy_night else style.img_cloudy_daylight
                type18, type53, type54, type55 -> if (nightMode) style.img_fog_night else style.img_fog_daylight
                type14, type15, type16, type17 -> if (nightMode) style.img_snow_night else style.img_snow_daylight
                type100 -> {
                    if (nightMode) style.img_wind_night else style.img_wind_daylight
                }
                else -> ""
            }
        } else {
            ""
        }
        // A non-empty URL is loaded by Glide with the local popup image on error;
        // WeatherBackgroundTarget hides the layout only when hideLoading is true.
        if (url.isNotEmpty()) {
            Glide.with(context).asDrawable().load(url).error(R.mipmap.icon_weather_task_pop)
                .into(WeatherBackgroundTarget(hideLoading, layout))
        }else {
            // Without a URL the layout is hidden regardless of hideLoading and gets the local
            // image at once.
            AnimationHelper.hide(layout)
            layout.setBackgroundResource(R.mipmap.icon_weather_task_pop)
        }


    }


}
