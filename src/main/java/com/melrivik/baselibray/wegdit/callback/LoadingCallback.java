/*
 * Loading page for the loadsir status layout. It inflates page_loading, plays the load animation
 * in its img view, and swallows reload taps while loading.
 */
package com.melrivik.baselibray.wegdit.callback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kingja.loadsir.callback.Callback;
import com.melrivik.baselibray.R;

public class LoadingCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.page_loading;
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }

    @Override
    public void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);

        ImageView imageView = view.findViewById(R.id.img);
        // The resource is loaded as a GIF, so the animation plays instead of a still first frame.
        Glide.with(imageView)
                .asGif()
                .load(R.drawable.load)
                .into(imageView);

    }

    /**
     * Returning true marks the reload event as handled, so a tap on the loading page does not
     * start another reload.
     */
    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
