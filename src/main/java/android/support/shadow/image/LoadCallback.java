/*
 * Receives the result of an image load: a drawable or an exception.
 */
package android.support.shadow.image;

import android.graphics.drawable.Drawable;

public interface LoadCallback {
    void onLoaded(Drawable drawable);

    void onError(Exception exception);
}
