package com.sh.sdk.shareinstall.autologin.business.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable part of the agreement text, drawn in its own colour without an underline.
 */
public abstract class ClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
    }
}
