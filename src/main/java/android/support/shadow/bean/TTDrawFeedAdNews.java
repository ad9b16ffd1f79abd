package android.support.shadow.bean;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

/** A Pangle full-screen (draw) feed ad as an entity. */
public class TTDrawFeedAdNews extends TTFeedAdNews {

    public TTDrawFeedAdNews(TTDrawFeedAd ad) {
        super(ad);
    }
}
