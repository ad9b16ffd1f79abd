/*
 * Second privacy-link click span for the auto-login dialog. Like the other span, it passes the
 * config's dialogPrivacySuffix to the listener's onOpenUrl and skips the call while no listener is
 * set.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.view.View;

import com.sh.sdk.shareinstall.autologin.bean.DialogAuthUiConfig;
import com.sh.sdk.shareinstall.autologin.business.util.ClickSpan;
import com.sh.sdk.shareinstall.autologin.business.util.CheckUtils;

final class AutoLoginDialog$3
        extends ClickSpan
{
    final AutoLoginDialog dialog;
    final DialogAuthUiConfig config;

    AutoLoginDialog$3(AutoLoginDialog paramAutoLoginDialog, DialogAuthUiConfig paramDialogAuthUiConfig)
    {
        this.dialog = paramAutoLoginDialog;
        this.config = paramDialogAuthUiConfig;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (!CheckUtils.isNull(this.dialog.listener)) {
            this.dialog.listener.onOpenUrl(this.config.dialogPrivacySuffix);
        }
    }
}
