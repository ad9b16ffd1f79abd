package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.util.AttributeSet;

/** The countdown ring of the second bar style, drawn in the accent colour. */
public class CircleProgressView2 extends CircleProgressView1 {

    public CircleProgressView2(Context context) {
        this(context, null);
    }

    public CircleProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringColor = 0xFFFB7812;
    }
}
