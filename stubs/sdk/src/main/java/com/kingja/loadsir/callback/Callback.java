// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: a state page shown over a registered target.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {

    /** The layout of this state's page. */
    protected abstract int onCreateView();

    /** Whether the target's own content stays visible under this page. */
    public boolean getSuccessVisible() {
        return false;
    }

    /** Called once, when the page has been inflated. */
    public void onViewCreate(Context context, View view) {
    }

    /** A tap on the page; true consumes it, false hands it to the reload listener. */
    public boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The page layout of callback, for the frame that shows it. */
    public static int layoutOf(Callback callback) {
        return callback.onCreateView();
    }
}
