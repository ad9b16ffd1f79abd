/*
 * Holds wallet state in observable fields and fills them through RequestLauncher requests. Each
 * request is answered by an anonymous CallResult whose ok handler casts the response to its bean
 * type. loadWallet starts the payout-config request only after the points query returns, because
 * it needs the balance. loadPointsLog pages through the points log and carries pagekey between
 * calls.
 */
package com.melrivik.weather.model

import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.data.bean.BindDrawBean
import com.melrivik.weather.data.bean.CoinBean
import com.melrivik.weather.data.bean.CoinDetailBean
import com.melrivik.weather.data.bean.CoinDetailDeal
import com.melrivik.weather.data.bean.DrawAccountInfoBean
import com.melrivik.weather.data.bean.DrawMoneyListBean
import com.melrivik.weather.data.bean.OrderDetailBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.livedata.SingleLiveData

class WalletModel(val baseView: ActivityNavigator) : BaseViewModel(baseView) {

    /**
     * This list grows with each loaded page of the points log, and nothing here clears it.
     */
    val coinDetails = SingleLiveData<ArrayList<CoinDetailBean.ListBean>>()
    val orders = SingleLiveData<ArrayList<OrderDetailBean>>()
    val coin = SingleLiveData<CoinBean>()
    val drawMoneyList = SingleLiveData<DrawMoneyListBean>()
    val drawAccountInfo = SingleLiveData<DrawAccountInfoBean>()

    private val coinDetailDeals = ArrayList<CoinDetailDeal>()
    private val detailItems = ArrayList<CoinDetailDeal.DetailItem>()

    /**
     * It is sent with each points-log request and then replaced by the response's key, so repeated
     * calls fetch successive pages.
     */
    private var pagekey = "null"

    fun loadWallet() {
        RequestLauncher.launch({ RetrofitFactory.create().积分查询() }, baseView, object : CallResult<Any?>() {
            override fun ok(bean: Any?) {
                super.ok(bean as CoinBean?)
                // The value is published as received, even when it is null. Only the balance
                // lookup below falls back to a no-argument-constructed CoinBean.
                coin.value = bean
                val realBean = bean ?: CoinBean::class.java.newInstance()
                RequestLauncher.launch({ RetrofitFactory.create().获取个性化提现配置(realBean.balance.toString()) }, baseView, object : CallResult<Any?>() {
                    override fun ok(bean: Any?) {
                        super.ok(bean as DrawMoneyListBean?)
                        drawMoneyList.value = bean
                    }
                })
            }
        }, false)
    }

    //绑定提现账户
    fun bindDrawAccount(code: String, func: (BindDrawBean) -> Unit) {
        RequestLauncher.launch({ RetrofitFactory.create().绑定提现账户(code) }, baseView, object : CallResult<Any?>() {
            override fun ok(bean: Any?) {
                super.ok(bean as BindDrawBean?)
                // A null response still reaches func, as a bean built by its no-argument
                // constructor.
                func(bean ?: BindDrawBean::class.java.newInstance())
            }
        })
    }

    fun loadPointsLog(func: (hasMore: Boolean) -> Unit) {
        RequestLauncher.launch({ RetrofitFactory.create().积分日志查询("1", pagekey) }, baseView, object : CallResult<Any?>() {
            override fun ok(bean: Any?) {
                super.ok(bean as CoinDetailBean?)
                val resultBean: CoinDetailBean = bean ?: CoinDetailBean::class.java.newInstance()
                pagekey = resultBean.pagekey
                // An empty page reports that there is no more data and leaves coinDetails
                // untouched, although pagekey has already been updated.
                if (resultBean.list.runIfNull().isEmpty()) {
                    func(false)
                } else {
                    // Earlier pages are kept because the new page is appended to the list already
                    // held. For example, 20 held items plus 10 new ones gives 30, and reassigning
                    // the list publishes it.
                    val result = coinDetails.value.runIfNull() as ArrayList<CoinDetailBean.ListBean>
                    result.addAll(resultBean.list.runIfNull())
                    coinDetails.value = result
                    func(true)
                }
            }
        }, false)
    }

}
