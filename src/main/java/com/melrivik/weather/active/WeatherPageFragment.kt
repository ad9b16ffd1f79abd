/*
 * Shows one page of a weather pager. The page's root is sized to the screen width and to the pager
 * height of the first fragment of MainActivity. The bean at the "index" argument is pushed into a
 * single-event LiveData, and its observer fills the current conditions, the life-suggestion grid,
 * the today/tomorrow summary, the daily list and the 24-hour chart, then sets adVisible. The
 * scroll listener publishes the scroll x to numberData, and once data is bound, the ad area is on
 * screen and loading is idle, it loads the small feed ad and clears adVisible, so each bind allows
 * one load.
 */
package com.melrivik.weather.active

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.shadow.news.AdTouchListener
import android.support.shadow.ads.NewsAdUtils as DensityUtils
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ui.base.BaseFragment
import com.e.task.WeatherFragment
import com.app.ui.adapter.ViewHolder
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.common.runOnMainThread
import com.melrivik.baselibray.common.runSafely
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.DeviceUtils2
import com.melrivik.weather.MainActivity
import com.melrivik.weather.R
import com.melrivik.weather.activity.AirActivity
import com.melrivik.weather.activity.FifWeatherActivity
import com.melrivik.weather.activity.WeatherActivity
import com.melrivik.weather.activity.WeatherMapActivity
import com.melrivik.weather.ad.FeedAdLoader
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.bindClick
import com.melrivik.weather.config.isLoading
import com.melrivik.weather.config.reportClick
import com.melrivik.weather.config.resolveRegionName
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.util.WeatherDialogs
import com.melrivik.weather.util.WeatherDisplayHelper as WeatherUtils
import com.melrivik.weather.util.livedata.SingleLiveData
import com.melrivik.weather.wegdit.IndexHorizontalScrollView
import com.melrivik.weather.wegdit.TouchScrollView
import com.melrivik.weather.wegdit.TwentyFourHourWeatherTouchListener as TwentyFourHourTouchListener
import com.melrivik.weather.wegdit.TwentyFourHourWeatherLineChartView
import com.melrivik.weather.wegdit.weather.weatherview.WeatherDayInfo
import com.melrivik.weather.wegdit.weather.weatherview.WeatherItemView
import com.melrivik.weather.wegdit.weather.weatherview.ZzWeatherView
import kotlinx.android.synthetic.main.fragment_weather_page.*
import me.jessyan.autosize.utils.ScreenUtils

class WeatherPageFragment :
    BaseFragment<ViewModel>() {

    /**
     * Position taken from the "index" argument; stays -1 until the task posted in initViews2 runs.
     */
    private var pageIndex = -1

    /**
     * Public entry that the fragment also uses for its own first load; setValue must run on the
     * main thread.
     */
    fun setWeatherData(data: WeatherBean) = weatherLiveData.setValue(data)

    /**
     * Observed once in initViews2; the air click handler also reads its current value for the
     * region code and the location flag.
     */
    private val weatherLiveData = SingleLiveData<WeatherBean>()

    /**
     * This same list instance is handed to LifeAdapter, so clearing and refilling it, then calling
     * notifyDataSetChanged, refreshes the grid.
     */
    private val lifeItems = ArrayList<WeatherBean.LifesBean>()
    private var lifeAdapter: LifeAdapter? = null
    /**
     * dayItems feed weather_view and hourItems feed the 24-hour chart; both are rebuilt on every
     * emission.
     */
    private val dayItems = ArrayList<WeatherDayInfo>()
    private val hourItems = ArrayList<WeatherDayInfo>()
    /**
     * 广告展示状态标志位
     */
    private var adVisible = false

    /**
     * 天气信息区域的顶部位置（下移 20）
     */
    val weatherTop: Int
        get() = ll_weather.top + 20



    override fun getLayoutId() = R.layout.fragment_weather_page

    override fun initViews2() {
        val lp = rl_page_one.layoutParams as LinearLayout.LayoutParams
        lp.width = DeviceUtils2.getScreenWidth(BaseApplication.context)
        // Page height comes from MainActivity's first fragment; both casts throw if the host or
        // that fragment is of another type.
        val parent = ((activity ?: FragmentActivity::class.java.newInstance()) as MainActivity).fragments[0] as WeatherFragment
        lp.height = parent.getPagerHeight()
        rl_page_one.layoutParams = lp
        // Reads "index" (-1 when absent) and uses it directly as a position in
        // WeatherUtils.weatherList.
        runOnMainThread({
            pageIndex = (arguments ?: Bundle()).getInt("index", -1)
            setWeatherData(WeatherUtils.weatherList[pageIndex])
        })
        // Pull-to-refresh reloads nothing here: it posts the refresh scene to
        // UserState.countLiveData and closes the indicator with no delay, leaving the reload to
        // whoever observes that value.
        refreshLayout.setOnRefreshListener {
            UserState.countLiveData.value = Constants.Scene.sceneRefresh
            refreshLayout.finishRefresh(0)
        }
        weatherLiveData.observeSingle(this, Observer {

            // If data arrives while the indicator is still refreshing, the scene is reset to none.
            if (refreshLayout.isRefreshing) {
                UserState.countLiveData.value = Constants.Scene.sceneNone
            }
            with(rain_tv) {

                // A null emission is replaced by an empty WeatherBean throughout. The rain banner
                // shows only for the located city with a non-empty fall description.
                if ((it ?: WeatherBean()).falls == null || ((it ?: WeatherBean()).falls ?: WeatherBean.Fall()).desc.isEmpty() || !(it ?: WeatherBean()).isLocation) {
                    setVisible(this, false)
                } else {
                    setVisible(this, true)
                    // A marquee-ellipsized TextView scrolls only while selected; selection is
                    // enabled for descriptions longer than 8 characters, e.g. a 9-character one.
                    isSelected = (((it ?: WeatherBean()).falls ?: WeatherBean.Fall()).desc ?: "").length > 8
                    text = ((it ?: WeatherBean()).falls ?: WeatherBean.Fall()).desc
                }
            }
            temp.text = "${(it ?: WeatherBean()).tc}"
            weather.text = (it ?: WeatherBean()).wt
            cloud.text = (it ?: WeatherBean()).wdir
            cloud_level.text = (it ?: WeatherBean()).ws
            // Humidity gets a percent sign, e.g. rh 65 shows "65%".
            weight.text = "${(it ?: WeatherBean()).rh}%"
            rays.text = (it ?: WeatherBean()).uvlv


            lifeItems.clear()
            lifeItems.addAll((it ?: WeatherBean()).lifes.runIfNull())
            // More than four items get three empty LifesBean appended, e.g. 5 real items become 8,
            // whose last index 7 is where LifeAdapter hides its divider.
            if (lifeItems.size > 4) {
                lifeItems += WeatherBean.LifesBean()
                lifeItems += WeatherBean.LifesBean()
                lifeItems += WeatherBean.LifesBean()
            }
            // getLifeAdapter also toggles ll_life's visibility, so it must run on every bind and
            // not only on the first.
            getLifeAdapter().notifyDataSetChanged()
            // Filled only when there are exactly two entries; sorting by the fct date puts the
            // earlier day at index 0, and any other count leaves the previous texts in place.
            if ((it ?: WeatherBean()).wtablesNew.runIfNull().size == 2) {
                val wtablesBeanYbdsBean = (it ?: WeatherBean()).wtablesNew.runIfNull().sortedBy { DateUtils2.parseDate(it.fct, "yyyy-MM-dd") }
                today_temp.text = wtablesBeanYbdsBean[0].tcr
                today_weather.text = wtablesBeanYbdsBean[0].wt
                today_weather_icon.setImageResource(WeatherUtils.getIconRes(wtablesBeanYbdsBean[0].wtid))
                tomorrow_temp.text = wtablesBeanYbdsBean[1].tcr
                tomorrow_weather.text = wtablesBeanYbdsBean[1].wt
                tomorrow_weather_icon.setImageResource(WeatherUtils.getIconRes(wtablesBeanYbdsBean[1].wtid))


                WeatherUtils.applyAirLevelStyle(wtablesBeanYbdsBean[0].aqiLevel, air_color)
                today_air.text = wtablesBeanYbdsBean[0].aqiLevel


                WeatherUtils.applyAirLevelStyle(wtablesBeanYbdsBean[1].aqiLevel, air2_color)
                tomorrow_air.text = wtablesBeanYbdsBean[1].aqiLevel
            }
            // The leaf icon is chosen by the AQI level text; unknown levels fall back to the first
            // icon.
            air.setDrawable(run {
                when ((it ?: WeatherBean()).aqiLevel) {
                    "优" -> R.mipmap.icon_leaf_you
                    "良" -> R.mipmap.icon_leaf_liang
                    "轻度" -> R.mipmap.icon_leaf_qingdu
                    "重度" -> R.mipmap.icon_leaf_weight
                    "中度" -> R.mipmap.icon_leaf_middle
                    "严重" -> R.mipmap.icon_leaf_yanzhong
                    else -> R.mipmap.icon_leaf_you
                }
            }, air.LEFT_DRAWABLE)
            // Text is the level, a space, then the value; the view is hidden when the value is
            // empty or "0".
            air.text = "${(it ?: WeatherBean()).aqiLevel} ${(it ?: WeatherBean()).aqi}"
            setVisible(air, (it ?: WeatherBean()).aqi.isNotEmpty() && (it ?: WeatherBean()).aqi != "0")


            dayItems.clear()
            hourItems.clear()
            (it ?: WeatherBean()).ybds.runIfNull().forEach {
                dayItems.add(WeatherDayInfo().apply {
                    date = DateUtils2.formatMillis(DateUtils2.parseMillis(it.fct, "yyyy-MM-dd"), "MM-dd").replace("-", "/")   //日期
                    windDirection = DateUtils2.getRelativeDayName(DateUtils2.parseMillis(it.fct, "yyyy-MM-dd"))
                    dayWeather = it.wtd    //天气
                    highTemp = it.tcd   //最高气温
                    lowTemp = it.tcn  //最低气温
                    // The day icon uses the day variant (false) and the night icon the night
                    // variant (true), stored in windPower and humidity.
                    windPower = WeatherUtils.getIconResWithNight(it.wtdid, false)
                    humidity = WeatherUtils.getIconResWithNight(it.wtnid, true)
                    nightWeather = it.wtn
                    sunrise = it.wdir
                    sunset = it.ws
                    tip = it.aqiLevel
                    aqi = it.aqi
                })
            }
            // An empty list leaves weather_view showing its previous days.
            if (dayItems.isNotEmpty()) weather_view.setList(dayItems)
            (it ?: WeatherBean()).ybhs.runIfNull().forEach {
                // A missing weatherDetail becomes an empty bean, so the hour still gets an entry.
                val weatherDetailBean = it.weatherDetail ?: WeatherBean.YbhsBean.WeatherDetailBean()
                hourItems += WeatherDayInfo().apply {
                    date = weatherDetailBean.fct   //时间
                    dayWeather = weatherDetailBean.wt
                    highTemp = weatherDetailBean.tc
                    // Day or night icon is chosen by isNightTime on the hour's own fct.
                    windPower = WeatherUtils.getIconResWithNight(weatherDetailBean.wtid, WeatherUtils.isNightTime(weatherDetailBean.fct))
                    sunrise = weatherDetailBean.wdir
                    sunset = weatherDetailBean.ws
                    tip = weatherDetailBean.aqiLevel
                    aqi = weatherDetailBean.aqi
                }
            }
            if (hourItems.isNotEmpty()) {
                val hourWeatherView = hour24ItemView
                if (hourItems != null && !hourItems.isEmpty()) {

                    // The chart layout is re-inflated on each bind: the container is cleared,
                    // include_weather_24_view is added and every view reference on hourWeatherView
                    // is rebound. When itemRelativeLayout is null, the existing references are
                    // used.
                    if (null != hourWeatherView.itemRelativeLayout) {
                        hourWeatherView.itemRelativeLayout.removeAllViews()

                        val view = LayoutInflater.from(hourWeatherView.mContext)
                            .inflate(R.layout.include_weather_24_view, null)
                        hourWeatherView.itemRelativeLayout.addView(view)
                        hourWeatherView.lineChartView = hourWeatherView.findViewById<TwentyFourHourWeatherLineChartView>(R.id.today24HourView)
                        hourWeatherView.scrollView = hourWeatherView.findViewById<IndexHorizontalScrollView>(R.id.indexHorizontalScrollView)
                        hourWeatherView.scrollView.setTwentyFourHourWeatherLineChartView(hourWeatherView.lineChartView)
                        hourWeatherView.sunriseView = hourWeatherView.findViewById<TextView>(R.id.time_sun_up)
                        hourWeatherView.sunsetView = hourWeatherView.findViewById<TextView>(R.id.time_sun_down)
                        hourWeatherView.minTempView = hourWeatherView.findViewById<TextView>(R.id.tv_min_temp)
                        hourWeatherView.maxTempView = hourWeatherView.findViewById<TextView>(R.id.tv_max_temp)

                        hourWeatherView.contentLayout = hourWeatherView.findViewById<LinearLayout>(R.id.fl_hour24)
                    }

                    // The min/max labels are read from the chart after setData, so they follow the
                    // hours just set.
                    hourWeatherView.lineChartView.setData(hourItems)
                    hourWeatherView.minTempView.text = hourWeatherView.lineChartView.getMinTemp().toString() + ""
                    hourWeatherView.maxTempView.text = hourWeatherView.lineChartView.getMaxTemp().toString() + ""

                    // A new touch listener replaces the previous one on each bind.
                    hourWeatherView.scrollView.setOnTouchListener(TwentyFourHourTouchListener(hourWeatherView))

                }
                // Sunrise and sunset come from the first hourly entry; index 0 exists because
                // hourItems is non-empty only when ybhs had entries. Empty values keep the
                // previous label.
                val sunriseTime: String? = (it ?: WeatherBean()).ybhs.runIfNull()[0].sunrise
                val sunsetTime: String? = (it ?: WeatherBean()).ybhs.runIfNull()[0].sunset


                if (!TextUtils.isEmpty(sunriseTime) && null != hourWeatherView.sunriseView) {
                    hourWeatherView.sunriseView.text = sunriseTime
                }

                if (!TextUtils.isEmpty(sunsetTime) && null != hourWeatherView.sunsetView) {
                    hourWeatherView.sunsetView.text = sunsetTime
                }


            }

            // Today opens FifWeatherActivity at position 1 and tomorrow at 2; these handlers are
            // rebound on every emission.
            today.bindClick("", "") {
                jump(FifWeatherActivity::class.java, Intent().apply {
                    putExtra("position", 1)
                })
            }
            tomorrow.bindClick("", "") {
                jump(FifWeatherActivity::class.java, Intent().apply {
                    putExtra("position", 2)
                })
            }
            ll_weather_detail.bindClick("") {
                jump(WeatherActivity::class.java)
            }
            // Marks data as bound, which is the first condition isAdShown checks.
            adVisible = true

        })




        // The report gets the 1-based position, while the intent gets the 0-based pos.
        weather_view.setOnWeatherItemClickListener(object : ZzWeatherView.OnWeatherItemClickListener {
            override fun onWeatherItemClick(weatherItemView: WeatherItemView, pos: Int, weatherDayInfo: WeatherDayInfo) {
                reportClick("", "${pos + 1}")
                jump(FifWeatherActivity::class.java, Intent().apply {
                    putExtra("position", pos)
                })
            }
        })

        // Code and location flag come from this page's bean, but the name comes from
        // WeatherUtils.weatherData's bean.
        air.bindClick("") {
            jump(AirActivity::class.java, Intent().apply {
                putExtra("code", (weatherLiveData.value ?: WeatherBean()).regioncode)
                putExtra("name", resolveRegionName((WeatherUtils.weatherData.value ?: WeatherBean()).regionname, (WeatherUtils.weatherData.value ?: WeatherBean()).isLocation))
                putExtra("location", (weatherLiveData.value ?: WeatherBean()).isLocation)
            })
        }

        // Every scroll publishes x. The ad branch runs once per bind because adVisible is cleared
        // right after loading.
        scrollview.onScrollistener = (object : TouchScrollView.ScrollListener {
            override fun onScrolled(x: Int, y: Int) {
                WeatherUtils.numberData.value = x
                if (isAdShown() && !isLoading()) {
                    showSmallAd()
                    adVisible = false
                }
            }
        })

        rain_tv.bindClick("") {
            jump(WeatherMapActivity::class.java)
        }
        // Cover width is 40% of the screen width minus 32dp, e.g. a 1080 px screen at density 3
        // gives (1080 − 96) × 0.4 ≈ 393 px.
        val width = (ScreenUtils.getScreenSize(activity)[0] - DensityUtils.dipToPx(32)).toDouble()

        adImageContainer.layoutParams.width = (width * 0.4).toInt()
    }

    /**
     * 更新页面高度
     *
     * @param height 目标页面高度
     */
    fun updatePageHeight(height: Int) {
        // Wrapped in runSafely because the synthetic views may be absent. Heights of zero or less
        // are ignored; width is reset each call, but the params are reassigned only when the
        // height changes.
        runSafely {
            if (height > 0) {
                val lp = rl_page_one.layoutParams as LinearLayout.LayoutParams
                lp.width = DeviceUtils2.getScreenWidth(BaseApplication.context)
                if (height != lp.height) {
                    lp.height = height
                    rl_page_one.layoutParams = lp
                }
            }
        }
    }

    /**
     * 数据已加载且广告区域（广告隐藏时为十五日天气区域）在屏幕上可见
     *
     * @return true：可见  false：不可见
     */
    private fun isAdShown(): Boolean {
        // When adRoot is GONE, the fifteen-day container is tested instead; getGlobalVisibleRect
        // is true when any part of the view is on screen.
        if (adVisible) {
            val rect = Rect()
            val visible = if (adRoot.visibility == View.GONE)
                fifteenWeatherContainer.getGlobalVisibleRect(rect)
            else
                adRoot.getGlobalVisibleRect(rect)

            if (visible) {
                return true
            }
        }
        return false
    }

    /**
     * 加载首页小图广告
     */
    private fun showSmallAd() {
        // Only adActionContainer is registered as a click target for the ad.
        val clickViews = ArrayList<View>()
        clickViews.add(adActionContainer)

        val viewHolder = FeedAdLoader.AdViewHolder()
        viewHolder.fragment = this
        viewHolder.clickViews = clickViews
        viewHolder.container = adRoot
        viewHolder.coverImage = adImageView
        viewHolder.titleView = adDescView
        viewHolder.iconImage = adLogoView
        viewHolder.descView = adTitleView
        viewHolder.coverContainer = adImageContainer
        viewHolder.adSlot = AdTouchListener(adActionContainer)

        viewHolder.expressContainer = null
        viewHolder.adRoot = adRoot

        // Places the ad bottom-right with a right margin of 60% of (screen width − 34dp), e.g.
        // (1080 − 102) × 0.6 ≈ 586 px at density 3, and a 6dp bottom margin.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        val width = (ScreenUtils.getScreenSize(activity)[0] - DensityUtils.dipToPx(34)).toDouble()
        params.gravity = Gravity.RIGHT or Gravity.BOTTOM
        params.rightMargin = (width * 0.6).toInt()
        params.bottomMargin = DensityUtils.dipToPx(6)

        viewHolder.containerParams = params
        // Loads into the "smallhomepage" slot using the views gathered above.
        FeedAdLoader.loadFeedAd("smallhomepage", viewHolder)
    }

    /**
     * Creates and attaches the adapter to gv on the first call; later calls only update ll_life's
     * visibility.
     */
    private fun getLifeAdapter(): LifeAdapter {
        if (lifeAdapter == null) {
            lifeAdapter =
                    LifeAdapter()
            val lifeGridView = gv
            lifeGridView.adapter = lifeAdapter
        }
        setVisible(ll_life, lifeItems.isNotEmpty())
        return lifeAdapter!!
    }

    /**
     * Results posted to this fragment are ignored.
     */
    override fun <T> postResult(what: Int, result: T) {
    }

    /**
     * Built from the fragment's lifeItems; requireActivity throws if the fragment is not attached
     * when the adapter is first created.
     */
    internal inner class LifeAdapter : BaseListAdapter<WeatherBean.LifesBean>(requireActivity(), lifeItems, R.layout.item_life_sug) {
        override fun convert(holder: ViewHolder, bean: WeatherBean.LifesBean, position: Int) {
            // The vertical divider is hidden at positions 3 and 7.
            setVisible(holder.getView(R.id.divider_ver), position != 3 && position != 7)
            // An icon is set only when a resource exists for the name; otherwise the image is left
            // unchanged.
            if (WeatherUtils.getLifeIconRes(bean.name) != 0) {

                holder.setImageResource(activity ?: FragmentActivity::class.java.newInstance(), R.id.img, WeatherUtils.getLifeIconRes(bean.name))
            }
            holder.setText(R.id.state, bean.lv)
            holder.setText(R.id.name, bean.name)

            // The click is reported with the 1-based position, and the dialog opens only for
            // suggestions with a description.
            holder.getView<View>(R.id.ll_life).bindClick("", "${position + 1}") {
                if (bean.desc.isNotEmpty()) {
                    WeatherDialogs.showLifeDialog(activity ?: FragmentActivity::class.java.newInstance(), bean)
                }
            }
        }
    }
}
