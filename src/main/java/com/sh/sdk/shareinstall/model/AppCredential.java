/*
 * Plain holder for an app id, an app key and a timeout value.
 */
package com.sh.sdk.shareinstall.model;

/**
 * 三网聚合凭据
 */
public final class AppCredential {
    public String appId;
    public String appKey;
    public int timeoutMs;

}
