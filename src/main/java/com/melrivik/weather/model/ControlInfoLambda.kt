/*
 * Wraps the control-info Retrofit call as a suspend function value for request launchers.
 */
package com.melrivik.weather.model

import com.melrivik.weather.net.RetrofitFactory

/**
 * 运控信息
 *
 * 函数类型的请求处理
 */
class ControlInfoLambda : suspend () -> Any {
    override suspend fun invoke(): Any {
        return RetrofitFactory.create().获取运控信息()
    }
}
