/*
 * A full-screen reward dialog that the user cannot cancel, filled from a RewardInfo in the
 * constructor and then shown together with one ad by a single call to showAd. Subclasses supply
 * the layout through getLayoutId and may adjust views in onInitViews, and both run inside the
 * constructor. showAd binds the ad in one of three ways: into the template container, through
 * NativeAdHelper or GdtNativeAdBinder, or with plain click listeners. It then shows the window,
 * starts the close countdowns, reports exposure and starts the background animations. Clicks and
 * lifecycle events go to the optional DialogListener, and dismiss stops animations and the
 * carousel and releases ad bindings.
 */
package android.support.shadow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.shadow.R;
import android.support.shadow.RewardInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.adevent.AdEventReporter;
import android.support.shadow.ads.NativeAdHelper;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.callback.AdClickListener;
import android.support.shadow.callback.AdViewListener;
import android.support.shadow.download.ViewBinder;
import android.support.shadow.news.AdTouchListener;
import android.support.shadow.view.CountCloseView;
import android.support.shadow.view.CountdownView;
import android.support.shadow.view.GoldImageSpan;
import android.support.shadow.view.TouchInterceptRelativeLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ots.flavor.gdt.GdtNativeAdBinder;
import com.android.ots.flavor.gdt.MediationContainer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 任务奖励弹窗
 */
public abstract class RewardDialog extends Dialog {

    private ViewGroup rootView;
    private ViewGroup contentView;
    private TextView titleView;
    private TextView descView;
    /**
     * 后面转动的光背景
     **/
    View backAnimView;
    View starView;
    private TextView rewardTipView;
    /**
     * 签到奖励
     **/
    private TextView signTipView;
    private TextView doubleRewardView;
    private TextView totalGoldsTipView;
    /**
     * Set only when showAd takes the image-carousel branch; exposure reporting, click reporting
     * and dismiss-time unbinding all key off it.
     */
    NewsEntity newsEntity;
    DialogListener listener;
    /**
     * Built in the constructor with this dialog; supplies the ad image views and drives their
     * auto-scroll, which follows window focus.
     */
    AdCarousel adHelper;
    /**
     * Wraps adContainer and is passed to NewsAdUtils.reportTouchEvent when the plain-listener ad
     * branch records a click.
     */
    AdTouchListener clickTracker;
    /**
     * Bound to the detail button only for downloadable ads in the plain-listener branch, and
     * unbound in dismiss.
     */
    private ViewBinder downloadTracker;
    private RewardInfo rewardInfo;
    private Context context;

    private TouchInterceptRelativeLayout adContainer;
    private TextView detailButton;
    private ImageView adTagView;
    private CountCloseView closeView;
    private ViewGroup signRewardContainer;
    private ViewGroup lotteryRewardContainer;
    private TextView lotteryTipView;
    private ViewGroup lotteryCountdownContainer;
    private CountdownView lotteryCountdownView;
    private CountCloseView closeLotteryCountdownView;
    private ImageView rewardIconView;
    private MediationContainer gdtContainer;
    private FrameLayout templateAdContainer;
    /**
     * Kept only so dismiss can hand it to NativeAdHelper.destroyExpressAd; it stays null unless
     * showAd received a template (express) ad.
     */
    private NewsEntity expressAd;
    //弹窗样式
    protected int dialogStyle;

    /**
     * Inflates the subclass layout, looks up every view, wires the close and double-reward
     * buttons, sizes the window, then fills the header by rewardInfo.type; rewardInfo must be
     * non-null because its fields are read directly.
     */
    public RewardDialog(Context context, int dialogStyle, RewardInfo rewardInfo, DialogListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.dialogStyle = dialogStyle;
        this.rewardInfo = rewardInfo;
        this.listener = listener;
        downloadTracker = new ViewBinder();
        this.context = context;
        // getLayoutId runs during construction, before subclass field initialisers, so an override
        // must not depend on its own instance fields.
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));

        rootView = findViewById(R.id.root);
        contentView = findViewById(R.id.content);
        titleView = findViewById(R.id.ad_title);
        descView = findViewById(R.id.ad_desc);
        backAnimView = findViewById(R.id.back_anim_view);
        starView = findViewById(R.id.skinning_star_view);
        rewardTipView = findViewById(R.id.reward_tip);
        signTipView = findViewById(R.id.sign_tip);
        doubleRewardView = findViewById(R.id.double_reward);
        totalGoldsTipView = findViewById(R.id.total_golds_tip);
        adContainer = findViewById(R.id.ad_container);
        detailButton = findViewById(R.id.show_detail_button);
        adTagView = findViewById(R.id.iv_ad_tag);
        signRewardContainer = findViewById(R.id.sign_reward_container);
        lotteryRewardContainer = findViewById(R.id.lottery_reward_container);
        lotteryTipView = findViewById(R.id.lottery_tip);
        lotteryCountdownContainer = findViewById(R.id.content_lottery_countdown);
        lotteryCountdownView = findViewById(R.id.lottery_count_down_view);
        closeLotteryCountdownView = findViewById(R.id.close_lottery_countdown);
        rewardIconView = findViewById(R.id.reward_icon_view);

        clickTracker = new AdTouchListener(adContainer);
        closeView = findViewById(R.id.close);

        // Shared by both close views; the listener hears onCloseClicked before dismiss, and
        // dismiss itself then fires onDialogDismissed.
        View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RewardDialog.this.listener != null) {
                    RewardDialog.this.listener.onCloseClicked();
                }
                dismiss();
            }
        };
        closeView.setOnClickListener(closeClickListener);
        closeLotteryCountdownView.setOnClickListener(closeClickListener);
        gdtContainer = findViewById(R.id.gdt_container);
        templateAdContainer = findViewById(R.id.template_ad_container);
        // Dismisses first, so the listener receives onDialogDismissed before onActionClicked.
        doubleRewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (RewardDialog.this.listener != null) {
                    RewardDialog.this.listener.onActionClicked();
                }
            }
        });
        adHelper = new AdCarousel(this);

        // Stretches the window to match the parent in both directions so the full-screen style
        // really covers the screen.
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);

        // With both flags off, neither the back key nor an outside touch closes the dialog; only
        // the close views or the double-reward button do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Hook runs after the views and listeners exist but before the type-specific setup below,
        // so that setup can override changes made here.
        onInitViews();

        // An empty doubleRewardText keeps whatever label the layout defines.
        if (!TextUtils.isEmpty(this.rewardInfo.doubleRewardText)) {
            doubleRewardView.setText(this.rewardInfo.doubleRewardText);
        }

        // Types 2 and 3 show the double-reward button; type 3 swaps the tip line for the sign-in
        // container, whose text is HTML built from signDays and gold.
        if (this.rewardInfo.type == 2) {
            setRewardTitle(this.rewardInfo.gold);
            doubleRewardView.setVisibility(View.VISIBLE);
            setGoldText(this.rewardInfo.goldCount, this.rewardInfo.moneyValue);
        } else if (this.rewardInfo.type == 3) {
            doubleRewardView.setVisibility(View.VISIBLE);
            signRewardContainer.setVisibility(View.VISIBLE);
            rewardTipView.setVisibility(View.GONE);
            String signDesc = context.getResources().getString(R.string.sign_reward_tip, rewardInfo.signDays, rewardInfo.gold);
            signTipView.setText(Html.fromHtml(signDesc));
            setGoldText(this.rewardInfo.goldCount, this.rewardInfo.moneyValue);
        } else if (this.rewardInfo.type == 4) {
            rewardIconView.setImageResource(R.drawable.reward_dialog_header_lottery);
            rewardTipView.setVisibility(View.GONE);
            lotteryRewardContainer.setVisibility(View.VISIBLE);
            lotteryTipView.setVisibility(View.VISIBLE);
            lotteryTipView.setText(String.format("恭喜获得%d次抽奖机会", rewardInfo.lotteryCount));
            totalGoldsTipView.setVisibility(View.GONE);
        } else if (this.rewardInfo.type == 5) {
            rewardIconView.setImageResource(R.drawable.adv_reward_dialog_header_clock);
            contentView.setVisibility(View.GONE);
            lotteryCountdownContainer.setVisibility(View.VISIBLE);
            lotteryCountdownView.startTime = System.currentTimeMillis();
            // Negative seconds clamp to zero, e.g. countdownSeconds -5 yields totalTime 0.
            lotteryCountdownView.totalTime = Math.max(0, rewardInfo.countdownSeconds);
            // restart ticking when the countdown view is already running
            if (lotteryCountdownView.attached) {
                lotteryCountdownView.handler.removeCallbacksAndMessages(null);
                lotteryCountdownView.handler.sendEmptyMessage(0);
            }
        } else {
            setRewardTitle(this.rewardInfo.gold);
            setGoldText(this.rewardInfo.goldCount, this.rewardInfo.moneyValue);
        }
    }

    /**
     * Lays out a 46×14 dp area at the bottom-right with a 28 dp right margin; it is passed to
     * GdtNativeAdBinder as the close-control placement.
     */
    protected FrameLayout.LayoutParams createCloseParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                NewsAdUtils.dipToPx(46), NewsAdUtils.dipToPx(14));
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = NewsAdUtils.dipToPx(28);
        return params;
    }

    /**
     * Adapts AdClickListener to DialogListener.onAdClicked, tolerating a null listener.
     */
    final static class AdClickHandler implements AdClickListener {
        private DialogListener listener;

        public AdClickHandler(DialogListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }
    }

    /**
     * Routes both onViewAttached and onViewDetached by view id: the detail button maps to
     * onDetailClicked and any other view to onAdClicked.
     */
    final static class AdInteractionHandler implements AdViewListener {
        private DialogListener listener;

        public AdInteractionHandler(DialogListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onViewAttached(View v) {
            if (v.getId() == R.id.show_detail_button) {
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
        public final void onViewDetached(View v) {
            if (v.getId() == R.id.show_detail_button) {
                if (listener != null) {
                    listener.onDetailClicked();
                }
            } else {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }

        /**
         * Left empty; exposure is reported by showAd itself rather than through this callback.
         */
        @Override
        public final void onAdShow() {
        }
    }

    protected abstract int getLayoutId();

    /**
     * Optional subclass hook, called once from the constructor.
     */
    protected void onInitViews() {
    }

    /**
     * Must be used instead of show(), since it binds the ad, calls super.show() and starts the
     * countdowns and animations; adData may be null, which shows the dialog without an ad and with
     * a zero close countdown.
     */
    public final void showAd(NewsEntity adData) {
        if (adData != null) {
            adData.setDialogStyle(dialogStyle);
        }
        // Template ads bypass the carousel entirely, so newsEntity stays unset and no insert, show
        // or exposure report is sent for them here.
        if (NativeAdHelper.isNativeExpressAd(adData)) {
            gdtContainer.setVisibility(View.GONE);
            templateAdContainer.setVisibility(View.VISIBLE);
            expressAd = adData;
            NativeAdHelper.bindFeedTemplateAd(adData, templateAdContainer, new AdViewListener() {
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
        } else if (adHelper.prepareImages(adData)) {
            // This branch runs only when the carousel accepted the ad's images.
            adContainer.setVisibility(View.VISIBLE);
            newsEntity = adData;
            titleView.setText(adData.getTopic());
            // The default status 3 covers any isdownload value other than "1" or "2", including
            // null.
            int downloadStatus = 3;

            if ("1".equals(adData.getIsdownload())) {
                downloadStatus = 1;
            } else if ("2".equals(adData.getIsdownload())) {
                downloadStatus = 2;
            }
            NewsAdUtils.setButtonText(detailButton, downloadStatus);

            // Counted before binding, so the count includes this showing even if binding later
            // fails.
            adData.increaseExposureCount();
            NewsAdUtils.applyAdLabel(adTagView, adData, true);
            LinkedList<View> viewList = adHelper.views;

            // The three cases pick exactly one binding: NativeAdHelper for native ads,
            // GdtNativeAdBinder for GDT-sourced ads, and plain click listeners for everything
            // else.
            if (NativeAdHelper.isNativeAd(newsEntity)) {
                // The container and detail button take slots 0 and 1 and the carousel views
                // follow, so three images give an array of length 5.
                View[] viewArray = new View[viewList.size() + 2];
                viewArray[0] = adContainer;
                viewArray[1] = detailButton;
                int index = 2;
                for (View view : viewList) {
                    viewArray[index] = view;
                    index++;
                }
                AdInteractionHandler handler = new AdInteractionHandler(listener);
                NativeAdHelper.bindNativeAd(newsEntity, rootView, viewArray, handler);
            } else if (NewsAdUtils.isGdtSource(newsEntity)) {
                List<View> adChildViewList = new ArrayList<>();
                adChildViewList.add(titleView);
                adChildViewList.addAll(viewList);
                adChildViewList.add(descView);
                adChildViewList.add(detailButton);
                FrameLayout.LayoutParams closeParams = createCloseParams();
                AdClickHandler adClickHandler = new AdClickHandler(listener);
                GdtNativeAdBinder.bindNativeAd(getContext(),
                        newsEntity, adChildViewList, gdtContainer, closeParams, adClickHandler);
            } else {
                if (NewsAdUtils.isDownloadableAd(newsEntity)) {
                    downloadTracker.bind(context, newsEntity, detailButton);
                }
                View.OnClickListener adClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (newsEntity != null) {
                            if (v.getId() == R.id.show_detail_button) {
                                NewsAdUtils.reportTouchEvent(newsEntity, viewList.get(0), clickTracker, true);
                            } else {
                                NewsAdUtils.reportTouchEvent(newsEntity, viewList.get(0), clickTracker, false);
                            }
                        }

                        if (v.getId() == R.id.show_detail_button) {
                            if (listener != null) {
                                listener.onDetailClicked();
                            }
                        } else {
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                        }
                    }
                };
                adContainer.setOnClickListener(adClickListener);
                detailButton.setOnClickListener(adClickListener);
                for (View view : viewList) {
                    view.setOnClickListener(adClickListener);
                }
            }

            // Posted to the view's message queue so the carousel binds the ad only after this
            // method, including super.show(), has returned.
            backAnimView.post(new Runnable() {
                @Override
                public void run() {
                    adHelper.bindNews(newsEntity);
                }
            });
        } else {
            // With neither a template nor images the GDT area is hidden and the dialog shows no
            // ad.
            gdtContainer.setVisibility(View.GONE);
        }
        // The close views count down from 3 when an ad was passed and from 0 when adData is null.
        int closeCount = adData == null ? 0 : 3;

        // Shown before the countdowns start and before exposure is reported, so the reports
        // describe a visible window.
        super.show();
        closeView.startCount(closeCount);
        closeLotteryCountdownView.startCount(closeCount);
        // Insert, show and exposure reports go out only when the carousel branch set newsEntity.
        if (newsEntity != null) {
            AdEventReporter.reportInsert(newsEntity.getLocalAdPosition(), newsEntity);
            AdEventReporter.reportShow(newsEntity.getLocalAdPosition(), adContainer, newsEntity);
            if (listener != null) {
                listener.onAdExposed();
            }
        }
        // Fired on every showAd call, with or without an ad.
        if (listener != null) {
            listener.onDialogShown();
        }
        // Deferred like the carousel binding so the animations start once the views are laid out.
        backAnimView.post(new Runnable() {
            @Override
            public void run() {
                // The light background spins a full turn every 7 seconds around its centre,
                // linearly and forever, until dismiss clears it.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(7000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                backAnimView.startAnimation(rotateAnimation);
                // The star grows from nothing to full size over 600 ms after a 300 ms delay,
                // overshooting with tension 2 before settling.
                ScaleAnimation starAnimation = new ScaleAnimation(0, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                starAnimation.setDuration(600);
                starAnimation.setStartOffset(300);
                starAnimation.setInterpolator(new OvershootInterpolator(2));
                starView.startAnimation(starAnimation);
            }
        });
    }

    /**
     * Tears down in order: animations, carousel scrolling, the window, the listener notification,
     * then the download binding and the template ad.
     */
    @Override
    public void dismiss() {
        if (backAnimView.getAnimation() != null) {
            backAnimView.clearAnimation();
        }
        if (starView.getAnimation() != null) {
            starView.clearAnimation();
        }
        adHelper.stopAutoScroll();
        super.dismiss();
        if (listener != null) {
            listener.onDialogDismissed();
        }
        // Receives newsEntity even when it is null, as happens for template ads or when no ad was
        // shown.
        downloadTracker.unbind(newsEntity);
        NativeAdHelper.destroyExpressAd(expressAd);
    }


    /**
     * A non-empty rewardInfo.title wins; otherwise the formatted gold string is used and its
     * digits are coloured and bolded.
     */
    private void setRewardTitle(int gold) {
        if (!TextUtils.isEmpty(rewardInfo.title)) {
            rewardTipView.setText(rewardInfo.title);
        } else {
            Resources resources = context.getResources();
            String topText = resources.getString(R.string.gold_act_tip_first, gold);
            // Stripping every non-digit leaves the number, and its first occurrence marks the
            // span; e.g. gold 100 gives "100", so the span covers those three characters.
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(topText);
            String recordTemp = m.replaceAll("").trim();
            int indexStart = topText.indexOf(recordTemp);
            int indexEnd = indexStart + recordTemp.length();
            SpannableString ss = new SpannableString(topText);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(resources.getColor(R.color.color_FF591B));
            ss.setSpan(colorSpan, indexStart, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), indexStart, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            rewardTipView.setText(ss);
        }
    }

    /**
     * Builds "我的金币: ", a gold icon, the grouped total in white and the money value in orange, or
     * hides the line when there is nothing to show.
     */
    private void setGoldText(int gold, double money) {
        // Zero or negative gold, or money below one fen, hides the line, e.g. money 0.004 hides
        // it.
        if (gold <= 0 || money < 0.01) {
            totalGoldsTipView.setVisibility(View.GONE);
            return;
        }
        // Any exception while building the text leaves totalGoldsTipView as it was.
        try {
            Resources resources = context.getResources();
            SpannableStringBuilder style = new SpannableStringBuilder("我的金币: ");
            Drawable moneyIcon = resources.getDrawable(R.drawable.gold);
            moneyIcon.setBounds(0, 0, moneyIcon.getIntrinsicWidth(), moneyIcon.getIntrinsicHeight());
            int start = style.length();
            // The "img" placeholder exists only to carry the GoldImageSpan, which draws the icon
            // in place of those three characters.
            style.append("img");
            GoldImageSpan imageSpan = new GoldImageSpan(moneyIcon);
            style.setSpan(imageSpan, start, style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            style.append(" ");

            // Groups thousands with commas, e.g. 12345 becomes "12,345".
            final DecimalFormat decimalFormat = new DecimalFormat("#,###");
            String totalGold = decimalFormat.format(gold);
            int s3 = style.length();
            int color = Color.parseColor("#ffffff");
            ForegroundColorSpan span3 = new ForegroundColorSpan(color);
            style.append(totalGold);
            style.setSpan(span3, s3, style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The Chinese locale fixes the decimal point, and two decimals round the value, e.g.
            // 1.234 becomes "≈1.23元".
            String moneyStr = String.format(Locale.CHINA, "\u2248%.2f元", money);
            int s2 = style.length();
            int color2 = resources.getColor(R.color.color_FF591B);
            ForegroundColorSpan span2 = new ForegroundColorSpan(color2);
            style.append(moneyStr);
            style.setSpan(span2, s2, style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            totalGoldsTipView.setText(style);
        } catch (Exception e) {
        }
    }

    /**
     * The carousel scrolls only while the dialog window has focus, so it pauses when another
     * window covers it and resumes on return.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            adHelper.resumeScroll();
        } else {
            adHelper.stopAutoScroll();
        }
    }
}
