package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.widget.ListView
import com.app.ui.adapter.ViewHolder
import com.app.ui.cache.ViewCacheActivity
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.weather.R
import com.melrivik.weather.config.launch
import com.melrivik.weather.data.bean.OrderDetailBean
import com.melrivik.weather.model.OrderListCallback
import com.melrivik.weather.model.OrderQueryLambda
import com.melrivik.weather.model.WalletModel
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * 提现记录: the user's withdraw orders, newest first (the wallet's records button opens it).
 */
class DrawListActivity : ViewCacheActivity<WalletModel>() {

    override val viewModel: WalletModel by viewModel { parametersOf(this) }

    override fun getLayoutId() = R.layout.activity_draw

    override fun initData(savedInstanceState: Bundle?) {
        initTitle("提现记录")
        launch(OrderQueryLambda, this, OrderListCallback(viewModel))
    }

    override fun initViews() {
        viewModel.orders.observeSingle(this, Observer {
            findViewById<ListView>(R.id.lv).adapter = OrderAdapter(it.runIfNull())
        })
    }

    inner class OrderAdapter(orders: List<OrderDetailBean>) :
            BaseListAdapter<OrderDetailBean>(this@DrawListActivity, orders, R.layout.item_draw) {
        override fun convert(holder: ViewHolder, data: OrderDetailBean, position: Int) {
            holder.setText(R.id.title, "${data.price}元")
            holder.setText(R.id.detail, data.create_time.orEmpty())
        }
    }
}
