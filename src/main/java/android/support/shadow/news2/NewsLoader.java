/*
 * Declares the one method that starts an ad load and reports through a callback.
 */
package android.support.shadow.news2;

import android.support.shadow.news.AdRequestParams;

public interface NewsLoader<T> {
    void load(AdRequestParams requestInfo, NewsCallback<T> callback);
}
