/*
 * Provides the shared base for ad loaders: a subclass calls load first to report the request,
 * turns each raw SDK item into a result with convert through convertAll, and reports the outcome
 * with reportCount or reportError. Each reporting step is skipped when the request has no source
 * tag, so such requests still load but send no events.
 */
package android.support.shadow.news2;

import android.support.shadow.adevent.ReportDispatcher;
import android.support.shadow.news.AdRequestParams;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNewsLoader<R, T> implements NewsLoader<R> {
    @Override
    public void load(AdRequestParams requestInfo, NewsCallback<R> callback) {
        // An empty source tag only ends this method before the request event; subclasses that call
        // super.load still go on with their own loading.
        if (TextUtils.isEmpty(requestInfo.sourceTag)) return;
        ReportDispatcher.reportRequestEvent(requestInfo);
    }

    public abstract R convert(T news, AdRequestParams requestInfo);

    /**
     * Null or empty input gives an empty list, never null, and items whose convert returns null
     * are dropped, so three inputs with one null conversion yield two results.
     */
    public final List<R> convertAll(List<T> nativeAdData, AdRequestParams requestInfo) {
        List<R> newsList = new ArrayList<>();
        R news;
        if (nativeAdData != null && nativeAdData.size() > 0) {
            for (T src : nativeAdData) {
                news = convert(src, requestInfo);
                if (news != null) {
                    newsList.add(news);
                }
            }
        }
        return newsList;
    }

    public final void reportCount(AdRequestParams requestInfo, int count) {
        if (TextUtils.isEmpty(requestInfo.sourceTag)) return;
        ReportDispatcher.reportCompletion(requestInfo, count);
    }

    public final void reportError(AdRequestParams requestInfo, int errCode, String errorMsg) {
        if (TextUtils.isEmpty(requestInfo.sourceTag)) return;
        ReportDispatcher.reportCompleteEvent(requestInfo, 0, errCode, errorMsg);
    }
}
