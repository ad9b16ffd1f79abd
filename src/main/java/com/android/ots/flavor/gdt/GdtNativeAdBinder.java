/*
 * Attaches a GDT self-rendered native ad to a caller-supplied MediationContainer and wires its
 * callbacks into the app's reporting. bindNativeAd checks the entity, the container and the stored
 * third-party object, then clears a trailing ImageView. It hands the views to the ad and installs
 * one event listener that reports exposures and clicks. That listener forwards status changes to a
 * download listener built only for app ads. It returns false without touching the views when a
 * precondition fails, and true once the listener is set.
 */
package com.android.ots.flavor.gdt;

import android.content.Context;
import android.support.shadow.adevent.AdEventReporter;
import android.support.shadow.report.request.DownloadListenerManager;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.AdClickListener;
import android.support.shadow.news.AdRequestParams;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通原生自渲染 物料绑定器
 *
 */
public final class GdtNativeAdBinder {

  /**
   * clickableViews and lp go straight to bindAdToView; listener may be null and is consulted only
   * on clicks.
   */
  public static boolean bindNativeAd(
      final Context context,
      final NewsEntity entity,
      List<View> clickableViews,
      ViewGroup parent,
      FrameLayout.LayoutParams lp,
      final AdClickListener listener) {

    if (entity == null) {
      return false;
    }
    // Binding requires the container type the ad renders into; any other ViewGroup, or null, is
    // rejected.
    if (!(parent instanceof MediationContainer)) {
      return false;
    }

    Object thirdPartyObj = entity.getLocalThirdPartyAdEntity();
    if (thirdPartyObj == null || !(thirdPartyObj instanceof NativeUnifiedADData)) {
      return false;
    }

    final MediationContainer container = (MediationContainer) parent;
    //如果已经有添加图片，取消
    if(parent != null && parent.getChildCount() >= 2) {
      View childImage = parent.getChildAt(parent.getChildCount()-1);
      if (childImage instanceof ImageView) {
        parent.removeView(childImage);
      }
    }

    NativeUnifiedADData adData = (NativeUnifiedADData) thirdPartyObj;

    adData.bindAdToView(context, container, lp, clickableViews);

    final GdtNativeAdStatusListener statusListener;
    // Download status tracking is created only for app ads; each argument falls back to null when
    // the entity's material or request info is missing.
    if (adData.isAppAd()) {
      MaterialBean materialBean = entity.materialBean;
      AdRequestParams requestInfo = entity.requestInfo;
      statusListener =
          DownloadListenerManager.getInstance()
              .createListener(
                  adData,
                  materialBean == null ? null : materialBean.packageName,
                  requestInfo == null ? null : requestInfo.extraB,
                  requestInfo == null ? null : requestInfo.appid,
                  requestInfo == null ? null : requestInfo.tagId,
                  materialBean == null ? null : materialBean.ad_id,
                  "gdtsdk");
    } else {
      statusListener = null;
    }

    adData.setNativeAdEventListener(
        new NativeADEventListener() {

          @Override
          public void onADError(AdError arg0) {}

          @Override
          public void onADExposed() {
            // Exposure and click reports both pass the container and the entity captured at bind
            // time.
            AdEventReporter.reportShow(-1, parent, entity);
          }

          @Override
          public void onADClicked() {
            AdEventReporter.reportClick(-1, parent, null, entity);
            if (listener != null) {
              listener.onAdClicked();
            }
          }

          @Override
          public void onADStatusChanged() {
            if (statusListener != null) {
              statusListener.onADStatusChanged();
            }
          }
        });
    return true;
  }
}
