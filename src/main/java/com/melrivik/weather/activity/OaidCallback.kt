/*
 * Singleton receiver for the OAID SDK callback that stores each non-empty aaid and oaid through
 * SpUtils2, so empty values never overwrite stored ones. When an oaid arrives, it reports the
 * start log only if OPEN_LOG_SUCCESS is already true. WelcomeActivity passes instance into
 * OaidHelper.
 */
package com.melrivik.weather.activity

import com.melrivik.baselibray.common.AppConfig as BaseConstants
import com.melrivik.baselibray.utils.OaidHelper
import com.melrivik.baselibray.utils.SpUtils2 as SpUtils
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.util.apps.StartLogReporter

class OaidCallback private constructor() : OaidHelper.IdsCallback {

    companion object {
        val instance = OaidCallback()
    }

    override fun onIdsAvailable(oaid: String, aaid: String) {
        if (aaid.isNotEmpty()) {
            SpUtils2.putString(BaseConstants.aaidKey, aaid)
        }

        if (oaid.isNotEmpty()) {
            SpUtils2.putString(BaseConstants.oaidKey, oaid)

            if (SpUtils.getBoolean("OPEN_LOG_SUCCESS", false)) {
                StartLogReporter.reportStartLog()
            }
        }

    }
}
