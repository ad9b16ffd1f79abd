/*
 * An EditText that shows a clear icon as its right compound drawable only while it has focus and
 * holds text, and empties itself when a tap is released on that icon. The constructor resolves the
 * icon and registers the view as its own focus listener and text watcher. Focus changes and text
 * changes both go through setClearIconVisible, which swaps only the right drawable and keeps the
 * other three. onTouchEvent does the hit test when the finger lifts.
 */
package com.melrivik.baselibray.wegdit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrivik.baselibray.R;

public class ClearEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {
    // 清楚文字的提示图标
    private Drawable clearDrawable;

    /** The text, which an EditText always has. */
    @NonNull
    @Override
    public Editable getText() {
        return super.getText();
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * The icon comes first from the clear_rightDrawable attribute, then from a right drawable
     * already set in XML, and last from the bundled icon_et_clear resource, so clearDrawable is
     * never null after this block.
     */
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // get drawable
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText,
                defStyleAttr, 0);
        clearDrawable = typedArray.getDrawable(R.styleable.ClearEditText_clear_rightDrawable);
        typedArray.recycle();

        if (clearDrawable == null) {
            clearDrawable = getCompoundDrawables()[2];
            if (clearDrawable == null) {
                clearDrawable = getResources().getDrawable(R.drawable.icon_et_clear);
            }
        }

        // The bounds are 20 px wider and 10 px taller than the intrinsic size, and
        // setCompoundDrawables draws with these bounds as given, so this sets the icon's drawn
        // size. The icon starts hidden until focus and text arrive.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth() + 20,
                clearDrawable.getIntrinsicHeight() + 10);
        setClearIconVisible(false);

        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is non-null only while the icon is shown, so a tap where a hidden
        // icon would be does nothing.
        if (event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            Drawable drawable = getCompoundDrawables()[2];
            int height = drawable.getBounds().height();
            int margintop = (this.getHeight() - height) / 2;

            // The horizontal zone runs from 30 px left of the right drawable area to 30 px past
            // the right padding edge. Vertically the icon is taken as centred, with 20 px slack
            // above and below. Example: a 100 px tall view with a 40 px tall icon gives margintop
            // 30, so a y from 11 to 89 counts.
            boolean isInnerially = x > getWidth() - getTotalPaddingRight() - 30
                    && x < (getWidth() - getPaddingRight()) + 30;
            boolean isInnervertically = y > margintop - 20
                    && y < margintop + height + 20;

            if (isInnerially && isInnervertically) {
                setText("");
            }
        }

        // The event still reaches super, so cursor and selection handling carry on after a clear.
        return super.onTouchEvent(event);
    }


    /**
     * onTextChanged reads this flag, so text set from code while the field is unfocused leaves the
     * icon hidden.
     */
    private boolean hasFocus;// 只有在输入框有焦点的情况下，才相应焦点变化

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


    /**
     *  设置清楚按钮图标是否显示
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override public void afterTextChanged(Editable s) {}
}
