/*
 * Builds a new AuthPageConfig that maps the account SDK's auth screen, privacy dialog and privacy
 * web view onto this module's layouts and view IDs, one layout plus its view IDs per screen.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;

import com.sh.sdk.shareinstall.R;

/**
 * 电信授权页 {@link AuthPageConfig} 的构造工厂。
 */
public final class AuthPageConfigFactory {

    public static AuthPageConfig buildAuthPageConfig() {
        // Each set*ViewIds call passes its IDs positionally, so reordering them changes which view
        // fills which role while still compiling. The IDs in each group are meant to belong to the
        // layout set just before that group. A new config is built on every call, and none is
        // cached.
        return new AuthPageConfig.Builder()
                .setAuthActivityLayoutId(R.layout.ct_account_auth_activity_dynamic)
                .setAuthActivityViewIds(
                        R.id.ct_account_nav_goback,
                        R.id.ct_account_desensphone,
                        R.id.ct_account_brand_view,
                        R.id.ct_account_login_btn,
                        R.id.ct_account_login_loading,
                        R.id.ct_account_login_text,
                        R.id.ct_account_other_login_way,
                        R.id.ct_auth_privacy_checkbox,
                        R.id.ct_auth_privacy_text_dynamic
                )
                .setPrivacyDialogLayoutId(R.layout.ct_account_privacy_dialog_dynamic)
                .setPrivacyDialogViewIds(
                        R.id.ct_account_dialog_privacy_dynamic,
                        R.id.ct_account_dialog_cancel,
                        R.id.ct_account_dialog_confirm
                )
                .setWebviewActivityLayoutId(R.layout.ct_account_privacy_webview_activity)
                .setWebviewActivityViewIds(
                        R.id.ct_account_webview_goback,
                        R.id.ct_account_progressbar_gradient,
                        R.id.ct_account_webview
                )
                .build();
    }
}
