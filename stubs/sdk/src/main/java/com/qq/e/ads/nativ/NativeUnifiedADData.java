// Stand-in for the GDT SDK's self-rendered ad (no registry serves the SDK).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getImgUrl();

    List<String> getImgList();

    String getIconUrl();

    int getAdPatternType();

    boolean isAppAd();

    int getAppStatus();

    /** Taps on the click views become clicks; the exposure is reported once the container shows. */
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);
}
