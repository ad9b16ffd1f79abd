/*
 * Declares the success and failure callbacks a request reports to.
 */
package com.melrivik.weather.net

/**
 * 请求回调
 */
interface ICallBack<in M> {

    fun ok(result: M? = null)
    fun failed(code:Int = 0,msg: String = "")

}
