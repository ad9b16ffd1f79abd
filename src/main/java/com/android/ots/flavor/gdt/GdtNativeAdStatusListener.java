/*
 * Turns GDT native ad app-status changes into status reports. Each onADStatusChanged call reads
 * the current app status from the referenced NativeUnifiedADData and compares it with the last one
 * kept in the inherited status field. It calls reportStatus with a code when a transition matters.
 * Inherited flags keep codes 1001, 1003 and 1004 from being sent more than once per listener. The
 * other NativeADEventListener callbacks do nothing.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.report.request.CommonDownloadListener;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

/**
 * 广点通自渲染广告下载状态监听器
 *
 */
public final class GdtNativeAdStatusListener<T> extends CommonDownloadListener<T>
    implements NativeADEventListener {


  private static final int NOT_STARTED = 0;
  private static final int STATUS_FOR_INSTALLED = 1;
  private static final int STATUS_FOR_ACTIVATED = 4;

  public GdtNativeAdStatusListener(
      T targetRef,
      String packageName,
      String clickId,
      String appId,
      String slotId,
      String adId,
      String adSource) {
    super(targetRef, packageName, clickId, appId, slotId, adId, adSource);
  }



  /**
   * 根据广告应用状态的变化上报对应事件
   */
  @Override
  public final void onADStatusChanged() {
    // If the reference yields null or anything other than a NativeUnifiedADData, the call does
    // nothing.
    T data = targetRef.get();
    if (data instanceof NativeUnifiedADData) {
      int appStatus = ((NativeUnifiedADData) data).getAppStatus();
      if (appStatus == NOT_STARTED) {
        status = appStatus;
      } else if (appStatus == STATUS_FOR_INSTALLED) {
        // 1004 is sent only on a move from 8 to installed; reaching installed from any other
        // status just records it.
        if (status == 8) {
          status = appStatus;

          if (!installedReported) {
            installedReported = true;
            reportStatus(1004);
          }

        } else {
          status = appStatus;
        }

      } else if (appStatus == 2) {
        status = appStatus;
      } else if (appStatus == STATUS_FOR_ACTIVATED) {

        // The first move into activated from a different status sends 1001 and records the new
        // status; a repeated activated status only re-records it.
        if (status != STATUS_FOR_ACTIVATED) {
          if (!activeReported) {
            activeReported = true;
            status = appStatus;
            reportStatus(1001);
          }
        } else {
          status = appStatus;
        }

      } else if (appStatus == 8) {

        // The first 8 seen sends 1003 once, whatever the previous status was. Moving from
        // activated to 8 also sends 1002, every time.
        if (status == STATUS_FOR_ACTIVATED) {
          if (!reported) {
            reported = true;
            reportStatus(1003);
          }
          reportStatus(1002);
        }

        if (!reported) {
          reported = true;
          reportStatus(1003);
        }

        status = appStatus;
      } else if (appStatus == 16) {
        status = appStatus;
      }

    }
  }



  @Override
  public void onADExposed() {}

  @Override
  public void onADClicked() {}

  @Override
  public void onADError(AdError error) {}

}
