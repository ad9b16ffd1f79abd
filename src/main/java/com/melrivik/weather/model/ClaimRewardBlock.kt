/*
 * Calls 领取任务奖励 on a new service for the stored appmissionid; the argument is unused.
 */
package com.melrivik.weather.model

import com.melrivik.weather.net.RetrofitFactory

class ClaimRewardBlock(private val appmissionid: String) : Function1<Any, Any> {
    override fun invoke(p1: Any) = RetrofitFactory.create().领取任务奖励(appmissionid)
}
