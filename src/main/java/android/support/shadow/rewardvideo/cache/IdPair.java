/*
 * Pairs a label with an integer parsed from a string, passing 0 as StringUtils2.toInt's default.
 */
package android.support.shadow.rewardvideo.cache;

import android.support.shadow.ads.StringUtils2;

public final class IdPair {
    public int parsedValue;
    public String label;

    public IdPair(String value, String label) {
        this.parsedValue = StringUtils2.toInt(value, 0);
        this.label = label;
    }
}
