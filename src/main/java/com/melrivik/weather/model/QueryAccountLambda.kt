/*
 * Suspending request that calls 查询账号信息 on a newly created Retrofit service.
 */
package com.melrivik.weather.model

import com.melrivik.weather.data.bean.DrawAccountInfoBean
import com.melrivik.weather.net.RetrofitFactory

val QueryAccountLambda: suspend () -> Any = { RetrofitFactory.create().查询账号信息() }
