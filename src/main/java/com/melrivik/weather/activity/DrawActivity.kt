package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import com.app.ui.adapter.ViewHolder
import com.app.ui.cache.ViewCacheActivity
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.weather.R
import com.melrivik.weather.data.bean.DrawMoneyListBean
import com.melrivik.weather.model.WalletModel
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * 提现: the coin balance and the withdraw options the server offers for it (the wallet's withdraw button opens it).
 */
class DrawActivity : ViewCacheActivity<WalletModel>() {

    override val viewModel: WalletModel by viewModel { parametersOf(this) }

    override fun getLayoutId() = R.layout.activity_draw

    override fun initData(savedInstanceState: Bundle?) {
        initTitle("提现")
        viewModel.loadWallet()
    }

    override fun initViews() {
        viewModel.coin.observeSingle(this, Observer {
            findViewById<TextView>(R.id.balance).text = it.runIfNull().balance.toString()
        })
        viewModel.drawMoneyList.observeSingle(this, Observer {
            findViewById<ListView>(R.id.lv).adapter = OptionAdapter(it.runIfNull().Options.runIfNull())
        })
    }

    inner class OptionAdapter(options: List<DrawMoneyListBean.OptionsBean>) :
            BaseListAdapter<DrawMoneyListBean.OptionsBean>(this@DrawActivity, options, R.layout.item_draw) {
        override fun convert(holder: ViewHolder, data: DrawMoneyListBean.OptionsBean, position: Int) {
            holder.setText(R.id.title, "${data.amount}元")
            holder.setText(R.id.detail, "${data.bonus}金币 ${data.memo}")
        }
    }
}
