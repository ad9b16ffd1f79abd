package com.my.sdk.stpush.business;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push core that STPushService hands its work to (loaded by name, see CoreLoader).
 */
public interface PushCore {

    void start(Service service, Intent intent);

    int onServiceStartCommand(Context context, Intent intent, int flags, int startId);

    IBinder onServiceBind(Context context, Intent intent);

    void onServiceDestroy();
}
