/*
 * Starts another installed app's launch activity and reports whether starting it went through.
 */
package android.support.shadow.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class AppLauncher {
   public static boolean launchApp(Context context, String packageName) {
        boolean launchSuccess = true;
        try {
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            // Contexts other than an activity need the new-task flag. A package without a launch
            // intent gives null here, and the catch then returns false.
            if (!(context instanceof Activity)) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(launchIntent);
        } catch (Exception e) {
            launchSuccess = false;
            e.printStackTrace();
        }
        return launchSuccess;
    }
}
