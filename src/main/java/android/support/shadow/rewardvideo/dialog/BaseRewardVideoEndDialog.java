/*
 * Base dialog for the download-ad dialogs in this package. It swallows the Back key and tells an
 * optional lifecycle callback about show and dismiss. Subclasses assign that callback in their
 * constructors, and owners assign the public click callback. A static helper picks a cover image
 * URL from an entity's two image lists.
 */
package android.support.shadow.rewardvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.callback.ClickCallback;
import android.support.shadow.rewardvideo.callback.DialogLifecycleCallback;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.List;

public class BaseRewardVideoEndDialog extends Dialog {

    public BaseRewardVideoEndDialog(Context context) {
        super(context);
    }

    public BaseRewardVideoEndDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Assigned by the owner after construction; subclasses null-check it before each call, so
     * leaving it unset just drops clicks.
     */
    public ClickCallback clickCallback;
    /**
     * Package-private so subclasses here can assign it; show and dismiss skip it while it is null.
     */
    DialogLifecycleCallback lifecycleCallback;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back means the key never closes this dialog; it closes only when code calls
        // dismiss or cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // Notified after super.show(), so the callback runs with the dialog already showing.
        if (lifecycleCallback != null) {
            lifecycleCallback.onShow();
        }
    }

    @Override
    public void dismiss() {
        // Notified before super.dismiss(), so the callback runs while the dialog is still up.
        if (lifecycleCallback != null) {
            lifecycleCallback.onDismiss();
        }
        super.dismiss();
    }

    /**
     * The entity must be non-null. Tries the first src of getLbimg() and falls back to the first
     * src of getMiniimg() when that is null or empty. For example, with lbimg null and miniimg
     * holding one image with src X, the result is X. It may be "" or null when neither list gives
     * a value.
     */
    protected static String getCoverImageUrl(NewsEntity entity) {
        final List<Image> imgs = entity.getLbimg();
        String coverUrl = getFirstImageSrc(imgs);

        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = getFirstImageSrc(entity.getMiniimg());
        }

        return coverUrl;
    }

    /**
     * Returns "" for a null or empty list or a null first element; otherwise the first element's
     * src, which may itself be null.
     */
    private static String getFirstImageSrc(List<Image> imgs) {
        String imgSrc = "";
        if (imgs != null && !imgs.isEmpty()) {
            final Image coverImg = imgs.get(0);
            if (coverImg != null) {
                imgSrc = coverImg.getSrc();
            }
        }
        return imgSrc;
    }
}
