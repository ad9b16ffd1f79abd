/*
 * NewsAdLoader whose cache is a new AdCache for the position, built with size argument 4;
 * AdProviderRegistry uses the public constructor.
 */
package android.support.shadow.adloader;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.cache.AdCache;

public final class DefaultNewsAdLoader extends NewsAdLoader {

    public DefaultNewsAdLoader(String position) {
        this(position, 4);
    }

    private DefaultNewsAdLoader(String position, int size) {
        super(position, new AdCache<NewsEntity>(position, size));
    }
}
