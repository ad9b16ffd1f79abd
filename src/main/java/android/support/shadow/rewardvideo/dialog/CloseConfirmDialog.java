/*
 * Modal confirmation dialog with two buttons. Each button first dismisses the dialog and then
 * calls the optional listener, one with onGiveUp and the other with onContinue. Back presses and
 * outside touches are both ignored, so in the UI only these buttons close it.
 */
package android.support.shadow.rewardvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.shadow.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public final class CloseConfirmDialog extends Dialog {

    private CloseConfirmListener listener;
    private Context mContext;
    private TextView giveUpView;
    private TextView continueView;

    /**
     * Views are inflated and wired right here, so the layout must contain tv_give_up and
     * tv_continue or the setOnClickListener calls throw a NullPointerException.
     */
    public CloseConfirmDialog(Context context, CloseConfirmListener listener) {
        super(context, R.style.WeslyDialog);

        this.mContext = context;
        this.listener = listener;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.rewardvideo_close_dialog, null);
        super.setContentView(inflate);
        giveUpView = inflate.findViewById(R.id.tv_give_up);
        continueView = inflate.findViewById(R.id.tv_continue);
        giveUpView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismissing before the callback means the listener runs after the dialog has
                // begun closing; a null listener makes the button just close the dialog.
                CloseConfirmDialog.this.dismiss();
                if (listener != null) {
                    listener.onGiveUp();
                }
            }
        });
        continueView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CloseConfirmDialog.this.dismiss();
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });
        // Together with the empty onBackPressed below, this leaves the two buttons as the only
        // user-driven way out.
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * The empty body drops the Back press, which Dialog would otherwise turn into cancel().
     */
    @Override
    public void onBackPressed() {

    }

    public interface CloseConfirmListener {

        void onGiveUp();

        void onContinue();
    }
}
