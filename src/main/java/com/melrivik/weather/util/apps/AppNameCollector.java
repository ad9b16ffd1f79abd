package com.melrivik.weather.util.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melrivik.baselibray.utils.SpUtils2;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * app收集
 */
public class AppNameCollector {
    /**
     * Maps package names of non-system apps to their labels, filled asynchronously by
     * collectAppNames.
     */
    private static volatile AppNameCollector instance;
    /**
     * Sorts labels by Chinese-locale collation rather than by raw char code.
     */
    private static final Comparator<Object> collator = Collator.getInstance(Locale.CHINA);
    /**
     * Package name to label; replaced as a whole under a lock on this map.
     */
    public HashMap<String, String> appNames = new HashMap<>();

    public static AppNameCollector getInstance() {
        if (instance == null) {
            synchronized (AppNameCollector.class) {
                if (instance == null) {
                    instance = new AppNameCollector();
                }
            }
        }
        return instance;
    }

    /**
     * 获取app名字
     * @param context
     * @return
     */
    public final String getAppNames(Context context) {

        if (appNames == null || appNames.isEmpty()) {
            return "null";
        }
        Set<String> runningPkgs = getRunningPackages(context);
        String result = "null";
        if (runningPkgs.size() > 0) {
            List<String> list = new ArrayList<String>();
            Iterator<String> pkgNames = runningPkgs.iterator();
            boolean collected = false;

            String pkgName;
            while (pkgNames.hasNext()) {
                pkgName = pkgNames.next();
                if (!TextUtils.isEmpty(pkgName)) {
                    String name = appNames.get(pkgName);
                    if (TextUtils.isEmpty(name)) {
                        // A refresh is posted at most once per call; it runs on the background
                        // thread, so this call's result never includes it.
                        if (!collected) {
                            collectAppNames(context);
                            collected = true;
                        }
                    } else {
                        list.add(name);
                    }
                }
            }

            if (list.size() > 0) {
                Collections.sort(list, collator);
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < list.size(); ++i) {
                    pkgName = list.get(i);
                    sb.append(pkgName + "@#@");
                }

                result = sb.toString();
                // Drops the trailing separator left by the loop.
                if (result.endsWith("@#@")) {
                    result = result.substring(0, result.lastIndexOf("@#@"));
                }
            }
        }
        Log.e("appname:", result);

        return result;
    }

    /**
     * 收集所有的app名字
     * @param context
     */
    public final void collectAppNames(final Context context) {
        BackgroundThread.post2(new Runnable() {
            @Override
            public void run() {

                try {
                    PackageManager pm = context.getPackageManager();
                    List<PackageInfo> pkgs = pm.getInstalledPackages(0);
                    HashMap<String, String> pkgMap = new HashMap<>();
                    List<String> list = new ArrayList<String>();

                    for (int index = 0; index < pkgs.size(); ++index) {
                        PackageInfo pkgInfo = pkgs.get(index);
                        if (pkgInfo != null) {
                            ApplicationInfo info = pkgInfo.applicationInfo;
                            if (info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                String pkgName = pkgInfo.packageName;
                                try {
                                    // getApplicationLabel returns a CharSequence; a non-String
                                    // result throws here and is caught by the inner handler.
                                    String label = (String) pm.getApplicationLabel(info);
                                    list.add(label);
                                    pkgMap.put(pkgName, label);
                                } catch (Exception ex) {
                                    list.add("null");
                                }
                            }
                        }
                    }
                    //排序，并转换成字符串。
                    Collections.sort(list, collator);
                    StringBuffer sb1 = new StringBuffer();
                    for (int i = 0; i < list.size(); ++i) {
                        String appName = list.get(i);
                        sb1.append(appName + "@#@");
                    }
                    String joined = sb1.toString();
                    if (joined.endsWith("@#@")) {
                        joined = joined.substring(0, joined.lastIndexOf("@#@"));
                    }

                    // The map is replaced only after the whole scan succeeds, so an exception
                    // earlier keeps the previous names.
                    synchronized (appNames) {
                        appNames.clear();
                        appNames.putAll(pkgMap);
                    }
                    // Saved as a string of epoch milliseconds.
                    SpUtils2.INSTANCE.putString("last_collect_all_app_time", System.currentTimeMillis() + "", false);
                    //保存所有的app名字使用分隔符分隔起来。
                    SpUtils2.INSTANCE.putString("key_all_app_name_list", joined, false);
                    //保存pkg和 apk名字map
                    SpUtils2.INSTANCE.saveObject("key_all_app_name_map", pkgMap);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取运行的apk 包名
     * @param context
     * @return
     */
    private Set<String> getRunningPackages(Context context) {
        Set<String> runningPkgs = new HashSet<>();
        final ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mgr == null)
            return runningPkgs;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Integer.MAX_VALUE asks for no cap on the number of services returned.
                List<ActivityManager.RunningServiceInfo> procList = mgr.getRunningServices(Integer.MAX_VALUE);
                if (procList == null)
                    return runningPkgs;
                for (ActivityManager.RunningServiceInfo proc : procList) {
                    if ((proc.flags & ActivityManager.RunningServiceInfo.FLAG_SYSTEM_PROCESS) != 0) // system
                        continue;

                    String pkgName = proc.service.getPackageName();
                    if (!runningPkgs.contains(pkgName)) {
                        runningPkgs.add(pkgName);
                    }
                }
            } else {
                List<ActivityManager.RunningAppProcessInfo> procList = mgr.getRunningAppProcesses();
                if (procList == null)
                    return runningPkgs;

                for (ActivityManager.RunningAppProcessInfo proc : procList) {
                    for (String pkgName : proc.pkgList) {
                        if (!runningPkgs.contains(pkgName)) {
                            runningPkgs.add(pkgName);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return runningPkgs;
    }

    /**
     * string 转化为 long
     * @param text
     * @param defaultValue
     * @return
     */
    public static long toLong(String text, int defaultValue) {
        long result = 0;
        try {
            if (TextUtils.isEmpty(text)) {
                return defaultValue;
            }

            result = Long.parseLong(text);
        } catch (Exception ex) {
            ex.printStackTrace();
            return defaultValue;
        }
        return result;
    }
}
