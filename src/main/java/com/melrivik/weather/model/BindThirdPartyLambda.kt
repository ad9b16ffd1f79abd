/*
 * Sends a WXUserInfo to 绑定三方登录 when invoked from a coroutine. The request carries the union and
 * open ids, sex, avatar URL and nickname, plus the fixed value "2".
 */
package com.melrivik.weather.model

import com.melrivik.weather.data.bean.WXUserInfo
import com.melrivik.weather.net.RetrofitFactory

class BindThirdPartyLambda(
    private val info: WXUserInfo,
) {
    suspend operator fun invoke() = RetrofitFactory.create().绑定三方登录(
        info.unionid,
        info.openid,
        "2",
        info.sex,
        info.headimgurl,
        info.nickname
    )
}
