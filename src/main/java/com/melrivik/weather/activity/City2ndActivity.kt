package com.melrivik.weather.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.GridView
import com.app.ui.adapter.ViewHolder
import com.app.ui.base.BaseActivity
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.common.showToast
import com.melrivik.weather.R
import com.melrivik.weather.config.UserState
import com.melrivik.weather.config.setClickListener
import com.melrivik.weather.dao.CityDao
import com.melrivik.weather.dao.DbCityBean
import com.melrivik.weather.data.bean.WeatherBean
import com.melrivik.weather.util.WeatherDisplayHelper
import com.whxxcy.mango.core.ui.shapeview.ShapeView

/**
 * The drill-down below a province that CitySelectActivity opens: floor "2" lists its districts
 * (UserState.historyCities), floor "3" the cities of one district (UserState.cityRecords); a city
 * tapped there is added to the city list and the result 200 goes back up.
 */
class City2ndActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_city_2nd

    override fun initData(savedInstanceState: Bundle?) {
        initTitle(intent.getStringExtra("city") ?: "")
        val floor2 = intent.getStringExtra("floor") == "2"
        val records = (if (floor2) UserState.historyCities else UserState.cityRecords).runIfNull()
        findViewById<GridView>(R.id.gv).adapter = NameAdapter(this, records, floor2)
    }

    override fun initViews() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE && resultCode == 200) {
            setResult(200, intent)
            finish()
        }
    }

    private fun openDistrict(district: String) {
        UserState.cityRecords = CityDao.searchByDistrictCn(district).runIfNull().distinctBy { it.nameCn }.toMutableList()
        startActivityForResult(Intent(this, City2ndActivity::class.java).putExtra("city", district).putExtra("floor", "3"), REQ_CODE)
    }

    private fun addCity(city: DbCityBean) {
        if (WeatherDisplayHelper.weatherList.any { it.regioncode == city.code }) {
            showToast("当前城市已存在")
        } else if (WeatherDisplayHelper.weatherList.size >= 9) {
            showToast("最多只能添加9个城市")
        } else {
            WeatherDisplayHelper.addWeather(WeatherBean().apply {
                regioncode = city.code ?: ""
                regionname = city.nameCn ?: ""
                refreshTime = System.currentTimeMillis()
            })
            setResult(200, intent)
            finish()
        }
    }

    inner class NameAdapter(context: Context, records: List<DbCityBean>, private val floor2: Boolean) :
        BaseListAdapter<DbCityBean>(context, records, R.layout.item_gv_local) {
        override fun convert(holder: ViewHolder, data: DbCityBean, position: Int) {
            val name = holder.getView<ShapeView>(R.id.name)
            name.text = if (floor2) data.districtCn else data.nameCn
            name.setClickListener { if (floor2) openDistrict(data.districtCn ?: "") else addCity(data) }
        }
    }

    companion object {
        private const val REQ_CODE = 888
    }
}
