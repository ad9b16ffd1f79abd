/*
 * Handles any broadcast it receives without reading the intent. It checks the app state and starts
 * STPushActivity with a wake-up command when the main app is neither in the foreground nor behind
 * a locked screen. If starting the activity throws, the same wake-up command is sent directly
 * through CommandUtils instead.
 */
package com.my.sdk.stpush.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.my.sdk.core_framework.utils.CheckUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.utils.AppStateChecker;
import com.my.sdk.stpush.common.utils.CommandUtils;
import com.my.sdk.stpush.common.inner.Commands;

public class STPushReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        if(CheckUtils.isEmpty(context)){
            return;
        }

        // The application context is passed on because the state-check callback uses it after this
        // call.
        checkAndWakeUp(context.getApplicationContext());
    }

    private void checkAndWakeUp(final Context context) {
        if(CheckUtils.isEmpty(context)){
            return;
        }
        AppStateChecker.check(context, new AppStateChecker.Callback() {
            @Override
            public void onResult(boolean isLocked, boolean isMainForeground) {
                // Both conditions must hold: a locked screen or a foreground app prevents the
                // wake-up.
                if(!isMainForeground && !isLocked){
                    wakeUpActivity(context.getApplicationContext());
                }
            }
        });
    }



    private void wakeUpActivity(Context appContext){
        if(CheckUtils.isEmpty(appContext)){
            return;
        }
        try{
            Intent intent = new Intent();
            // Setting both the class name and the package to this app means the intent resolves
            // only to its own STPushActivity.
            intent.setClassName(appContext.getPackageName(), STPushActivity.class.getName());
            CommandUtils.putCommand(intent, Commands.wakeUp());
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
            // context such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(appContext.getPackageName());
            appContext.getApplicationContext().startActivity(intent);
        }catch (Exception e){
            LogUtils.e("_wakeSTPushActivity|"+e);
            // The fallback delivers the wake-up command without going through the activity.
            CommandUtils.sendCommand(appContext.getApplicationContext(), Commands.wakeUp());
        }
    }

}
