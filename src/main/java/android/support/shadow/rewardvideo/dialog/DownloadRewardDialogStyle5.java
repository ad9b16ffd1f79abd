/*
 * Bottom-anchored, full-screen ad dialog built entirely in its constructor from a NewsEntity and
 * an IdPair. It wires clicks, closing and animation the same way DownloadRewardDialog does, but
 * uses a fixed layout, has no rating view and offers no width hook. It sizes the content block
 * inline to five sevenths of the screen width and hides the download icon when the entity is not a
 * download ad. Clicks go to the inherited clickCallback, and the lifecycle callback starts a pulse
 * on the first show and stops it on dismiss.
 */
package android.support.shadow.rewardvideo.dialog;

import android.content.Context;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.callback.TouchInterceptable;
import android.support.shadow.download.ViewBinder;
import android.support.shadow.news.AdTouchListener;
import android.support.shadow.rewardvideo.callback.DialogLifecycleCallback;
import android.support.shadow.rewardvideo.cache.IdPair;
import android.support.shadow.rewardvideo.controller.RewardAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DownloadRewardDialogStyle5 extends BaseRewardVideoEndDialog {

    private NewsEntity entity;
    /**
     * Bound to actionText for the entity in the constructor; unbound only when the close view
     * dismisses the dialog.
     */
    private ViewBinder downloader;
    /**
     * Null unless the inflated root implements TouchInterceptable; the ad-click listener passes it
     * on as it is, null included.
     */
    private AdTouchListener exposureTracker;

    /**
     * Package-private content block, sized inline further down instead of through an overridable
     * method.
     */
    LinearLayout contentLayout;
    private TextView actionText;
    /**
     * Set last by casting the context; the close handler reads it to skip dismiss while the
     * activity is finishing.
     */
    private android.app.Activity activity;

    private View downloadVideoView;
    /**
     * Built only on the first show; dismiss stops it but keeps the reference, so a later show
     * leaves it stopped.
     */
    private RewardAnimator videoTracker;

    public DownloadRewardDialogStyle5(Context context, NewsEntity data, IdPair idPair) {
        super(context, R.style.defaultDialogTheme);
        this.entity = data;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is fixed here, so unlike DownloadRewardDialog no subclass hook can pick it.
        final View rootView = inflater.inflate(R.layout.dialog_down_show5, null);
        ImageView iv_icon = rootView.findViewById(R.id.iv_icon);
        TextView tv_pepele_num = rootView.findViewById(R.id.tv_pepele_num);
        TextView iv_content = rootView.findViewById(R.id.iv_content);
        contentLayout = rootView.findViewById(R.id.ll_bg);
        downloadVideoView = rootView.findViewById(R.id.ll_down_video);
        actionText = rootView.findViewById(R.id.tv_action);
        ImageView iv_top_pic = rootView.findViewById(R.id.iv_top_pic);
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        downloader = new ViewBinder();
        // Reads exposureTracker on each click, so it sees the value assigned after these listeners
        // are created.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onAdClick(exposureTracker, true);
                }
            }
        };
        // The activity check guards only dismiss and unbind; onCloseClick is reported in every
        // case.
        final View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && !activity.isFinishing()) {
                    dismiss();
                    if (entity != null)
                        downloader.unbind(entity);
                }

                if (clickCallback != null) {
                    clickCallback.onCloseClick();
                }
            }
        };
        final View layoutRoot = rootView.findViewById(R.id.ll_root);
        layoutRoot.setOnClickListener(clickListener);
        final View closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(closeClickListener);
        // Clicks on this view count as ad clicks. It is shown only when getIsfclose() equals "1";
        // otherwise the layout's visibility stands.
        final View fakeCloseView = rootView.findViewById(R.id.iv_fake_close);
        fakeCloseView.setOnClickListener(clickListener);
        final ImageView adLabelView = rootView.findViewById(R.id.ad_label_view);
        // A null entity skips the content fill, the binding and the download-icon check, while
        // sizing, window setup and callbacks still run.
        if (entity != null) {

            if ("1".equals(this.entity.getIsfclose())) {
                fakeCloseView.setVisibility(View.VISIBLE);
            }
            iv_content.setText(this.entity.getDesc());
            AdDeviceInfo.loadIcon(context, iv_icon, this.entity.getIconurl());
            AdDeviceInfo.loadImage(context, iv_top_pic, getCoverImageUrl(this.entity));
            NewsAdUtils.setAdLabel(adLabelView, this.entity);
            tv_title.setText(this.entity.getTopic());
            downloader.bind(context, this.entity, actionText);
            // The download_icon_view lookup happens only in this branch, so that view is needed
            // only for entities that are not download ads.
            if (!NewsAdUtils.isDownloadAd(entity)) {
                ImageView downloadIcon = rootView.findViewById(R.id.download_icon_view);
                downloadIcon.setVisibility(View.GONE); // 非下载类广告，隐藏下载图标
            }
        }
        // idPair is dereferenced even when entity is null, so a null idPair throws here.
        tv_pepele_num.setText(idPair.parsedValue + "");

        if (rootView instanceof TouchInterceptable) {
            exposureTracker = new AdTouchListener(rootView);
        }

        // Integer division: a 1440 px screen gives 1440*5/7 = 7200/7 = 1028 px for the content
        // block.
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = AdDeviceInfo.getScreenWidth() * 5 / 7;
        contentLayout.setLayoutParams(params);
        this.setContentView(rootView);
        Window dialogWindow = this.getWindow();
        // Set after setContentView: the window fills the screen both ways, and bottom gravity
        // anchors it.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Outside taps do not close it and the base class swallows Back, so only the close view or
        // a direct dismiss ends it.
        setCanceledOnTouchOutside(false);

        // The animation follows the base class's show and dismiss hooks, so it starts once, on the
        // first show.
        lifecycleCallback = new DialogLifecycleCallback() {
            @Override
            public void onShow() {
                if (videoTracker == null) {
                    videoTracker = new RewardAnimator();
                    videoTracker.startPulse(downloadVideoView);
                }
            }

            @Override
            public void onDismiss() {
                if (videoTracker != null) {
                    videoTracker.stopAnimation();
                }
            }
        };

        // A non-Activity context makes this cast throw, after all the views have already been set
        // up.
        activity = (android.app.Activity) context;
    }
}
