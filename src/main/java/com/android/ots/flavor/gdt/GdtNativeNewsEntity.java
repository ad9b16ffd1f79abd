/*
 * Maps one GDT NativeUnifiedADData into the app's NewsEntity shape inside its constructor. It
 * picks small and large images, orders the title and description, and fills display flags, logo
 * and source. It keeps the original ad object so later binding and reporting can reach it.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.ADLogoImg;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通原生自渲染 新闻实体
 *
 */
public final class GdtNativeNewsEntity extends NewsEntity {

  public GdtNativeNewsEntity(NativeUnifiedADData ad) {

    //样式为3时最多取三张图，其他情况取主图，都放在mini图中
    int adPatternType = ad.getAdPatternType();
    List<Image> miniImages = new ArrayList<>();
    // Example: pattern 3 with five images gives the first three, while one or two images give only
    // the first. A null or empty list falls back to the main image URL. Every other pattern uses
    // the main image, and all small images are sized 360x240.
    if(adPatternType == 3) {
      List<String> imgList = ad.getImgList();

      if (imgList != null && imgList.size() >= 3) {
        for (int i = 0; i < imgList.size() && i < 3; i++) {
          miniImages.add(new Image(360, 240, imgList.get(i)));
        }
      } else if (imgList != null && imgList.size() > 0) {
        miniImages.add(new Image(360, 240, imgList.get(0)));
      } else {
        miniImages.add(new Image(360, 240, ad.getImgUrl()));
      }

    } else {
      miniImages.add(new Image(360, 240, ad.getImgUrl()));
    }
    setMiniimg(miniImages);

    //大图只放主图
    String imgUrl = ad.getImgUrl();
    List<Image> lbimg = new ArrayList<Image>();
    lbimg.add(new Image(1280, 720, imgUrl));
    setLbimg(lbimg);

    setAdtype(0);
    // The second element of the sorted pair becomes the title and topic, and the first becomes the
    // description.
    String[] texts = NewsAdUtils.sortByLength(ad.getTitle(), ad.getDesc());
    setTitle(texts[1]);
    setTopic(texts[1]);
    setDesc(texts[0]);
    setTitledisplay("01000000");
    //图注
    setIsshowadvlabel("1");
    //头像
    setAdIcon(ad.getIconUrl());
    ADLogoImg adLogoImg = new ADLogoImg();
    adLogoImg.setImgheight(14);
    adLogoImg.setImgwidth(17);
    adLogoImg.setSrc("R.drawable.gdt");
    setLogoimg(adLogoImg);
    //source
    setSource("广点通");
    //保存第三方广告信息
    setLocalThirdPartyAdEntity(ad);
    setLocalAdType(3);
    // "1" 广告
    setIsadv("1");
    setAdsource("gdtsdk");
    setLocalAdSource(2);
    // Pattern 2 maps to datatype 1; every other pattern maps to 2.
    setDatatype(adPatternType == 2 ? 1 : 2);
    setIsThirdAd(true);
    //下载类广告
    if (ad.isAppAd()) {
      setIsdownload("1");
    }

  }
}
