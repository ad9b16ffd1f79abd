package android.support.shadow.view.slow;

import android.support.v4.view.PagerAdapter;

/** Pages of an SlViewPager. */
public abstract class SlPagerAdapter extends PagerAdapter {
}
