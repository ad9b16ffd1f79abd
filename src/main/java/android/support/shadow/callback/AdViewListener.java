/*
 * Callbacks for a view's attach and detach, and for showing.
 */
package android.support.shadow.callback;

import android.view.View;

public interface AdViewListener {
    void onViewAttached(View view);

    void onViewDetached(View view);

    void onAdShow();
}
