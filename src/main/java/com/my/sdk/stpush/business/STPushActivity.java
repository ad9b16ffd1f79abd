/*
 * Handles each incoming intent, whether it arrives at creation or on reuse, and then finishes. It
 * brings the host app's launch activity forward only when three things hold: the intent has a
 * st_payload extra that passes Utils.trimToEmptyNull, the stored preference asks for wake-up, and
 * AppStateChecker reports that the main app is not in the foreground. It then forwards the command
 * extracted from the intent through CommandUtils.
 */
package com.my.sdk.stpush.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.my.sdk.stpush.common.utils.AppStateChecker;
import com.my.sdk.stpush.common.utils.CommandUtils;
import com.my.sdk.stpush.common.utils.PreferenceUtils;
import com.my.sdk.stpush.support.utils.Utils;

public class STPushActivity extends FragmentActivity {
    private static final String TAG = "STLOG_STPushActivity ";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Covers the case where an existing instance is reused. The new intent is passed directly
        // because getIntent would still return the first one.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        try{
            Log.e(TAG, "receiveMessageNeedWeak " + PreferenceUtils.needWakeUp(this));
            if (needsWakeUp(intent)) {
                Log.e(TAG, "receiveMessageNeedWeakToWakeUp true");
                wakeUpIfBackground(this);
            }
            // The command is sent whether or not a wake-up happened. An exception skips it, but
            // the activity still finishes below.
            CommandUtils.sendCommand(this.getApplicationContext(), CommandUtils.getCommand(intent));
        }catch(Exception e){

        }
        // Finishing on every path means this activity does nothing beyond relaying the intent.
        finish();
    }



    private boolean needsWakeUp(Intent intent) {
        Log.e(TAG, "receiveMessageIntent " + intent);
        if(Utils.isEmpty(intent)){
            return false;
        }
        String stPayload = intent.getStringExtra("st_payload");
        Log.e(TAG, "stPayload " + stPayload);

        if(Utils.trimToEmptyNull(stPayload)){
            return false;
        }
        return PreferenceUtils.needWakeUp(this);
    }

    private static  void wakeUpIfBackground(final Context context) {
        if (Utils.isEmpty(context)) {
            return;
        }

        Log.e(TAG, "dealWithWakeUpApp ");

        AppStateChecker.check(context, new AppStateChecker.Callback() {
            @Override
            public final void onResult(boolean isLocked, boolean isMainForeground) {
                Log.e(TAG, "app isMainForeground =" + isMainForeground);

                // Only the foreground state matters here. The lock state is ignored, unlike in
                // STPushReceiver, which also requires an unlocked screen.
                if(isMainForeground) return;

                startLaunchActivity(context);
            }
        });
    }



    private static  void startLaunchActivity(Context applicationContext) {
        Log.e(TAG, "startWakeUp ");
        if(Utils.isEmpty(applicationContext)){
            return;
        }
        try {
            // The launch intent is resolved for this app's own package, so it starts the host
            // app's main entry activity. Any failure to resolve or start it is only logged.
            Intent wakeupIntent =applicationContext.getPackageManager().getLaunchIntentForPackage(applicationContext.getPackageName());
            wakeupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(wakeupIntent);
        } catch (Throwable throwable) {
            Log.e(TAG, "wakeupForThrowable " + throwable);
        }
    }


}
