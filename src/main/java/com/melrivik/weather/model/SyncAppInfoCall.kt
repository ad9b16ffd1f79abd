/*
 * Suspend function object returning the raw result of RetrofitFactory's 同步应用信息 request.
 */
package com.melrivik.weather.model

import com.melrivik.weather.net.RetrofitFactory

class SyncAppInfoCall : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return RetrofitFactory.create().同步应用信息()
    }
}
