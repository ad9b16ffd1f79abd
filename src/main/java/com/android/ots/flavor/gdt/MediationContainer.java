package com.android.ots.flavor.gdt;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

/** The view a GDT native ad is bound into (GdtNativeAdBinder); it holds the ad's own views. */
public class MediationContainer extends NativeAdContainer {
    public MediationContainer(Context context) {
        super(context);
    }

    public MediationContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
