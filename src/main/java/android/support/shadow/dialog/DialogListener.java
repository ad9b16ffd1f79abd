/*
 * Callbacks a reward dialog sends to its host: shown, dismissed, the reward action and close
 * buttons, and ad exposure, ad clicks and detail clicks.
 */
package android.support.shadow.dialog;

public interface DialogListener {
    /**
     * 显示时的回调
     */
    void onDialogShown();
    /**
     * 点击奖励操作按钮的回调
     */
    void onActionClicked();
    /**
     * 点击关闭按钮回调
     */
    void onCloseClicked();
    /**
     * 广告曝光事件
     */
    void onAdExposed();
    /**
     * 广告点击
     */
    void onAdClicked();
    /**
     * 点击查看详情
     */
    void onDetailClicked();
    /**
     * 弹窗关闭
     */
    void onDialogDismissed();
}
