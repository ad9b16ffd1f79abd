/*
 * Shows a paged list of early check-in records together with a profile summary for the date passed
 * in the intent extra "date". fetchRecords sends the records request and stores the response's
 * `next` value in `date`, so each later page is requested from where the previous one ended.
 * profileData carries each response's profile to the observer in initViews, which fills the
 * summary views. Rows build up in `list`, which RecordAdapter reads directly.
 */
package com.melrivik.weather.activity

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.ui.adapter.ViewHolder
import com.app.ui.base.BaseActivity
import com.melrivik.baselibray.common.adapter.BaseListAdapter
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.common.runOnMainThread
import com.melrivik.baselibray.common.setVisible
import com.melrivik.baselibray.common.valueOrDefault
import com.melrivik.baselibray.utils.DateUtils2
import com.melrivik.weather.R
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.data.bean.ClockInRecordBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.livedata.SingleLiveData
import com.melrivik.weather.wegdit.LoadMoreListView
import com.whxxcy.mango.core.ui.shapeview.ShapeView

class ClockInRecordActivity : BaseActivity() {

    /**
     * Layout loaded by BaseActivity; it must contain the topbar, back, lv, empty, sum_coin,
     * join_times, max_coin and time views used below.
     */
    override fun getLayoutId() = R.layout.activity_clock_in_record

    override fun initData(savedInstanceState: Bundle?) {
        val topbar = findViewById<RelativeLayout>(R.id.topbar)
        RequestLauncher.setupTopBar(topbar)
        runOnMainThread({
            date = intent.getStringExtra("date")
        })
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Scrolling to the end of the list loads the next page, starting from the `next` value
        // stored in `date`.
        findViewById<LoadMoreListView>(R.id.lv).setOnLoadMoreListener(object : LoadMoreListView.LoadMoreListener {
            override fun onLoadMore() {
                fetchRecords(date, true)
            }
        })
    }

    override fun initViews() {
        // Starts the first load with the `date` read from the intent, and binds the profile
        // observer.
        fetchRecords(date, false)
        profileData.observeSingle(this, Observer {
            findViewById<TextView>(R.id.sum_coin).text =
                    valueOrDefault("${((it
                            ?: ClockInRecordBean()).profile ?: ClockInRecordBean.ProfileBean()).total_bonus}", "0")
            findViewById<TextView>(R.id.join_times).text =
                    valueOrDefault("${((it
                            ?: ClockInRecordBean()).profile ?: ClockInRecordBean.ProfileBean()).signup_counts}", "- -")
            findViewById<TextView>(R.id.max_coin).text =
                    valueOrDefault("${((it
                            ?: ClockInRecordBean()).profile ?: ClockInRecordBean.ProfileBean()).max_bonus}", "- -")
            // An empty signin_time would give nothing to reformat, so the placeholder is shown
            // instead.
            if (((it ?: ClockInRecordBean()).profile ?: ClockInRecordBean.ProfileBean()).signin_time.isNotEmpty()) {
                findViewById<TextView>(R.id.time).text =
                        valueOrDefault("${DateUtils2.convertDateFormat(((it
                                ?: ClockInRecordBean()).profile ?: ClockInRecordBean.ProfileBean()).signin_time, "HH:mm:ss",
                                "HH:mm")}", "- -")
            } else {
                findViewById<TextView>(R.id.time).text = "- -"
            }
        })
    }

    /**
     * Updated after every page, so the summary shows the profile from the latest response.
     */
    private val profileData = SingleLiveData<ClockInRecordBean>()
    /**
     * RecordAdapter is built on this same list instance, so rows added here appear after
     * notifyDataSetChanged.
     */
    private val list = arrayListOf<ClockInRecordBean.ListBean>()
    private val adapter = RecordAdapter()

    private var date: String = ""
        set(value) {
            field = value
        }

    private fun fetchRecords(date: String, isLoadMore: Boolean) {
        RequestLauncher.launch({
            RetrofitFactory.create().查询活动记录(date)
        }, this, object : CallResult<ClockInRecordBean>() {
            override fun ok(bean: ClockInRecordBean?) {
                super.ok(bean)
                // Keeps the cursor for the next request; if the response is null or has no `next`,
                // it becomes empty.
                this@ClockInRecordActivity.date = (bean ?: ClockInRecordBean()).next
                // With no next page, removing the listener stops further load-more calls.
                if (this@ClockInRecordActivity.date.isEmpty()) findViewById<LoadMoreListView>(R.id.lv).loadMoreListener = null
                profileData.value = bean ?: ClockInRecordBean()
                if (isLoadMore) {
                    list.addAll((bean
                            ?: ClockInRecordBean()).list.runIfNull())
                    // Keeps fetching while more pages exist and fewer than 4 rows have built up.
                    // For example, a page of 2 rows with a non-empty next starts another request
                    // at once. Rows are shown only when the list reaches 4 or next is empty.
                    if ((bean ?: ClockInRecordBean()).next.isNotEmpty() && list.size < 4) {
                        fetchRecords(this@ClockInRecordActivity.date, true)
                    } else {
                        val lv = findViewById<LoadMoreListView>(R.id.lv)
                        lv.loading = false
                        // Hides the loading footer once the chained requests for this scroll have
                        // finished.
                        lv.removeFooterView(lv.footerView)
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    list.addAll((bean
                            ?: ClockInRecordBean()).list.runIfNull())
                    if ((bean ?: ClockInRecordBean()).next.isNotEmpty() && list.size < 4) {
                        fetchRecords(this@ClockInRecordActivity.date, false)
                    } else {
                        // The empty hint is set and the adapter attached only after the first
                        // batch is complete, so a partial list is never shown.
                        findViewById<TextView>(R.id.empty).setVisible(list.isEmpty())
                        findViewById<LoadMoreListView>(R.id.lv)
                                .setAdapter(adapter)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }, false)
    }

    inner class RecordAdapter : BaseListAdapter<ClockInRecordBean.ListBean>(this@ClockInRecordActivity, list, R.layout.item_clock_in_record) {
        override fun convert(holder: ViewHolder, data: ClockInRecordBean.ListBean, position: Int) {
            // Drops dashes and the first two characters, e.g. "2021-03-07" becomes "210307". Fewer
            // than two characters left gives an empty date part.
            holder.setText(R.id.title, "早起打卡-" + (data.task ?: ClockInRecordBean.ListBean.TaskBean()).active_date.replace("-", "")
                    .drop(2) + "期")
            holder.setText(com.xulaoshi.weatherapp.R.id.sum_coin, valueOrDefault("${(data.task
                    ?: ClockInRecordBean.ListBean.TaskBean()).bonus}", "- -"))
            holder.setText(R.id.sum_person, valueOrDefault("${(data.task
                    ?: ClockInRecordBean.ListBean.TaskBean()).signins}", "- -"))
            holder.setText(R.id.reward_coin, valueOrDefault("${(data.task
                    ?: ClockInRecordBean.ListBean.TaskBean()).perbonus}", "- -"))
            val status = holder.getView<ShapeView>(com.xulaoshi.weatherapp.R.id.status)
            var color = "#FFFF7F66"
            // The checks run in order, so the first match wins. User status 5 is tested before ">=
            // 2", so it shows as not checked in and keeps the default "#FFFF7F66" rather than
            // green. Example: task 1 with user 3 fails the first test and lands in the third
            // branch.
            if ((data.task ?: ClockInRecordBean.ListBean.TaskBean()).status == 1 && (data.user
                            ?: ClockInRecordBean.ListBean.UserBean()).status == 1) {
                status.text = "未打卡"
                color = "#FFFF7F66"
            } else if ((data.user ?: ClockInRecordBean.ListBean.UserBean()).status == 5) {
                status.text = "未打卡"
            } else if ((data.user ?: ClockInRecordBean.ListBean.UserBean()).status >= 2) {
                status.text = "已打卡"
                color = "#FF67CA51"
            } else if ((data.task
                            ?: ClockInRecordBean.ListBean.TaskBean()).status == 0 && (data.user
                            ?: ClockInRecordBean.ListBean.UserBean()).status >= 1) {
                status.text = "进行中"
                color = "#FFFFC425"
            } else {
                status.text = "未开赛"
                color = "#FFCCCCCC"
            }
            // The config is changed in place and then passed back through setConfig, so the new
            // background colour is applied.
            status.setConfig(status.config.apply { bgColor = Color.parseColor(color) })
        }
    }
}
