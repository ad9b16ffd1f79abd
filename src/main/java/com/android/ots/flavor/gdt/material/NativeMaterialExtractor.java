package com.android.ots.flavor.gdt.material;

import android.support.shadow.bean.MaterialBean;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/** The creative of a GDT native ad, as the reports describe it. */
public final class NativeMaterialExtractor {

    public static MaterialBean extract(NativeUnifiedADData data) {
        if (data == null) {
            return null;
        }
        MaterialBean bean = new MaterialBean();
        bean.imageMode = data.getAdPatternType();
        bean.title = data.getTitle();
        bean.desc = data.getDesc();
        bean.imageUrl = data.getImgUrl();
        bean.iconUrl = data.getIconUrl();
        return bean;
    }
}
