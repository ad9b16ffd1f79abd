package com.android.ots.flavor.gdt;

import android.support.shadow.bean.MaterialBean;

import com.android.ots.flavor.gdt.material.RewardVideoMaterialExtractor;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * 广点通第三方素材转换器
 *
 */
public final class GdtMaterialConverter {

  /**
   * 转化为应用层内部定义的素材统一结构
   * @param object 第三方返回的素材
   */
  public static MaterialBean toMaterialBean(Object object) {
    // Only a reward video has material here; anything else, such as a splash ad, gives null.
    return object instanceof RewardVideoAD ? RewardVideoMaterialExtractor.extract((RewardVideoAD) object) : null;
  }
}
