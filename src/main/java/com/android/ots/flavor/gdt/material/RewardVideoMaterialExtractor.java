package com.android.ots.flavor.gdt.material;

import android.support.shadow.bean.MaterialBean;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

/** The creative of a GDT reward video, as the reports describe it: a video whose other fields the SDK keeps to itself. */
public final class RewardVideoMaterialExtractor {

    public static MaterialBean extract(RewardVideoAD ad) {
        if (ad == null) {
            return null;
        }
        MaterialBean bean = new MaterialBean();
        bean.imageMode = 2;
        return bean;
    }
}
