/*
 * Wraps a single integer result code in a mutable holder.
 */
package com.sh.sdk.shareinstall.autologin.bean;

/**
 * 返回码
 */

public final class ResultCode {

    public int code;
}
