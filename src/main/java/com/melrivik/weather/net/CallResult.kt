/*
 * Gives empty ok and failed bodies, so subclasses override only what they need.
 */
package com.melrivik.weather.net

/**
 * 空实现
 * 帮助使用者减少重写无用的方法
 */
open class CallResult <in M>: ICallBack<M> {

    override fun ok(result: M?) {

    }

    override fun failed(code:Int,msg: String) {

    }

}
