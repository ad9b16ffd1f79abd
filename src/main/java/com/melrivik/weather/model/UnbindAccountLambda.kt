/*
 * Suspending request that calls 解除提现账户绑定 on a newly created Retrofit service.
 */
package com.melrivik.weather.model

import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.net.bean.None

val UnbindAccountLambda: suspend () -> Any = { RetrofitFactory.create().解除提现账户绑定() }
