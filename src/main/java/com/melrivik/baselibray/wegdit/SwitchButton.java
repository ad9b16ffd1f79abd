package com.melrivik.baselibray.wegdit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch. With setChangedEnable(false) a tap no longer flips it, and only code sets its state.
 */
public class SwitchButton extends CompoundButton {
    private boolean changedEnable = true;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable track = new StateListDrawable();
        track.addState(new int[]{android.R.attr.state_checked}, pill(Color.parseColor("#FF3385FF")));
        track.addState(new int[]{}, pill(Color.parseColor("#FFCCCCCC")));
        setButtonDrawable(track);
    }

    private GradientDrawable pill(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float density = getResources().getDisplayMetrics().density;
        drawable.setCornerRadius(12 * density);
        drawable.setSize((int) (44 * density), (int) (24 * density));
        return drawable;
    }

    /** Sets the state; with notify false the change listener is not told (the state was read, not changed by the user). */
    public void setChecked(boolean checked, boolean notify) {
        OnCheckedChangeListener kept = listener;
        if (!notify) super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(kept);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setChangedEnable(boolean enable) {
        changedEnable = enable;
    }

    @Override
    public void toggle() {
        if (changedEnable) {
            super.toggle();
        }
    }
}
