package android.support.shadow.cache;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * The ads loaded for one position and not yet handed out, oldest first, at most size of them: a full cache
 * drops its oldest ad to take a new one.
 */
public final class AdCache<T> {
    public final String position;
    public final LinkedBlockingDeque<T> queue = new LinkedBlockingDeque<>();
    private final int size;

    public AdCache(String position, int size) {
        this.position = position;
        this.size = size;
    }

    /** atHead puts the ad first in line; otherwise it waits behind the others. */
    public synchronized void add(T ad, boolean atHead) {
        if (ad == null) {
            return;
        }
        if (atHead) {
            queue.addFirst(ad);
        } else {
            queue.addLast(ad);
        }
        while (queue.size() > size) {
            if (atHead) {
                queue.pollLast();
            } else {
                queue.pollFirst();
            }
        }
    }
}
