/*
 * Holds only the listener contract VersionCheckCallback reports through.
 */
package com.sh.sdk.shareinstall.business.helper;

public final class VersionCheck {

    public interface VersionCheckListener {

        void onRejected();

        void onAccepted();
    }
}
