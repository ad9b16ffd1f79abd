/*
 * The activity lets the user add a city to the shared list in WeatherDisplayHelper.weatherList in
 * three ways: a grid of fixed cities led by a location entry, a grid of province names that opens
 * City2ndActivity, and a text search against CityDao. The local grid and the search list both
 * reject a region code already in the list and refuse once the list holds 9 cities; only then do
 * they call addWeather and finish with result code 200. Tapping the location entry requests
 * permissions and starts LocationHelper. The locationData observer then passes the fix to
 * searchCity, which writes the matched city at index 0. Closing by cancel or back is refused while
 * the weather list is empty.
 */
package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import com.app.ui.adapter.ViewHolder
import com.app.ui.base.BaseActivity
import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.printLog
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.showToast
import com.melrivik.baselibray.common.textOrEmpty
import com.melrivik.baselibray.common.valueOrDefault
import com.melrivik.baselibray.utils.DeviceUtils
import com.melrivik.baselibray.utils.PermissionUtils
import com.melrivik.baselibray.utils.SimpleTextWatcher
import com.melrivik.baselibray.wegdit.ClearEditText
import com.melrivik.baselibray.wegdit.callback.NetErrorCallback
import com.melrivik.weather.R
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.adjustStatusBar
import com.melrivik.weather.config.onEvent
import com.melrivik.weather.config.setClickListener
import com.melrivik.weather.dao.CityDao
import com.melrivik.weather.dao.DbCityBean
import com.melrivik.weather.data.bean.Location
import com.melrivik.weather.data.bean.SearchCityBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.util.LocationHelper
import com.melrivik.weather.util.NetworkUtils
import com.melrivik.weather.util.WeatherDialogs
import com.melrivik.weather.util.WeatherDisplayHelper
import com.melrivik.weather.wegdit.ScrollGridView
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import java.util.regex.Pattern

class CitySelectActivity : BaseActivity() {

    /**
     * Backing list handed to SearchResultAdapter; it is cleared and refilled in place, so the
     * adapter shows new rows after notifyDataSetChanged without being rebuilt.
     */
    private val searchResults = ArrayList<DbCityBean>()
    /**
     * Stays null until getSearchAdapter is first called from a search.
     */
    private var searchAdapter: SearchResultAdapter? = null

    /**
     * Province-level names for the second grid; HotCityAdapter passes each tapped name to
     * CityDao.searchByProvCn.
     */
    private val hotCities =
        arrayOf(
            "北京","上海","天津","重庆","河北","山西","内蒙古","吉林","辽宁","黑龙江","江苏","安徽",
            "江西","广东","湖北","湖南","河南","云南","四川","贵州","海南","新疆","浙江","青海","西藏","甘肃","山东","广西","宁夏","福建",
            "陕西","台湾","香港","澳门")

    override fun getLayoutId(): Int = R.layout.activity_city_select

    override fun initViews() {}

    /**
     * Index 0 is the location entry with an empty code; LocalCityAdapter treats position 0 as
     * "locate me" rather than as a city.
     */
    private val localCities = ArrayList<SearchCityBean>()

    override fun initData(bundle: Bundle?) {


        val sbar = findViewById<View>(R.id.status_bar);
        adjustStatusBar(sbar)

        // Replaces any earlier location value with a new Location before a new fix can be
        // requested from this screen.
        LocationHelper.locationData.value = Location();

        // Retrying only leaves the error page when the network is back; otherwise the tap has no
        // effect.
        setReloadAction {
            if (NetworkUtils.isNetworkConnected(BaseApplication.context)) {
                loadService?.showSuccess()
            }
        }

        if (!NetworkUtils.isNetworkConnected(BaseApplication.context)) {
            loadService?.showCallback(NetErrorCallback::class.java)
        }

        localCities.add(SearchCityBean().apply {
            code = ""
            name = "定位"
        })
        localCities.add(SearchCityBean().apply {
            code = "110000"
            name = "北京"
        })
        localCities.add(SearchCityBean().apply {
            code = "310000"
            name = "上海"
        })
        localCities.add(SearchCityBean().apply {
            code = "330100"
            name = "杭州"
        })
        localCities.add(SearchCityBean().apply {
            code = "440100"
            name = "广州"
        })
        localCities.add(SearchCityBean().apply {
            code = "440300"
            name = "深圳"
        })
        localCities.add(SearchCityBean().apply {
            code = "420100"
            name = "武汉"
        })
        localCities.add(SearchCityBean().apply {
            code = "320100"
            name = "南京"
        })


        PermissionUtils.firstRequest = false

        findViewById<ScrollGridView>(R.id.gv).adapter=
            LocalCityAdapter(this, localCities, R.layout.item_gv_local)

        findViewById<ScrollGridView>(R.id.gv2).adapter=
            HotCityAdapter(this, hotCities.asList(), R.layout.item_gv_local)



        // Cancel is blocked while no city has been added; finishAfterTransition exists only from
        // API 21, so older devices use plain finish.
        findViewById<TextView>(R.id.cancel).setClickListener {

            if(WeatherDisplayHelper.weatherList.size==0){
                showToast("至少添加一个城市")
            }else{
                if (Build.VERSION.SDK_INT >= 21) {
                    finishAfterTransition()
                }else{
                    finish()
                }
            }
        }


        // position indexes searchResults, the same list the adapter shows. Unlike the local grid,
        // no "position" extra is put, so the caller receives the intent unchanged.
        findViewById<ListView>(R.id.search_list).setOnItemClickListener{parent, view, position, id ->

            val dupNum = WeatherDisplayHelper.weatherList.filter {
                it.regioncode == searchResults[position].code
            }
            if (dupNum.isNotEmpty()) {
                showToast("当前城市已存在")
                return@setOnItemClickListener
            }

            if (WeatherDisplayHelper.weatherList.size >= 9) {
                showToast("最多只能添加9个城市")
                return@setOnItemClickListener
            }

            WeatherBean().apply {
                // A null code is stored as an empty string.
                regioncode = searchResults[position].code ?: ""
                regionname = searchResults[position].nameCn.toString()

                refreshTime = System.currentTimeMillis()
            }.let {
                WeatherDisplayHelper.addWeather(it)
            }
            setResult(200, intent)
            finish()

        }
        findViewById<ClearEditText>(R.id.et).addTextChangedListener(object : SimpleTextWatcher() {

            // Typing shows the result list and hides the grids; clearing the text reverses this
            // and also hides the empty view.
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                findViewById<ListView>(R.id.search_list).setVisible(findViewById<ClearEditText>(R.id.et).text.length>0)
                findViewById<ScrollView>(R.id.ll_gv).setVisible(findViewById<ClearEditText>(R.id.et).text.length==0)
                if (findViewById<ClearEditText>(R.id.et).text.length==0) {
                    findViewById<ShapeView>(R.id.empty).setVisible(false)
                }
                // The trim check guarantees substring(0, 1) has a character, so whitespace-only
                // input runs no search.
                if (findViewById<ClearEditText>(R.id.et).text.trim().isNotEmpty()) {
                    val endStr1 = "[a-zA-Z]"
                    val patternStr1 = Pattern.compile(endStr1)
                    // The first character picks the table. "hz" matches [a-zA-Z] and goes to
                    // searchByNameEn, while "杭" falls in U+4E00–U+9FA5 and goes to searchByNameCn.
                    // A leading digit or symbol matches neither, so the previous results stay on
                    // screen.
                    if (patternStr1.matcher(findViewById<ClearEditText>(R.id.et).text.toString().trim().substring(0, 1)).matches()
                    ){
                        //模糊搜索输入英文字母
                        val result1 =
                                CityDao.searchByNameEn(findViewById<ClearEditText>(R.id.et).text.toString().trim())
                        searchResults.clear()
                        searchResults.addAll(result1.runIfNull())
                        // Shows the empty-state view when the query returned nothing.
                        findViewById<ShapeView>(R.id.empty).setVisible(searchResults.isEmpty())
                        getSearchAdapter().notifyDataSetChanged()
                    }

                    val endStr2 = "[\u4E00-\u9FA5]"
                    val patternStr2 = Pattern.compile(endStr2)
                    if (patternStr2.matcher(findViewById<ClearEditText>(R.id.et).text.toString().trim().substring(0, 1)).matches()
                    ){
                        //模糊搜索输入汉字
                        val result2 =
                                CityDao.searchByNameCn(findViewById<ClearEditText>(R.id.et).text.toString().trim())
                        searchResults.clear()
                        searchResults.addAll(result2.runIfNull())
                        findViewById<ShapeView>(R.id.empty).setVisible(searchResults.isEmpty())
                        getSearchAdapter().notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * On grant, location starts and a loading state is shown; the result arrives through the
     * observer in initObserve, not here. On denial a dialog appears. The first denial asks again
     * with this same callback, and a later one opens this app's system settings page.
     */
    val locationListener: PermissionUtils.PermissionCallback = object : PermissionUtils.PermissionCallback {
        override fun onAllGranted(isFirstRequest: Boolean) {
            LocationHelper.init().start()
            onLoadingStarted()
        }

        override fun onDenied(isFirst: Boolean) {
            WeatherDialogs.showLocationPermissionDialog(this@CitySelectActivity) {
                if (isFirst) {
                    PermissionUtils.requestPermissions(
                            this@CitySelectActivity,
                            AppConfig.locationPermissions,
                            null,
                            this
                    )
                } else {
                    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.parse("package:" + packageName)
                    }
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Forwarding to PermissionUtils is what makes the callbacks in locationListener fire.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onRequestPermissionsResult(
                this@CitySelectActivity,
                requestCode,
                permissions,
                grantResults
        )
    }

    /**
     * Binds the fixed-city grid. Cities already in the weather list and the location entry are
     * drawn blue, and the rest grey.
     */
    inner class LocalCityAdapter(
            context: Context, datas: List<SearchCityBean>, layoutId: Int
    ) : BaseListAdapter<SearchCityBean>(context, datas, layoutId) {

        override fun convert(holder: ViewHolder, bean: SearchCityBean, position: Int) {
            val sv = holder.getView<ShapeView>(R.id.name)
            if (position == 0) {
                sv.setDrawable(Integer.valueOf(R.mipmap.icon_local_blue), sv.LEFT_DRAWABLE)
            } else {
                sv.clearDrawable()
            }
            sv.text = bean.name

            // The duplicate check runs at bind time, so the colours reflect the weather list as it
            // was when the grid was drawn.
            val dupNum = WeatherDisplayHelper.weatherList.filter {
                it.regioncode == bean.code
            }
            if (dupNum.isEmpty() && position != 0) {
                sv.setTextColor(Color.parseColor("#FF9296A0"))
                sv.applyConfig(sv.config.apply {
                    bgColor = Color.parseColor("#FFF4F5F9")
                })
            } else {
                sv.setTextColor(Color.parseColor("#FF2BB5FF"))
                sv.applyConfig(sv.config.apply {
                    bgColor = Color.parseColor("#FFEAF7FF")
                })
            }

            sv.setClickListener {
                // The event value is 1-based; Beijing at index 1 reports "2".
                onEvent("tq_3050009", "${position + 1}")
                // The location entry adds nothing directly; it only starts the permission and
                // location flow.
                if (position == 0) {
                    PermissionUtils.requestPermissions(
                            this@CitySelectActivity,
                            AppConfig.locationPermissions,
                            null,
                            locationListener
                    )
                    return@setClickListener
                }

                val dupNum = WeatherDisplayHelper.weatherList.filter {
                    it.regioncode == localCities[position].code
                }
                if (dupNum.isNotEmpty()) {
                    showToast("当前城市已存在")
                    return@setClickListener
                }

                if (WeatherDisplayHelper.weatherList.size >= 9) {
                    showToast("最多只能添加9个城市")
                    return@setClickListener
                }

                WeatherBean().apply {
                    regioncode = localCities[position].code
                    regionname = localCities[position].name
                    refreshTime = System.currentTimeMillis()
                }.let {
                    WeatherDisplayHelper.addWeather(it)
                }
                // Passes size - 1, the last index of the weather list after the add.
                intent.putExtra("position", WeatherDisplayHelper.weatherList.size - 1)
                setResult(200, intent)
                finish()
            }
        }
    }

    /**
     * Matches a location key to a city row. The key is searched by Chinese name, and a row is kept
     * only if its code is non-empty and not "NULL", the located province contains the row's
     * province with 市 and 省 removed, and the row's districtSearchCn contains the located city with
     * administrative suffixes removed. For example, province "浙江省" contains provCn "浙江", and city
     * "杭州市" reduces to "杭州". If the key finds no rows and differs from the located city, the
     * search retries once with the city. If the city itself finds nothing, a toast is shown. If
     * rows are found but none pass both filters, nothing is written and the screen stays open.
     */
    private fun searchCity(key: String) {
        val locationData = LocationHelper.getLocation()
        val roughSearch = CityDao.searchByNameCn(key)

        if (roughSearch.runIfNull().isNotEmpty()) {
            val result = roughSearch.runIfNull().filter {
                it.code != null && it.code != "NULL" && (it.code ?: "").isNotEmpty() &&
                        locationData.province.contains(
                                (it.provCn ?: "").replace("市","").replace("省","")
                        )
            }.filter {
                (it.districtSearchCn ?: "").contains(locationData.city
                        .replace("直辖市","")
                        .replace("市","")
                        .replace("特别行政区","")
                        .replace("地区","")
                        .replace("行政区","")
                        .replace("自治区","").replace("区","")
                        .replace("自治州","").replace("自治县","")
                        .replace("县","").replace("州","")
                        .replace("省","")
                )
            }

            // Only the first match is written to index 0 and calls finish; any later matches are
            // ignored.
            result.take(1).forEach {
                WeatherBean().apply {
                    isLocation = true
                    regioncode = it.code ?: ""
                    regionname = valueOrDefault(it.nameCn, it.districtCn.textOrEmpty())
                    refreshTime = System.currentTimeMillis()

                    lat = it.lat
                    lng = it.lng
                }.let { weatherBean ->
                    WeatherDisplayHelper.updateWeather(weatherBean, 0, true, false)

                    printLog("输入位置：${it.code ?: ""}  ${valueOrDefault(it.nameCn, it.districtCn.textOrEmpty())}")

                    intent.putExtra("position", 0)
                    setResult(200, intent)
                    finish()
                }
            }
        } else if (key == locationData.city) {
            showToast("抱歉，没有搜索到当前定位城市，请手动搜索添加")
        } else {
            searchCity(locationData.city) // 粗匹配失败时，用定位返回的城市再搜一遍
        }
    }

    /**
     * City2ndActivity returns 200 after adding a city; this screen then reports that city's index
     * as the last in the list and closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE && resultCode == 200) {
            intent.putExtra("position", WeatherDisplayHelper.weatherList.size - 1)
            setResult(200, intent)
            finish()
        }
    }

    /**
     * Back is blocked by the same empty-list rule as the cancel button.
     */
    override fun onBackPressed() {
        if (WeatherDisplayHelper.weatherList.size == 0) {
            showToast("至少添加一个城市")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * State 1 means a fix: loading ends and the district is searched, or the city if the district
     * is empty. State 2 means failure, and the toast says whether GPS is off. Any other state is
     * ignored, and loading continues.
     */
    override fun initObserve() {
        LocationHelper.locationData.observeSingle(this, Observer<Location> {
            val location = it ?: Location()
            if (location.state == 1) {
                onLoadingFinished()
                searchCity(valueOrDefault(location.district, location.city))
            } else if (location.state == 2) {
                if (DeviceUtils.isGpsEnabled(this)) {
                    showToast("定位失败")
                } else {
                    showToast("定位失败，GPS未打开")
                }
                onLoadingFinished()
            }
        })
    }

    companion object {
        /**
         * Request code for City2ndActivity launches, checked in onActivityResult.
         */
        private const val REQ_CODE = 888
    }

    /**
     * Tapping a province stores its rows, de-duplicated by districtCn, in UserState.historyCities.
     * With exactly one distinct district, the same name is looked up as a district, de-duplicated
     * by nameCn into UserState.cityRecords, and City2ndActivity opens with floor "3". With two or
     * more districts it opens with floor "2". If there are no rows, nothing opens.
     */
    inner class HotCityAdapter(
            context: Context, datas: List<String>, layoutId: Int
    ) : BaseListAdapter<String>(context, datas, layoutId) {

        override fun convert(holder: ViewHolder, s: String, position: Int) {
            val sv = holder.getView<ShapeView>(R.id.name)
            sv.text = s

            sv.setClickListener {
                val result = CityDao.searchByProvCn(s)
                val filteredRecords = result.runIfNull().distinctBy { it.districtCn }
                UserState.historyCities = filteredRecords.toMutableList()

                if (UserState.historyCities.runIfNull().isNotEmpty()) {
                    if (UserState.historyCities.runIfNull().size == 1) {
                        val result2 = CityDao.searchByDistrictCn(s)
                        val filteredRecords2 = result2.runIfNull().distinctBy { it.nameCn }
                        UserState.cityRecords = filteredRecords2.toMutableList()
                        if (UserState.cityRecords.runIfNull().isNotEmpty()) {
                            Intent().apply {
                                putExtra("city", s)
                                putExtra("floor", "3")
                                setClass(this@CitySelectActivity, City2ndActivity::class.java)
                                startActivityForResult(this, REQ_CODE)
                            }
                        }
                        // Returning here stops the floor "2" launch below, even when cityRecords
                        // came back empty.
                        return@setClickListener
                    }
                }
                if (UserState.historyCities.runIfNull().isNotEmpty()) {
                    Intent().apply {
                        putExtra("city", s)
                        putExtra("floor", "2")
                        setClass(this@CitySelectActivity, City2ndActivity::class.java)
                        startActivityForResult(this, REQ_CODE)
                    }
                }
            }
        }
    }

    /**
     * Creates the adapter on first use and attaches it to the list; later calls return that same
     * instance.
     */
    private fun getSearchAdapter(): SearchResultAdapter {
        if (searchAdapter == null) {
            searchAdapter = SearchResultAdapter(this, searchResults, R.layout.item_lv_city_list)
            findViewById<ListView>(R.id.search_list).adapter = searchAdapter
        }
        return searchAdapter!!
    }

    inner class SearchResultAdapter(
            context: Context, datas: List<DbCityBean>, layoutId: Int
    ) : BaseListAdapter<DbCityBean>(context, datas, layoutId) {

        /**
         * Shows "name-district-province-中国" and colours the first place the typed text occurs.
         * With nameCn "西湖", districtCn "杭州" and provCn "浙江", the label is "西湖-杭州-浙江-中国". Typing
         * "杭" gives index 3 and endPos 4, so only that character is coloured.
         */
        override fun convert(holder: ViewHolder, t: DbCityBean, position: Int) {
            val fullName = joinRegionName(t.nameCn ?: "", t.districtCn ?: "")
            val fullName2 = joinRegionName(fullName, t.provCn ?: "")
            val fullName3 = joinRegionName(fullName2, "中国")
            var searchStr = findViewById<ClearEditText>(R.id.et).text.toString().trim()
            val tv = holder.getView<TextView>(R.id.tv_search)
            val indexOfSearch = fullName3.indexOf(searchStr)
            val endPos = indexOfSearch + searchStr.length
            // indexOf returns -1 when the text is absent, for example Latin input against Chinese
            // names. endPos is 0 only for an empty query at index 0; both cases show plain text.
            if (endPos == 0 || indexOfSearch == -1) {
                tv.text = fullName3
            } else {
                val spannableString = SpannableStringBuilder(fullName3)
                val colorSpan =
                        ForegroundColorSpan(Color.parseColor("#2BB5FF"))
                spannableString.setSpan(
                        colorSpan,
                        indexOfSearch,
                        endPos,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                tv.text = spannableString
            }
        }
    }

    // 用“-”拼接两段地名，前段为空时取后段，后段为空或与前段相同时保留前段
    private fun joinRegionName(raw: String, tail: String): String {
        // tail is compared with the whole accumulated string, not its last segment.
        // joinRegionName("北京", "北京") gives "北京", but joinRegionName("朝阳-北京", "北京") gives
        // "朝阳-北京-北京".
        var result = raw
        if (raw.isEmpty()) {
            result = tail
        } else if (tail.isNotEmpty() && raw != tail) {
            result = if (raw != tail) "$raw-$tail" else ""
        }
        return result
    }
}
