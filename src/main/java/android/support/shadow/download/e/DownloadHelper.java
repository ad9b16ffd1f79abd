/*
 * Sits over AppInstaller and PackageManager. Install and launch calls swallow every exception,
 * isAppReady needs both an installed package and a launch intent, and the label and APK
 * package-name lookups return an empty string on failure. getDownloadPath caches the app's
 * external Downloads directory in a static field and also saves it through AdDeviceInfo, to fall
 * back on when external storage is unavailable.
 */
package android.support.shadow.download.e;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.download.d.AppInstaller;
import android.text.TextUtils;

import java.io.File;

/**
 * 安装及启动
 **/
final public class DownloadHelper {

    public static void installApk(Context context, String filePath,
                                  String packageName) {
        try {
            // Any exception, such as a missing FileProvider entry, is dropped, so the caller gets
            // no sign of failure.
            AppInstaller.installApk(context, filePath, packageName);
        } catch (Exception exp) {
        }
    }

    public static void launchApp(Context context, String packageName) {
        try {
            AppInstaller.launchApp(context, packageName);
        } catch (Exception exp) {
        }
    }

    /**
     * 判断App是否已经安装
     **/
    public static boolean isAppReady(Context context, String packageName) {
        // The literal "none" is treated like an empty name.
        if (TextUtils.isEmpty(packageName) || packageName.equals("none"))
            return false;
        boolean installed = AppInstaller.isPackageInstalled(context, packageName);
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        // An installed package with no launchable activity counts as not ready.
        return installed
                && intent != null;
    }


    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return applicationInfo.loadLabel(pm).toString();
        } catch (Exception exp) {
            //ignore
        }
        return "";
    }

    public static String getApkPackageName(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        // Parses the APK file without installing it; a missing or unreadable file yields null and
        // so an empty string.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null)
                return packageInfo.packageName;
        }
        return "";
    }

    private static String storagePath;

    public static String getDownloadPath(Context context) {
        // Only a successful lookup fills the cache; the fallback path below is not cached, so
        // later calls try getExternalFilesDir again.
        if (!TextUtils.isEmpty(storagePath))
            return storagePath;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null) {
            storagePath = dir.getAbsolutePath();
            AdDeviceInfo.putString("app_storage_path", storagePath);
            return storagePath;
        }
        //外部存储不可用时使用上次保存的路径
        return AdDeviceInfo.getString("app_storage_path", "/storage/emulated/0/Android/data/" + context.getPackageName() + "/files/Download");
    }


}
