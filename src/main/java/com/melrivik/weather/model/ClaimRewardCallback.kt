/*
 * Handles a successful reward reply by treating a null reply or null data as an empty bean, then
 * adding its rewardnum to UserState coins and passing the same number to the callback.
 */
package com.melrivik.weather.model

import com.melrivik.weather.config.UserState
import com.melrivik.weather.data.bean.TaskRewardBean
import com.melrivik.weather.net.CallResult

class ClaimRewardCallback(private val callback: (Int) -> Unit) : CallResult<Any?>() {
    override fun ok(r: Any?) {
        super.ok(r)
        ((r as TaskRewardBean?) ?: TaskRewardBean()).let {
            UserState.addCoins((it.data ?: TaskRewardBean.DataBean()).rewardnum)
            callback.invoke((it.data ?: TaskRewardBean.DataBean()).rewardnum)
        }
    }
}
