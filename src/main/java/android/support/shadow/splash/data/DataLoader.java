package android.support.shadow.splash.data;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.NewsResultListener;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.news.CacheAdRequest;

import java.util.List;

/** Asks the own ad server for one splash ad; the callback hears it, or null, on the main thread. */
public final class DataLoader {

    public void load(String channel, AdRequestParams params, final Callback callback) {
        new CacheAdRequest(params, new NewsResultListener() {
            @Override
            public void onNewsLoaded(final List<NewsEntity> list) {
                AdDeviceInfo.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(list == null || list.isEmpty() ? null : list.get(0));
                    }
                });
            }
        }).start();
    }

    public interface Callback {
        void onResult(NewsEntity newsEntity);
    }
}
