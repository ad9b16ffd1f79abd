/*
 * Abstract RelativeLayout base: every constructor stores the context in mContext and inflates the
 * subclass's layout resource straight into this view, so a subclass constructor can call
 * findViewById as soon as super returns.
 */
package com.melrivik.weather.wegdit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class BaseViewGroup extends RelativeLayout {
    protected final String TAG = getClass().getSimpleName();
    public Context mContext = null;

    public BaseViewGroup(Context context) {
        super(context);
        init(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
        LayoutInflater.from(context).inflate(getLayoutId(),this);//为当前view填充layout布局
    }

    /**
     * Called from the superclass constructor before subclass field initializers run, so
     * implementations must return a constant resource id.
     */
    public abstract int getLayoutId();

}
