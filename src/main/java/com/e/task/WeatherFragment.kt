/*
 * Drives the home weather screen: a ViewPager holds one WeatherPageFragment per stored city, a
 * small horizontal RecyclerView marks the selected page, and overlays (two top bars, four coin
 * tasks, a notification strip, an event icon) react to the current page's scroll. Data arrives
 * through LiveData observed in subscribeObserver: weatherData sets the top bar, the overlay tint
 * and the Lottie background, numberData carries the page scroll that fades the overlays, and
 * taskData fills the coins. The shared index field names the current page, and most callbacks use
 * it to pick the page, its cached weather and its stored scroll. WeatherModel.loadWeather performs
 * the loads, a Handler re-runs refreshRunnable on a fixed interval, and TextToSpeech reads the
 * forecast aloud.
 */
package com.e.task

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieDrawable
import com.app.ui.base.StatefulFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.adapter.BaseRecyclerAdapter
import com.melrivik.baselibray.common.adapter.BaseViewHolder
import com.melrivik.baselibray.common.valueOrDefault as firstNotEmpty
import com.melrivik.baselibray.common.orDefault
import com.melrivik.baselibray.common.orNewInstance
import com.melrivik.baselibray.common.printLog
import com.melrivik.baselibray.common.runSafely
import com.melrivik.baselibray.common.listOrDefault as safeList
import com.melrivik.baselibray.common.valueOrDefault as safeString
import com.melrivik.baselibray.common.showToast
import com.melrivik.baselibray.common.setVisible as visibility
import com.melrivik.baselibray.utils.DateUtils2 as DateUtil
import com.melrivik.baselibray.utils.DeviceUtils2 as ScreenUtil
import com.melrivik.baselibray.utils.SpUtils2 as SpUtil
import com.melrivik.baselibray.utils.ViewStyler as ImageUtil
import com.melrivik.baselibray.utils.StatusBarUtil
import com.melrivik.baselibray.wegdit.callback.LoadingCallback
import com.melrivik.weather.MainActivity
import com.melrivik.weather.R
import com.melrivik.weather.activity.AboutUsActivity
import com.melrivik.weather.activity.CityListActivity
import com.melrivik.weather.activity.CitySelectActivity
import com.melrivik.weather.activity.ClockInActivity
import com.melrivik.weather.activity.H5ActiveActivity
import com.melrivik.weather.activity.SlotMachineActivity
import com.melrivik.weather.common.Constant
import com.melrivik.weather.config.Constants.Scene as PageState
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState as LiveDataBus
import com.melrivik.weather.common.constant.WeatherCode
import com.melrivik.weather.common.isShenhe
import com.melrivik.weather.common.reportEvent
import com.melrivik.weather.common.setClickAction
import com.melrivik.weather.common.setDebounceClick
import com.melrivik.weather.common.setSafeClick
import com.melrivik.weather.common.showCityName
import com.melrivik.weather.dao.CityDao
import com.melrivik.weather.data.bean.PopCoinControlBean
import com.melrivik.weather.data.bean.TaskBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.active.WeatherPageFragment
import com.melrivik.weather.model.WeatherModel
import com.melrivik.weather.util.AnimationHelper
import com.melrivik.weather.util.LocationHelper as LocationUtil
import com.melrivik.weather.util.ReportManager
import com.melrivik.weather.util.WeatherDisplayHelper as WeatherUtils
import com.melrivik.weather.util.anim.CoinAnimUtil
import com.melrivik.weather.wegdit.CustomViewPager
import com.melrivik.weather.wegdit.callback.TimeoutCallback
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import kotlinx.android.synthetic.main.fragment_weather.*
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Locale

/**
 * Implements OnInitListener so the TextToSpeech created in initView reports its readiness to
 * onInit.
 */
class WeatherFragment : StatefulFragment<WeatherModel>(), TextToSpeech.OnInitListener {
    /**
     * The view model receives this fragment as a Koin parameter.
     */
    override val viewModel: WeatherModel by viewModel { parametersOf(this) }
    private var tabAdapter: TabAdapter? = null
    /**
     * Pages handed to the pager adapter; the page at position i carries a Bundle "index" of i,
     * matching WeatherUtils.getWeatherAt(i). The list is rebuilt in onActivityResult.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Current pager page; TabAdapter reads it for the highlight, refreshRunnable for the city to
     * refresh, and pageScrolls uses it as the key.
     */
    private var index = 0
    /**
     * Last scroll Y reported for each page index, so switching pages or receiving new weather
     * restores that page's overlay fade instead of resetting it.
     */
    private var pageScrolls = HashMap<Int, Int>()
    /**
     * Frame animation on the speak button; startVoice creates it, and it is stopped when speech
     * finishes, fails or is cancelled.
     */
    private var voiceAnimation: AnimationDrawable? = null
    private var tts: TextToSpeech? = null
    private val handler: Handler = Handler()
    /**
     * First nonzero positionOffset of the current swipe, which onPageScrolled uses to tell the
     * swipe direction; 0 means no sample has been taken yet.
     */
    private var pageOffset: Float = 0f
    /**
     * True while the pager is idle or being dragged and false while it settles; coin scaling
     * follows the finger only when true.
     */
    private var isDragging: Boolean = true
    /**
     * Fraction from 0 to 1 of half the screen height scrolled; it drives the alpha of the top bar
     * and the tint overlay.
     */
    private var scrollAlpha: Float = 0f
    //1: first top bar shown, 2: second top bar shown
    private var topBarState = 1
    /**
     * Persisted state for the first coin: the bubble list, which bubble comes next, when one was
     * last opened, and whether the coin currently stands for a task reward rather than a bubble.
     */
    private var popCoinControl: PopCoinControlBean = PopCoinControlBean()
    /**
     * Scroll Y at which the event icon last changed state; the icon moves again only after the
     * scroll drifts more than 100 px from it.
     */
    private var lastScrollY = 0
    /**
     * Background key from WeatherUtils.getBackgroundRes that was last applied; the Lottie swap
     * runs only when this key changes.
     */
    private var currentBgType = 0
    /**
     * Whether the event icon is slid in (true) or pushed mostly off to the right.
     */
    private var activeVisible = true
    /**
     * Makes sure the full-screen loading callback appears at most once, on the first initView with
     * no stored weather.
     */
    private var firstLoad = true
    /**
     * Location matching runs only for the first location that carries a non-empty city.
     */
    private var isFirstLocation = true
    private var isLocated = false
    /**
     * Staleness limit and auto-refresh period: 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    private var refreshInterval = 5 * 60 * 1000L
    /**
     * Color of the top bar and of the bottom tabs; each background swap replaces it with
     * WeatherUtils.getTextColor.
     */
    private var statusColor: String = "#FF219BB0"
    /** The event icon is loaded and showing (ActiveIconLoader). */
    var isScrolling = false

    override fun layoutId(): Int {
        return R.layout.fragment_weather
    }

    override fun subscribeObserver() {
        LiveDataBus.syscLiveData.observeSingle(this, Observer {
            // The strip shows only when active_2 has a title and isShenhe() is false; missing
            // levels fall back to new instances, so a missing branch yields an empty title and a
            // hidden strip.
            ll_notification.visibility(it.orNewInstance().weather_icon.orNewInstance().active_2.orNewInstance().title.isNotEmpty() && !isShenhe())
            notification.text = it.orNewInstance().weather_icon.orNewInstance().active_2.orNewInstance().title
            // The click reads active_2 again from the same emitted value and opens
            // H5ActiveActivity with its url and title.
            ll_notification.setClickAction("") {
                val active = it.orNewInstance().weather_icon.orNewInstance().active_2.orNewInstance()
                val intent = Intent()
                intent.putExtra("url", active.url)
                intent.putExtra("title", active.title)
                jump(H5ActiveActivity::class.java, intent)
            }
        })

        LiveDataBus.controlLiveData.observeSingle(this, Observer {
            // Starts from the stored copy so position and refreshTime survive restarts, then takes
            // its bubble list from the new control value.
            popCoinControl = SpUtil.getObject(Constant.KEY_POP_COIN, PopCoinControlBean::class.java).orNewInstance()
            popCoinControl.bubble_popup = it.orNewInstance().bubble_popup
        })

        WeatherUtils.taskData.observeSingle(this, Observer {
            // Each task is passed with its position; setTaskIndexView handles positions 0 to 3 and
            // ignores any others.
            val size = it.orNewInstance().data.safeList().size
            for (i in 0 until size) {
                setTaskIndexView(i, it.orNewInstance().data.safeList()[i])
            }
        })
        LiveDataBus.countLiveData.observeSingle(this, Observer {
        })
        // Only the first location with a non-empty city triggers matchLocationCity; later fixes
        // update isLocated but do not match again.
        LocationUtil.locationData.orNewInstance().observeSingle(this, Observer { location ->
            if (location == null) return@Observer
            isLocated = location.city.isNotEmpty()
            if (isFirstLocation && isLocated) {
                isFirstLocation = false
                matchLocationCity(location.city)
            }
        })
        LiveDataBus.countLiveData.observeSingle(this, Observer {
            // With sceneC and no stored weather, the content is replaced by the timeout callback;
            // onError posts sceneC for every failure except a 404.
            if (it == PageState.sceneC && !WeatherUtils.hasStoredWeathers()) {
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
        WeatherUtils.weatherData.observeSingle(this, Observer {
            //day or night from today's sunrise and sunset
            if (it.orNewInstance().ybhs.safeList().isNotEmpty()) {
                // Uses the first ybhs entry: if the current time falls outside its sunrise to
                // sunset range, nightMode becomes true. An empty sunrise or sunset leaves
                // nightMode as it was.
                val sunrise = it.orNewInstance().ybhs.safeList()[0].sunrise
                val sunset = it.orNewInstance().ybhs.safeList()[0].sunset
                if (sunrise.isNotEmpty() && sunset.isNotEmpty()) {
                    WeatherUtils.nightMode = !DateUtil.isCurrentTimeInRange(sunrise, sunset)
                }
            }
            topbar_icon.setBackgroundResource(WeatherUtils.getIconRes(it.orNewInstance().wtid))
            topbar_temp.text = "${it.orNewInstance().tc}°"
            icon_location.visibility(it.orNewInstance().isLocation)
            tv_location.showCityName(it.orNewInstance().regionname, it.orNewInstance().isLocation)
            topbar_local.showCityName(it.orNewInstance().regionname, it.orNewInstance().isLocation)
            // Picks the overlay tint from the weather code, with a separate night table that is
            // darker for sunny, overcast, rain and cloudy; codes not listed fall back to the same
            // default as statusColor.
            val wtid = it.orNewInstance().wtid
            val color = if (!WeatherUtils.nightMode) {
                when (wtid) {
                    WeatherCode.SUNNY -> "#FF0092A9"
                    WeatherCode.OVERCAST -> "#FF3D609C"
                    WeatherCode.RAIN_LIGHT, WeatherCode.RAIN_MODERATE, WeatherCode.RAIN_HEAVY,
                    WeatherCode.RAINSTORM, WeatherCode.THUNDERSHOWER, WeatherCode.SLEET -> "#FF3E648E"
                    WeatherCode.CLOUDY -> "#FF0068B6"
                    WeatherCode.FOG -> "#FF436C75"
                    WeatherCode.HAZE -> "#FF436C75"
                    WeatherCode.HAZE_MODERATE -> "#FF436C75"
                    WeatherCode.HAZE_HEAVY -> "#FF436C75"
                    WeatherCode.SNOW_LIGHT, WeatherCode.SNOW_MODERATE, WeatherCode.SNOW_HEAVY,
                    WeatherCode.SNOWSTORM -> "#FF4E7CB2"
                    WeatherCode.WIND -> "#FF507C83"
                    WeatherCode.SANDSTORM -> "#FF565B6A"
                    WeatherCode.DUST -> "#FF565B6A"
                    WeatherCode.HAIL -> "#FF5E7898"
                    else -> "#FF219BB0"
                }
            } else {
                when (wtid) {
                    WeatherCode.SUNNY -> "#FF12243A"
                    WeatherCode.OVERCAST -> "#FF0F223A"
                    WeatherCode.RAIN_LIGHT, WeatherCode.RAIN_MODERATE, WeatherCode.RAIN_HEAVY,
                    WeatherCode.RAINSTORM, WeatherCode.THUNDERSHOWER, WeatherCode.SLEET -> "#FF122F4D"
                    WeatherCode.CLOUDY -> "#FF032A59"
                    WeatherCode.FOG -> "#FF436C75"
                    WeatherCode.HAZE -> "#FF436C75"
                    WeatherCode.HAZE_MODERATE -> "#FF436C75"
                    WeatherCode.HAZE_HEAVY -> "#FF436C75"
                    WeatherCode.SNOW_LIGHT, WeatherCode.SNOW_MODERATE, WeatherCode.SNOW_HEAVY,
                    WeatherCode.SNOWSTORM -> "#FF4E7CB2"
                    WeatherCode.WIND -> "#FF507C83"
                    WeatherCode.SANDSTORM -> "#FF565B6A"
                    WeatherCode.DUST -> "#FF565B6A"
                    WeatherCode.HAIL -> "#FF5E7898"
                    else -> "#FF219BB0"
                }
            }
            // Only the color is set here; re-running onScrollChanged with the current page's saved
            // scroll then reapplies the alpha, so the new tint shows at the right opacity.
            bg_alpha.setBackgroundColor(Color.parseColor(color))
            onScrollChanged(pageScrolls[index].orDefault(0))
            // Removing the pending runnable before posting merges updates that arrive within 300
            // ms into a single background swap.
            weather_bg.removeCallbacks(weatherBgRunnable)
            weather_bg.postDelayed(weatherBgRunnable, 300)
        })
        // numberData carries the current page's scroll Y; it is stored under index before the
        // overlays are updated.
        WeatherUtils.numberData.observeSingle(this, Observer { scrollY ->
            pageScrolls[index] = scrollY.orDefault(0)
            onScrollChanged(scrollY.orNewInstance())
        })
    }

    /**
     * Builds the pages and wires the listeners; the pager adapter and its listeners read fragments
     * and index, so fragments is filled before vp is configured.
     */
    override fun initView() {
        // The engine is created only once and reports readiness through onInit.
        if (tts == null) {
            tts = TextToSpeech(BaseApplication.context, this)
        }
        val cityList = WeatherUtils.loadWeathers()
        tabAdapter = TabAdapter(cityList, R.layout.item_tab_small)

        // One page per stored city, each told its position through the "index" argument.
        cityList.forEachIndexed { i, _ ->
            val cFragment = WeatherPageFragment()
            val bundle = Bundle()
            bundle.putInt("index", i)
            cFragment.arguments = bundle
            fragments.add(cFragment)
        }
        // The loading screen appears only on the first pass and only when no weather is stored;
        // loadService.showSuccess in the load callback removes it.
        if (firstLoad && WeatherUtils.hasStoredWeathers().not()) {
            loadService.showCallback(LoadingCallback::class.java)
            firstLoad = false
        }
        // With no stored city the pager still gets one empty page at index 0 so it never has zero
        // pages; otherwise city 0 is published from cache at once and then reloaded.
        if (fragments.isEmpty()) {
            val cFragment = WeatherPageFragment()
            val bundle = Bundle()
            bundle.putInt("index", 0)
            cFragment.arguments = bundle
            fragments.add(cFragment)
        } else {
            WeatherUtils.weatherData.value = cityList[0]
            viewModel.loadWeather(cityList[0], 0) { weatherBean ->
                loadService.showSuccess()
                (fragments[0] as WeatherPageFragment).setWeatherData(weatherBean)
            }
        }

        // Pads the top bar by the status bar height so its content sits below the status bar.
        top_bar.setPadding(0, StatusBarUtil.getStatusBarHeight(activity), 0, 0)

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recycler_view.layoutManager = manager
        recycler_view.adapter = tabAdapter
        tabAdapter!!.notifyDataSetChanged()
        // Request code 666 is shared with the city selection opened from matchLocationCity, and
        // onActivityResult rebuilds the pages in both cases.
        ad_city.setClickAction("", "") {
            val intent = Intent()
            intent.putExtra("position", index)
            intent.setClass(mContext, CityListActivity::class.java)
            startActivityForResult(intent, 666)
        }

        // Both overlays start fully transparent; onScrollChanged raises their alpha as the page
        // scrolls.
        top_bar.setBackgroundColor(Color.parseColor(statusColor))
        top_bar.background.alpha = 0
        bg_alpha.visibility(true)
        bg_alpha.background.alpha = 0

        vp.apply {
            // Keeps up to 8 pages on each side of the current one alive, so swiping between nearby
            // cities does not recreate them.
            offscreenPageLimit = 8
        }
        vp.apply {
            adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int = fragments.size
                // -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged drops and re-adds
                // every page; onActivityResult relies on this after replacing the fragments.
                override fun getItemPosition(`object`: Any): Int {
                    return -2
                }
            }
        }

        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // ViewPager states are 0 idle, 1 dragging and 2 settling.
                isDragging = state == 1 || state == 0
                // When a swipe ends, the direction sample is cleared and the coin popups and
                // animations restart; while the pager settles the coins shrink to zero.
                if (state == 0) {
                    pageOffset = 0f
                    WeatherUtils.showTaskPopup(activity.orNewInstance(), coin_tow)
                    WeatherUtils.showTaskPopup(activity.orNewInstance(), coin_three)
                    AnimationHelper.restartAnim(coin_one)
                    AnimationHelper.restartAnim(coin_four)
                } else if (state == 2) {
                    setPageOffsetScale(0F)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Direction comes from comparing each offset with the first sample: swiping
                // forward samples about 0.02, then 0.30 is larger so the scale is 1 - 0.30 = 0.70;
                // swiping back samples about 0.98, then 0.70 is smaller so the scale is 0.70.
                // Either way the coins shrink as the swipe goes on.
                if (positionOffset != 0f) {
                    if (pageOffset == 0F) {
                        pageOffset = positionOffset
                    } else if (isDragging) {
                        if (positionOffset < pageOffset) {
                            setPageOffsetScale(positionOffset)
                        } else {
                            setPageOffsetScale(1 - positionOffset)
                        }
                    }
                } else {
                    pageOffset = 0f
                }
            }

            override fun onPageSelected(current: Int) {
                // Publishes the cached weather at once, then 300 ms later reloads it if older than
                // refreshInterval; a city refreshed 6 minutes ago exceeds the 5 minute limit and
                // is loaded, otherwise the cache is published again.
                if (index != current) {
                    index = current
                    (fragments[index] as WeatherPageFragment).updatePageHeight(getPagerHeight())
                    WeatherUtils.weatherData.value = WeatherUtils.getWeatherAt(index)
                    Handler().postDelayed({
                        if (System.currentTimeMillis() - WeatherUtils.getWeatherAt(index).refreshTime > refreshInterval) {
                            viewModel.loadWeather(WeatherUtils.getWeatherAt(index), index) { weather ->
                                (fragments[index] as WeatherPageFragment).setWeatherData(weather)
                            }
                        } else {
                            WeatherUtils.weatherData.value = WeatherUtils.getWeatherAt(index)
                        }
                    }, 300)
                    // Redraws the tabs so the white highlight follows index.
                    tabAdapter?.notifyDataSetChanged()
                }
            }
        })
        vp.apply {
            heightListener = (object : CustomViewPager.OnMeasureListener {
                // Each new pager height is pushed to the current page, and the event icon margin
                // is adjusted to the first page's top.
                override fun onMeasured(height: Int) {
                    runSafely {
                        (fragments[index] as WeatherPageFragment).updatePageHeight(height)
                        adjustActiveMargin()
                    }
                }
            })
        }
        speak.setClickAction("", "") {
            // the broadcast reads today's forecast, the list's second entry
            if (WeatherUtils.weatherData.value.orNewInstance().ybds.safeList().size > 1) {
                // Tapping while speech is playing cancels it and stops the button animation.
                if (tts.orNewInstance().isSpeaking) {
                    voiceAnimation?.stop()
                    tts.orNewInstance().stop()
                } else {
                    startVoice()
                    val cityWeather = WeatherUtils.weatherData.value.orNewInstance()
                    val forecast = cityWeather.ybds.safeList()[1]
                    // Both texts begin with the same fixed phrase and the city name; at night only
                    // wtn and tcn are read, by day wtd, tcd, wtn and tcn, and both end with wdir,
                    // ws and aqiLevel.
                    val content = if (WeatherUtils.nightMode) {
                        "\u7b80\u5355\u5929\u6c14\u4e3a\u60a8\u64ad\u62a5\u6700\u65b0\u5929\u6c14\u9884\u62a5   " +
                                cityWeather.regionname + "  " + "" +
                                forecast.wtn + "    " + "" +
                                forecast.tcn + "" + "   " +
                                forecast.wdir + "  " +
                                forecast.ws + "   " + "" +
                                forecast.aqiLevel
                    } else {
                        "\u7b80\u5355\u5929\u6c14\u4e3a\u60a8\u64ad\u62a5\u6700\u65b0\u5929\u6c14\u9884\u62a5   " +
                                cityWeather.regionname + "  " + "" +
                                forecast.wtd + "    " + "" +
                                forecast.tcd + "" + "" +
                                forecast.wtn + "   " + "" +
                                forecast.tcn + "" + "   " +
                                forecast.wdir + "  " +
                                forecast.ws + "   " + "" +
                                forecast.aqiLevel
                    }
                    // From API 21 the utterance id "speak" is passed so the progress listener can
                    // report on it; older versions use the three-argument form. QUEUE_FLUSH drops
                    // anything still queued.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tts?.speak(content, TextToSpeech.QUEUE_FLUSH, null, "speak")
                    } else {
                        tts?.speak(content, TextToSpeech.QUEUE_FLUSH, null)
                    }
                }
            }
        }
        coin_one.setDebounceClick {
            // The first coin either claims task 0 or opens the bubble at position; openBubble
            // advances the position, and the coin is hidden in both cases.
            if (popCoinControl.isCoin) {
                viewModel.onTaskClicked(activity.orNewInstance(), 0)
            } else {
                val bubbles = popCoinControl.bubble_popup.safeList()
                if (popCoinControl.position < bubbles.size) {
                    openBubble(bubbles[popCoinControl.position].url, bubbles[popCoinControl.position].title)
                }
            }
            hideCoin(coin_one)
        }

        // Coins two to four map to task positions 1 to 3.
        coin_tow.setSafeClick {
            reportEvent("")
            viewModel.onTaskClicked(activity.orNewInstance(), 1)
        }
        coin_three.setSafeClick {
            reportEvent("")
            viewModel.onTaskClicked(activity.orNewInstance(), 2)
        }
        coin_four.setSafeClick {
            reportEvent("")
            viewModel.onTaskClicked(activity.orNewInstance(), 3)
        }
    }

    /**
     * Runs each time the tab is shown but acts only once the view is prepared.
     */
    override fun onTabShow(tabIndex: Int) {
        super.onTabShow(tabIndex)
        if (isPrepared) {
            // When isShenhe() is true the mine button opens AboutUsActivity; otherwise it shows
            // the red pack icon and switches MainActivity to tab 2.
            if (isShenhe()) {
                mine.setOnClickListener {
                    jump(AboutUsActivity::class.java)
                }
            } else {
                mine.setImageResource(R.mipmap.icon_red_pack)
                mine.setClickAction("") {
                    (activity as MainActivity).selectTabByIndex(2)
                }
            }
            // The event icon visibility is set 3 s later; ll_active is null-checked because the
            // view may be gone by then.
            ll_active?.postDelayed({
                showActiveAnim()
            }, 3000)
            // With nothing stored but a non-empty list, city 0 is loaded into page 0; otherwise a
            // current city older than refreshInterval restarts the periodic refresh loop at once.
            if (!WeatherUtils.hasStoredWeathers() && WeatherUtils.weatherList.isNotEmpty()) {
                viewModel.loadWeather(WeatherUtils.weatherList[0], 0) { weatherBean ->
                    (fragments[0] as WeatherPageFragment).setWeatherData(weatherBean)
                }
            } else if (WeatherUtils.weatherList.isNotEmpty()
                && System.currentTimeMillis() - WeatherUtils.getWeatherAt(index).refreshTime > refreshInterval
            ) {
                // Clearing first keeps only one refresh loop pending.
                handler.removeCallbacksAndMessages(null)
                handler.post(refreshRunnable)
            }
            if (!isShenhe()) {
                // The task list is requested unless isShenhe() is true; its result reaches
                // setTaskIndexView through taskData.
                viewModel.requestTaskList()
            }
            // ActiveIconLoader is built with this fragment and invoked at once.
            ActiveIconLoader(this)()
        }
    }

    /**
     * Swaps the Lottie background only when the background key changes, crossfading from the old
     * animation to the new one, then recolors the top bar and, on tab 0, the bottom tab bar.
     */
    private val weatherBgRunnable = Runnable {
        val wtid = WeatherUtils.weatherData.value.orNewInstance().wtid
        if (currentBgType != WeatherUtils.getBackgroundRes(wtid)) {
            currentBgType = WeatherUtils.getBackgroundRes(wtid)
            val currentImage = weather_bg_current
            val backImage = weather_bg
            // Day and night files exist only for sunny, overcast, rain and cloudy codes; the other
            // groups share one file each, and unknown codes use the sunny day file.
            val res = when (wtid) {
                WeatherCode.SUNNY -> if (WeatherUtils.nightMode) "anim_sun_night.json" else "anim_sun_day.json"
                WeatherCode.OVERCAST -> if (WeatherUtils.nightMode) "anim_yin_night.json" else "anim_yin_day.json"
                WeatherCode.RAIN_LIGHT, WeatherCode.RAIN_MODERATE, WeatherCode.RAIN_HEAVY,
                WeatherCode.RAINSTORM, WeatherCode.THUNDERSHOWER, WeatherCode.SLEET ->
                    if (WeatherUtils.nightMode) "anim_rain_night.json" else "anim_rain_day.json"
                WeatherCode.CLOUDY -> if (WeatherUtils.nightMode) "anim_duoyun_night.json" else "anim_duoyun_day.json"
                WeatherCode.FOG, WeatherCode.HAZE, WeatherCode.HAZE_MODERATE, WeatherCode.HAZE_HEAVY -> "anim_wumai.json"
                WeatherCode.SNOW_LIGHT, WeatherCode.SNOW_MODERATE, WeatherCode.SNOW_HEAVY,
                WeatherCode.SNOWSTORM -> "anim_snow.json"
                WeatherCode.WIND -> "anim_dafeng.json"
                WeatherCode.SANDSTORM, WeatherCode.DUST -> "anim_shachen.json"
                WeatherCode.HAIL -> "anim_bingbao.json"
                else -> "anim_sun_day.json"
            }

            //the back view keeps the old animation and fades out over the new one
            currentImage.cancelAnimation()
            // The back view still holds the previous animation; copying the progress keeps its
            // frame aligned with what was on screen while the front view restarts from 0 with the
            // new file.
            backImage.progress = currentImage.progress
            backImage.loop(true)
            currentImage.progress = 0f
            currentImage.setAnimation(res)
            currentImage.repeatCount = LottieDrawable.INFINITE
            currentImage.imageAssetsFolder = "images"
            currentImage.loop(true)
            // After the 500 ms fade the back view takes the new file and returns to full opacity,
            // so both views hold the same animation for the next swap.
            val objAnimator = ObjectAnimator.ofFloat(backImage, "alpha", 1F, 0F).setDuration(500)
            objAnimator.interpolator = AccelerateInterpolator()
            objAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    backImage.setAnimation(res)
                    backImage.alpha = 1f
                }
            })
            objAnimator.start()
            statusColor = WeatherUtils.getTextColor(wtid)
            val mainActivity = activity as MainActivity
            val color = statusColor
            // Animates only when the color differs and the weather tab is the current one, moving
            // from the old tab color to the new one over 500 ms.
            if (mainActivity.tabBackgroundColor != Color.parseColor(color) && mainActivity.currentTab == 0) {
                val view: View = mainActivity.findViewById<LinearLayout>(R.id.ll_bottom_tabs)
                val backgroundColorAnimator = ObjectAnimator.ofObject(
                    view,
                    "backgroundColor",
                    ArgbEvaluator(),
                    mainActivity.tabBackgroundColor,
                    Color.parseColor(color)
                )
                backgroundColorAnimator.duration = 500
                backgroundColorAnimator.start()
                // The end listener reads tabBackgroundColor, which is replaced with the new color
                // right after start, so the bar ends on the new color.
                backgroundColorAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        view.setBackgroundColor(mainActivity.tabBackgroundColor)
                    }
                })
                mainActivity.tabBackgroundColor = Color.parseColor(color)
            }
        }
    }

    /**
     * Refreshes the current city and then reschedules itself every refreshInterval until onDestroy
     * clears the handler.
     */
    private val refreshRunnable: Runnable = object : Runnable { override fun run() {
        if (WeatherUtils.weatherData.value.orNewInstance().regioncode.isNotEmpty()) {
            // Acts only when regioncode is set and the published weather has the same regioncode
            // as the city at index.
            if (WeatherUtils.weatherData.value.orNewInstance().regioncode == WeatherUtils.getWeatherAt(index).regioncode) {
                // A located city is refreshed by restarting location through
                // WeatherModel.LocationStarter; any other city is reloaded directly.
                if (WeatherUtils.weatherData.value.orNewInstance().isLocation) {
                    WeatherModel.LocationStarter(activity.orNewInstance())()
                } else {
                    viewModel.loadWeather(WeatherUtils.weatherData.value.orNewInstance(), index) { weatherBean ->
                        WeatherUtils.weatherData.value = WeatherUtils.getWeatherAt(index)
                        if (fragments.isNotEmpty()) {
                            (fragments[index] as WeatherPageFragment).setWeatherData(weatherBean)
                        }
                    }
                }
            }
        }
        // Rescheduling happens whether or not a load ran, so the loop keeps going even while
        // regioncode is empty.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(this, refreshInterval)
    } }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Slides between the two top bars: state 1 shows ll_topbar_one and state 2 shows
     * ll_topbar_two; asking for the current state does nothing.
     */
    private fun switchTopBar(status: Int) {
        if (status == topBarState) return
        // Going from 1 to 2, bar one slides up by its own height and out while bar two slides up
        // from one height below; going back reverses both. Each slide lasts 500 ms, and visibility
        // is set before the animation starts.
        if (topBarState == 1) {
            ll_topbar_one.visibility(false)
            val hideAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
            )
            hideAnimation.duration = 500
            ll_topbar_one.startAnimation(hideAnimation)
            ll_topbar_two.visibility(true)
            val showAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
            )
            showAnimation.duration = 500
            ll_topbar_two.startAnimation(showAnimation)
        } else {
            ll_topbar_one.visibility(true)
            val showAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f
            )
            showAnimation.duration = 500
            ll_topbar_one.startAnimation(showAnimation)
            ll_topbar_two.visibility(false)
            val hideAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
            )
            hideAnimation.duration = 500
            ll_topbar_two.startAnimation(hideAnimation)
        }
        topBarState = status
    }

    fun getPagerHeight(): Int {
        // Returns 0 when the pager view is not available.
        return vp?.measuredHeight ?: 0
    }

    /**
     * Fills coin i from task i; a task counts as available when missionstatus is 0 and resttime is
     * 0.
     */
    private fun setTaskIndexView(i: Int, dataBean: TaskBean.DataBean) {
        when (i) {
            0 -> {
                tv_coin_one.text = ""
                CoinAnimUtil.start(coin_one, 2000L)
                // Wraps the bubble cursor: with 3 bubbles, position 3 goes back to 0.
                if (popCoinControl.position >= popCoinControl.bubble_popup.safeList().size) {
                    popCoinControl.position = 0
                }
                // A bubble takes the coin's place once 1800000 ms (30 minutes) have passed since
                // the last bubble was opened; otherwise an available task shows the coin with its
                // reward, and anything else hides it.
                if (popCoinControl.bubble_popup.safeList().isNotEmpty()
                    && System.currentTimeMillis() - popCoinControl.refreshTime >= 1800000L
                ) {
                    popCoinControl.isCoin = false
                    ImageUtil.loadBackground(coin_one, popCoinControl.bubble_popup.safeList()[popCoinControl.position].img) {
                        coin_one.visibility(true)
                    }
                } else if (dataBean.missionstatus == 0 && dataBean.resttime == 0L) {
                    ImageUtil.loadBackgroundRes(coin_one, R.mipmap.icon_weather_task_pop)
                    tv_coin_one.text = dataBean.currewardnum.toString()
                    popCoinControl.isCoin = true
                } else {
                    hideCoin(coin_one)
                }
                // Saved after every update, so the click handler and the next launch read the
                // current isCoin and the wrapped position.
                SpUtil.saveObject(Constant.KEY_POP_COIN, popCoinControl)
            }
            1 -> {
                if (dataBean.missionstatus == 0 && dataBean.resttime == 0L) {
                    // Coins two and three also get their popup, and each coin runs CoinAnimUtil
                    // with its own period.
                    WeatherUtils.showTaskPopup(activity.orNewInstance(), coin_tow, false)
                    CoinAnimUtil.start(coin_tow, 3000L)
                    tv_coin_two.text = dataBean.currewardnum.toString()
                } else {
                    hideCoin(coin_tow)
                }
            }
            2 -> {
                if (dataBean.missionstatus == 0 && dataBean.resttime == 0L) {
                    WeatherUtils.showTaskPopup(activity.orNewInstance(), coin_three, false)
                    CoinAnimUtil.start(coin_three, 1600L)
                    tv_coin_three.text = dataBean.currewardnum.toString()
                } else {
                    hideCoin(coin_three)
                }
            }
            3 -> {
                if (dataBean.missionstatus == 0 && dataBean.resttime == 0L) {
                    CoinAnimUtil.start(coin_four, 2400L)
                    tv_coin_four.text = dataBean.currewardnum.toString()
                } else {
                    hideCoin(coin_four)
                }
            }
        }
    }

    /**
     * On success sets the Chinese locale, normal pitch and normal rate, and stops the button
     * animation when an utterance completes or fails.
     */
    override fun onInit(code: Int) {
        if (code == TextToSpeech.SUCCESS) {
            val result = tts?.setLanguage(Locale.CHINA)
            tts?.setPitch(1f)
            tts?.setSpeechRate(1f)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                //language data missing or unsupported
            }
            tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(s: String?) {
                }

                override fun onDone(s: String?) {
                    voiceAnimation?.stop()
                }

                override fun onError(s: String?) {
                    voiceAnimation?.stop()
                }
            })
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the coin's space, so the other coins do not shift.
     */
    private fun hideCoin(view: View) {
        view.clearAnimation()
        view.visibility = View.INVISIBLE
    }

    /**
     * A 404 with nothing stored shows the timeout screen directly; other errors post sceneC, which
     * the countLiveData observer turns into the same screen only when nothing is stored.
     */
    override fun onError(code: Int, error: String) {
        super.onError(code, error)
        if (code == 404 && WeatherUtils.hasStoredWeathers().not()) {
            loadService.showCallback(TimeoutCallback::class.java)
        } else {
            LiveDataBus.countLiveData.value = PageState.sceneC
        }
    }

    /**
     * Moves ll_active down to the first page's weatherTop; the margin only grows, and a height of
     * 0 is ignored.
     */
    fun adjustActiveMargin() {
        val topHeight = (fragments[0] as WeatherPageFragment).weatherTop
        if (fragments.isNotEmpty() && ll_active != null) {
            val params = ll_active.layoutParams as RelativeLayout.LayoutParams
            if (topHeight != 0 && topHeight > params.topMargin) {
                params.topMargin = (fragments[0] as WeatherPageFragment).weatherTop
                ll_active.layoutParams = params
            }
        }
    }

    //coins and the notification fade out as the page scrolls past them
    private fun onScrollChanged(scrollY: Int) {
        // The coin layer is shifted up by scrollY so it moves with the page.
        val params = layout_coin.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = -scrollY
        layout_coin.layoutParams = params
        val offset = scrollY.toFloat()
        // Each overlay fades linearly to 0 as the scroll reaches its own y; with y 400 and scroll
        // 100 the alpha is (400 - 100) / 400 = 0.75.
        coin_one.alpha = if (offset > coin_one.y) 0f else (coin_one.y - offset) / coin_one.y
        coin_tow.alpha = if (offset > coin_tow.y) 0f else (coin_tow.y - offset) / coin_tow.y
        coin_three.alpha = if (offset > coin_three.y) 0f else (coin_three.y - offset) / coin_three.y
        coin_four.alpha = if (offset > coin_four.y) 0f else (coin_four.y - offset) / coin_four.y
        ll_notification.alpha = if (offset > ll_notification.y) 0f else (ll_notification.y - offset) / ll_notification.y
        top_bar.setBackgroundColor(Color.parseColor(statusColor))
        // At the top everything resets: overlays opaque, both bars transparent, first top bar
        // shown. mutate keeps the alpha change from reaching drawables shared with other views.
        if (scrollY <= 0) {
            lastScrollY = 0
            coin_one.alpha = 1f
            coin_tow.alpha = 1f
            coin_three.alpha = 1f
            coin_four.alpha = 1f
            ll_notification.alpha = 1f
            top_bar.background.mutate().alpha = 0
            bg_alpha.background.mutate().alpha = 0
            switchTopBar(1)
        } else {
            // Opacity rises over half the screen height; on a 1920 px screen a scroll of 480 gives
            // 480 / 960 = 0.5 and alpha 127, and past 960 it caps at 255 and the second top bar is
            // shown.
            scrollAlpha = offset / (ScreenUtil.getScreenHeight(activity.orNewInstance()) / 2)
            if (scrollAlpha > 1) {
                scrollAlpha = 1f
            }
            top_bar.background.alpha = (scrollAlpha * 255f).toInt()
            bg_alpha.background.alpha = (scrollAlpha * 255f).toInt()
            if (offset > ScreenUtil.getScreenHeight(activity.orNewInstance()) / 2) {
                switchTopBar(2)
            } else {
                switchTopBar(1)
            }
        }
        // After a reset, lastScrollY takes the current scroll so the 100 px threshold is measured
        // from here.
        if (lastScrollY == 0) {
            lastScrollY = scrollY
        }
        // Scrolling back up by more than 100 px slides the event icon in at full opacity;
        // scrolling down by more than that slides it right by 80% of its width at 0.4 opacity. The
        // reference point moves only when the threshold is crossed while the icon is visible.
        if (Math.abs(lastScrollY - scrollY) > 100) {
            if (ll_active.visibility == View.VISIBLE) {
                if (lastScrollY - scrollY > 0) {
                    if (!activeVisible) {
                        activeVisible = true
                        val view: View = ll_active
                        val objectAnimatorX = ObjectAnimator.ofFloat(view, "translationX", 0f)
                        objectAnimatorX.duration = 500
                        objectAnimatorX.start()
                        ll_active.alpha = 1f
                    }
                } else if (activeVisible) {
                    activeVisible = false
                    val view: View = ll_active
                    val objectAnimatorX = ObjectAnimator.ofFloat(view, "translationX", (view.width * 0.8).toFloat())
                    objectAnimatorX.duration = 500
                    objectAnimatorX.start()
                    ll_active.alpha = 0.4f
                }
                lastScrollY = scrollY
            }
        }
    }

    /**
     * Applies the same scale to all four coins; 0 hides them and 1 is full size.
     */
    private fun setPageOffsetScale(scale: Float) {
        coin_one.scaleX = scale
        coin_one.scaleY = scale
        coin_tow.scaleX = scale
        coin_tow.scaleY = scale
        coin_three.scaleX = scale
        coin_three.scaleY = scale
        coin_four.scaleX = scale
        coin_four.scaleY = scale
    }

    /**
     * Matches a located city name against CityDao and loads its weather into page 0, or falls back
     * to city selection when nothing is found.
     */
    private fun matchLocationCity(cityName: String) {
        val location = LocationUtil.locationData.value.orNewInstance()
        val list = CityDao.searchByNameCn(cityName)
        if (list.safeList().isNotEmpty()) {
            // Keeps entries whose code is set and is not "NULL" and whose province name is
            // contained in the located province.
            val cities = list.safeList().filter {
                it.code != null && it.code != "NULL" && it.code.orNewInstance().isNotEmpty() &&
                        location.province.contains(it.provCn.orNewInstance().replace("", "").replace("", ""))
            }
            // Every filtered entity whose nameCn contains the keyword builds a location
            // WeatherBean and starts a load; the result goes to page 0 and is saved as the
            // location weather.
            for (entity in cities) {
                val keyword = location.city
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                    .replace("", "")
                if (entity.nameCn.orNewInstance().contains(keyword)) {
                    tv_location.showCityName(cityName, true)
                    topbar_local.text = cityName
                    val bean = WeatherBean()
                    bean.isLocation = true
                    bean.regioncode = entity.code.orNewInstance()
                    bean.regionname = firstNotEmpty(entity.nameCn, entity.districtCn.safeString())
                    bean.lat = LocationUtil.getLocation().lat
                    bean.lng = LocationUtil.getLocation().lng
                    printLog("" + firstNotEmpty(entity.nameCn, entity.districtCn.safeString()))
                    viewModel.loadWeather(bean, 0) { weatherBean ->
                        if (fragments.isNotEmpty()) {
                            (fragments[0] as WeatherPageFragment).setWeatherData(weatherBean)
                            viewModel.saveLocationWeather(activity.orNewInstance(), weatherBean)
                        }
                    }
                }
            }
            // Returns once the search found anything, even if no entity matched.
            return
        }
        // With no stored cities and the located name itself unmatched, the location is uploaded as
        // a log if it has a lat, and CitySelectActivity opens with "back" false. If the name given
        // differs from location.city, the call repeats once with location.city, which then passes
        // the equality check and cannot recurse again.
        if (WeatherUtils.weatherList.size == 0 && cityName == location.city) {
            if (location.lat.isNotEmpty()) {
                runSafely {
                    val log = JsonParser().parse(Gson().toJson(location)) as JsonObject
                    RequestLauncher.request({ ReportManager.LogUploadTask("1", log)() })
                }
            }
            showToast("")
            val intent = Intent()
            intent.putExtra("back", false)
            intent.setClass(mContext, CitySelectActivity::class.java)
            startActivityForResult(intent, 666)
        } else if (cityName != location.city) {
            //retry with the located city name
            matchLocationCity(location.city)
        }
    }

    /**
     * Three frames of 200 ms each, looping until stopped.
     */
    private fun startVoice() {
        voiceAnimation = AnimationDrawable()
        voiceAnimation?.addFrame(ContextCompat.getDrawable(activity.orNewInstance(), R.drawable.icon_weather_voice1).orNewInstance(), 200)
        voiceAnimation?.addFrame(ContextCompat.getDrawable(activity.orNewInstance(), R.drawable.icon_weather_voice2).orNewInstance(), 200)
        voiceAnimation?.addFrame(ContextCompat.getDrawable(activity.orNewInstance(), R.drawable.icon_weather_voice).orNewInstance(), 200)
        voiceAnimation?.isOneShot = false
        speak.setImageDrawable(voiceAnimation)
        voiceAnimation?.start()
    }

    /**
     * Advances the bubble cursor and stamps the time before navigating, so the next bubble waits
     * 30 minutes; "clockin" and "lottery" open native screens, and any other non-empty url opens
     * as a web page.
     */
    private fun openBubble(url: String, title: String) {
        popCoinControl.refreshTime = System.currentTimeMillis()
        popCoinControl.position = popCoinControl.position + 1
        SpUtil.saveObject(Constant.KEY_POP_COIN, popCoinControl)
        when (url) {
            "clockin" -> jump(ClockInActivity::class.java)
            "lottery" -> jump(SlotMachineActivity::class.java)
            else -> if (url.isNotEmpty()) {
                val intent = Intent()
                intent.putExtra("url", url)
                if (title.isNotEmpty()) {
                    intent.putExtra("title", title)
                }
                jump(H5ActiveActivity::class.java, intent)
            }
        }
    }

    private fun showActiveAnim() {
        runSafely {
            ll_active?.visibility(!isShenhe())
        }
    }

    /**
     * Rebuilds every page from weatherList, restores the returned "position", reloads that city
     * and moves the pager to it; nothing changes when the list is empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 666) {
            if (WeatherUtils.weatherList.size > 0) {
                fragments.clear()
                WeatherUtils.weatherList.forEachIndexed { i, _ ->
                    val cFragment = WeatherPageFragment()
                    val bundle = Bundle()
                    bundle.putInt("index", i)
                    cFragment.arguments = bundle
                    fragments.add(cFragment)
                }
                if (data != null) {
                    index = data.getIntExtra("position", 0)
                }
                // Clamps to the last page: position 4 with three cities becomes 2.
                if (index > (fragments.size - 1)) {
                    index = fragments.size - 1
                }

                viewModel.loadWeather(WeatherUtils.getWeatherAt(index), index) { weatherBean ->
                    (fragments[index] as WeatherPageFragment).setWeatherData(weatherBean)
                }
                vp.adapter.orNewInstance().notifyDataSetChanged()
                vp.currentItem = index
                tabAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Tab dots: hidden when there is only one city, opaque white at index, translucent white
     * elsewhere.
     */
    inner class TabAdapter(datas: List<WeatherBean>, layoutId: Int) : BaseRecyclerAdapter<WeatherBean>(datas, layoutId) {
        override fun convert(holder: BaseViewHolder, item: WeatherBean?, position: Int) {
            val tab = holder.getView(R.id.tab) as ShapeView
            tab.visibility(WeatherUtils.weatherList.size > 1)
            if (index == position) {
                val config = tab.config
                config.bgColor = Color.parseColor("#FFFFFFFF")
                tab.setConfig(config)
            } else {
                val config = tab.config
                config.bgColor = Color.parseColor("#66FFFFFF")
                tab.setConfig(config)
            }
        }
    }
}
