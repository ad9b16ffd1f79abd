/*
 * Loads one native feed ad for a page and binds it into the views held by an AdViewHolder.
 * loadFeedAd acts only on pages that NewsAdUtils treats as popup scenes. It gets that page's
 * NewsAdLoader and asks for a single ad only when the loader's position config is switched on;
 * otherwise it hides the ad root. When the loader offers an ad, the filter shows the root and
 * posts the actual binding to the root view's queue. The binding takes one of two paths: template
 * ads render into expressContainer, while other ads fill the title, description, label and cover,
 * then wire clicks according to the ad network type.
 */
package com.melrivik.weather.ad;

import android.app.Activity;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.adloader.AdLoader;
import android.support.shadow.adloader.AdProviderRegistry;
import android.support.shadow.adloader.NewsAdLoader;
import android.support.shadow.ads.NativeAdHelper;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.ads.StringUtils2;
import android.support.shadow.adevent.AdEventReporter;
import android.support.shadow.bean.AbstractAd;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.AdClickListener;
import android.support.shadow.callback.AdViewListener;
import android.support.shadow.news.AdPositionConfig;
import android.support.shadow.news.AdSlot2;
import android.support.shadow.news.AdTouchListener;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ots.flavor.gdt.GdtNativeAdBinder;
import com.android.ots.flavor.gdt.MediationContainer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.melrivik.baselibray.app.BaseApplication;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FeedAdLoader {

    /**
     * Returns at once on a null holder. For popup scenes pageId is upper-cased into the slot name,
     * so it must be non-null there.
     */
    public static void loadFeedAd(final String pageId, final AdViewHolder holder) {

        if (holder == null) {
            return;
        }
        if (NewsAdUtils.isPopupScene(pageId)) {
            NewsAdLoader loader = AdProviderRegistry.getOrCreate(pageId);
            AdPositionConfig strategy = loader.getStrategy();
            // A null strategy or onoff false counts as switched off and reaches the else branch,
            // which hides adRoot.
            if (strategy != null && strategy.onoff) {

                // The slot uses pageId for its first two fields and the literal string "null" for
                // the next two. The fifth field is "A" plus the upper-cased id, so "home" gives
                // "AHOME".
                final AdSlot2 slot = new AdSlot2(
                        pageId,
                        pageId,
                        "null",
                        "null",
                        "A" + pageId.toUpperCase(Locale.ROOT),
                        0,
                        1);
                slot.index = 1;
                slot.localAdPosition = -1;

                float density = holder.container.getResources().getDisplayMetrics().density;
                // 宽度为屏幕宽度(dp)，高度固定传275
                int adWidth = (int) (AdDeviceInfo.getScreenWidth() / density + 0.5f);
                final int adHeight = 275;
                // The filter's return value tells the loader whether the offered ad was taken:
                // false for a null ad or a dead activity, true once the bind has been scheduled.
                loader.load(1, slot, adWidth, adHeight, new AdLoader.AdFilter() {
                    @Override
                    public boolean accept(AbstractAd abstractAd) {
                        // The offered ad is treated as a NewsEntity. A null ad hides the whole ad
                        // root instead of binding.
                        final NewsEntity entity = (NewsEntity) abstractAd;
                        if (entity == null) {
                            holder.adRoot.setVisibility(View.GONE);
                            return false;
                        }

                        // A holder without an activity skips this check. A destroyed activity
                        // rejects the ad but leaves the root's visibility as it was.
                        if (holder.activity != null && !NewsAdUtils.isActivityAlive(holder.activity)) {
                            return false;
                        }

                        holder.adRoot.setVisibility(View.VISIBLE);

                        // Page info and exposure count are updated before the post, so they change
                        // even if the posted bind later returns early.
                        NewsAdUtils.fillAdPageInfo(entity, slot);
                        entity.increaseExposureCount();

                        // Binding runs later on the UI thread through the root view's queue, so
                        // the activity may have died in between; it is checked again first.
                        holder.adRoot.post(new Runnable() {

                            @Override
                            public void run() {
                                if (holder.activity != null && !NewsAdUtils.isActivityAlive(holder.activity)) {
                                    return;
                                }
                                // When the container has at least two children and the last one is
                                // an ImageView, that single view is removed before rebinding.
                                // Containers with zero or one child are left as they are.
                                if (holder.container != null && holder.container.getChildCount() >= 2) {
                                    View childAt = holder.container.getChildAt(holder.container.getChildCount() - 1);
                                    if (childAt instanceof ImageView) {
                                        holder.container.removeView(childAt);
                                    }
                                }

                                // Template ads hide the regular container and render into
                                // expressContainer. Without an expressContainer nothing is bound
                                // for them.
                                if (NativeAdHelper.isNativeExpressAd(entity)) {
                                    holder.container.setVisibility(View.GONE);
                                    if (holder.expressContainer == null) {
                                        return;
                                    }
                                    holder.expressContainer.setVisibility(View.VISIBLE);
                                    // 销毁之前绑定在容器上的模板广告
                                    Object tag = holder.expressContainer.getTag();
                                    if (tag instanceof NewsEntity) {
                                        tag = ((NewsEntity) tag).getLocalThirdPartyAdEntity();
                                    }
                                    if (tag instanceof TTNativeExpressAd) {
                                        try {
                                            TTNativeExpressAd destroyedAd = (TTNativeExpressAd) tag;
                                            destroyedAd.destroy();
                                        } catch (Exception e) {
                                            // ignore
                                        }
                                    }
                                    // 模板信息流
                                    NativeAdHelper.bindFeedTemplateAd(entity, holder.expressContainer, new AdViewListener() {

                                        @Override
                                        public void onViewAttached(View view) {
                                            // NO-OP
                                        }

                                        @Override
                                        public void onViewDetached(View view) {
                                            // NO-OP
                                        }

                                        @Override
                                        public void onAdShow() {
                                            // NO-OP
                                        }
                                    });
                                    // 保存新的模板
                                    holder.expressContainer.setTag(entity);
                                } else {
                                    // Non-template path: show the regular container and hide any
                                    // express container left over from an earlier template ad.
                                    holder.container.setVisibility(View.VISIBLE);
                                    if (holder.expressContainer != null) {
                                        holder.expressContainer.setVisibility(View.GONE);
                                    }
                                    // 非模板信息流
                                    if (holder.titleView != null) {
                                        holder.titleView.setText(entity.getTopic());
                                    }

                                    if (holder.descView != null) {
                                        holder.descView.setText(entity.getDesc());
                                    }

                                    if (holder.iconImage != null) {
                                        holder.iconImage.setVisibility(View.VISIBLE);
                                        NewsAdUtils.applyAdLabel(holder.iconImage, entity, true);
                                    }

                                    if (holder.coverImage != null) {
                                        RequestManager glideReq;
                                        // Glide is tied to the fragment's activity first, then to
                                        // the holder's activity, and falls back to the application
                                        // context when neither is available.
                                        if (holder.fragment != null && holder.fragment.getActivity() != null) {
                                            glideReq = Glide.with(holder.fragment.getActivity());
                                        } else if (holder.activity != null) {
                                            glideReq = Glide.with(holder.activity);
                                        } else {
                                            glideReq = Glide.with(BaseApplication.Companion.getContext());
                                        }
                                        // The size defaults to 16:9. The first lbimg entry is
                                        // used, and miniimg is read only when lbimg is null or
                                        // empty. A null first entry leaves the URL null and keeps
                                        // 16:9.
                                        int coverWidth = 16, coverHeight = 9;
                                        String coverUrl = null;
                                        List<Image> images = entity.getLbimg();
                                        if (images != null && !images.isEmpty()) {
                                            Image image = images.get(0);
                                            if (image != null) {
                                                coverUrl = image.getSrc();
                                                coverWidth = image.getImgwidth();
                                                coverHeight = image.getImgheight();
                                            }
                                        } else {
                                            images = entity.getMiniimg();
                                            if (images != null && !images.isEmpty()) {
                                                Image image = images.get(0);
                                                if (image != null) {
                                                    coverUrl = image.getSrc();
                                                    coverWidth = image.getImgwidth();
                                                    coverHeight = image.getImgheight();
                                                }
                                            }
                                        }
                                        if (holder.coverContainer != null) {
                                            // The ratio is image height over width, so 1280x720
                                            // gives 0.5625; a zero or negative dimension falls
                                            // back to 0.5. The container keeps its current width
                                            // and takes width times ratio as its height, so 720 px
                                            // wide becomes 405 px tall. If it has not been laid
                                            // out yet, getWidth() is 0 and the height becomes 0
                                            // too.
                                            float radioHeight = 0.5f;
                                            if (coverWidth > 0 && coverHeight > 0) {
                                                radioHeight = coverHeight * 1.0f / coverWidth;
                                            }
                                            int width = holder.coverContainer.getWidth();
                                            ViewGroup.LayoutParams lp = holder.coverContainer.getLayoutParams();
                                            lp.width = width;
                                            lp.height = (int) (width * radioHeight);
                                            holder.coverContainer.setLayoutParams(lp);
                                        }
                                        // A missing or non-HTTP URL is replaced by
                                        // NewsAdUtils.getMiniImageUrl. If that is not HTTP either,
                                        // no load starts and coverImage keeps its previous
                                        // content.
                                        if (!StringUtils2.isHttpUrl(coverUrl)) {
                                            coverUrl = NewsAdUtils.getMiniImageUrl(entity);
                                        }
                                        if (StringUtils2.isHttpUrl(coverUrl)) {
                                            glideReq.load(coverUrl)
                                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) (AdDeviceInfo.dp2px(4)))))
                                                    .into(holder.coverImage);
                                        }
                                    }

                                    Object thirdPartyAdEntity = entity.getLocalThirdPartyAdEntity();

                                    // Click wiring depends on the third-party object behind the
                                    // entity: a TTFeedAd goes to NativeAdHelper, a
                                    // NativeUnifiedADData goes to GdtNativeAdBinder, and any other
                                    // ad is reported and gets plain click listeners here.
                                    if (thirdPartyAdEntity instanceof TTFeedAd) {
                                        // With no click views the SDK ad stays unbound, although
                                        // the text, label and cover have already been filled.
                                        if (holder.clickViews == null || holder.clickViews.isEmpty()) {
                                            return;
                                        }
                                        AdViewListener adViewListener = new AdViewListener() {

                                            @Override
                                            public void onViewAttached(View view) {
                                                // NO-OP
                                            }

                                            @Override
                                            public void onViewDetached(View view) {
                                                // NO-OP
                                            }

                                            @Override
                                            public void onAdShow() {
                                                // NO-OP
                                            }
                                        };
                                        // 绑定穿山甲广告
                                        List<View> views = holder.clickViews;
                                        // Copies clickViews into an array in list order, as
                                        // bindNativeAd takes the click views as an array.
                                        View[] viewArr = new View[views.size()];
                                        int index = 0;
                                        for (View view : views) {
                                            viewArr[index++] = view;
                                        }
                                        NativeAdHelper.bindNativeAd(entity, holder.container, viewArr, adViewListener);
                                    } else if (thirdPartyAdEntity instanceof NativeUnifiedADData) {
                                        if (holder.clickViews == null || holder.clickViews.isEmpty()) {
                                            return;
                                        }
                                        if (holder.container == null) {
                                            return;
                                        }
                                        // 绑定广点通广告
                                        GdtNativeAdBinder.bindNativeAd(BaseApplication.Companion.getContext(), entity,
                                                holder.clickViews, holder.container,
                                                holder.containerParams,
                                                new AdClickListener() {
                                                    @Override
                                                    public void onAdClicked() {
                                                        // NO-OP
                                                    }
                                                });
                                    } else {
                                        // 其他广告：上报并自行处理点击
                                        AdEventReporter.reportInsert(entity.getLocalAdPosition(), entity);
                                        // Insert and show are both reported at bind time under the
                                        // entity's local ad position; show also receives the
                                        // regular container view.
                                        AdEventReporter.reportShow(entity.getLocalAdPosition(), holder.container, entity);
                                        // Every click reports against the first click view (or the
                                        // tapped view when there is none) and holder.adSlot.
                                        View.OnClickListener adClickListener = new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                if (entity != null) {
                                                    NewsAdUtils.reportTouchEvent(entity, holder.clickViews.isEmpty() ? v : holder.clickViews.get(0), holder.adSlot, false);
                                                }
                                            }
                                        };
                                        // 设置点击事件
                                        holder.container.setOnClickListener(adClickListener);
                                        // The same listener is set on the container and on every
                                        // click view, replacing any listener they had before.
                                        for (View view : holder.clickViews) {
                                            view.setOnClickListener(adClickListener);
                                        }
                                    }
                                }
                            }
                        });
                        // True is returned as soon as the bind is posted, even if the posted
                        // Runnable later returns early.
                        return true;
                    }
                });
            } else {
                // A config that is missing or switched off hides the ad root; pages that are not
                // popup scenes are not touched at all.
                holder.adRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A holder of plain fields filled in by the caller. adRoot and container are used without null
     * checks, so both must be set. titleView, descView, iconImage, coverImage, coverContainer and
     * expressContainer are optional and skipped when null.
     */
    public static final class AdViewHolder {

        public Activity activity;
        public Fragment fragment;
        public ViewGroup adRoot;
        public ImageView iconImage;
        public TextView titleView;
        public TextView descView;
        public MediationContainer container;
        public FrameLayout.LayoutParams containerParams;
        public FrameLayout coverContainer;
        public ImageView coverImage;
        /**
         * Starts as an empty list. These views receive the click handling, and in the fallback
         * branch the first one is the view reported on every click.
         */
        public List<View> clickViews = new ArrayList<>();
        public LinearLayout expressContainer;
        /**
         * Passed to reportTouchEvent on each click in the fallback branch.
         */
        public AdTouchListener adSlot;
    }
}
