/*
 * Once a request with an empty None response succeeds, this calls WalletModel.bindDrawAccount with
 * the stored code and passes the bind result to func.
 */
package com.melrivik.weather.model

import com.melrivik.weather.data.bean.BindDrawBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.bean.None

class RebindAccountCallback(
    private val model: WalletModel,
    private val code: String,
    private val func: (BindDrawBean) -> Unit
) : CallResult<Any?>() {

    override fun ok(bean: Any?) {
        super.ok(bean as None?)
        model.bindDrawAccount(code,func)
    }
}
