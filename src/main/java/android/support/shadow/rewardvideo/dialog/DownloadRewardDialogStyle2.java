/*
 * Variant of DownloadRewardDialog that inflates its own layout and keeps that layout's content
 * width unchanged.
 */
package android.support.shadow.rewardvideo.dialog;

import android.content.Context;
import android.support.shadow.R;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.cache.IdPair;

public final class DownloadRewardDialogStyle2 extends DownloadRewardDialog {

    public DownloadRewardDialogStyle2(Context context, NewsEntity data, IdPair idPair) {
        super(context, data, idPair);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_down_show2;
    }

    /**
     * The empty body skips the five-sevenths width sizing that the parent constructor would
     * otherwise apply.
     */
    @Override
    public void adjustWidth() {
    }
}
