package android.support.shadow.bean;

/**
 * What the loaders and the per-position cache need of any ad: when it was loaded and last handed out, whether it
 * was shown, and whether it is still fresh enough to hand out.
 */
public abstract class AbstractAd {
    /** A loaded ad is handed out for at most this long. */
    public static final long CACHE_MILLIS = 30 * 60 * 1000L;

    private transient long loadTime = System.currentTimeMillis();
    private transient long lastPickedTime;
    private transient int exposureCount;
    private transient int clickCount;
    private transient boolean fromQueue;

    public abstract String getTopic();

    public long getLastPickedTIme() {
        return lastPickedTime;
    }

    public void setLastPickedTime(long time) {
        lastPickedTime = time;
    }

    public boolean isExposured() {
        return exposureCount > 0;
    }

    public void increaseExposureCount() {
        exposureCount++;
    }

    public int clickCount() {
        return clickCount;
    }

    public void increaseClickCount() {
        clickCount++;
    }

    public boolean isFromQueue() {
        return fromQueue;
    }

    public void setIsFromQueue(boolean fromQueue) {
        this.fromQueue = fromQueue;
    }

    public boolean beforeCacheTime() {
        return System.currentTimeMillis() - loadTime < CACHE_MILLIS;
    }

    /** An ad carries no end time of its own, so it ends with its cache time. */
    public boolean beforeRealEndTime() {
        return beforeCacheTime();
    }

    public boolean isExpired() {
        return !beforeCacheTime() || !beforeRealEndTime();
    }
}
