package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.app.ui.adapter.ViewHolder
import com.app.ui.cache.ViewCacheActivity
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.common.setVisible
import com.melrivik.weather.R
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.throttleClick
import com.melrivik.weather.data.bean.BindDrawBean
import com.melrivik.weather.data.bean.DrawMoneyListBean
import com.melrivik.weather.model.DrawAccountCallback
import com.melrivik.weather.model.DrawModel
import com.melrivik.weather.model.QueryAccountLambda
import com.melrivik.weather.model.RebindAccountCallback
import com.melrivik.weather.model.UnbindAccountLambda
import com.melrivik.weather.model.WalletModel
import com.melrivik.weather.util.UserInfoRepository
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * 提现: the coin balance and the withdraw options the server offers for it (the wallet's withdraw button opens it).
 * A tapped option is withdrawn: the WeChat account the money goes to is bound where the account info has
 * none (bound again where it has another), the code is sent to the account's phone, and the code typed in
 * places the order.
 */
class DrawActivity : ViewCacheActivity<WalletModel>() {

    override val viewModel: WalletModel by viewModel { parametersOf(this) }

    private val drawModel: DrawModel by viewModel { parametersOf(this) }

    /** What to do with the code of the WeChat authorization asked for, once WeChat answers. */
    private var onWeChatCode: ((String) -> Unit)? = null

    override fun getLayoutId() = R.layout.activity_draw

    override fun initData(savedInstanceState: Bundle?) {
        initTitle("提现")
        viewModel.loadWallet()
        loadAccount()
    }

    override fun initViews() {
        viewModel.coin.observeSingle(this, Observer {
            findViewById<TextView>(R.id.balance).text = it.runIfNull().balance.toString()
        })
        viewModel.drawMoneyList.observeSingle(this, Observer {
            val options = it.runIfNull().Options.runIfNull()
            val list = findViewById<ListView>(R.id.lv)
            list.adapter = OptionAdapter(options)
            list.setOnItemClickListener { _, _, position, _ -> withdraw(options[position]) }
        })
        UserInfoRepository.userInfoLiveData.observeSingle(this, Observer {
            val then = onWeChatCode
            if (then != null && it?.code == 0 && it.wxCode.isNotEmpty()) {
                onWeChatCode = null
                then(it.wxCode)
            }
        })
    }

    private fun loadAccount() = RequestLauncher.launch(QueryAccountLambda, this, DrawAccountCallback(viewModel), false)

    private fun withdraw(option: DrawMoneyListBean.OptionsBean) {
        findViewById<View>(R.id.ll_code).setVisible(false)
        val pay = viewModel.drawAccountInfo.value?.payInfos.runIfNull().firstOrNull()
        val bound: (BindDrawBean) -> Unit = { loadAccount(); sendCode(option) }
        when {
            pay?.type == 1 -> sendCode(option)
            pay == null || pay.payAccount.isEmpty() -> authorizeWeChat { code -> viewModel.bindDrawAccount(code, bound) }
            else -> authorizeWeChat { code ->
                RequestLauncher.launch(UnbindAccountLambda, this, RebindAccountCallback(viewModel, code, bound))
            }
        }
    }

    /** Asks WeChat for an authorization whose raw code comes back to this page. */
    private fun authorizeWeChat(then: (String) -> Unit) {
        onWeChatCode = then
        UserInfoRepository.instance.recreateApi(true)
        UserInfoRepository.loginWithWeChat()
    }

    private fun sendCode(option: DrawMoneyListBean.OptionsBean) {
        drawModel.sendExchangeCode {
            findViewById<View>(R.id.ll_code).setVisible(true)
            findViewById<View>(R.id.btn_draw).throttleClick {
                val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
                drawModel.createOrder(code, option.bonus.toFloat(), option.item_id, "")
            }
        }
    }

    inner class OptionAdapter(options: List<DrawMoneyListBean.OptionsBean>) :
            BaseListAdapter<DrawMoneyListBean.OptionsBean>(this@DrawActivity, options, R.layout.item_draw) {
        override fun convert(holder: ViewHolder, data: DrawMoneyListBean.OptionsBean, position: Int) {
            holder.setText(R.id.title, "${data.amount}元")
            holder.setText(R.id.detail, "${data.bonus}金币 ${data.memo}")
        }
    }
}
