/*
 * Click span for a link in the auto-login dialog's text. It passes a fixed page address to the
 * listener's onOpenUrl and does nothing while no listener is set.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.view.View;

import com.sh.sdk.shareinstall.autologin.business.util.ClickSpan;
import com.sh.sdk.shareinstall.autologin.business.util.CheckUtils;

final class AutoLoginDialog$1
        extends ClickSpan
{
    final AutoLoginDialog dialog;

    AutoLoginDialog$1(AutoLoginDialog paramAutoLoginDialog)
    {
        this.dialog = paramAutoLoginDialog;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (!CheckUtils.isNull(this.dialog.listener)) {
            this.dialog.listener.onOpenUrl("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
        }
    }
}
