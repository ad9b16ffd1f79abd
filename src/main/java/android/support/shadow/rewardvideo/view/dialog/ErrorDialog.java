/*
 * Shows a non-cancelable error message whose only action is a tap on the dialog's root layout. A
 * tap dismisses the dialog, then calls the listener's onRetry, or onGiveUp once isRetryExhausted
 * holds. The caller sets retryCount and listener through the public fields.
 */
package android.support.shadow.rewardvideo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private LinearLayout rootLayout;
    public TextView messageView;
    public Listener listener;
    /**
     * Compared against 3 in isRetryExhausted and not changed anywhere in this class.
     */
    public int retryCount;

    public ErrorDialog(Context context) {
        this(context, R.style.WeslyDialog);
    }

    private ErrorDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.error_dialog, null);
        super.setContentView(rootView);
        rootLayout = (LinearLayout)rootView.findViewById(R.id.ll_root);
        messageView = (TextView)rootView.findViewById(R.id.tv_desc);
        rootLayout.setOnClickListener(this);
        // Together with the empty onBackPressed, this leaves a tap on the root layout as the only
        // way to close the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_root) {
            dismiss();
            // Example: with the network up and retryCount 2 the tap calls onRetry; with retryCount
            // 3, or with no network at any count, it calls onGiveUp. With no listener set, the tap
            // only dismisses.
            if (!isRetryExhausted()) {
                if (listener != null) listener.onRetry();
            } else {
                if (listener != null) listener.onGiveUp();
            }
        }
    }

    public final boolean isRetryExhausted() {
        return !AdDeviceInfo.isNetworkAvailable(mContext) || retryCount >= 3;
    }

    public interface Listener {

        void onRetry();

        void onGiveUp();
    }
}
