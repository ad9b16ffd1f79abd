/*
 * Shows the user's coin balance figures and a day-grouped, page-by-page coin transaction log.
 * WalletModel holds two observed values: coin fills the balance fields, and coinDetails replaces
 * the contents of coins, which CoinDetailAdapter also reads. initData makes the first log and
 * wallet requests and asks for another log page each time the scroll view reaches its bottom. It
 * keeps asking only while the last callback of loadPointsLog reported that more pages remain.
 */
package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.app.ui.adapter.ViewHolder
import com.app.ui.cache.ViewCacheActivity
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.baselibray.utils.ListViewUtils
import com.melrivik.weather.R
import com.melrivik.weather.config.adjustStatusBar
import com.melrivik.weather.config.bindAction
import com.melrivik.weather.config.clickWithDelay
import com.melrivik.weather.data.bean.CoinDetailBean
import com.melrivik.weather.model.WalletModel
import com.melrivik.weather.wegdit.TouchBottomScrollView
import com.whxxcy.mango.core.ui.shapeview.ShapeView
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WalletActivity : ViewCacheActivity<WalletModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet

    }

    /**
     * Koin builds the model and passes this activity to its definition as a parameter.
     */
    override val viewModel: WalletModel by viewModel { parametersOf(this) }


    override fun initViews() {
        viewModel.coinDetails.observeSingle(this, Observer {
            // Each emission replaces the whole list, so coinDetails must carry every row already
            // loaded, not only the newest page.
            coins.clear()
            coins.addAll(it.runIfNull())
            adapter.runIfNull().notifyDataSetChanged()
            // This runs after every refill so the ListView's height follows the new row count.
            ListViewUtils.fitListViewHeight(findViewById<ListView>(R.id.lv))
            findViewById<TextView>(R.id.empty).setVisible(false)
        })

        viewModel.coin.observeSingle(this, Observer {
            findViewById<TextView>(R.id.balance).text = it.runIfNull().balance.toString()
            findViewById<TextView>(R.id.today).text = it.runIfNull().today.toString()
            findViewById<TextView>(R.id.yesterday_coin).text = it.runIfNull().all.toString()
        })
    }

    private var adapter: CoinDetailAdapter? = null

    private val coins: ArrayList<CoinDetailBean.ListBean> = ArrayList()
    /**
     * Starts true so the first scroll to the bottom may request a page, and is then overwritten by
     * the result of each loadPointsLog callback.
     */
    private var canLoadMore = true

    override fun initData(bundle: Bundle?) {


        adjustStatusBar(findViewById<View>(R.id.bar_status))
        findViewById<ImageView>(R.id.back).clickWithDelay {
            finish()
        }


        findViewById<TextView>(R.id.btn_right).bindAction("") {
            jump(DrawListActivity::class.java)
        }
        findViewById<ShapeView>(R.id.draw).bindAction("") {
            jump(DrawActivity::class.java)
        }

        adapter = CoinDetailAdapter()

        val listView = findViewById<ListView>(R.id.lv)
        listView.adapter = adapter
        viewModel.loadPointsLog {
            canLoadMore = it
            // Only the first load decides whether to show the empty view, and only when it leaves
            // coinDetails with no rows.
            if (viewModel.coinDetails.value.runIfNull().isEmpty()) {
                (findViewById<TextView>(R.id.empty)).setVisible(true)
            }
        }
        viewModel.loadWallet()

        val array = findViewById<TouchBottomScrollView>(R.id.scorll)
        array.setOnScrollViewScrollToBottom(object : TouchBottomScrollView.BottomReachedListener {
            // Once a callback reports false, later scrolls to the bottom make no more requests.
            override fun onReachBottom() {
                if (canLoadMore) {
                    viewModel.loadPointsLog {
                        canLoadMore = it

                    }
                }
            }
        })
    }

    inner class CoinDetailAdapter : BaseListAdapter<CoinDetailBean.ListBean>(this@WalletActivity, coins, R.layout.item_coin_detail) {
        override fun convert(holder: ViewHolder, bean: CoinDetailBean.ListBean, position: Int) {
            holder.setText(R.id.data, DateUtils2.formatMillis(bean.tradetime, "yyyy-MM-dd"))
            val ll = holder.getView<LinearLayout>(R.id.ll)
            // The same day-header rule as the win records applies here, comparing each row's
            // tradetime in millis with the row above.
            ll.setVisible(if (position == 0) true else (!DateUtils2.isSameDay(bean.tradetime, coins[position - 1].tradetime)))
            holder.setText(R.id.time, DateUtils2.formatMillis(bean.tradetime, ""))
            holder.setText(R.id.active, bean.memo2)
            // The bonus is always shown with a plus sign in front.
            holder.setText(R.id.coin, "+${bean.bonus}")


        }

    }
}
