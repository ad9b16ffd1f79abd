/*
 * Loads ads through CacheAdRequest, which hands entities to a listener that converts them and then
 * reports either a failure or the loaded list with its size. The request's count and type are
 * adjusted before the request starts, so CacheAdRequest sees at least one ad and the type dsp with
 * a version number.
 */
package android.support.shadow.news2;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.NewsResultListener;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.news.CacheAdRequest;

import java.util.List;

public final class DspLoader extends BaseNewsLoader {
    @Override
    public final Object convert(Object news, AdRequestParams requestInfo) {
        NewsEntity entity = (NewsEntity) news;
        if (entity == null) {
            entity = null;
        } else {
            entity.requestInfo = requestInfo;
        }

        return entity;
    }

    @Override
    public final void load(final AdRequestParams requestInfo, final NewsCallback callback) {
        super.load(requestInfo, callback);

        if (requestInfo.count < 1) {
            requestInfo.count = 1;
        }

        // A type of dsp2 selects version 2 and any other type version 1; the type is then set to
        // dsp, so loading again with the same params object gives version 1.
        requestInfo.version = "dsp2".equals(requestInfo.type) ? 2 : 1;
        requestInfo.type = "dsp";

        new CacheAdRequest(requestInfo, new NewsResultListener() {
            @Override
            public final void onNewsLoaded(List<NewsEntity> newsList) {
                List list = convertAll(newsList, requestInfo);
                if (list == null || list.isEmpty()) {
                    callback.onFailed();
                    reportError(requestInfo, -1, "unknown");
                } else {
                    callback.onLoaded(list);
                    reportCount(requestInfo, list.size());
                }
            }
        }).start();
    }
}
