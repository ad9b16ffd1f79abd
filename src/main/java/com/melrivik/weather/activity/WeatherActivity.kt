/*
 * Shows a detailed weather screen for the region held in WeatherDisplayHelper.weatherData, filling
 * temperature, sunrise, sunset, summary, icon, publish time and a grid of detail items from one
 * WeatherDetailBean reply. initData picks the coordinate-based request when the stored bean has
 * isLocation set and the region-code request otherwise, and a failed coordinate request falls
 * through to the region-code one. Both success callbacks write the same views and refill descList
 * in place, which DescAdapter reads directly before notifyDataSetChanged redraws it. Outside audit
 * mode a feed ad is loaded into the ad views, and when tasks are enabled a task request is sent at
 * most once per successful day.
 */
package com.melrivik.weather.activity

import android.os.Bundle
import android.support.shadow.ads.NewsAdUtils
import android.support.shadow.ads.TimeUtils
import android.support.shadow.news.AdTouchListener
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.app.ui.adapter.ViewHolder
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.ad.FeedAdLoader
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.initTopBar
import com.melrivik.weather.config.isAuditMode
import com.melrivik.weather.config.isTaskEnabled
import com.melrivik.weather.config.launchRequest
import com.melrivik.weather.config.onSingleClick
import com.melrivik.weather.config.setLocationText
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.data.bean.WeatherDetailBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.WeatherDisplayHelper
import com.melrivik.weather.wegdit.ScrollGridView

class WeatherActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_weather;
    }

    override fun initViews() {
    }

    /**
     * weatherData is read afresh at each use; a null value is replaced by a new WeatherBean, so
     * that bean's default fields then decide the branch and the request parameters.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val topbar = findViewById<RelativeLayout>(R.id.topbar)
        initTopBar(topbar)

        val desc = WeatherDisplayHelper.weatherData.value ?: WeatherBean()
        if (desc.isLocation) {
            loadWeatherByLocation()
        } else {
            loadWeatherByRegion()
        }

        if (!isAuditMode()) {
            showBigAd()
        }

        // The task is reported only if it was not already done today
        if (isTaskEnabled()) {
            // The default 0L is used when nothing has been stored yet; only TaskRewardCallback.ok
            // writes the timestamp, so after a failed request it is sent again the next time this
            // screen opens.
            if (!TimeUtils.isToday(SpUtils2.getLong(AppConfig.weatherTaskDateKey, 0L))) {
                launchRequest({
                    // Unlike the weather requests, null is passed in place of the activity here.
                    RetrofitFactory.create().完成任务(Constants.AdIds.adIdPay, "0")
                }, null, TaskRewardCallback())
            }
        }

        // Repeats the initial load and ad step; the ad check here reads app_audit.onoff from
        // UserState.controlLiveData, using fresh default beans when either is null, rather than
        // calling isAuditMode.
        setReloadAction {
            val weather = WeatherDisplayHelper.weatherData.value ?: WeatherBean()
            if (weather.isLocation) {
                loadWeatherByLocation()
            } else {
                loadWeatherByRegion()
            }
            val control = UserState.controlLiveData?.value ?: ControlBean()
            if (!(control.app_audit ?: ControlBean.AppAuditBean()).onoff) {
                showBigAd()
            }
        }

        val location = findViewById<TextView>(R.id.location)
        val weather = WeatherDisplayHelper.weatherData.value ?: WeatherBean()
        setLocationText(location, weather.regionname, weather.isLocation)

        val back = findViewById<ImageView>(R.id.back)
        back.onSingleClick { finish() }

        // Both ok callbacks call descAdapter.notifyDataSetChanged, so this assignment has to
        // happen before either of them runs; reading the lateinit field earlier throws.
        descAdapter = DescAdapter()
        findViewById<ScrollGridView>(R.id.gv_weather).adapter = descAdapter
    }

    /**
     * Fills a FeedAdLoader.AdViewHolder with this screen's ad views and hands it to loadFeedAd
     * under the "bigweather" key; ll_ad, ad_title and ad_image are the views collected as
     * clickable.
     */
    private fun showBigAd() {
        val list = ArrayList<View>()
        list.add(findViewById(R.id.ll_ad))
        list.add(findViewById(R.id.ad_title))
        list.add(findViewById(R.id.ad_image))
        val holder = FeedAdLoader.AdViewHolder()
        holder.activity = this
        holder.clickViews = list
        holder.container = findViewById(R.id.gdt_container)
        holder.coverImage = findViewById(R.id.ad_image)
        holder.titleView = findViewById(R.id.ad_title)
        holder.iconImage = findViewById(R.id.ad_logo)
        holder.coverContainer = findViewById(R.id.rl_ad)
        // touch_intercept_layout serves both as the AdTouchListener target and as adRoot.
        holder.adSlot = AdTouchListener(findViewById(R.id.touch_intercept_layout))
        holder.expressContainer = findViewById(R.id.template_ad_container)
        holder.adRoot = findViewById(R.id.touch_intercept_layout)
        // The container is sized to its content and anchored bottom-right, with an 18 dp right
        // margin converted to pixels by dipToPx.
        var params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM or Gravity.RIGHT
        params.rightMargin = NewsAdUtils.dipToPx(18)
        holder.containerParams = params


        FeedAdLoader.loadFeedAd("bigweather", holder)
    }

    /**
     * Backing list for DescAdapter, passed by reference when the adapter is built; the callbacks
     * clear and refill this same instance, so the adapter sees the new items without being
     * rebuilt.
     */
    private val descList = ArrayList<WeatherDetailBean.DescsBean>()
    private fun loadWeatherByLocation() {
        launchRequest({
            val api = RetrofitFactory.create()
            val desc = WeatherDisplayHelper.weatherData.value ?: WeatherBean()
            // Longitude, latitude and region name come from weatherData as it stands when the
            // request lambda runs.
            api.按地理位置获取天气首页详细数据(desc.lng, desc.lat, desc.regionname);
        }, this, object : CallResult<Any?>() {
            override fun ok(T: Any?) {
                T as WeatherDetailBean?

                super.ok(T)
                val temp = findViewById<TextView>(R.id.temp)
                // Each field read falls back to a new WeatherDetailBean, so a null body fills the
                // views with that bean's defaults instead of failing.
                temp.text = (T ?: WeatherDetailBean()).tc.toString()
                val sunrise = findViewById<TextView>(R.id.sunrise)
                sunrise.text = (T ?: WeatherDetailBean()).sunrise
                val sunset = findViewById<TextView>(R.id.sunset)
                sunset.text = (T ?: WeatherDetailBean()).sunset

                descList.clear()
                descList.addAll((T ?: WeatherDetailBean()).descs.runIfNull())
                descAdapter.notifyDataSetChanged()


                val content = findViewById<TextView>(R.id.content)
                content.text = (T ?: WeatherDetailBean()).zs
                val icon = findViewById<ImageView>(R.id.icon)
                icon.setImageResource(WeatherDisplayHelper.getIconRes((T ?: WeatherDetailBean()).wtid))
                val weather = findViewById<TextView>(R.id.weather)
                weather.text = (T ?: WeatherDetailBean()).wt
                val time = findViewById<TextView>(R.id.time)
                // fct is passed through DateUtils2.getDayIndex and the result formatted as HH:mm
                // between the fixed prefix and suffix text.
                time.text = "实况天气 ${DateUtils2.formatMillis(DateUtils2.getDayIndex((T ?: WeatherDetailBean()).fct), "HH:mm")}发布"

            }
            override fun failed(code: Int, msg: String) {
                super.failed(code, msg)
                // Any failure of the coordinate request retries by region code, after the base
                // failure handling.
                loadWeatherByRegion()
            }
        }, false);
    }

    private fun loadWeatherByRegion() {

        // Current date and hour as yyyyMMddHH
        var date = DateUtils2.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd").replace("-", "")
        date += DateUtils2.formatMillis(System.currentTimeMillis(), "HH")

        launchRequest({
            val api = RetrofitFactory.create()
            val desc = WeatherDisplayHelper.weatherData.value ?: WeatherBean()
            // The date string is built once before launchRequest and captured by the lambda, so it
            // reflects when this method was called.
            api.天气首页详细数据(desc.regioncode, date);
        }, this, object : CallResult<Any?>() {
            // Writes the same views in the same way as the coordinate callback; with no failed
            // override, a failure here ends with the base CallResult handling.
            override fun ok(T: Any?) {
                T as WeatherDetailBean?

                super.ok(T)
                val temp = findViewById<TextView>(R.id.temp)
                temp.text = (T ?: WeatherDetailBean()).tc.toString()
                val sunrise = findViewById<TextView>(R.id.sunrise)
                sunrise.text = (T ?: WeatherDetailBean()).sunrise
                val sunset = findViewById<TextView>(R.id.sunset)
                sunset.text = (T ?: WeatherDetailBean()).sunset

                descList.clear()
                descList.addAll((T ?: WeatherDetailBean()).descs.runIfNull())
                descAdapter.notifyDataSetChanged()

                val content = findViewById<TextView>(R.id.content)
                content.text = (T ?: WeatherDetailBean()).zs
                val icon = findViewById<ImageView>(R.id.icon)
                icon.setImageResource(WeatherDisplayHelper.getIconRes((T ?: WeatherDetailBean()).wtid))
                val weather = findViewById<TextView>(R.id.weather)
                weather.text = (T ?: WeatherDetailBean()).wt
                val time = findViewById<TextView>(R.id.time)
                time.text = "实况天气 ${DateUtils2.formatMillis(DateUtils2.getDayIndex((T ?: WeatherDetailBean()).fct), "HH:mm")}发布"


            }
        }, false);
    }

    private lateinit var descAdapter: DescAdapter;

    /**
     * Binds each DescsBean in descList to one item_day_weather cell of the gv_weather grid.
     */
    inner class DescAdapter : BaseListAdapter<WeatherDetailBean.DescsBean>(
        this@WeatherActivity,
        descList, R.layout.item_day_weather
    ) {
        override fun convert(holder: ViewHolder, bean: WeatherDetailBean.DescsBean, position: Int) {
            // Positions 1, 3 and 5 hide their divider; position 0, 2, 4 and every position from 6
            // on show it.
            holder.getView<View>(R.id.divider).setVisible(!(position == 1 || position == 3 || position == 5))
            // The desc field goes into the name view and the name field into the detail view.
            holder.setText(R.id.name, bean.desc)
            holder.setText(R.id.detail, bean.name)
        }
    }
}
