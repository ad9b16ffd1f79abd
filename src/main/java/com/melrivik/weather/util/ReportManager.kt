/*
 * Collects reporting entry points in one singleton that holds the session id, device id and last
 * report time as mutable shared state. Action and page-stay reports pass straight to
 * ActionReporter or OnlineDurationLogger. Risk reporting reads the stored user type, picks a
 * matching record from the login info, and sends a Base64-encoded parameter string plus account
 * fields through request. Log upload is wrapped as a suspending callable to be invoked from a
 * coroutine.
 */
package com.melrivik.weather.util

import android.util.Base64
import com.google.gson.JsonObject
import com.melrivik.baselibray.common.orDefault
import com.melrivik.baselibray.common.runIfNull
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.Constants
import com.melrivik.weather.config.loginBean
import com.melrivik.weather.config.request
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.apps.ActionReporter
import com.melrivik.weather.util.apps.OnlineDurationLogger

object ReportManager {
    /**
     * Both ids start empty and are process-wide, so every caller sees the last value any caller
     * set.
     */
    var sessionId: String = ""
    var deviceId: String = ""
    var lastReportTime: Long = 0

    /** The setters in the form the screens call them. */
    @JvmName("setSessionIdOf")
    fun setSessionId(id: String) { sessionId = id }

    /**
     * JvmName is required because the deviceId property already generates a JVM setter named
     * setDeviceId(String), which would clash with this function.
     */
    @JvmName("setDeviceIdOf")
    fun setDeviceId(id: String) { deviceId = id }


    /**
     * Holds a tag and a JSON log; invoking it serializes the JSON with toString and returns the
     * service call's result, so it can only be called from a coroutine.
     */
    class LogUploadTask(private val tag: String, private val log: JsonObject) {
        suspend operator fun invoke(): Any {
            return RetrofitFactory.create().日志上报接口(tag, log.toString())
        }
    }

    fun reportActivityEntry(
        actentryid: String,
        entrytype: String,
        actid: String,
        subactid: String,
        materialid: String,
        type: String
    ) {
        // Forwards the six arguments in the same order, with no checks here.
        ActionReporter.reportAction(
            actentryid, entrytype, actid, subactid, materialid, type
        )
    }

    fun reportRiskByUserType() {
        val userType =
            SpUtils2.getInt(AppConfig.userTypeKey, -1)
        // -1 is the fallback when no user type was stored; a value matching none of these Tab
        // constants sends nothing.
        if (userType == Constants.Tab.tabHome) {
            // The home type sends only the encoded parameters, the literal string "null" in the
            // three account slots, and "6" as the type code.
            request({
                RetrofitFactory.create().风控日志上报(
                    Base64.encodeToString(
                        AppPararmsUtils.getShumeiParams().toString().toByteArray(), Base64.DEFAULT
                    ), "null", "6", "null", "null"
                )
            })
        } else if (userType == Constants.Tab.tabTwo) {
            // Only the first info entry whose usertype equals tabTwo is reported; if none matches,
            // no request is made.
            val twobean = runIfNull(loginBean().info).filter {
                it.usertype == Constants.Tab.tabTwo
            }
            if (twobean.isNotEmpty()) {
                request({
                    RetrofitFactory.create().风控日志上报(
                        Base64.encodeToString(
                            AppPararmsUtils.getShumeiParams().toString().toByteArray(), Base64.DEFAULT
                        ),
                        orDefault(
                            (twobean[0].accountname).toString(), "null"
                        ),
                        "2",
                        orDefault(twobean[0].nickname, "null"),
                        orDefault(loginBean().mobile, "null")
                    )
                })
            }
        } else if (userType == Constants.Tab.tabThree) {
            // Mirrors the tabTwo branch but filters on tabThree and sends "4" instead of "2".
            val threebean = runIfNull(loginBean().info).filter {
                it.usertype == Constants.Tab.tabThree
            }
            if (threebean.isNotEmpty()) {
                request({
                    RetrofitFactory.create().风控日志上报(
                        Base64.encodeToString(
                            AppPararmsUtils.getShumeiParams().toString().toByteArray(), Base64.DEFAULT
                        ),
                        orDefault(
                            (threebean[0].accountname).toString(), "null"
                        ),
                        "4",
                        orDefault(threebean[0].nickname, "null"),
                        orDefault(loginBean().mobile, "null")
                    )
                })
            }
        }
    }

    fun reportPageDuration(pageId: String, pageUrl: String, duration: Long) {
        // The duration is forwarded unchanged, in whatever unit the caller used.
        OnlineDurationLogger.logPageStay(pageId, pageUrl, duration)
    }
}
