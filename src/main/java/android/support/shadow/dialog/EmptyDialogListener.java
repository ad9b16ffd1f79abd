/*
 * No-op DialogListener. Only onActionClicked is non-final, so a subclass can react to the reward
 * action button while every other event is ignored.
 */
package android.support.shadow.dialog;

public class EmptyDialogListener implements DialogListener {
    @Override
    public final void onDialogShown() {
    }

    @Override
    public void onActionClicked() {

    }

    @Override
    public final void onCloseClicked() {
    }

    @Override
    public final void onAdExposed() {
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onDetailClicked() {
    }

    @Override
    public final void onDialogDismissed() {
    }
}
