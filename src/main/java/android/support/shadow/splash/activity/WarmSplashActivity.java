/*
 * Full-screen splash whose ad is loaded and shown by a SplashController created in mode 1 inside
 * this activity's root layout. The activity relays resume and pause to the controller and removes
 * the controller's timeout callbacks from the main handler on destroy. It ignores the back key and
 * closes itself with a fade once the controller reports an ad ready.
 */
package android.support.shadow.splash.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.splash.SplashManager;
import android.support.shadow.splash.controller.SplashController;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class WarmSplashActivity extends Activity implements SplashManager.Callback2,
        SplashController.SplashControllerCallback {
    private SplashController presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before the content view is attached, as
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        ViewGroup rootLayout;
        setContentView(R.layout.activity_splash_warm);
        rootLayout = (ViewGroup) findViewById(R.id.root);
        ((ImageView) findViewById(R.id.bg_banner)).setImageDrawable(AdDeviceInfo.getBannerDrawable(this));
        ((ImageView) findViewById(R.id.bg_splash)).setImageDrawable(AdDeviceInfo.getSplashDrawable(this));
        presenter = new SplashController(this, this, 1);
        // -1 is MATCH_PARENT, so the controller's view fills the root on top of the banner and
        // splash backgrounds.
        rootLayout.addView(presenter.createView(), new ViewGroup.LayoutParams(-1, -1));
        presenter.startLoad();
    }

    @Override
    protected void onResume() {
        if (presenter != null) {
            // The controller is resumed before the activity's own onResume runs.
            presenter.onResume();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Removing both pending callbacks keeps the controller's timeouts from running after
            // the activity is gone; the fields are nulled so a repeat check finds nothing.
            if (presenter.timeoutRunnable != null) {
                AdDeviceInfo.getMainHandler().removeCallbacks(presenter.timeoutRunnable);
                presenter.timeoutRunnable = null;
            }
            if (presenter.timeoutTask != null) {
                AdDeviceInfo.getMainHandler().removeCallbacks(presenter.timeoutTask);
                presenter.timeoutTask = null;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish call, including the one in onAdReady, so the splash fades out.
        overridePendingTransition(R.anim.anim_splash_alpha_in, R.anim.anim_splash_alpha_out);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key-up returns true without reaching super, so default back handling is skipped;
        // other keys go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onAllFailed() {
    }

    @Override
    public void onAdReady(NewsEntity newsEntity) {
        // A callback that arrives while the activity is closing or already destroyed is ignored;
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }
        finish();
    }
}
