/*
 * Loads a splash ad through the TTAdNative SDK and adds the returned view to the container from
 * getJinriView. JinriSplashListener serves both as the load listener and, once an ad loads, as its
 * interaction listener. Load errors and timeouts go to onError2, a loaded ad goes to
 * onMaterialLoaded, and skip or time-over go to onADDismissed.
 */
package android.support.shadow.splash.loader;

import android.app.Activity;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.adloader.AdSdkInitializer;
import android.support.shadow.ads.SplashAdReflector;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.splash.callback.SplashCallback;
import android.support.shadow.splash.controller.SplashLoader;
import android.support.shadow.splash.view.SplashView;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public final class JinriSplashSource extends ReportingSplashSource {
    /**
     * Set in loadAd and installed as the interaction listener of each loaded ad.
     */
    JinriSplashListener splashListener;

    final class JinriSplashListener implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {
        private JinriSplashListener() {
        }

        public void onError(int i, String str) {
            JinriSplashSource.this.onError2(i, str);
        }

        public void onTimeout() {
            JinriSplashSource.this.onError2(-1, "onTimeout");
        }

        public void onSplashAdLoad(TTSplashAd tTSplashAd) {
            MaterialBean splashBean = SplashAdReflector.toMaterialBean(tTSplashAd);
            // If another source already shows, onMaterialLoaded only reports, but the SDK view is
            // still added below.
            JinriSplashSource.this.onMaterialLoaded(splashBean);
            tTSplashAd.setSplashInteractionListener(JinriSplashSource.this.splashListener);
            JinriSplashSource.this.splashView.getJinriView().addView(tTSplashAd.getSplashView());
        }

        public void onAdSkip() {
            JinriSplashSource.this.onADDismissed();
        }

        public void onAdTimeOver() {
            JinriSplashSource.this.onADDismissed();
        }

        public void onAdClicked(View view, int i) {
            JinriSplashSource.this.onAdClick();
        }

        public void onAdShow(View view, int i) {
        }
    }

    public JinriSplashSource(SplashLoader splashLoader, Activity activity, SplashView splashView, SplashCallback splashCallback) {
        super(splashLoader, activity, splashView, splashCallback);
    }

    @Override
    public final void loadAd() {
        // Does nothing once another source is showing or before init has set a request.
        if (!loader.adShowing && this.adRequest != null) {
            super.loadAd();
            // Runs on the main thread ahead of queued messages, since the loader calls loadAd from
            // its background thread.
            AdDeviceInfo.getMainHandler().postAtFrontOfQueue(new Runnable() {
                public void run() {
                    int screenWidth = AdDeviceInfo.getScreenWidth();
                    // The app id comes from the request and is set before the ad native is
                    // created.
                    AdSdkInitializer.getInstance(AdDeviceInfo.getContext()).setAppId(JinriSplashSource.this.adRequest.appid);
                    JinriSplashSource.this.splashListener = new JinriSplashListener();
                    // Asks for one ad sized to the screen width by 1.5 times that width, e.g. 1080
                    // by 1620 pixels.
                    AdSlot build = new AdSlot.Builder().setCodeId(JinriSplashSource.this.adRequest.tagId).setSupportDeepLink(true).setAdCount(1).setImageAcceptedSize(screenWidth, (int) (((float) screenWidth) * 1.5f)).build();
                    // 3500 is passed as the load timeout; when it expires, onTimeout fails the
                    // position.
                    AdSdkInitializer.getInstance(JinriSplashSource.this.activity).createAdNative(JinriSplashSource.this.activity).loadSplashAd(build, new JinriSplashListener(), 3500);
                }
            });
        }
    }

    @Override
    public final String getChannel() {
        return "jinrisdk";
    }
}
