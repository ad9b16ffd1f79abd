/*
 * Sends one tracking event per call to the stats endpoint: the short overloads default status and
 * statusCode to empty, and the full form builds a sorted map of device, app and event fields and
 * posts it without using the response.
 */
package com.sh.sdk.shareinstall.autologin.business;

import android.content.Context;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.autologin.business.config.SdkConfigAccessor;
import com.sh.sdk.shareinstall.autologin.business.http.HttpRequests;
import com.sh.sdk.shareinstall.autologin.business.util.CheckUtils;
import com.sh.sdk.shareinstall.cache.callback.ResultCallback;

import java.util.Map;
import java.util.TreeMap;

public final class DotLogger {

    public static void report(Context context, String operators, String dotId) {
        report(context, operators, dotId, "");
    }


    public static void report(Context context, String operators, String dotId, String status) {
        report(context, operators, dotId, status, "");
    }


    public static void report(Context context, String operators, String dotId, String status, String statusCode) {
        // Nothing is sent without a context or a dotId.
        if (CheckUtils.isNull(context) || TextUtils.isEmpty(dotId)) {
            return;
        }
        // Operator codes 2 and 3 are swapped for the log service.
        if ("2".equals(operators)) {
            operators = "3";
        } else if ("3".equals(operators)) {
            operators = "2";
        }
        Context ctx = context;
        final TreeMap<String, String> extraParams = new TreeMap<>();
        extraParams.put("imei", SdkConfigAccessor.getDeviceInfo(ctx));
        extraParams.put("softname", ctx.getPackageName());
        extraParams.put("softtype", "si");
        extraParams.put("sdktypeid", "sisdk");
        extraParams.put("appkey", SdkConfigAccessor.getSessionInfo(ctx));
        extraParams.put("hostpackage", ctx.getPackageName());
        extraParams.put("dotid", dotId);
        // Empty status, operators or statusCode are left out rather than sent empty; for example
        // report(ctx, "2", "10008") sends operators=3 and no status or statuscode.
        if (!TextUtils.isEmpty(status)) {
            extraParams.put("status", status);
        }
        if (!TextUtils.isEmpty(operators)) {
            extraParams.put("operators", operators);
        }
        if (!TextUtils.isEmpty(statusCode)) {
            extraParams.put("statuscode", statusCode);
        }
        // Headers are merged last, so a header with the same name as a field above replaces that
        // field.
        final Map<String, String> headers = SdkConfigAccessor.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            extraParams.putAll(headers);
        }
        // Both outcomes are ignored, so a failed report is neither retried nor surfaced.
        HttpRequests.request("https://stats.vendor.example/stat_log/dot", extraParams, new ResultCallback() {
            @Override
            public final void onSuccess(Object result) {
                String responseBody = (String) result;
            }

            @Override
            public final void onError(int code, String message) {
            }
        }, true);
    }
}
