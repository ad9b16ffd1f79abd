package com.sh.sdk.shareinstall.autologin.callback;

/**
 * 授权/验证号码回调
 */
public interface AuthCallback {


    /**
     * 授权成功
     */
    void onAuthSuccess(String imsi, String carrierName, String cipherText);


    /**
     * 授权失败
     */
    void onAuthFailure(String imsi, String carrierName, String msg);

    /**
     * 关闭
     */
    void onClose();
}
