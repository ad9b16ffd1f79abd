/*
 * Click span for a privacy link in the auto-login dialog. On click it passes the config's
 * dialogPrivacySuffix to the listener's onOpenUrl, doing nothing while the listener is null.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.view.View;

import com.sh.sdk.shareinstall.autologin.bean.DialogAuthUiConfig;
import com.sh.sdk.shareinstall.autologin.business.util.ClickSpan;
import com.sh.sdk.shareinstall.autologin.business.util.CheckUtils;

/**
 * Holds the dialog and its UI config, whose dialogPrivacySuffix is opened on click.
 */
final class AutoLoginDialog$2
        extends ClickSpan
{
    final AutoLoginDialog dialog;
    final DialogAuthUiConfig config;

    AutoLoginDialog$2(AutoLoginDialog paramAutoLoginDialog, DialogAuthUiConfig paramDialogAuthUiConfig)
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
