package com.melrivik.weather.model

import com.melrivik.weather.net.RetrofitFactory

/**
 * Suspend function object returning the raw result of the 获取用户简略信息 request.
 */
class UserBriefInfoCall : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return RetrofitFactory.create().获取用户简略信息()
    }
}
