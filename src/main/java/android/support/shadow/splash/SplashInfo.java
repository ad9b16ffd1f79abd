/*
 * Plain holder for one splash ad slot's position, type, source name, timestamp and URL, with no
 * behavior of its own.
 */
package android.support.shadow.splash;

public final class SplashInfo {
    public int localAdPosition;
    public int adType;
    public String sourceName;
    public long timestamp;
    public String url;

    public SplashInfo() {
    }
}
