package com.sh.sdk.shareinstall.business.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sh.sdk.shareinstall.business.util.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's receiver for its notification broadcast ("shareinstall_notification"), registered once.
 */
public final class ReceiverRegistrar {
    private static final ReceiverRegistrar INSTANCE = new ReceiverRegistrar();
    public final AtomicBoolean registered = new AtomicBoolean(false);

    private ReceiverRegistrar() {
    }

    public static ReceiverRegistrar getInstance() {
        return INSTANCE;
    }

    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log("notification " + intent.getExtras());
        }
    }
}
