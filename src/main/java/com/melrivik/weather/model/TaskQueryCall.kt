package com.melrivik.weather.model

import com.melrivik.weather.config.Constants
import com.melrivik.weather.net.RetrofitFactory

/**
 * Suspend function object returning the raw result of the 查询任务 request for
 * Constants.AdIds.adIdSplash.
 */
class TaskQueryCall : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return RetrofitFactory.create().查询任务(Constants.AdIds.adIdSplash)
    }
}
