package com.melrivik.weather.util.apps

import com.melrivik.weather.config.request
import com.melrivik.weather.net.RetrofitFactory

/**
 * Reports an entry into an activity (event) page to the log server.
 */
object ActionReporter {

    fun reportAction(actentryid: String, entrytype: String, actid: String, subactid: String, materialid: String, type: String) {
        request({ RetrofitFactory.create().活动activity(actentryid, entrytype, actid, subactid, materialid, type) }, loading = false)
    }
}
