/*
 * Click handler for the dialog's accept button; it calls the listener's onAccept when a listener
 * is set.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.view.View;

import com.sh.sdk.shareinstall.autologin.business.util.CheckUtils;

final class AutoLoginDialog$4
        implements View.OnClickListener
{
    final AutoLoginDialog dialog;

    AutoLoginDialog$4(AutoLoginDialog paramAutoLoginDialog)
    {
        this.dialog = paramAutoLoginDialog;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (!CheckUtils.isNull(this.dialog.listener)) {
            this.dialog.listener.onAccept();
        }
    }
}
