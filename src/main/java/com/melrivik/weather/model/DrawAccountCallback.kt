/*
 * Handles the account-info response by casting it to DrawAccountInfoBean and storing it in
 * WalletModel.drawAccountInfo, using a no-argument-constructed bean when null.
 */
package com.melrivik.weather.model

import com.melrivik.weather.data.bean.DrawAccountInfoBean
import com.melrivik.weather.net.CallResult

class DrawAccountCallback(private val model: WalletModel) : CallResult<Any?>() {
    override fun ok(bean: Any?) {
        super.ok(bean as DrawAccountInfoBean?)
        model.drawAccountInfo.value = bean ?: DrawAccountInfoBean::class.java.newInstance()
    }
}
