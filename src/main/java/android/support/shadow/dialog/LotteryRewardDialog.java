/*
 * Full-screen, non-cancellable reward dialog that shows the reward set in RewardInfo and,
 * optionally, an ad. The constructor inflates the layout, wires the close and action buttons and
 * fills in the reward texts. showAd then takes one of three paths: a template ad in its own
 * container, an image ad bound through NativeAdHelper or the GDT binder, or a plain image ad whose
 * clicks go to ViewClickListener. The package-private fields are shared with AdCarousel,
 * BindRunnable, AnimateRunnable and ViewClickListener. dismiss stops the spin and the carousel,
 * notifies the listener and releases ad bindings.
 */
package android.support.shadow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.shadow.R;
import android.support.shadow.RewardInfo;
import android.support.shadow.ads.NativeAdHelper;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.adevent.AdEventReporter;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.AdClickListener;
import android.support.shadow.callback.AdViewListener;
import android.support.shadow.download.ViewBinder;
import android.support.shadow.news.AdTouchListener;
import android.support.shadow.view.CountCloseView;
import android.support.shadow.view.TouchInterceptRelativeLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ots.flavor.gdt.GdtNativeAdBinder;
import com.android.ots.flavor.gdt.MediationContainer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class LotteryRewardDialog extends Dialog {
    private Context context;               // 上下文环境
    private ViewGroup rootView;            // 根视图
    /**
     * Used only in dismiss, to unbind newsEntity.
     */
    private ViewBinder downloadHelper;
    AdTouchListener touchHelper;           // 点击触摸信息
    DialogListener listener;               // 监听事件

    AdCarousel adManager;           // 创建多图容器，自动轮播
    private ImageView adTagView;           // 广告标签
    private TextView adTitleView;          // 广告标题

    View backAnimView;                     // 背景图标转动动画
    private FrameLayout templateAdContainer; // 模板广告容器
    private TouchInterceptRelativeLayout adContainer; // 广告容器（截获触摸事件）
    /**
     * Hidden for template ads; passed to the GDT binder as the container for GDT image ads.
     */
    private MediationContainer gdtContainer;

    private ImageView rewardIconView;      // 奖励图标
    private TextView rewardTitleView;      // 奖励标题
    private TextView rewardDescView;       // 奖励描述
    private TextView rewardActionView;     // 奖励操作按钮

    private RewardInfo dialogConfig;// 提示事件弹窗的参数内容
    private CountCloseView closeView;  // 关闭按钮
    /**
     * Not assigned anywhere in this final class, so showAd always passes 0 to setDialogStyle.
     */
    protected int dialogStyle;

    /**
     * Set only when the carousel accepts an image ad. It stays null for template ads and for
     * rejected ads, and it gates the exposure reports and the click report.
     */
    NewsEntity newsEntity;
    /**
     * Kept so that dismiss can destroy the template ad.
     */
    private NewsEntity expressAd;

    public LotteryRewardDialog(final Context context, RewardInfo config, final DialogListener listener) {
        // The Dialog_Fullscreen theme, together with the MATCH_PARENT window size set below, makes
        // the dialog fill the screen.
        super(context, R.style.Dialog_Fullscreen);
        this.dialogConfig = config;
        this.listener = listener;
        this.downloadHelper = new ViewBinder();
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);

        setContentView(inflater.inflate(R.layout.dialog_lottery_reward, null));
        rootView = (ViewGroup) findViewById(R.id.root);
        adTitleView = (TextView) findViewById(R.id.ad_title);
        backAnimView = findViewById(R.id.back_anim_view);
        adContainer = (TouchInterceptRelativeLayout) findViewById(R.id.ad_container);
        adTagView = (ImageView) findViewById(R.id.iv_ad_tag);
        rewardIconView = (ImageView) findViewById(R.id.reward_icon_view);
        rewardTitleView = (TextView) findViewById(R.id.reward_title_view);
        rewardDescView = (TextView) findViewById(R.id.reward_desc_view);
        rewardActionView = (TextView) findViewById(R.id.reward_action_view);
        // Records touches on the ad container, so that ViewClickListener can report them with the
        // click.
        touchHelper = new AdTouchListener(adContainer);
        closeView = (CountCloseView) findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null. Close notifies before dismissing, so the listener gets
                // onCloseClicked before onDialogDismissed.
                if (LotteryRewardDialog.this.listener != null) {
                    LotteryRewardDialog.this.listener.onCloseClicked();
                }
                dismiss();
            }
        });
        gdtContainer = (MediationContainer) findViewById(R.id.gdt_container);
        templateAdContainer = (FrameLayout) findViewById(R.id.template_ad_container);
        rewardActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button dismisses first, so onDialogDismissed reaches the listener
                // before onActionClicked, the reverse of the close button's order.
                dismiss();
                if (LotteryRewardDialog.this.listener != null) {
                    LotteryRewardDialog.this.listener.onActionClicked();
                }
            }
        });

        // The carousel is given this dialog; its views list is used later as the set of ad click
        // targets.
        adManager = new AdCarousel(this);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        // Neither the back key nor an outside touch closes the dialog. Only the close button, the
        // action button or a direct dismiss call do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // 绑定配置信息
        if (!TextUtils.isEmpty(dialogConfig.title)) {
            rewardTitleView.setVisibility(View.VISIBLE);
            rewardTitleView.setText(dialogConfig.title);
        }
        if (!TextUtils.isEmpty(dialogConfig.description)) {
            rewardDescView.setVisibility(View.VISIBLE);
            rewardDescView.setText(dialogConfig.description);
        }
        // 0 is not a valid resource id, so it means keep the layout's own icon.
        if (dialogConfig.icon != 0) {
            rewardIconView.setImageResource(dialogConfig.icon);
        }
        if (!TextUtils.isEmpty(dialogConfig.actionText)) {
            rewardActionView.setVisibility(View.VISIBLE);
            rewardActionView.setText(dialogConfig.actionText);
        }
    }

    /**
     * 显示广告，事件通知
     *
     * @param ad 广告数据，可为空
     */
    public final void showAd(NewsEntity ad) {
        if (ad != null) {
            ad.setDialogStyle(dialogStyle);
        }

        // Template ads never set newsEntity, so exposure reporting and the bind runnable only act
        // on image ads; template ads are kept in expressAd and destroyed in dismiss.
        if (NativeAdHelper.isNativeExpressAd(ad)) {
            //显示模板广告
            expressAd = ad;
            // This path hides the GDT container and leaves adContainer's visibility as the layout
            // sets it.
            gdtContainer.setVisibility(View.GONE);
            templateAdContainer.setVisibility(View.VISIBLE);
            // All view callbacks here are empty, so template ads send no click or exposure events
            // to the DialogListener.
            NativeAdHelper.bindFeedTemplateAd(ad, templateAdContainer, new AdViewListener() {
                @Override
                public void onViewAttached(View view) {

                }

                @Override
                public void onViewDetached(View view) {

                }

                @Override
                public void onAdShow() {

                }

            });
        } else {
            // 显示图片
            if (!adManager.prepareImages(ad)) {
                adContainer.setVisibility(View.GONE);
            } else {
                adContainer.setVisibility(View.VISIBLE);
                newsEntity = ad;
                adTitleView.setText(ad.getTopic());
                ad.increaseExposureCount();
                NewsAdUtils.applyAdLabel(adTagView, ad, true);
                // The carousel's image views, filled by prepareImages, become the click targets
                // below.
                LinkedList<View> views = this.adManager.views;
                if (NativeAdHelper.isNativeAd(newsEntity)) {
                    // Click targets for the native binder are the container first, then each
                    // carousel view. Example: three images give an array of four.
                    View[] array = new View[views.size() + 1];
                    array[0] = this.adContainer;
                    int k = 1;
                    for (View view : views) {
                        array[k++] = view;
                    }
                    // Native ad events reach the listener through AdInteractionListener. It maps
                    // the detail button to onDetailClicked and every other view to onAdClicked.
                    AdInteractionListener listener = new AdInteractionListener(this.listener);
                    NativeAdHelper.bindNativeAd(newsEntity, rootView, array, listener);
                } else if (NewsAdUtils.isGdtSource(newsEntity)) {
                    // For GDT ads the title and the images are clickable. The binder also receives
                    // a 46x14 dp layout anchored bottom-right with 2 dp margins.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(adTitleView);
                    clickViews.addAll(views);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(NewsAdUtils.dipToPx(46), NewsAdUtils.dipToPx(14));
                    lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    lp.rightMargin = NewsAdUtils.dipToPx(2);
                    lp.bottomMargin = NewsAdUtils.dipToPx(2);
                    AdClickForwarder clickListener = new AdClickForwarder(this.listener);
                    GdtNativeAdBinder.bindNativeAd(getContext(), newsEntity, clickViews, gdtContainer, lp, clickListener);
                } else {
                    // For other sources, one shared listener handles clicks on the container and
                    // on each image.
                    ViewClickListener clickListener = new ViewClickListener(this, views);
                    this.adContainer.setOnClickListener(clickListener);
                    for (View view : views) {
                        view.setOnClickListener(clickListener);
                    }
                }
                // Because it is posted, bindNews runs after showAd returns, by which point
                // super.show has been called.
                backAnimView.post(new BindRunnable(this));
            }
        }

        // The close view starts with count style 3 whenever any ad was passed, even a rejected or
        // template ad, and with 0 otherwise.
        int closeStyle = 0;
        if (ad != null) {
            closeStyle = 3;
        }
        super.show();
        closeView.startCount(closeStyle);
        // Only image ads set newsEntity. So the insert and show reports and onAdExposed fire only
        // for them, and only after the window is shown and the close countdown has started.
        if (newsEntity != null) {
            // 曝光事件
            AdEventReporter.reportInsert(newsEntity.getLocalAdPosition(), newsEntity);
            AdEventReporter.reportShow(newsEntity.getLocalAdPosition(), adContainer, newsEntity);
            if (listener != null) {
                listener.onAdExposed();
            }
        }
        if (listener != null) {
            listener.onDialogShown();
        }
        // Starts the spin after this method returns; dismiss clears it.
        backAnimView.post(new AnimateRunnable(this));
    }

    @Override
    public final void dismiss() {
        // Clears the spin started by AnimateRunnable, if it is still attached.
        if (this.backAnimView.getAnimation() != null) {
            this.backAnimView.clearAnimation();
        }
        this.adManager.stopAutoScroll();
        super.dismiss();
        if (listener != null) {
            listener.onDialogDismissed();
        }
        // Both cleanup calls run after the listener has been notified. newsEntity or expressAd may
        // be null when no ad of that kind was shown.
        downloadHelper.unbind(newsEntity);
        NativeAdHelper.destroyExpressAd(this.expressAd);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.adManager.resumeScroll();
        } else {
            this.adManager.stopAutoScroll();
        }
    }

    /**
     * Maps AdViewListener callbacks to the DialogListener. A view with id show_detail_button
     * counts as a detail click and any other view as an ad click. Attach and detach are handled
     * the same way, and onAdShow is ignored.
     */
    static final class AdInteractionListener implements AdViewListener {
        private DialogListener listener;

        public AdInteractionListener(DialogListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onViewAttached(View view) {
            if (view.getId() == R.id.show_detail_button) {
                if (listener != null) {
                    listener.onDetailClicked();
                }
            } else {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }

        @Override
        public final void onViewDetached(View view) {
            if (view.getId() == R.id.show_detail_button) {
                if (listener != null) {
                    listener.onDetailClicked();
                }
            } else {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }

        @Override
        public final void onAdShow() {

        }
    }

    /**
     * Relays GDT ad clicks to the dialog listener and does nothing when the listener is null.
     */
    static final class AdClickForwarder implements AdClickListener {

        private DialogListener listener;

        public AdClickForwarder(DialogListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }
    }
}
