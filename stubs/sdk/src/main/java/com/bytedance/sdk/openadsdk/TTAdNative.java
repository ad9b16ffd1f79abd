// Stand-in for the Pangle SDK's ad loader (no registry serves the SDK, and an ad service can't be had): each load
// answers at once through the caller's listener with plain feed, draw, template, reward-video and splash ads built
// from the request, whose images the backend stand-in serves (base URL from the system property weather.backend; no images without it).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TTAdNative {
    private final Context context;
    private final String appName;

    TTAdNative(Context context, String appName) {
        this.context = context;
        this.appName = appName;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new PlainFeedAd(slot, appName, i));
        }
        listener.onFeedAdLoad(ads);
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        List<TTDrawFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new PlainDrawFeedAd(slot, appName, i));
        }
        listener.onDrawFeedAdLoad(ads);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.adCount); i++) {
            ads.add(new PlainExpressAd(context, new PlainFeedAd(slot, appName, i), slot));
        }
        listener.onNativeExpressAdLoad(ads);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(new PlainRewardVideoAd(slot));
        listener.onRewardVideoCached();
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        listener.onSplashAdLoad(new PlainSplashAd(context, slot));
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /** An image of the given size that the backend stand-in draws, or null when no backend is set. */
    static TTImage image(String id, int width, int height) {
        String base = System.getProperty("weather.backend");
        if (base == null || base.isEmpty()) {
            return new TTImage(width, height, null);
        }
        return new TTImage(width, height, base + (base.endsWith("/") ? "" : "/") + "adv/img/" + id + "/" + width + "x" + height + ".png");
    }

    static class PlainFeedAd implements TTFeedAd {
        private final String id;
        private final String title;
        private final String description;
        private final TTImage image;
        private final TTImage icon;

        PlainFeedAd(AdSlot slot, String appName, int index) {
            id = "tt-" + slot.codeId + "-" + index;
            title = "Pangle ad " + (index + 1) + " for " + slot.codeId;
            description = "A feed ad in " + appName + ", slot " + slot.codeId;
            int w = slot.imageWidth > 0 ? slot.imageWidth : 690;
            int h = slot.imageHeight > 0 ? slot.imageHeight : 388;
            image = image(id, w, h);
            icon = image(id, 96, 96);
        }

        @Override
        public int getImageMode() {
            return 3;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public List<TTImage> getImageList() {
            return Collections.singletonList(image);
        }

        @Override
        public TTImage getIcon() {
            return icon;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               final AdInteractionListener listener) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> listener.onAdClicked(view, this));
            }
            for (View v : creativeViews) {
                v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
            }
            container.post(() -> listener.onAdShow(this));
        }
    }

    static final class PlainDrawFeedAd extends PlainFeedAd implements TTDrawFeedAd {
        PlainDrawFeedAd(AdSlot slot, String appName, int index) {
            super(slot, appName, index);
        }
    }

    static final class PlainExpressAd implements TTNativeExpressAd {
        private final Context context;
        private final PlainFeedAd content;
        private final AdSlot slot;
        private ExpressAdInteractionListener listener;
        private View view;

        PlainExpressAd(Context context, PlainFeedAd content, AdSlot slot) {
            this.context = context;
            this.content = content;
            this.slot = slot;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void render() {
            TextView text = new TextView(context);
            text.setText(content.getTitle());
            view = text;
            if (listener == null) {
                return;
            }
            final ExpressAdInteractionListener l = listener;
            view.setOnClickListener(v -> l.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE));
            view.post(() -> l.onAdShow(view, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE));
            l.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
        }

        @Override
        public void destroy() {
            if (view != null) {
                view.setOnClickListener(null);
            }
            listener = null;
        }
    }

    /** A video the SDK would play in its own screen: shown, watched to the end, rewarded and closed. */
    static final class PlainRewardVideoAd implements TTRewardVideoAd {
        private final AdSlot slot;
        private RewardAdInteractionListener listener;

        PlainRewardVideoAd(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            final RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            Handler main = new Handler(Looper.getMainLooper());
            main.post(l::onAdShow);
            main.post(l::onVideoComplete);
            main.post(() -> l.onRewardVerify(true, slot.rewardAmount, slot.rewardName));
            main.post(l::onAdClose);
        }
    }

    /** A splash view naming the slot that is shown once attached and times out after 5 seconds. */
    static final class PlainSplashAd implements TTSplashAd {
        private final TextView view;
        private AdInteractionListener listener;

        PlainSplashAd(Context context, AdSlot slot) {
            view = new TextView(context);
            view.setText("Pangle splash for " + slot.codeId);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                    }
                    v.postDelayed(() -> {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }, 5000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }
}
