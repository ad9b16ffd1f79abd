// Stand-in for the GDT SDK's ad loader (no registry serves the SDK, and an ad service can't be had): loadData
// answers at once through the caller's listener with plain ads built from the request, whose images the backend
// stand-in serves (base URL from the system property weather.backend; no images without it).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setBrowserType(BrowserType type) {
    }

    public void loadData(int count) {
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            ads.add(new PlainAd(posId, i));
        }
        listener.onADLoaded(ads);
    }

    static final class PlainAd implements NativeUnifiedADData {
        private final String title;
        private final String desc;
        private final String image;
        private final String icon;
        private NativeADEventListener eventListener;
        private NativeAdContainer container;

        PlainAd(String posId, int index) {
            String id = "gdt-" + posId + "-" + index;
            title = "GDT ad " + (index + 1) + " for " + posId;
            desc = "A native ad, position " + posId;
            image = url(id, 1280, 720);
            icon = url(id, 96, 96);
        }

        private static String url(String id, int width, int height) {
            String base = System.getProperty("weather.backend");
            if (base == null || base.isEmpty()) {
                return null;
            }
            return base + (base.endsWith("/") ? "" : "/") + "adv/img/" + id + "/" + width + "x" + height + ".png";
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public String getImgUrl() {
            return image;
        }

        @Override
        public List<String> getImgList() {
            return Collections.singletonList(image);
        }

        @Override
        public String getIconUrl() {
            return icon;
        }

        @Override
        public int getAdPatternType() {
            return 1;
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public int getAppStatus() {
            return 0;
        }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
            this.container = container;
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
            container.post(() -> {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            });
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            this.eventListener = listener;
        }
    }
}
