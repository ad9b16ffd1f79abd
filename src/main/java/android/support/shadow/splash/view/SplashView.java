package android.support.shadow.splash.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.shadow.splash.SplashInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The splash ad's view: a container for each SDK, the own server's ad (a static image or a web page), the ad's
 * logo and a skip button above the footer. Everything stays hidden until a source shows its ad.
 */
public class SplashView extends RelativeLayout {
    public final FrameLayout gdtContainer;
    public final FrameLayout jinriContainer;
    /** The own server's ad: its image and its web page. */
    public final FrameLayout infoView;
    public final ImageView logoView;
    public final View footerView;
    public final FrameLayout logoLayout;
    public final FrameLayout skipLayout;
    private final ImageView imageView;
    private final FrameLayout webViewContainer;
    private final TextView skipView;

    public SplashView(Activity activity, SplashInfo info) {
        super(activity);
        int footerId = View.generateViewId();
        footerView = new View(activity);
        footerView.setId(footerId);
        footerView.setBackgroundColor(Color.WHITE);
        footerView.setVisibility(GONE);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-1, dp(96));
        footerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(footerView, footerParams);

        gdtContainer = container(activity, footerId);
        jinriContainer = container(activity, footerId);
        infoView = container(activity, footerId);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        infoView.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        webViewContainer = new FrameLayout(activity);
        webViewContainer.setVisibility(GONE);
        infoView.addView(webViewContainer, new FrameLayout.LayoutParams(-1, -1));

        logoLayout = new FrameLayout(activity);
        logoView = new ImageView(activity);
        logoView.setVisibility(GONE);
        logoLayout.addView(logoView, new FrameLayout.LayoutParams(dp(40), dp(20)));
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(-2, -2);
        logoParams.addRule(ABOVE, footerId);
        logoParams.addRule(ALIGN_PARENT_LEFT);
        addView(logoLayout, logoParams);

        skipLayout = new FrameLayout(activity);
        skipView = new TextView(activity);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x80000000);
        skipView.setGravity(Gravity.CENTER);
        skipView.setPadding(dp(12), dp(4), dp(12), dp(4));
        skipView.setVisibility(GONE);
        skipLayout.addView(skipView);
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(-2, -2);
        skipParams.addRule(ABOVE, footerId);
        skipParams.addRule(ALIGN_PARENT_RIGHT);
        skipParams.setMargins(0, 0, dp(16), dp(16));
        addView(skipLayout, skipParams);
    }

    private FrameLayout container(Activity activity, int footerId) {
        FrameLayout layout = new FrameLayout(activity);
        layout.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(ABOVE, footerId);
        addView(layout, 0, params);
        return layout;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Shows the given source's container and hides the others. */
    public void showContainer(View container) {
        for (View v : new View[]{gdtContainer, jinriContainer, infoView}) {
            v.setVisibility(v == container ? VISIBLE : GONE);
        }
    }

    public ViewGroup getGDTView() {
        return gdtContainer;
    }

    public ViewGroup getJinriView() {
        return jinriContainer;
    }

    public ViewGroup getWebViewContainer() {
        return webViewContainer;
    }

    public ImageView getLogoIv() {
        return logoView;
    }

    public void setSkipText(String text) {
        skipView.setText(text);
        skipView.setVisibility(VISIBLE);
    }

    public void setOnApiAdClickListener(OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    public void setOnSkipClickListener(OnClickListener listener) {
        skipView.setOnClickListener(listener);
    }

    public void setStaticSplashDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
