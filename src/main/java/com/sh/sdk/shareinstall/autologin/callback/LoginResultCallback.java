package com.sh.sdk.shareinstall.autologin.callback;

/**
 * 一键登录请求回调
 */
public interface LoginResultCallback {
    /**
     * 成功
     */
    void onSuccess(String phone);

    /**
     * 失败
     */
    void onFailure(String message);
}
