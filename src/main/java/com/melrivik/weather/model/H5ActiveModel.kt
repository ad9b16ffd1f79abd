/*
 * Sends a JSON payload to the server's H5活动 call, using its "service" field as the service name
 * and the whole object serialized as text, then hands the reply back to the caller as a string;
 * request is only an alias for send.
 */
package com.melrivik.weather.model

import com.google.gson.JsonObject
import com.melrivik.baselibray.app.ActivityNavigator
import com.melrivik.weather.config.request
import com.melrivik.weather.net.CallResult
import com.melrivik.weather.net.RetrofitFactory

class H5ActiveModel(view: ActivityNavigator) : BaseViewModel(view) {
    private val navigator: ActivityNavigator = view

    fun send(json: JsonObject, function: (String) -> Unit) {
        request({ RetrofitFactory.create().H5活动(json.get("service").asString, json.toString()) }, navigator,
            H5ActivityCallback(function))
    }

    fun request(json: JsonObject, function: (String) -> Unit) = send(json, function)

    class H5ActivityCallback(private val function: (String) -> Unit) : CallResult<JsonObject>() {
        override fun ok(o: JsonObject?) {
            super.ok(o)
            // If the reply body is null, the function receives the string "null".
            function(o.toString())
        }
    }
}
