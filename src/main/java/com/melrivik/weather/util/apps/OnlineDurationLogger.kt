package com.melrivik.weather.util.apps

import com.melrivik.baselibray.utils.Utils
import com.melrivik.weather.config.request
import com.melrivik.weather.data.bean.ReportBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.log.PageLogStore
import org.json.JSONObject

/**
 * Keeps each page stay in the page-log store and uploads the stored stays, oldest first; the
 * uploaded ones are deleted once the log server takes them.
 */
object OnlineDurationLogger {

    private const val BATCH = 50

    fun logPageStay(pageId: String, pageUrl: String, durationMs: Long) {
        val store = PageLogStore.getInstance(Utils.getApp())
        store.insertPageLog(JSONObject().put("pageid", pageId).put("pageurl", pageUrl)
                .put("duration", durationMs).put("time", System.currentTimeMillis()).toString())
        val logs = store.queryPageLogs(BATCH)
        request({ RetrofitFactory.create().app在线时长日志(logs.toString()) }, null, object : CallResult<ReportBean>() {
            override fun ok(result: ReportBean?) {
                if (result?.status == 0) store.deletePageLogs(logs.length())
            }
        }, false)
    }
}
