/*
 * Wraps PackageManager and Intent calls to open an installed app, hand an APK file to the system
 * installer and test whether a package is installed. After starting the installer, installApk
 * records the time and the package name through AdDeviceInfo under "install_time" and
 * "install_package".
 */
package android.support.shadow.download.d;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.shadow.AdDeviceInfo;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

final public class AppInstaller {

    /**
     * Returns false only when startActivity throws SecurityException; a package with no launch
     * intent also returns true, although nothing starts.
     */
    public static boolean launchApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (SecurityException exp) {
                return false;
            }
        }
        return true;
    }

    public static void installApk(Context context, String apkPath, String packageName) {
        //检测安装包
        File checkFile = new File(apkPath);
        if (!checkFile.exists()) {
            AdDeviceInfo.showToast("安装包不存在");
            return;
        }
        Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
        // Needed because the context may not be an Activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //7.0 以上需要使用FileProvider
            Uri contentUri = FileProvider.getUriForFile(
                    context,
                    AdDeviceInfo.getContext().getPackageName() + ".fileprovider",
                    checkFile);
            intent.setData(contentUri);
        } else {
            Uri uri = Uri.fromFile(checkFile);
            intent.setData(uri);
        }
        context.startActivity(intent);
        // Stored only after startActivity returns; if it throws, nothing is recorded.
        AdDeviceInfo.putLong("install_time", System.currentTimeMillis());
        AdDeviceInfo.putString("install_package", packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        PackageManager packageManager = context.getPackageManager();
        try {
            // A NameNotFoundException means the package is not installed; its stack trace is
            // printed and false is returned.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException extracted) {
            extracted.printStackTrace();
            return false;
        }
    }
}
