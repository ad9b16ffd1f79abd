/*
 * Shows the saved cities in WeatherDisplayHelper.weatherList as a list that can be swiped, dragged
 * and refreshed, and returns the chosen index to the caller as the "position" extra with result
 * code 200. initData wires up the views and starts a refresh. requestRefresh sends all non-located
 * cities in one batch request and fetches located ones by coordinates. In edit mode each row shows
 * drag and delete controls. Deleting from the row icon or the swipe menu follows the same rules:
 * index 0 stays, one city must remain, the push city falls back to index 0, and selectedPosition
 * shifts. The location button asks for permission, and the observers in initViews then add the
 * located city through addCityByKeyword.
 */
package com.melrivik.weather.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.ui.cache.ViewCacheActivity
import com.melrivik.baselibray.base.adapter.BaseAdapter
import com.melrivik.baselibray.common.adapter.BaseViewHolder
import com.melrivik.baselibray.common.orNewInstance
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.common.runOnMainThread
import com.melrivik.baselibray.common.runSafely
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.showToast
import com.melrivik.baselibray.common.textOrEmpty
import com.melrivik.baselibray.common.valueOrDefault
import com.melrivik.baselibray.device.DeviceInfo
import com.melrivik.baselibray.utils.DeviceUtils
import com.melrivik.baselibray.utils.PermissionUtils
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState as GlobalParams
import com.melrivik.weather.common.click
import com.melrivik.weather.common.clickWithTrigger
import com.melrivik.weather.config.Constants.TaskCodes
import com.melrivik.weather.common.setVisibleOn
import com.melrivik.weather.common.track
import com.melrivik.weather.dao.CityDao
import com.melrivik.weather.data.bean.Location
import com.melrivik.weather.data.bean.PushCityBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.model.CityModel
import com.melrivik.weather.util.LocationHelper
import com.melrivik.weather.util.WeatherDisplayHelper
import com.my.sdk.stpush.STPushManager
import com.my.sdk.stpush.open.Tag
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration
import kotlinx.android.synthetic.main.activity_city_list.*
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CityListActivity : ViewCacheActivity<CityModel>(), SwipeItemClickListener {

    /**
     * Koin builds the CityModel and passes this activity as its parameter.
     */
    override val viewModel: CityModel by viewModel { parametersOf(this) }

    /**
     * Creates the adapter lazily over the shared weatherList, so the adapter and
     * WeatherDisplayHelper see the same entries. It is internal so CityMoveListener can call
     * notifyItemMoved on it.
     */
    internal fun getOrCreateAdapter(): CityAdapter {
        if (adapter == null) {
            adapter = CityAdapter(WeatherDisplayHelper.weatherList, R.layout.item_city_list2)
        }
        return adapter!!
    }

    private var adapter: CityAdapter? = null
    /**
     * When true, rows show drag and delete controls, and row taps no longer return a result.
     */
    private var editMode = false //编辑模式
    /**
     * Starts from SpUtils2 and may stay null, which is why every read goes through orNewInstance.
     */
    private var pushCity: PushCityBean? = null //推送城市
    /**
     * Index of the highlighted row. It comes from the launching intent's "position" extra (default
     * 0) and is lowered when a row at or above it is deleted.
     */
    private var selectedPosition: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_city_list
    }

    override fun initData(bundle: Bundle?) {
        runOnMainThread {
            selectedPosition = intent.getIntExtra("position", 0)
        }
        // Replaces any earlier location result with a fresh Location before the location observer
        // in initViews can react.
        LocationHelper.locationData.value = Location()
        topbar.setVisibleOn()
        viewModel.updatePushTags(this)

        pushCity = SpUtils2.getObject(AppConfig.pushCodeKey, PushCityBean::class.java)
        runSafely {
            requestRefresh()
        }
        back.click {
            finish()
        }

        // The locate button is hidden once the first entry is already a located city. With an
        // empty list it is shown.
        if (WeatherDisplayHelper.weatherList.isNotEmpty()) {
            location.setVisible(!WeatherDisplayHelper.weatherList[0].isLocation)
        } else {
            location.setVisible(true)

        }

        PermissionUtils.firstRequest = false
        location.clickWithTrigger("tq_3050006") {
            // The outcome comes back through permissionCallback once onRequestPermissionsResult
            // forwards it to PermissionUtils.
            PermissionUtils.requestPermissions(this, AppConfig.locationPermissions, null, permissionCallback)

        }
        adapter = getOrCreateAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        // Rows are separated with the backgroundColor resource, passed with the sizes 4 and 2.
        recycler_view.addItemDecoration(DefaultItemDecoration(ContextCompat.getColor(this, R.color.backgroundColor), 4, 2))

        swipeRefreshLayout.run {
            setOnRefreshListener {
                requestRefresh()
            }
        }

        // The search field and the add button both open CitySelectActivity. The search field is
        // also the shared element of the transition.
        et.clickWithTrigger("tq_3050002") {
            startCitySelect()

        }
        add_city.clickWithTrigger("tq_3050006") {
            startCitySelect()
        }

        recycler_view.setSwipeItemClickListener(this)
        recycler_view.setSwipeMenuItemClickListener(menuItemClickListener)
        recycler_view.setSwipeMenuCreator(menuCreator)
        recycler_view.adapter = adapter
        recycler_view.setOnItemMoveListener(CityMoveListener(this))
        recycler_view.setLongPressDragEnabled(true)
        requestRefresh()

        edit.clickWithTrigger("tq_3050004") {
            // The label is picked before editMode flips. Entering edit mode (editMode false) sets
            // the label to "完成" and hides et and add_city. Leaving it shows them again.
            edit.text = if (editMode) "编辑城市" else "完成"
            et.setVisible(editMode)
            add_city.setVisible(editMode)
            editMode = !editMode
            // A full redraw is needed because every row switches between its weather and settings
            // layouts.
            adapter.orNewInstance().notifyDataSetChanged()
        }
    }

    /**
     * Sends every non-located city in one comma-separated batch, and fetches each located entry
     * separately by lat/lng. Only tcmax and tcmin are copied back from the batch.
     */
    private fun requestRefresh() {
        val sb = StringBuilder()
        for (i in 0 until WeatherDisplayHelper.weatherList.size) {
            if (!WeatherDisplayHelper.weatherList[i].isLocation) {
                sb.append(if (i == WeatherDisplayHelper.weatherList.size - 1) WeatherDisplayHelper.weatherList[i].regioncode else WeatherDisplayHelper.weatherList[i].regioncode + ",")
            } else {
                viewModel.fetchWeatherByLocation(WeatherDisplayHelper.weatherList[i].lat, WeatherDisplayHelper.weatherList[i].lng) {
                    adapter?.notifyDataSetChanged()

                }
            }
        }
        // No batch request is made when every entry is a located one. In that case the refresh
        // spinner is cleared at once.
        if ("$sb".isNotEmpty()) {
            // Example: for [located, A, B] the batch string is "A,B", and results it[0] and it[1]
            // are written into entries 1 and 2. For [A, B] they map to entries 0 and 1.
            viewModel.fetchCityWeather("$sb") {
                // 首位为定位城市时不在批量请求中，结果从第二个城市开始对应
                (0 until if (WeatherDisplayHelper.weatherList[0].isLocation) WeatherDisplayHelper.weatherList.size - 1 else WeatherDisplayHelper.weatherList.size).forEach { index ->
                    WeatherDisplayHelper.weatherList[index + if (WeatherDisplayHelper.weatherList[0].isLocation) 1 else 0].apply {
                        tcmax = it[index].tcmax
                        tcmin = it[index].tcmin
                    }


                }
                // The spinner is cleared when the batch result arrives.
                swipeRefreshLayout.isRefreshing = false
                adapter?.notifyDataSetChanged()
            }
        } else {
            swipeRefreshLayout.isRefreshing = false
        }
    }


    /**
     * Only outside edit mode does a tap return the tapped index to the caller and close this
     * screen.
     */
    override fun onItemClick(view: View, position: Int) {
        if (!editMode) {
            this.intent.putExtra("position", position)
            setResult(200, intent)
            finish()
        }
    }

    private fun startCitySelect() {
        val intent = Intent().apply {
            setClass(this@CityListActivity, CitySelectActivity::class.java)
        }

        intent.run {
            // The "et" transition name links the search field here with its counterpart in
            // CitySelectActivity.
            val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this@CityListActivity, et, "et").toBundle()
            startActivityForResult(intent, 888, bundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 888 matches the request sent in startCitySelect. A result of 200 is passed on to this
        // screen's own caller.
        if (requestCode == 888 && resultCode == 200) {
            // If data or its extra is missing, the last index is used. For example, with 4 cities
            // the position is 3.
            val position = data?.getIntExtra("position", WeatherDisplayHelper.weatherList.size - 1)
            intent.putExtra("position", position ?: WeatherDisplayHelper.weatherList.size - 1)
            setResult(200, intent)
            finish()
        }
    }

    /**
     * The result must reach PermissionUtils, or permissionCallback never learns the outcome.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * 通过KeyWord去自动添加定位城市
     * @param keyword 关键字
     */
    private fun addCityByKeyword(keyword: String) {
        // Looks up cities by name and keeps those with a non-empty code other than "NULL" whose
        // province name, without 市 or 省, is contained in the located province. Each kept city
        // whose district search name contains the located city name, with its administrative
        // suffixes removed, is written as a located entry at index 0. This screen then returns
        // position 0.
        val location = LocationHelper.getLocation()
        val cityBeanList = CityDao.searchByNameCn(keyword).runIfNull()
        if (cityBeanList.isNotEmpty()) {
            cityBeanList.filter { it.code != null && it.code != "NULL" && it.code.orNewInstance().isNotEmpty() && location.province.contains(it.provCn.orNewInstance().replace("市", "").replace("省", "")) }
                .forEach { c ->
                    if (c.districtSearchCn.orNewInstance().contains(location.city.replace("直辖市", "").replace("市", "").replace("特别行政区", "").replace("地区", "").replace("行政区", "").replace("自治区", "").replace("区", "").replace("自治州", "").replace("自治县", "").replace("县", "").replace("州", "").replace("省", ""))) {
                        val weatherBean = WeatherBean().apply {
                            isLocation = true
                            regioncode = c.code.orNewInstance()
                            regionname = c.nameCn.valueOrDefault(c.districtCn.textOrEmpty())
                            refreshTime = System.currentTimeMillis()
                            lat = c.lat
                            lng = c.lng
                        }
                        WeatherDisplayHelper.updateWeather(weatherBean, 0, true, false)
                        this.intent.putExtra("position", 0)
                        setResult(200, intent)
                        finish()
                    }
                }
        } else {
            // The recursion stops after one retry: a failed search retries with location.city, and
            // a failed search for location.city shows a toast instead.
            if (keyword == location.city) {
                showToast("抱歉，没有搜索到当前定位城市，请手动搜索添加")
            } else {
                addCityByKeyword(location.city)
            }
        }
    }

    /**
     * One instance serves both the first location request and the retry made from
     * PermissionSettingsAction.
     */
    private val permissionCallback = PermissionCallback(this)

    override fun initViews() {
        // State 1 means the location arrived. Its district is used as the search keyword, with
        // city as the valueOrDefault fallback. State 2 reports a failure, and the message depends
        // on whether GPS is on. Any other state is ignored.
        LocationHelper.locationData.orNewInstance().observeSingle(this@CityListActivity, Observer { type ->
            if (type.orNewInstance().state == 1) {
                onLoadingFinished()
                addCityByKeyword(type.orNewInstance().district.valueOrDefault(type.orNewInstance().city))
            } else if (type.orNewInstance().state == 2) {
                if (DeviceUtils.isGpsEnabled(this)) {
                    showToast("定位失败")
                } else {
                    showToast("定位失败，GPS未打开")
                }
                onLoadingFinished()
            }
        })
        // When the token equals TaskCodes.defaultCode, GlobalParams.pushCity is saved under
        // pushCodeKey and copied into pushCity. The list is redrawn in every case so push markers
        // stay current.
        GlobalParams.tokenLiveData.observeSingle(this, Observer {
            if (it == TaskCodes.defaultCode) {
                SpUtils2.saveObject(AppConfig.pushCodeKey, GlobalParams.pushCity)
                pushCity = GlobalParams.pushCity
            }
            adapter.orNewInstance().notifyDataSetChanged()
        })
    }

    /**
     * Binds one WeatherBean per row from the shared list.
     */
    inner class CityAdapter(ds: List<WeatherBean>, @LayoutRes layoutId: Int) : BaseAdapter<WeatherBean>(ds, layoutId) {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: WeatherBean, position: Int) {
            holder.findView<LinearLayout>(R.id.ll_bg).run {
                // Only the row at selectedPosition gets the highlight background, and every other
                // row is reset. This reset matters because views are recycled.
                if (selectedPosition == position) {
                    setBackgroundColor(Color.parseColor("#FFF9FAFD"))
                } else {
                    setBackgroundColor(Color.parseColor("#FFFFFFFF"))
                }
            }
            holder.findView<ImageView>(R.id.img_local).setVisible(item.isLocation)
            val tvLocalDis = holder.findView<TextView>(R.id.location_district)
            val tvLocalCy = holder.findView<TextView>(R.id.tv_city)
            holder.findView<ImageView>(R.id.img_weather).setImageResource(WeatherDisplayHelper.getIconRes(item.wtid))
            holder.findView<TextView>(R.id.tv_temp).text = "${item.tcmax}°/${item.tcmin}°"
            // The push marker needs both regioncode and isLocation to match, so a located entry
            // and a searched entry with the same code are told apart.
            holder.findView<TextView>(R.id.push_tag).setVisible(item.regioncode == pushCity.orNewInstance().code && item.isLocation == pushCity.orNewInstance().isLocation)
            holder.findView<LinearLayout>(R.id.right_setting).setVisible(editMode)
            holder.findView<LinearLayout>(R.id.left_weather).setVisible(!editMode)
            tvLocalDis.setVisible(item.isLocation)
            // Located rows show the district and street of the current LocationHelper location
            // rather than the stored regionname.
            tvLocalDis.text = LocationHelper.getLocation().run {
                district
            }
            // The touch is always consumed, and a drag starts as soon as the finger goes down on
            // the handle, with no long press.
            holder.findView<ImageView>(R.id.icon_edit).setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    recycler_view.startDrag(holder)
                }
                true
            }
            holder.findView<ImageView>(R.id.icon_delete).setVisible(editMode)

            if (item.isLocation) {
                tvLocalCy.text = LocationHelper.getLocation().run {
                    street
                }
            } else {
                tvLocalCy.text = item.regionname
            }

            val pushSettingsBtn = holder.findView<ShapeView>(R.id.btn_push)
            // The push button appears only once a push client id exists.
            pushSettingsBtn.setVisible(GlobalParams.pushClientId.value.orNewInstance().isNotEmpty())
            // This check compares only the code. The row that is already the push city gets a
            // greyed-out, disabled button, and every other row gets an active one.
            if (item.regioncode == pushCity.orNewInstance().code) {
                val config = pushSettingsBtn.config
                config.bgColor = Color.parseColor("#FFF4F5F9")
                pushSettingsBtn.setTextColor(Color.parseColor("#FFAAAAAA"))
                pushSettingsBtn.isEnabled = false
                pushSettingsBtn.applyConfig(config)
            } else {
                val config = pushSettingsBtn.config
                config.bgColor = Color.parseColor("#FFFFA43B")
                pushSettingsBtn.setTextColor(Color.parseColor("#FFFFFFFF"))
                pushSettingsBtn.isEnabled = true
                pushSettingsBtn.applyConfig(config)
            }


            // Makes the tapped row the push city, keeping earlier times or defaulting to "7:00"
            // and "18:30". It saves the city through setPushCity and sends the push service four
            // tags: day time, night time, OS version and city code.
            pushSettingsBtn.click {
                GlobalParams.pushCity.apply {
                    code = WeatherDisplayHelper.weatherList[position].regioncode
                    isLocation = WeatherDisplayHelper.weatherList[position].isLocation
                    dayTime = pushCity.orNewInstance().dayTime.valueOrDefault("7:00")
                    nightTime = pushCity.orNewInstance().nightTime.valueOrDefault("18:30")
                }
                GlobalParams.setPushCity(GlobalParams.pushCity)
                STPushManager.getInstance().setTag(this@CityListActivity,
                    Tag(GlobalParams.pushCity.dayTime),
                    Tag(GlobalParams.pushCity.nightTime),
                    Tag(DeviceInfo.getOsVersion()),
                    Tag(GlobalParams.pushCity.code))
            }

            holder.findView<ImageView>(R.id.icon_delete).click {
                // Index 0 is the default city and cannot be deleted, and the last remaining city
                // must stay.
                if (position == 0) {
                    showToast("默认城市不能删除")
                    return@click
                }
                if (WeatherDisplayHelper.weatherList.size == 1) {
                    showToast("至少保留一个城市")
                    return@click
                }
                // If the deleted city was the push city, push moves to the entry at index 0 and
                // the tags are sent again.
                if (item.regioncode == pushCity.orNewInstance().code) {
                    GlobalParams.pushCity.apply {
                        code = WeatherDisplayHelper.weatherList[0].regioncode
                        isLocation = WeatherDisplayHelper.weatherList[0].isLocation
                        dayTime = pushCity.orNewInstance().dayTime.valueOrDefault("7:00")
                        nightTime = pushCity.orNewInstance().nightTime.valueOrDefault("18:30")
                    }
                    STPushManager.getInstance().setTag(this@CityListActivity,
                        Tag(GlobalParams.pushCity.dayTime),
                        Tag(GlobalParams.pushCity.nightTime),
                        Tag(DeviceInfo.getOsVersion()),
                        Tag(GlobalParams.pushCity.code))
                }
                // Deleting the highlighted row or one above it moves the highlight one row up.
                if (selectedPosition >= position) {

                    selectedPosition -= 1
                }
                adapter.orNewInstance().notifyDataSetChanged()
                WeatherDisplayHelper.delete(position)
            }
        }
    }


    /**
     * Handles the swipe-menu delete with the same rules as the row's delete icon. The tracking
     * value is the 1-based row number.
     */
    private val menuItemClickListener = SwipeMenuItemClickListener {
        // The menu closes first, so it does not stay open on a row that is then removed or
        // refused.
        it.closeMenu()
        track("tq_3050011", "${it.adapterPosition + 1}")

        if (it.adapterPosition == 0) {
            showToast("默认城市不能删除")
        } else {
            if (WeatherDisplayHelper.weatherList.size == 1) {
                showToast("至少保留一个城市")
            } else {
                if (pushCity.orNewInstance().code == WeatherDisplayHelper.weatherList[it.adapterPosition].regioncode) {
                    GlobalParams.pushCity.apply {
                        code = WeatherDisplayHelper.weatherList[0].regioncode
                        isLocation = WeatherDisplayHelper.weatherList[0].isLocation
                        dayTime = pushCity.orNewInstance().dayTime.valueOrDefault("7:00")
                        nightTime = pushCity.orNewInstance().nightTime.valueOrDefault("18:30")
                    }
                    STPushManager.getInstance().setTag(this,
                        Tag(GlobalParams.pushCity.dayTime),
                        Tag(GlobalParams.pushCity.nightTime),
                        Tag(DeviceInfo.getOsVersion()),
                        Tag(GlobalParams.pushCity.code))
                }
                if (selectedPosition >= it.adapterPosition) {
                    selectedPosition -= 1
                }
                WeatherDisplayHelper.delete(it.adapterPosition)
                adapter.orNewInstance().notifyDataSetChanged()
            }
        }

    }

    /**
     * Every row gets a single right-side delete item, dp_56 wide and as tall as the row.
     */
    private val menuCreator = SwipeMenuCreator { _, swipeRightMenu, _ ->
        swipeRightMenu.addMenuItem(SwipeMenuItem(this).setBackgroundColor(Color.parseColor("#fd3b31")).setImage(R.mipmap.icon_city_delete).setWidth(resources.orNewInstance().getDimensionPixelSize(R.dimen.dp_56)).setHeight(WindowManager.LayoutParams.MATCH_PARENT))
    }

}
