package android.support.shadow.view.slow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The reward dialog's image carousel pager. */
public class SlViewPager extends ViewPager {

    public SlViewPager(Context context) {
        super(context);
    }

    public SlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
