package com.zalvabex.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.sh.sdk.shareinstall.R;
import com.zalvabex.news.core.DeviceIdProvider;
import com.zalvabex.news.util.Utils2;

/**
 * The news that ScreenOffReceiver shows over the lock screen, under the time and date.
 */
public class LockScreenNewsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        Utils2.makeStatusBarTransparent(this);
        setContentView(R.layout.lock_news_activity);
        DeviceIdProvider provider = DeviceIdProvider.getInstance();
        if (getIntent().hasExtra("ime")) {
            provider.ime = getIntent().getStringExtra("ime");
        }
        if (getIntent().hasExtra("app_key")) {
            provider.appKey = getIntent().getStringExtra("app_key");
        }
        ((TextView) findViewById(R.id.lock_news_time)).setText(Utils2.getCurrentTime());
        ((TextView) findViewById(R.id.lock_news_date)).setText(Utils2.getCurrentDate() + " " + Utils2.getWeekday());
        LockScreenNewsView newsView = findViewById(R.id.lock_news_view);
        newsView.loadFailListener = this::finish;
        newsView.start();
    }
}
