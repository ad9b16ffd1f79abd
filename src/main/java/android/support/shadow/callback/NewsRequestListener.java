/*
 * Receives a loaded list of NewsEntity items, or a bare error signal.
 */
package android.support.shadow.callback;

import android.support.shadow.bean.NewsEntity;

import java.util.List;

public interface NewsRequestListener {
    void onNewsLoaded(List<NewsEntity> newsList);

    void onError();
}
