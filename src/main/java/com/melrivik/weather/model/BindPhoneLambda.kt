/*
 * Wraps one 绑定手机 request so that invoking the object from a coroutine sends the phone and code.
 */
package com.melrivik.weather.model

import com.melrivik.weather.net.RetrofitFactory

class BindPhoneLambda(
    private val phone: String,
    private val code: String
) {
    suspend operator fun invoke() = RetrofitFactory.create().绑定手机(phone, code)
}
