/*
 * Suspending request that calls 查询订单 on a newly created Retrofit service.
 */
package com.melrivik.weather.model

import com.melrivik.weather.data.bean.OrderDetailBean
import com.melrivik.weather.net.RetrofitFactory

val OrderQueryLambda: suspend () -> Any = { RetrofitFactory.create().查询订单() }
