/*
 * Variant of DownloadRewardDialog that uses a third layout and leaves the content width to that
 * layout.
 */
package android.support.shadow.rewardvideo.dialog;

import android.content.Context;
import android.support.shadow.R;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.cache.IdPair;

public final class DownloadRewardDialogStyle3 extends DownloadRewardDialog {

    public DownloadRewardDialogStyle3(Context context, NewsEntity data, IdPair idPair) {
        super(context, data, idPair);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_down_show3;
    }

    /**
     * No-op, so the parent constructor leaves contentLayout at the width its layout declares.
     */
    @Override
    public void adjustWidth() {
    }
}
