/*
 * Tracks a binding status that is stored in SpUtils2 under AppConfig.bindTypeKey and published
 * through bindStatus. query fetches the status. When the status is 0 and an init JSON was given,
 * bindFromJson submits the binding. On success, the status is stored as 1, the share-install value
 * is cleared and two follow-up requests are fired.
 */
package com.melrivik.weather.util

import com.google.gson.JsonObject
import com.melrivik.baselibray.utils.SpUtils2
import com.melrivik.weather.config.AppConfig
import com.melrivik.weather.config.RequestLauncher
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory
import com.melrivik.weather.util.livedata.SingleLiveData
import org.json.JSONObject

object BindManager {

    @JvmField
    var bindStatus = SingleLiveData<Int>()

    /**
     * Returns true only when the stored type is 0, bind is enabled and bind is not restricted. An
     * unset type defaults to -1 and fails the first check.
     */
    fun getBindAvailable(): Boolean {
        return when {
            !SpUtils2.getInt(AppConfig.bindTypeKey, -1).equals(0) -> false
            !RequestLauncher.isBindEnabled() -> false
            RequestLauncher.isBindRestricted() -> false
            else -> true
        }
    }

    fun query(initJson: String = "") {
        RequestLauncher.request({ RetrofitFactory.create().查询绑定关系() }, null, QueryBindCallback(initJson), false)
    }

    fun bindFromJson(initJson: String) {
        // JSONObject throws JSONException on malformed input, and nothing here catches it.
        val json = JSONObject(initJson)
        val from = json.optString("from")
        val invest = json.optString("investCode")
        // Both fields must be non-empty, otherwise no request is sent.
        if (invest.isNotEmpty() && from.isNotEmpty()) RequestLauncher.request({ RetrofitFactory.create().完成关系绑定(invest, from) }, null, BindSuccessCallback(), false)
    }

    private fun runDailyTasks() {
        // Both requests pass a null callback, so their results are not handled here.
        RequestLauncher.request({ RetrofitFactory.create().进贡分发() }, null, null, false)
        RequestLauncher.request({ RetrofitFactory.create().完成任务("200000412", "0") }, null, null, false)
    }

    private class QueryBindCallback(private val json: String) : CallResult<JsonObject>() {
        override fun ok(result: JsonObject?) {
            super.ok(result)
            // A missing result is read as an empty object
            val type = (result ?: JsonObject::class.java.newInstance())["isbind"]?.takeIf { !it.isJsonNull }?.asInt ?: -1
            SpUtils2.putInt2(AppConfig.bindTypeKey, type)
            bindStatus.postValue(type)
            // The bind is attempted only when the status reads 0 and an init string was passed to
            // query.
            if (type == 0 && !json.isNullOrEmpty()) {
                bindFromJson(json)
            }
        }
    }

    private class BindSuccessCallback : CallResult<JsonObject>() {
        override fun ok(result: JsonObject?) {
            super.ok(result)
            SpUtils2.putInt2(AppConfig.bindTypeKey, 1)
            bindStatus.postValue(1)
            SpUtils2.putString(AppConfig.shareInstallKey, "")
            runDailyTasks()
        }
    }
}
