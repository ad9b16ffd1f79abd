/*
 * Performs the 一键登录 request when invoked from a coroutine. It sends Base64-encoded device
 * parameters from AppPararmsUtils, followed by the three stored strings in constructor order.
 */
package com.melrivik.weather.model

import android.util.Base64
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.AppPararmsUtils

class OneKeyLoginLambda(
    private val oneKeyToken: String,
    private val token: String,
    private val operator: String,
) {
    /**
     * The device parameters are read at invoke time, not when the object is built.
     */
    suspend operator fun invoke() = RetrofitFactory.create().一键登录(
        Base64.encodeToString(AppPararmsUtils.getShumeiParams().toString().toByteArray(), Base64.DEFAULT), oneKeyToken, token, operator
    )
}
