/*
 * Suspends on the user-info request of the service that RetrofitFactory.create() returns.
 */
package com.melrivik.weather.model

import com.melrivik.weather.net.RetrofitFactory

suspend fun fetchUserInfo() = RetrofitFactory.create().获取用户简略信息()
