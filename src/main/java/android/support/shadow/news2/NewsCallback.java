/*
 * Receives the result of a load; both methods do nothing unless overridden.
 */
package android.support.shadow.news2;

import java.util.List;

public class NewsCallback<T> {

    /**
     * 广告云数据加载成功
     */
    public void onLoaded(List<T> newsList) {
    }

    /**
     * 广告云数据加载失败
     */
    public void onFailed() {
    }
}
