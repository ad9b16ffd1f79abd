package com.sh.sdk.shareinstall.business.install;

import com.sh.sdk.shareinstall.callback.SimpleCallback;

/**
 * The install lookup in progress: what to do when its WebGL page can't be shown.
 */
public final class InstallSession {
    private static final InstallSession INSTANCE = new InstallSession();
    public SimpleCallback doneCallback;

    private InstallSession() {
    }

    public static InstallSession getInstance() {
        return INSTANCE;
    }

    public void clear() {
        doneCallback = null;
    }
}
