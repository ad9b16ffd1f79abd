/*
 * Listener for close clicks and for ad clicks, which come with a touch listener and a flag.
 */
package android.support.shadow.rewardvideo.callback;

import android.support.shadow.news.AdTouchListener;

public interface ClickCallback {

    void onCloseClick();

    void onAdClick(AdTouchListener exposureTracker, boolean isClick);
}
