package com.melrivik.weather.net

import com.melrivik.baselibray.device.DeviceInfo
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the session token of the signed-in user (guest or account) to every request.
 */
class CommonInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = DeviceInfo.token
        if (token.isEmpty() || request.header("token") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("token", token).build())
    }
}
