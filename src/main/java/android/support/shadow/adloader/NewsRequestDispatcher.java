/*
 * Routes each ad request to a loader by its mode and type. SERVER_API uses the cache loader for
 * type union and the DSP loader for any other type, while SDK looks the type up in the handler
 * table. Any other mode, including JS, or an unknown SDK type gets onLoaded(null) at once on the
 * caller's thread. AdLoader counts that as neither success nor failure. The loaders are static, so
 * every dispatcher and position shares them.
 */
package android.support.shadow.adloader;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.news2.CacheLoader;
import android.support.shadow.news2.DspLoader;
import android.support.shadow.news2.NewsCallback;
import android.support.shadow.news2.NewsLoader;
import android.support.shadow.news2.TtDrawLoader;
import android.support.shadow.news2.TtFeedLoader;
import android.support.shadow.news2.TtTemplateLoader;

import com.android.ots.flavor.gdt.GdtNewsAdLoader;

import java.util.HashMap;
import java.util.Map;


public final class NewsRequestDispatcher implements RequestExecutor<NewsEntity> {

    private static Map<String, NewsLoader<NewsEntity>> handlers = new HashMap<>();
    private static NewsLoader<NewsEntity> serverHandler = new DspLoader();
    private static NewsLoader<NewsEntity> unionHandler = new CacheLoader();

    static {
        // These keys match the SDK channels StrategyFilter keeps.
        handlers.put("gdtsdk", new GdtNewsAdLoader());
        handlers.put("jinrisdk", new TtFeedLoader());
        handlers.put("jinriverticalvideo", new TtDrawLoader());
        handlers.put("toutiaosdkmb", new TtTemplateLoader());
    }


    @Override
    public final void execute(AdRequestParams param, NewsCallback<NewsEntity> callback) {
        NewsLoader<NewsEntity> sub = null;
        if ("SERVER_API".equals(param.mode)) {
            if ("union".equals(param.type)) {
                sub = unionHandler;
            } else {
                sub = serverHandler;
            }
        } else if ("SDK".equals(param.mode)) {
            sub = handlers.get(param.type);
        }
        if (sub != null) {
            sub.load(param, callback);
        } else {
            callback.onLoaded(null);
        }
    }
}
