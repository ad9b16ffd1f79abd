/*
 * Holds one process-wide set of user identity strings in public mutable fields that callers read
 * and write directly; getInstance builds it lazily with double-checked locking.
 */
package com.sh.sdk.shareinstall;

/**
 * 用户认证信息
 */
public class UserSession {
    private UserSession() {}
    private static volatile UserSession instance = null;
    public static UserSession getInstance() {
        if (null == instance) {
            synchronized (UserSession.class) {
                if (null == instance) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public String isTourist;
    public String muid;
    public String accid;
}
