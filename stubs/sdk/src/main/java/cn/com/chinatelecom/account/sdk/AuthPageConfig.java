// Stand-in for the China Telecom account SDK (see CtAuth): the layouts the app gives for the authorization
// screen and its privacy dialog and page, with the ids of their views in the order the SDK asks for them.
package cn.com.chinatelecom.account.sdk;

public final class AuthPageConfig {
    public final int authActivityLayoutId;
    public final int[] authActivityViewIds;
    public final int privacyDialogLayoutId;
    public final int[] privacyDialogViewIds;
    public final int webviewActivityLayoutId;
    public final int[] webviewActivityViewIds;

    private AuthPageConfig(Builder b) {
        authActivityLayoutId = b.authActivityLayoutId;
        authActivityViewIds = b.authActivityViewIds;
        privacyDialogLayoutId = b.privacyDialogLayoutId;
        privacyDialogViewIds = b.privacyDialogViewIds;
        webviewActivityLayoutId = b.webviewActivityLayoutId;
        webviewActivityViewIds = b.webviewActivityViewIds;
    }

    public static final class Builder {
        int authActivityLayoutId;
        int[] authActivityViewIds = new int[9];
        int privacyDialogLayoutId;
        int[] privacyDialogViewIds = new int[3];
        int webviewActivityLayoutId;
        int[] webviewActivityViewIds = new int[3];

        public Builder setAuthActivityLayoutId(int id) {
            authActivityLayoutId = id;
            return this;
        }

        /** Back, masked number, brand, login button, its loading image and text, other login, privacy box and text. */
        public Builder setAuthActivityViewIds(int navGoBack, int number, int brand, int loginButton, int loading,
                                              int loginText, int otherLogin, int privacyCheckBox, int privacyText) {
            authActivityViewIds = new int[]{navGoBack, number, brand, loginButton, loading, loginText, otherLogin,
                    privacyCheckBox, privacyText};
            return this;
        }

        public Builder setPrivacyDialogLayoutId(int id) {
            privacyDialogLayoutId = id;
            return this;
        }

        /** Text, cancel, confirm. */
        public Builder setPrivacyDialogViewIds(int text, int cancel, int confirm) {
            privacyDialogViewIds = new int[]{text, cancel, confirm};
            return this;
        }

        public Builder setWebviewActivityLayoutId(int id) {
            webviewActivityLayoutId = id;
            return this;
        }

        /** Back, progress bar, web view. */
        public Builder setWebviewActivityViewIds(int goBack, int progress, int webView) {
            webviewActivityViewIds = new int[]{goBack, progress, webView};
            return this;
        }

        public AuthPageConfig build() {
            return new AuthPageConfig(this);
        }
    }
}
