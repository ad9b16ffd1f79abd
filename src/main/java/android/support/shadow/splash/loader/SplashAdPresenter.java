/*
 * Loads one splash ad through DataLoader and shows it in one of two ways: direct voice ads appear
 * as a web page in a WebView, and all others as the first image from the entity's lbimg list.
 * loadAd posts the load to the front of the main queue, and dataCallback tags the entity. Either
 * path calls onSplashShown once its content is ready, which reports the show and starts a
 * countdown from 5 seconds. The countdown, skip button, ad click and the page's bridge URLs all
 * end the splash through onDestroy followed by finishAd or notifyNews. The destroyed flag makes
 * teardown run once and silences late image callbacks, and loader.adShowing keeps a second ad from
 * being shown.
 */
package android.support.shadow.splash.loader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.adevent.AdEventReporter;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.image.LoadCallback;
import android.support.shadow.news.AdTouchListener;
import android.support.shadow.splash.callback.SplashCallback;
import android.support.shadow.splash.controller.SplashLoader;
import android.support.shadow.splash.data.DataLoader;
import android.support.shadow.splash.view.SplashView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 开屏广告的加载与展示。
 */


public final class SplashAdPresenter extends BaseSplashSource {

    /**
     * Set when the page tries to open any URL other than the bridge commands; on splash.finish the
     * stored pendingUrl becomes the entity's URL and is opened through notifyNews.
     */
    boolean hasPendingUrl = false;

    String pendingUrl;

    private WebView webView;

    GifDrawable gifDrawable;

    /**
     * webLoaded and webFailed guard each other, so only the first of page completion or main-frame
     * error has an effect.
     */
    boolean webLoaded;

    boolean webFailed;

    DataLoader dataLoader;

    NewsEntity newsEntity;

    /**
     * A null entity from the loader goes straight to onError2(-1, "noknown").
     */
    DataLoader.Callback dataCallback = new DataLoader.Callback() {
        @Override
        public void onResult(NewsEntity newsEntity) {
            if (newsEntity != null) {
                // Fixed report tags for a splash: page type "open", with page number and ad index
                // both "1".
                newsEntity.setLocalFromUrl("null");
                newsEntity.setLocalPageType("open");
                newsEntity.setLocalPageNum("1");
                newsEntity.setLocalAdIdx("1");
                newsEntity.setLocalNewsType("null");
                newsEntity.setLocalAdType(NewsAdUtils.getAdSourceType(newsEntity));
                if (adRequest != null && adRequest.slot != null) {
                    newsEntity.setLocalAdPosition(adRequest.slot.localAdPosition);
                }
                // Source 7 marks a direct ad, 8 any other.
                newsEntity.setLocalAdSource(NewsAdUtils.isDirectAd(newsEntity) ? 7 : 8);
                // Stored before the destroyed check so the click, show and bridge handlers all
                // read this entity.
                SplashAdPresenter.this.newsEntity = newsEntity;
                // Once the activity is destroyed nothing is shown; the check is skipped below API
                // 17, where isDestroyed does not exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (activity.isDestroyed()) {
                        return;
                    }
                }
                if (newsEntity.isDirectVoiceAd()) {// 语音广告使用webview
                    // The WebView is created once, reused on later loads and fills its container;
                    // onDestroy finds it again as the container's child 0.
                    if (webView == null) {
                        webView = new WebView(activity);
                        splashView.getWebViewContainer().addView(webView, new ViewGroup.LayoutParams(-1, -1));
                    }

                    WebSettings ws = webView.getSettings();
                    ws.setJavaScriptEnabled(true);

                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onPermissionRequest(PermissionRequest request) {
                            // Only microphone capture is granted, and only when the page asks for
                            // it; any other request is denied. Below Lollipop the request is left
                            // unanswered.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                boolean audioRequested = false;
                                String[] resources = request.getResources();
                                if (resources != null) {
                                    for (String resource : resources) {
                                        if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                                            audioRequested = true;
                                            break;
                                        }
                                    }
                                }
                                if (audioRequested) {
                                    request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                                } else {
                                    request.deny();
                                }
                            }
                        }

                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                            // Progress can reach 100 more than once, so the flags let just the
                            // first completion show the ad.
                            if (newProgress == 100) {
                                if (webLoaded || webFailed) {
                                    // 已加载完成或已失败，不再处理
                                } else {
                                    // If the loader is already showing an ad, this one is not
                                    // shown; webLoaded stays false, so a later 100 is checked
                                    // again.
                                    if (loader.adShowing) {
                                        return;
                                    }
                                    webLoaded = true;
                                    splashView.getWebViewContainer().setVisibility(View.VISIBLE);
                                    onSplashShown();
                                }
                            }
                        }
                    });

                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // Any SSL error cancels that load.
                            handler.cancel();
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            // Only a main-frame error before the page completes counts as failure;
                            // errors on sub-resources are ignored.
                            if (!webLoaded && !webFailed && request.isForMainFrame()) {
                                webFailed = true;
                                view.stopLoading();
                                onError2(-1, "unknown");
                            }
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Every URL returns true, so the WebView never navigates itself. The
                            // bridge URLs pause or continue the countdown or end the splash, and
                            // any other URL is only remembered.
                            if ("imejsbridge://splash.pause".equals(url)) {
                                stopCountdown();
                            } else if ("imejsbridge://splash.continue".equals(url)) {
                                startCountdown();
                            } else if ("imejsbridge://splash.finish".equals(url)) {
                                onDestroy();
                                // Example: the page first asks for some link, which is stored as
                                // pendingUrl; a later splash.finish opens that link instead of
                                // just closing.
                                if (hasPendingUrl) {//jump
                                    SplashAdPresenter.this.newsEntity.setUrl(pendingUrl);
                                    notifyNews(SplashAdPresenter.this.newsEntity);
                                } else {
                                    finishAd();
                                }
                            } else {
                                hasPendingUrl = true;
                                pendingUrl = url;
                            }
                            return true;
                        }
                    });
                    // The insert is reported before the page starts loading.
                    AdEventReporter.reportInsert(newsEntity.getLocalAdPosition(), newsEntity);
                    String html = newsEntity.getUrl();
                    webView.loadUrl(html);
                } else if (newsEntity != null && newsEntity.getLbimg() != null && !newsEntity.getLbimg().isEmpty() && newsEntity.getLbimg().get(0) != null
                        && !TextUtils.isEmpty(newsEntity.getLbimg().get(0).getSrc())) {
                    AdEventReporter.reportInsert(newsEntity.getLocalAdPosition(), newsEntity);
                    HashMap<String, String> adMap = new HashMap<>();
                    adMap.put("adid", "" + newsEntity.getAdv_id());
                    final String src = newsEntity.getLbimg().get(0).getSrc();
                    imageCallback = new ImageLoadListener();
                    // The image load runs on the main handler and is skipped if the activity is
                    // finishing by then.
                    AdDeviceInfo.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isFinishing()) {
                                AdDeviceInfo.loadImage(activity, src, imageCallback);
                            }
                        }
                    });
                } else {
                    onError2(-1, "noknown");
                }
            } else {
                onError2(-1, "noknown");
            }
        }
    };

    /**
     * Chosen in onSplashShown by ad type, then formatted with the seconds left, for example "5s".
     */
    String skipTextFormat;

    /**
     * Seconds left on the countdown; it only decreases and is never reset here.
     */
    int countdown = 5;

    @Override
    public void loadAd() {
        // No new load while the loader already shows an ad.
        if (loader.adShowing) {
            return;
        }
        super.loadAd();
        // postAtFrontOfQueue runs the load ahead of other messages already waiting on the main
        // thread, with a fresh DataLoader for each load.
        AdDeviceInfo.getMainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                dataLoader = new DataLoader();
                dataLoader.load(getChannel(), adRequest, dataCallback);
            }
        });
    }

    /**
     * Example: from 5, each tick a second apart shows 4s, 3s, 2s, 1s; the fifth tick reaches 0 and
     * ends the splash, about 5 seconds after it is shown. Otherwise the runnable reposts itself,
     * and stopCountdown removes that pending post.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            splashView.setSkipText(String.format(skipTextFormat, countdown + "s"));
            if (countdown <= 0) {
                onDestroy();
                finishAd();
            } else {
                AdDeviceInfo.getMainHandler().postDelayed(countdownRunnable, 1000);
            }
        }
    };

    View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The entity and touch handler are read before onAdClick so the report uses the ad
            // that was tapped. A download ad keeps the splash running; any other ad ends it and
            // opens its URL, or just finishes when the URL is empty.
            NewsEntity currentlyShowingEntity = SplashAdPresenter.this.newsEntity;
            AdTouchListener adTouchListener = clickHandler;
            onAdClick();
            NewsAdUtils.reportTouchEvent(currentlyShowingEntity, splashView, adTouchListener, false);
            if ((!NewsAdUtils.isDownloadAd(currentlyShowingEntity))) {
                onDestroy();
                if (TextUtils.isEmpty(currentlyShowingEntity.getUrl())) {
                    finishAd();
                } else {
                    notifyNews(currentlyShowingEntity);
                }
            }
        }
    };

    View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both listeners are cleared first, so further taps on the ad or on skip do nothing
            // while the splash ends.
            splashView.setOnApiAdClickListener(null);
            splashView.setOnSkipClickListener(null);
            onDestroy();
            finishAd();
        }
    };

    /**
     * 监听点击事件用的
     */
    AdTouchListener clickHandler;

    /**
     * 加载图片回调
     */
    ImageLoadListener imageCallback;

    /**
     * 状态标志位，用来标识当前是onDestroy后，对广告的处理操作不再理会
     */
    boolean destroyed;

    public SplashAdPresenter(SplashLoader loader, Activity activity, SplashView splashView, SplashCallback callback) {
        super(loader, activity, splashView, callback);
        // The touch handler is bound to the splash view and passed with each click report.
        clickHandler = new AdTouchListener(splashView);
    }

    /**
     * Applies only when isfullscreen is 1: addRule with anchor 0 removes the ABOVE rule, so the
     * logo and skip areas are no longer placed above another view.
     */
    protected final void adjustFullscreenLayout(NewsEntity newsEntity) {
        if (newsEntity.getIsfullscreen() == 1) {
            SplashView splashLayout = this.splashView;
            //logo
            RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) splashLayout.logoLayout.getLayoutParams();
            logoParams.addRule(RelativeLayout.ABOVE, 0);
            splashLayout.logoLayout.setLayoutParams(logoParams);

            //跳过
            RelativeLayout.LayoutParams skipParams = (RelativeLayout.LayoutParams) splashLayout.skipLayout.getLayoutParams();
            skipParams.addRule(RelativeLayout.ABOVE, 0);
            splashLayout.skipLayout.setLayoutParams(skipParams);
        }
    }

    /**
     * Both callbacks return early once the presenter is destroyed. On success a GIF is started,
     * the click listener is set and the splash is shown; on failure the layout is still adjusted
     * before the error is reported.
     */
    final class ImageLoadListener implements LoadCallback {
        private boolean isCanceled = false;

        private ImageLoadListener() {
        }

        @Override
        public void onError(Exception e) {
            if (isCanceled) {
                return;
            }
            if (destroyed) {
                return;
            }
            adjustFullscreenLayout(newsEntity);
            onError2(-1, "unknown");
        }

        @Override
        public void onLoaded(Drawable drawable) {
            if (isCanceled) {
                return;
            }
            if (destroyed) {
                return;
            }
            if (loader.adShowing) {
                return;
            }
            if (drawable instanceof GifDrawable) {
                gifDrawable = (GifDrawable) drawable;
                splashView.setStaticSplashDrawable(gifDrawable);
                gifDrawable.start();
            } else if (drawable instanceof Drawable) {
                splashView.setStaticSplashDrawable(drawable);
            }
            adjustFullscreenLayout(newsEntity);
            splashView.setOnApiAdClickListener(adClickListener);
            // 开始倒计时
            onSplashShown();
        }
    }

    private void onSplashShown() {
        // Returns without effect when another ad is already showing, so show reporting and the
        // countdown happen once.
        if (loader == null || loader.adShowing) {
            return;
        }
        onAdShow();
        NewsAdUtils.setLogo(splashView.getLogoIv(), newsEntity);
        AdEventReporter.reportShow(newsEntity.getLocalAdPosition(), null, newsEntity);
        //点击跳过
        if ("1".equals(newsEntity.getIsadv())) {//广告类型
            skipTextFormat = activity.getString(R.string.skip_ad);
        } else {
            skipTextFormat = activity.getString(R.string.skip_news);
        }
        splashView.setSkipText(String.format(skipTextFormat, countdown + "s"));
        splashView.setOnSkipClickListener(skipClickListener);
        startCountdown();

        Map<String, String> reportDate = new HashMap<>();
        reportDate.put("adid", newsEntity.getAdv_id() + "");
        reportDate.put("reportUrl", newsEntity.getReporturl() + "");
    }

    final void startCountdown() {
        // The first tick comes one second after this call; stopCountdown followed by this call is
        // how the page pauses and continues.
        AdDeviceInfo.getMainHandler().postDelayed(countdownRunnable, 1000);
    }

    final void stopCountdown() {
        AdDeviceInfo.getMainHandler().removeCallbacks(countdownRunnable);
    }

    /**
     * The flag makes repeated calls from skip, click, countdown and bridge paths harmless. The
     * WebView is detached from its container before it is stopped and destroyed.
     */
    final void onDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (gifDrawable != null && gifDrawable.isRunning()) {
            gifDrawable.stop();
        }
        stopCountdown();
        if (splashView.getWebViewContainer().getChildCount() > 0) {
            WebView wv = (WebView) splashView.getWebViewContainer().getChildAt(0);
            splashView.getWebViewContainer().removeAllViews();
            wv.stopLoading();
            wv.removeAllViews();
            wv.destroy();
        }
    }

    @Override
    public String getChannel() {
        // The channel comes from the request type, or is "" when there is no request.
        return adRequest != null ? adRequest.type : "";
    }
}
