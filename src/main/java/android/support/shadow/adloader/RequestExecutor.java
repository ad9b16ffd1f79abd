/*
 * Starts one ad request described by its parameters and reports through callback.
 */
package android.support.shadow.adloader;

import android.support.shadow.news.AdRequestParams;
import android.support.shadow.news2.NewsCallback;

public interface RequestExecutor<T> {

    void execute(AdRequestParams param, NewsCallback<T> callback);

}
