package android.support.shadow.view;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** The gold coin drawn inline in the reward dialog's gold line. */
public class GoldImageSpan extends ImageSpan {

    public GoldImageSpan(Drawable drawable) {
        super(drawable, ALIGN_BASELINE);
    }
}
