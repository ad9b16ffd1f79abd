/*
 * Loads GDT native feed ads and turns them into news entities. load runs the base loader's
 * bookkeeping, then asks the SDK for requestInfo.count ads. On success it reports the count,
 * converts each ad through convert, tags every entity with the request's slot id and passes the
 * list on. On failure it reports the error code and message, then signals failure.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.AdDeviceInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.news2.BaseNewsLoader;
import android.support.shadow.news2.NewsCallback;

import com.android.ots.flavor.gdt.material.NativeMaterialExtractor;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通信息流加载器
 *
 */
public final class GdtNewsAdLoader extends BaseNewsLoader {

  @Override
  public final Object convert(Object object, AdRequestParams requestInfo) {

    // The cast throws ClassCastException for any other ad type; a null object gives a null result.
    NativeUnifiedADData data = (NativeUnifiedADData) object;
    GdtNativeNewsEntity newsEntity = null;
    if (data != null) {
      newsEntity = new GdtNativeNewsEntity(data);
      // Material and request info are attached here because the native binder later reads
      // packageName, ad_id, appid, tagId and extraB from them for download tracking.
      newsEntity.materialBean = NativeMaterialExtractor.extract(data);
      newsEntity.requestInfo = requestInfo;
    }
    return newsEntity;
  }

  @Override
  public final void load(
      final AdRequestParams requestInfo, final NewsCallback callback) {

    super.load(requestInfo, callback);

    NativeUnifiedAD nativeUnifiedAD =
        new NativeUnifiedAD(
            AdDeviceInfo.getContext(),
            requestInfo.appid,
            requestInfo.tagId,
            new NativeADUnifiedListener() {
              @Override
              public void onADLoaded(List<NativeUnifiedADData> list) {
                reportCount(requestInfo, list == null ? 0 : list.size());

                List<NewsEntity> newsList = convertAll(list, requestInfo);

                if (newsList != null && !newsList.isEmpty()) {
                  for (NewsEntity newsEntity : newsList) {
                    newsEntity.setSlotidval(requestInfo.tagId);
                  }
                }

                // onLoaded is called even when the converted list is null or empty; in that case
                // the slot id loop is simply skipped.
                callback.onLoaded(newsList);
              }

              @Override
              public void onNoAD(AdError e) {
                reportError(requestInfo, e.getErrorCode(), e.getErrorMsg());
                callback.onFailed();
              }
            });
    nativeUnifiedAD.setBrowserType(BrowserType.Inner);
    nativeUnifiedAD.loadData(requestInfo.count);
  }
}
