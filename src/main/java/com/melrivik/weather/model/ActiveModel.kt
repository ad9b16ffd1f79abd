/*
 * Fetches activity and control data through RequestLauncher, passing the held navigator with each
 * request, and publishes the results to LiveData. refresh writes to the shared
 * UserState.controlLiveData rather than a field of this model, and it drives the caller's swipe
 * spinner.
 */
package com.melrivik.weather.model

import android.support.v4.widget.SwipeRefreshLayout
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.ActiveInfoBean
import com.melrivik.weather.data.bean.ClockRewardBean
import com.melrivik.weather.data.bean.ControlBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.livedata.SingleLiveData

class ActiveModel constructor(view: ActivityNavigator) : BaseViewModel(view) {

    /**
     * Plain field for Java callers, set only from loadActiveInfo's success callback.
     */
    @JvmField
    var activeInfo: SingleLiveData<ActiveInfoBean> = SingleLiveData()

    private val clockReward = SingleLiveData<ClockRewardBean>()

    /**
     * Duplicates the base class's navigator, which is private there.
     */
    private val view2: ActivityNavigator = view

    fun loadActiveInfo() {
        RequestLauncher.request({ RetrofitFactory.create().获取活动ID() }, view2, object : CallResult<ActiveInfoBean>() {
            override fun ok(result: ActiveInfoBean?) {
                super.ok(result)
                // A null body is replaced by an instance made with the bean's no-argument
                // constructor, so observers get a non-null value.
                activeInfo.value = result ?: ActiveInfoBean::class.java.newInstance()
            }
        }, false)
    }

    fun refresh(swipeRefreshLayout: SwipeRefreshLayout) {
        RequestLauncher.request({ RetrofitFactory.create().获取运控信息() }, view2, object : CallResult<ControlBean>() {
            override fun ok(result: ControlBean?) {
                super.ok(result)
                UserState.controlLiveData.value = result ?: ControlBean::class.java.newInstance()
                // Also cleared in failed, so a failed request does not leave the spinner running.
                swipeRefreshLayout.isRefreshing = false
            }

            override fun failed(code: Int, msg: String) {
                super.failed(code, msg)
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }
}
