/*
 * Handles the server reply to the WebGL install report and always ends in
 * InstallReporter.handleResult, with the decoded cus value on status "0" and an empty string on
 * any other status, a parse error or an HTTP failure.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.network.http.client.HttpCallback;
import com.sh.sdk.shareinstall.business.util.ValueUtils;
import com.sh.sdk.shareinstall.callback.TextCallback;

import org.json.JSONObject;

/**
 * 安装上报回调
 */
final class InstallReporterCallback extends HttpCallback.Callback {
    final InstallReporter reporter;
    final Context context;
    final TextCallback callback;
    final String appKey;

    InstallReporterCallback(InstallReporter reporter, Context context, TextCallback callback, String appKey) {
        super();
        this.reporter = reporter;
        this.context = context;
        this.callback = callback;
        this.appKey = appKey;
    }

    @Override
    public final void onSuccess(Object result) {
        String str = (String) result;
        str = ValueUtils.transform(str);
        try {
            JSONObject js = new JSONObject(str);
            // optString turns a numeric 0 into "0", so either JSON form counts as success.
            if ("0".equals(js.optString("status"))) {
                String content;
                String cus = js.optString("cus");
                if (ValueUtils.isBlank(cus)) {
                    content = "";
                } else {
                    content = ValueUtils.normalize(cus);
                }
                reporter.handleResult(context, content, callback);
                // Sent after the callback has run, and sent even when cus is blank, with the raw
                // cus normalized rather than the empty content string.
                ReportSender reportSender = new ReportSender();
                reportSender.send(context, appKey, ValueUtils.normalize(cus), "collision");
            } else {
                reporter.handleResult(context, "", callback);
            }
        } catch (Exception e) {
            reporter.handleResult(context, "", callback);
        }
    }

    @Override
    public final void onFailure(int statusCode, String error) {
        // The status code and error text are not used; the caller just gets an empty result.
        reporter.handleResult(context, "", callback);
    }
}
