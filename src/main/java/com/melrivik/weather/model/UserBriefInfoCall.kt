package com.melrivik.weather.model

import com.melrivik.weather.net.RetrofitFactory

class UserBriefInfoCall {
    /**
     * Fetches brief user info and returns the raw reply untyped.
     */
    suspend operator fun invoke(): Any? {
        return RetrofitFactory.create().获取用户简略信息()
    }
}
