/*
 * Receives a NewsEntity list; unlike NewsRequestListener, it has no error callback.
 */
package android.support.shadow.callback;

import android.support.shadow.bean.NewsEntity;

import java.util.List;

public interface NewsResultListener {
    void onNewsLoaded(List<NewsEntity> newsEntities);
}
