package android.support.shadow.bean;

import android.support.shadow.callback.AdViewListener;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/** A Pangle template (express) ad as an entity: the SDK renders its view; clicks and shows go to the listener. */
public class TTFeedTemplateAdNews extends NewsEntity {
    private AdViewListener jinriAdListener;
    private View adView;

    public TTFeedTemplateAdNews(TTNativeExpressAd ad) {
        setIsadv("1");
        setAdsource("toutiaosdkmb");
        setLocalThirdPartyAdEntity(ad);
        setLocalAdType(3);
        setLocalAdSource(9);
        setIsThirdAd(true);
    }

    public AdViewListener getJinriAdListener() {
        return jinriAdListener;
    }

    public void setJinriAdListener(AdViewListener listener) {
        jinriAdListener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }
}
