/*
 * Delivers one ResultCode to the notifier's observers when run.
 */
package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.autologin.bean.ResultCode;

public final class NotifyRunnable implements Runnable {

    final MainThreadNotifier notifier;
    final ResultCode resultCode;


    public NotifyRunnable(MainThreadNotifier notifier, ResultCode resultCode) {
        this.notifier = notifier;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        // Must come first: Observable.notifyObservers does nothing unless the changed flag is set.
        this.notifier.setChanged();
        this.notifier.notifyObservers(this.resultCode);
    }
}
