package com.melrivik.weather.util.apps

import com.melrivik.baselibray.app.BaseApplication
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.data.bean.ReportBean
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory

/**
 * Collects the names of the installed apps and uploads them; a successful upload is stamped
 * (key_today_upload_time) so that the start screen sends the list at most once a day.
 */
class AppListUploadTask private constructor() : Runnable {

    companion object {
        val instance = AppListUploadTask()
    }

    override fun run() {
        val collector = AppNameCollector.getInstance()
        collector.collectAppNames(BaseApplication.context)
        // the collector works on the background thread: the upload queues behind it and reads what it stored
        BackgroundThread.post2 {
            RequestLauncher.request({
                RetrofitFactory.create().app应用收集上报(SpUtils2.getString("key_all_app_name_list", "null"))
            }, UploadCallback())
        }
    }

    class UploadCallback : CallResult<ReportBean>() {
        override fun ok(data: ReportBean?) {
            if ((data ?: ReportBean()).status == 0) {
                SpUtils2.putLong("key_today_upload_time", System.currentTimeMillis())
            }
        }
    }
}
