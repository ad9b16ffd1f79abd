/*
 * Carries the per-carrier credentials and expiry values that the remote config response is parsed
 * into, with one group of fields for each of the three carriers. Each expiry field starts at
 * 120000 and is replaced only by a positive value from the response, so a missing or non-positive
 * expiry keeps the default.
 */
package com.sh.sdk.shareinstall.autologin.bean;

/**
 * 移动
 * 联通
 * 电信
 * 一键登录三网参数
 */
public final class AutoLoginConfig {


    public String cmicAppId;
    public String cmicAppSecert;
    public String cmicAppKey;
    /**
     * Same default as the other two carriers' expiry fields; it is kept unless the parsed response
     * value is above zero.
     */
    public long mobileExpiredTime = 120000;


    /**
     * 联通唯一标识
     */
    public String unicomAppId;

    /**
     * 联通密钥
     */
    public String unicomAppSecret;

    public long unicomExpiredTime = 120000;

    /**
     * 电信唯一标识id
     */
    public String ctAppId;

    /**
     * 电信密钥
     */
    public String ctAppSecret;

    public long telecomExpiredTime = 120000;

    @Override
    public final String toString() {
        return "AutoLoginConfig{" +
                "unicomAppId='" + unicomAppId + '\'' +
                ", unicomAppSecret='" + unicomAppSecret + '\'' +
                ", ctAppId='" + ctAppId + '\'' +
                ", ctAppSecret='" + ctAppSecret + '\'' +
                ", cmicAppId='" + cmicAppId + '\'' +
                ", cmicAppSecert='" + cmicAppSecert + '\'' +
                ", cmicAppKey='" + cmicAppKey+ '\'' +
                ", mobileExpiredTime=" + mobileExpiredTime +
                ", unicomExpiredTime=" + unicomExpiredTime +
                ", telecomExpiredTime=" + telecomExpiredTime +
                '}';
    }
}
