/*
 * Shows a day-by-day weather forecast for the current region as a horizontal strip of day tabs, a
 * ViewPager with one inflated page per day, and two grids per page: life suggestions and weather
 * descriptions. initData reads the starting day from the intent. It then fetches the forecast by
 * coordinates when the shared weather data is a located region, or by region code plus an hour
 * stamp otherwise. The coordinate request falls back to the region-code request on failure.
 * showForecast builds the pages and fills the shared lists, and the tab click and page swipe
 * handlers keep `index`, the tab highlight, the pager and the grids in step. The three adapters
 * hold the activity's own lists, so those lists are cleared and refilled in place and never
 * replaced.
 */
package com.melrivik.weather.activity

import android.graphics.Color
import android.os.Bundle
import android.support.shadow.ads.TimeUtils
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.app.ui.adapter.ViewHolder
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.adapter.BaseViewHolder
import com.melrivik.baselibray.common.adapter.SimpleListAdapter
import com.melrivik.baselibray.common.orEmpty
import com.melrivik.baselibray.common.runSafely
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.data.bean.FifItemWeatherBean
import com.melrivik.weather.data.bean.TaskRewardBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.WeatherDialogs
import com.melrivik.weather.util.WeatherDisplayHelper
import com.melrivik.weather.wegdit.CenterLayoutManager
import com.melrivik.weather.wegdit.ScrollGridView
import com.whxxcy.mango.core.wegdit.shapeview.ShapeRelativeLayout

class FifWeatherActivity : BaseActivity() {
    private lateinit var tabAdapter: TabAdapter
    /**
     * Points at views inside the currently bound page. bindViews repoints these fields whenever
     * the selected day changes, so text writes land on that page only.
     */
    private var tempView: TextView? = null
    private var lifeGrid: ScrollGridView? = null
    private var weatherGrid: ScrollGridView? = null
    private var descView: TextView? = null
    /**
     * Selected day, shared by the tab strip, the pager and the grids. It starts from the
     * "position" extra and is reset to 0 in showForecast if it is past the last page.
     */
    private var index: Int = 0
    /**
     * Backing list of TabAdapter, with one entry per forecast day in the same order as
     * weatherViews.
     */
    private val dailyList: ArrayList<FifItemWeatherBean> = arrayListOf()
    private val lifeList: ArrayList<WeatherBean.LifesBean> = arrayListOf()
    private val descList: ArrayList<FifItemWeatherBean.DescsBean> = arrayListOf()
    private lateinit var descAdapter: DescAdapter
    private lateinit var lifeAdapter: LifeAdapter
    /**
     * Holds one inflated page per forecast day, built in showForecast. Position i matches
     * dailyList[i], and the pager adapter returns these same views rather than inflating new ones.
     */
    private val weatherViews: ArrayList<View> =
        arrayListOf()
    private var lifeLayout: ShapeRelativeLayout? = null

    override fun initData(bundle: Bundle?) {
        runSafely {
            index = intent.getIntExtra("position", 0)
        }
        // Uses an empty WeatherBean when no weather data is available yet, so the title lookup and
        // the isLocation checks below still run.
        val currWeather = WeatherDisplayHelper.weatherData.value ?: WeatherBean()
        initTitle(RequestLauncher.getRegionTitle(currWeather.regionname, currWeather.isLocation), "")
        setTopBarColor("#FFFFFFFF")
        lifeAdapter = LifeAdapter()
        descAdapter = DescAdapter()
        tabAdapter = TabAdapter()

        // Repeats the same located-versus-cached choice as the first load, so a reload uses the
        // same data source.
        setReloadAction {
            if ((WeatherDisplayHelper.weatherData.value ?: WeatherBean()).isLocation) {
                loadLocationForecast()
            } else {
                loadCachedForecast()
            }
        }

        if ((WeatherDisplayHelper.weatherData.value ?: WeatherBean()).isLocation) {
            loadLocationForecast()
        } else {
            loadCachedForecast()
        }
        // Completes the daily task at most once per day
        if (RequestLauncher.isTaskEnabled()) {
            // A stored value of 0L, meaning the task was never completed, is not today, so the
            // first run sends the request. The timestamp is written only in ok, so a failed
            // request leaves the old date and the next open tries again.
            if (!TimeUtils.isToday(SpUtils2.getLong(AppConfig.fifWeatherTaskDateKey, 0L))) {
                RequestLauncher.launchRequest({
                    RetrofitFactory.create().完成任务(Constants.AdIds.adIdVip, "0")
                }, null, object : CallResult<TaskRewardBean>() {
                    override fun ok(result: TaskRewardBean?) {
                        super.ok(result)
                        SpUtils2.putLong(
                            AppConfig.fifWeatherTaskDateKey,
                            System.currentTimeMillis()
                        )

                    }
                })
            }
        }
        // The tab strip scrolls horizontally and shares dailyList with the pager. Tab position i
        // and page i refer to the same day.
        val managerh = CenterLayoutManager(this@FifWeatherActivity)
        managerh.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = managerh
        findViewById<RecyclerView>(R.id.recycler_view).adapter = tabAdapter
    }

    override fun initViews() {
    }

    override fun getLayoutId() = R.layout.activity_fif_weather
    /**
     * Repoints the field views at the given page and attaches the shared adapter instances to that
     * page's grids. Callers must run this before refreshSelectedDay so the refresh writes into the
     * newly selected page.
     */
    private fun bindViews(view: View) {
        tempView = view.findViewById(R.id.temp)
        lifeGrid = view.findViewById(R.id.gv)
        descView = view.findViewById(R.id.des)
        lifeLayout = view.findViewById(R.id.rl_life)
        weatherGrid = view.findViewById(R.id.gv_weather)

        (lifeGrid ?: ScrollGridView::class.java.newInstance()).adapter = lifeAdapter

        (weatherGrid ?: ScrollGridView::class.java.newInstance()).adapter = descAdapter
    }

    /**
     * Requests the forecast by longitude, latitude and region name. A null or empty result leaves
     * the screen as it is, while a failure falls back to loadCachedForecast.
     */
    private fun loadLocationForecast() {
        RequestLauncher.launchRequest({
            val weatherData = WeatherDisplayHelper.weatherData.value ?: WeatherBean()
            RetrofitFactory.create().按地理位置获取天气预报数据(
                weatherData.lng,
                weatherData.lat, weatherData.regionname
            )
        }, this@FifWeatherActivity, object : CallResult<List<FifItemWeatherBean>>() {
            override fun ok(result: List<FifItemWeatherBean>?) {
                super.ok(result)
                if (!result.isNullOrEmpty()) {
                    showForecast(result)
                }
            }

            override fun failed(code: Int, msg: String) {
                super.failed(code, msg)
                loadCachedForecast()
            }
        }, loading = false)
    }

    private fun loadCachedForecast() {
        // The same millis value feeds both formats, so the date and hour parts agree. The dashes
        // are removed from yyyy-MM-dd and the two-digit hour is appended, giving a 10-digit string
        // of 8 date digits plus 2 hour digits.
        val millis = System.currentTimeMillis()
        val idx = DateUtils2.formatMillis(millis, "yyyy-MM-dd").replace(
            "-",
            ""
        ) + DateUtils2.formatMillis(millis, "HH")

        RequestLauncher.launchRequest({

            RetrofitFactory.create().天气预报数据(
                (WeatherDisplayHelper.weatherData.value ?: WeatherBean()).regioncode,
                idx,
            )

        }, this@FifWeatherActivity, object : CallResult<List<FifItemWeatherBean>>() {
            // As with the located request, an empty or null list leaves the current pages
            // untouched. No failed override is given here, so there is no further fallback.
            override fun ok(result: List<FifItemWeatherBean>?) {
                super.ok(result)
                if (!result.isNullOrEmpty()) {
                    showForecast(result)
                }
            }
        }, loading = false)
    }

    /**
     * Rebuilds texts and grids for dailyList[index] after a tab click or a swipe. The adapters are
     * notified only in the non-empty branches; when a list is empty, its container is hidden
     * instead.
     */
    private fun refreshSelectedDay() {
        lifeList.clear()
        descList.clear()
        tempView?.text = (orEmpty(dailyList)[index] ?: FifItemWeatherBean::class.java.newInstance()).tcr
        descView?.text = orEmpty(dailyList)[index].wt
        if (orEmpty((orEmpty(dailyList)[index] ?: FifItemWeatherBean::class.java.newInstance()).lifes).isNotEmpty()) {
            lifeLayout?.setVisible(true)
            lifeList.addAll(orEmpty((orEmpty(dailyList)[index] ?: FifItemWeatherBean::class.java.newInstance()).lifes))
            // Pads the grid with an empty cell
            if (lifeList.size > 4)
                // Example: 7 suggestions become 8 entries, while 4 or fewer are left as they are.
                lifeList.add(WeatherBean.LifesBean())

            lifeAdapter.notifyDataSetChanged()
        } else {
            lifeLayout?.setVisible(false)
        }

        if (orEmpty((orEmpty(dailyList)[index] ?: FifItemWeatherBean::class.java.newInstance()).descs).isNotEmpty()) {
            weatherGrid?.setVisible(true)
            // Entries whose desc text is empty are dropped, so the grid can show fewer cells than
            // the day's descs list holds.
            descList.addAll(orEmpty((orEmpty(dailyList)[index] ?: FifItemWeatherBean::class.java.newInstance()).descs).filter { it.desc.isNotEmpty() })
            descAdapter.notifyDataSetChanged()
        } else {
            weatherGrid?.setVisible(false)
        }
    }

    /**
     * Inflates one page per day, binds the selected page, installs the pager adapter and a page
     * listener, and refills dailyList for the tabs. It then fills the grids and texts from the
     * given list, which holds the same entries as dailyList.
     */
    private fun showForecast(list: List<FifItemWeatherBean>) {
        weatherViews.clear()
        for (i in list.indices) {
            weatherViews.add(layoutInflater.inflate(R.layout.item_fif_weather_vp, null))
        }
        // An index taken from the intent that is past the page count falls back to the first day.
        if (index >= 0 && index < weatherViews.size) {
            bindViews(weatherViews[index])
        } else {
            index = 0
        }
        findViewById<ViewPager>(R.id.vp).adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return weatherViews.size
            }

            // Each page's key object is its view, so matching pages to keys is a plain equality
            // check.
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(weatherViews[position])
                return weatherViews[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(weatherViews[position])
            }


        }
        findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Skips the update when position already equals index. A tab click sets index
                // before it moves the pager, so this guard keeps the same rebind and refresh from
                // running a second time.
                if (index != position) {
                    index = position
                    tabAdapter.notifyDataSetChanged()
                    bindViews(weatherViews[position])
                    // Posting defers the scroll until after the layout pass that follows the tab
                    // notifyDataSetChanged above.
                    findViewById<RecyclerView>(R.id.recycler_view).post(Runnable {
                        findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(position)
                    })

                    refreshSelectedDay()
                }
            }
        })
        lifeList.clear()
        dailyList.clear()
        descList.clear()
        dailyList.addAll(orEmpty(list))
        tabAdapter.notifyDataSetChanged()
        // Scrolls the strip so tabs before the selected day stay in view. Example: with index 4,
        // the strip scrolls to position 2.
        if (dailyList.size > 2)
            findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(index - 2)
        // Jumps straight to the page without animation. Because index already equals this
        // position, the page listener's guard does nothing here.
        findViewById<ViewPager>(R.id.vp).setCurrentItem(index, false)
        if (orEmpty((orEmpty(list)[index] ?: FifItemWeatherBean::class.java.newInstance()).lifes).isNotEmpty()) {
            lifeLayout?.setVisible(true)
            lifeList.addAll(orEmpty((orEmpty(list)[index] ?: FifItemWeatherBean::class.java.newInstance()).lifes))
            // Pads the grid with empty cells
            if (lifeList.size > 4) {
                // On the first load, three blank entries are appended. Example: 5 suggestions
                // become 8.
                lifeList.add(WeatherBean.LifesBean())
                lifeList.add(WeatherBean.LifesBean())
                lifeList.add(WeatherBean.LifesBean())
            }
            lifeAdapter.notifyDataSetChanged()
        } else {
            lifeLayout?.setVisible(false)
        }

        if (orEmpty((orEmpty(list)[index] ?: FifItemWeatherBean::class.java.newInstance()).descs).isNotEmpty()) {
            weatherGrid?.setVisible(true)
            descList.addAll(orEmpty((orEmpty(list)[index] ?: FifItemWeatherBean::class.java.newInstance()).descs).filter { it.desc.isNotEmpty() })
            descAdapter.notifyDataSetChanged()
        } else {
            weatherGrid?.setVisible(false)
        }

        tempView?.text = (orEmpty(list)[index] ?: FifItemWeatherBean::class.java.newInstance()).tcr
        descView?.text = orEmpty(list)[index].wt

    }

    inner class TabAdapter :
        SimpleListAdapter<FifItemWeatherBean>(dailyList, R.layout.item_fif_weather) {
        /**
         * Parses fct as yyyy-MM-dd once for the relative day name and again for the label. The
         * label is reformatted as MM-dd with the dash replaced, giving "MM/dd".
         */
        override fun convert(holder: BaseViewHolder, item: FifItemWeatherBean?, position: Int) {
            val ll = holder.getView(R.id.ll_bg) as LinearLayout
            holder.setText(
                R.id.time,
                DateUtils2.getRelativeDayName(DateUtils2.parseMillis((item ?: FifItemWeatherBean::class.java.newInstance()).fct, "yyyy-MM-dd"))
            )
            holder.setText(
                R.id.date,
                DateUtils2.formatMillis(DateUtils2.parseMillis((item ?: FifItemWeatherBean::class.java.newInstance()).fct, "yyyy-MM-dd"), "MM-dd")
                    .replace(
                        "-", "/"
                    )
            )
            (holder.getView(R.id.icon) as ImageView).setImageResource(
                WeatherDisplayHelper.getIconRes((item ?: FifItemWeatherBean::class.java.newInstance()).wtid))
            // The selected tab uses the same white with a higher alpha (0x4D) than the other tabs
            // (0x1A), so only the highlight differs.
            if (position == index) {
                ll.setBackgroundColor(Color.parseColor("#4Dffffff"))
            } else {
                ll.setBackgroundColor(Color.parseColor("#1Affffff"))
            }

            // The tracking label is the 1-based position. The click sets index first, redraws the
            // tabs, rebinds the page views, moves the pager with animation and then refreshes the
            // grids. The page listener then finds index already equal to the position and skips.
            RequestLauncher.setOnTrackClick(ll, "", "${position + 1}") {
                if (index != position) {
                    index = position
                    notifyDataSetChanged()
                    bindViews(weatherViews[index])
                    findViewById<ViewPager>(R.id.vp).setCurrentItem(index)
                    refreshSelectedDay()
                }
            }


        }

    }

    inner class LifeAdapter :
        BaseListAdapter<WeatherBean.LifesBean>(this@FifWeatherActivity, lifeList, R.layout.item_life_sug) {
        override fun convert(holder: ViewHolder, bean: WeatherBean.LifesBean, position: Int) {
            // Hides the vertical divider on the 4th and 8th cells, at positions 3 and 7.
            holder.getView<View>(R.id.divider_ver).setVisible(position != 3 && position != 7)
            // The icon is set only when the lookup returns a non-zero resource. For unmatched
            // names, the view keeps whatever image it already shows.
            if (WeatherDisplayHelper.getLifeIconRes(bean.name) != 0) {
                holder.setImageResource(
                    this@FifWeatherActivity,
                    R.id.img,
                    WeatherDisplayHelper.getLifeIconRes(bean.name)
                )
            }
            holder.setText(R.id.state, bean.lv)
            holder.setText(R.id.name, bean.name)
            RequestLauncher.setOnTrackClick(holder.getView<View>(R.id.ll_life), "", "${position + 1}") {
                // Opens the detail dialog only for entries that have description text.
                if (bean.desc.isNotEmpty())
                    WeatherDialogs.showLifeDialog(this@FifWeatherActivity, bean)
            }

        }

    }

    inner class DescAdapter :
        BaseListAdapter<FifItemWeatherBean.DescsBean>(this@FifWeatherActivity, descList, R.layout.item_day_weather) {
        override fun convert(holder: ViewHolder, bean: FifItemWeatherBean.DescsBean, position: Int) {
            // Hides the divider on the 2nd, 4th and 6th cells, at positions 1, 3 and 5.
            holder.getView<View>(R.id.divider).setVisible(position != 1 && position != 3 && position != 5)
            holder.setText(R.id.name, bean.desc)
            holder.setText(R.id.detail, bean.name)
        }

    }

}
