/*
 * Load outcome: either a failure code or the list of loaded news entities.
 */
package android.support.shadow.splash.callback;

import android.support.shadow.bean.NewsEntity;

import java.util.List;

public interface LoadListener {
    void onFailed(int retcode);

    void onLoaded(List<NewsEntity> newsEntities);
}
