package com.my.sdk.stpush.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * A screen of the push SDK: shows its layout, then finds its views, reads its data and sets its
 * listeners, in that order.
 */
public abstract class StPushBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initData(savedInstanceState);
        initListener();
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListener();

    public View findView(int id) {
        return findViewById(id);
    }
}
