/*
 * Full-screen dialog that shows one news ad with its image, title, ad label, action button and
 * close button. showNews rejects entities with neither lbimg nor miniimg images, fills in the
 * text, and then wires clicks and exposure by ad source: the native-ad helper, the GDT binder with
 * a list of clickable views, or its own listener that reports through AdTouchListener, plus
 * download binding when the ad is downloadable. Sizing the image has to wait for layout, so it is
 * posted, and the image load is posted once more after the resize. showNews ends by showing the
 * dialog.
 */
package android.support.shadow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.shadow.R;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.ViewBinder;
import android.support.shadow.news.AdTouchListener;
import android.support.shadow.ads.NativeAdHelper;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.AdDeviceInfo;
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
import java.util.List;

public class HomeAdDialog extends Dialog {
    /**
     * The entity from the latest showNews call; the click listener and the posted sizing runnable
     * read this field, so a later showNews changes what they use.
     */
    NewsEntity news;

    private ViewGroup adContainer;
    private MediationContainer gdtContainer;
    ImageView adImageView;
    private ImageView adTagView;
    private TextView titleView;
    private TextView detailButton;
    private ImageView closeButton;

    /**
     * Tracks touches on adContainer and is passed to reportTouchEvent when the own click listener
     * fires.
     */
    AdTouchListener adExposure;
    private ViewBinder downloadHelper;

    public HomeAdDialog(Context context) {
        super(context, R.style.HomeAdDialog);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_ad, null);
        setContentView(view);
        adContainer = view.findViewById(R.id.ad_container);
        gdtContainer = view.findViewById(R.id.gdt_container);
        adImageView = view.findViewById(R.id.ad_image_view);
        adTagView = view.findViewById(R.id.iv_ad_tag);
        titleView = view.findViewById(R.id.ad_title_view);
        detailButton = view.findViewById(R.id.show_detail_button);
        closeButton = view.findViewById(R.id.close_image_view);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) { dismiss(); }
        });

        adExposure = new AdTouchListener(adContainer);

        // Both sizes set to MATCH_PARENT make the dialog window fill the screen.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Neither the back key nor an outside touch closes the dialog, so only the close button
        // dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        downloadHelper = new ViewBinder();
    }

    public final void showNews(NewsEntity ns) {
        if (! hasImage(ns)) { return; }

        adContainer.setVisibility(View.VISIBLE);
        news = ns;

        titleView.setText(news.getTopic());

        // Maps isdownload "1" to 1 and "2" to 2; any other value, null included, gives 3.
        int adType = "1".equals(news.getIsdownload()) ? 1
                : "2".equals(news.getIsdownload()) ? 2
                : 3;
        NewsAdUtils.setButtonText(detailButton, adType);
        NewsAdUtils.applyAdLabel(adTagView, news, true);

        // 根据广告来源设置不同的点击/曝光统计代码
        if (NativeAdHelper.isNativeAd(news)) {
            // For native ads, adContainer is the only clickable view passed to the helper.
            NativeAdHelper.bindNativeAd(news, gdtContainer, new View[] {adContainer}, null);
        } else if (NewsAdUtils.isGdtSource(news)) {
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adImageView);
            clickableViews.add(titleView);
            clickableViews.add(detailButton);
            FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The media view sits at the bottom right of the GDT container, 108 dp above its
            // bottom edge.
            mediaParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            mediaParams.bottomMargin = NewsAdUtils.dipToPx(108);
            GdtNativeAdBinder.bindNativeAd(getContext(), news, clickableViews,
                                           gdtContainer, mediaParams, null);
        } else {
            if (NewsAdUtils.isDownloadableAd(news)) {
                downloadHelper.bind(getContext(), news, detailButton);
            }

            // Reports the touch that adExposure recorded on adContainer, with the clicked view.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (news != null) {
                        NewsAdUtils.reportTouchEvent(news, v, adExposure, true);
                    }
                }
            };

            adContainer.setOnClickListener(listener);
            detailButton.setOnClickListener(listener);
        }

        // Posted so adImageView has been laid out and getWidth returns its real width.
        adContainer.post(new Runnable() {
            @Override
            public final void run() {
                HomeAdDialog dialog = HomeAdDialog.this;
                NewsEntity news = dialog.news;
                // Checks again because news may have been replaced before this runs.
                if (! hasImage(news)) { return; }

                // Uses the first lbimg entry if there is one, and otherwise the first miniimg;
                // hasImage ensures one of the two exists.
                Image image = news.getLbimg() == null || news.getLbimg().isEmpty()
                        ? news.getMiniimg().get(0) : news.getLbimg().get(0);
                int w = image.getImgwidth();
                int h = image.getImgheight();
                // For example, a 600x400 image gives a ratio of about 0.667, so a view 900 wide
                // gets height 600.
                float ratio = w > 0 && h > 0 ? h * 1.0f / w : 0.5f;
                int width = dialog.adImageView.getWidth();
                ViewGroup.LayoutParams params = dialog.adImageView.getLayoutParams();
                params.width = width;
                params.height = (int) (width * ratio);
                dialog.adImageView.setLayoutParams(params);
                final String src = image.getSrc();
                dialog.adImageView.post(new Runnable() {
                    @Override
                    public final void run() {
                        AdDeviceInfo.loadImage(getContext(), adImageView, src);
                    }
                });
            }
        });

        super.show();
    }

    /**
     * True when either lbimg or miniimg holds at least one entry; false for null news.
     */
    final boolean hasImage(NewsEntity news) {
        return news != null && ((news.getLbimg() != null && !news.getLbimg().isEmpty())
                                || (news.getMiniimg() != null && !news.getMiniimg().isEmpty()));
    }
}
