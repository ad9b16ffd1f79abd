/*
 * Defers the carousel's bindNews for the dialog's newsEntity until the view's message queue runs
 * it.
 */
package android.support.shadow.dialog;

final class BindRunnable implements Runnable {

    private final LotteryRewardDialog dialog;

    BindRunnable(LotteryRewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.adManager.bindNews(dialog.newsEntity);
    }
}
