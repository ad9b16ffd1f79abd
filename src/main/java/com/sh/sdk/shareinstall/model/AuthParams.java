/*
 * Plain holder for one login's phone, carrier, open id, token and app credentials.
 */
package com.sh.sdk.shareinstall.model;

/**
 * 一键登录授权信息
 */
public final class AuthParams {
    public String phone;
    public String carrier;
    public String openId;
    public String token;
    public String appId;
    public String appSecret;
}
