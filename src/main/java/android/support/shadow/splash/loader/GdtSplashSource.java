/*
 * Loads and shows a splash ad through the SplashAD SDK in the view from getGDTView. loadAd posts
 * the SDK call to the front of the main queue, and the SDK listener then feeds the base classes:
 * presenting reaches onMaterialLoaded, no ad reaches onError2 and dismissal reaches onADDismissed.
 * onADTick keeps the last reported remaining time in adTickMillis.
 */
package android.support.shadow.splash.loader;

import android.app.Activity;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.splash.callback.SplashCallback;
import android.support.shadow.splash.controller.SplashLoader;
import android.support.shadow.splash.view.SplashView;
import android.view.View;

import com.android.ots.flavor.gdt.GdtMaterialConverter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public final class GdtSplashSource extends ReportingSplashSource {
    long adTickMillis;
    SplashAD gdtSplashAd;

    public GdtSplashSource(SplashLoader loader, Activity activity, SplashView splashView, SplashCallback splashCallback) {
        super(loader, activity, splashView, splashCallback);
    }

    @Override
    public final void loadAd() {
        // Skips the request once another source is showing or before init has set a request.
        if (!loader.adShowing && this.adRequest != null) {
            super.loadAd();
            // Runs on the main thread ahead of queued messages, since the loader calls loadAd from
            // its background thread.
            AdDeviceInfo.getMainHandler().postAtFrontOfQueue(new Runnable() {
                public void run() {
                    // A missing view fails this position through onError2 so the loader can move
                    // on.
                    if (GdtSplashSource.this.splashView == null || GdtSplashSource.this.splashView.getGDTView() == null) {
                        GdtSplashSource.this.onError2(-1, "view is null");
                        return;
                    }
                    GdtSplashSource.this.splashView.getGDTView().setVisibility(View.VISIBLE);
                    // The SDK gets the request's appid and tagId, with 5000 passed as its fetch
                    // timeout argument.
                    GdtSplashSource.this.gdtSplashAd = new SplashAD(GdtSplashSource.this.activity, GdtSplashSource.this.adRequest.appid, GdtSplashSource.this.adRequest.tagId, new SplashADListener() {
                        public void onADClicked() {
                            GdtSplashSource.this.onAdClick();
                        }

                        public void onADDismissed() {
                            if (GdtSplashSource.this.adShown && GdtSplashSource.this.adTickMillis < 1000) {
                            } else if (GdtSplashSource.this.adShown) {
                            }
                            GdtSplashSource.this.onADDismissed();
                        }

                        public void onADPresent() {
                            // If another source already claimed the screen, the view is hidden;
                            // onMaterialLoaded still reports the load but shows nothing.
                            if (GdtSplashSource.this.loader == null || GdtSplashSource.this.loader.adShowing) {
                                GdtSplashSource.this.splashView.getGDTView().setVisibility(View.INVISIBLE);
                            }
                            GdtSplashSource.this.onMaterialLoaded(GdtMaterialConverter.toMaterialBean(GdtSplashSource.this.gdtSplashAd));
                        }

                        public void onADTick(long l) {
                            GdtSplashSource.this.adTickMillis = l;
                        }

                        public void onNoAD(AdError adError) {
                            // A no-ad after this source has shown is ignored; otherwise the view
                            // is hidden and the failure advances the loader.
                            if (!GdtSplashSource.this.adShown) {
                                GdtSplashSource.this.splashView.getGDTView().setVisibility(View.INVISIBLE);
                                GdtSplashSource.this.onError2(adError.getErrorCode(), adError.getErrorMsg());
                            }
                        }

                        public void onADExposure() {
                        }
                    }, 5000);
                    GdtSplashSource.this.gdtSplashAd.fetchAndShowIn(GdtSplashSource.this.splashView.getGDTView());
                }
            });
        }
    }

    @Override
    public final void onError2(int i, String str) {
        super.onError2(i, str);
    }

    @Override
    public final String getChannel() {
        return "gdtsdk";
    }
}
