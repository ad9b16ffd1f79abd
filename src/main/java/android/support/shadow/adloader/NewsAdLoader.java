/*
 * Binds AdLoader to NewsEntity ads. Strategies come from AdSlotConfigProvider and requests go
 * through NewsRequestDispatcher, both made by final factories that the AdLoader constructor calls.
 */
package android.support.shadow.adloader;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.cache.AdCache;
import com.android.ots.flavor.AdSlotConfigProvider;

public class NewsAdLoader extends AdLoader<NewsEntity> {

    public NewsAdLoader(String position, AdCache<NewsEntity> cache) {
        super(position, cache);
    }

    @Override
    public final AdStrategyProvider createStrategyProvider() {
        return new AdSlotConfigProvider();
    }

    @Override
    public final RequestExecutor<NewsEntity> createRequester() {
        return new NewsRequestDispatcher();
    }

}
