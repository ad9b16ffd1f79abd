package android.support.shadow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.shadow.ads.AppLauncher;
import android.support.shadow.ads.MacAddressHelper;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.ads.WeatherPrefs;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.image.LoadCallback;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The ad layer's view of the host: device and app values, preferences, the main thread, toasts, images, pages
 * and the server URLs. Host values come from the c_2 handed to init; the rest is read from the platform.
 * The servers are the ones the host names, unless the system property weather.backend gives another base URL.
 */
public final class AdDeviceInfo {
    private static c_2 provider;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(c_2 host) {
        provider = host;
    }

    public static Context getContext() {
        return provider.getContext();
    }

    // ---- threads, toasts, logs

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        post(runnable);
    }

    public static void showToast(final String msg) {
        post(() -> provider.W(msg));
    }

    public static void showToast(final int resId) {
        post(() -> provider.W(resId));
    }

    public static void showLongToast(final String msg) {
        post(() -> Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show());
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    // ---- the ad layer's preferences (one store for every key)

    private static SharedPreferences prefs() {
        return WeatherPrefs.getPreferences();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static String getConfigString(String key, String def) {
        return getString(key, def);
    }

    public static String getPrefString(String key, String def) {
        return getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static long getConfigLong(String key, long def) {
        return getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static String getCurrentDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** MD5 of the text in hex, used as a file name. */
    public static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }

    // ---- switches and host values

    public static boolean isReportEnabled() {
        return provider.bQ();
    }

    public static int resolveDialogStyle(int style) {
        return provider.V(style);
    }

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static Map<String, String> getCommonParams() {
        return new HashMap<>(provider.bL());
    }

    public static Map<String, String> createParams() {
        return getCommonParams();
    }

    // ---- pages, apps, images

    /** Opens the ad's landing page in a browser. */
    public static void openLandingPage(Context context, String url, NewsEntity entity) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            logError("AdDeviceInfo", "no page for " + url, e);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean launchApp(Context context, String packageName) {
        return AppLauncher.launchApp(context, packageName);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        provider.a(context, imageView, url);
    }

    public static void loadIcon(Context context, ImageView imageView, String url) {
        provider.b(context, imageView, url);
    }

    public static void loadImage(Activity activity, String url, LoadCallback callback) {
        provider.a(activity, url, callback);
    }

    public static void loadDrawable(Context context, String url, LoadCallback callback) {
        provider.a(context, url, callback);
    }

    public static Drawable getBannerDrawable(Activity activity) {
        return provider.W(activity);
    }

    public static Drawable getSplashDrawable(Activity activity) {
        return provider.X(activity);
    }

    public static Drawable getSplashLogo(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    // ---- screen

    private static DisplayMetrics metrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenDpi() {
        return metrics().densityDpi;
    }

    public static String getDip() {
        return String.valueOf(metrics().densityDpi);
    }

    public static String getDensity() {
        return String.valueOf(metrics().density);
    }

    public static int dp2px(int dp) {
        return NewsAdUtils.dipToPx(dp);
    }

    // ---- device and app ids

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public static String getImei() {
        return provider.getImei();
    }

    /** [0] whether the imei is a custom one, [1] the imei. */
    public static String[] getImeiInfo() {
        return NewsAdUtils.getImeiParams();
    }

    public static String getImsi() {
        return provider.getImsi();
    }

    public static String getSubscriberId() {
        return provider.getImsi();
    }

    public static String getDeviceId() {
        return provider.getDeviceId();
    }

    public static String getOAID() {
        return provider.getOAID();
    }

    public static String getAAID() {
        return provider.getAAID();
    }

    public static String getUserId() {
        return provider.getUid();
    }

    public static String getMacAddress() {
        return MacAddressHelper.getMacAddress();
    }

    public static String getMac(Context context) {
        return getMacAddress();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getOs() {
        return provider.getOs();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVer() {
        return provider.getAppVer();
    }

    /** The padded app version as a number, e.g. 1.2.10 gives 10210. */
    public static int getVersionCode() {
        try {
            return Integer.parseInt(provider.br());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppInfo() {
        return getContext().getPackageName() + "_" + getAppVer();
    }

    public static String getChannelId() {
        return provider.bP();
    }

    public static String getQid() {
        return provider.bn();
    }

    /** The app's type id, as the common parameters carry it. */
    public static String getTypeId() {
        return provider.bL().get("apptypeid");
    }

    public static String getSoftType() {
        return getTypeId();
    }

    public static String getSoftName() {
        return String.valueOf(getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()));
    }

    public static String getInstallTime() {
        return provider.bx();
    }

    /** No extra value is sent in the tab-separated param field. */
    public static String getExtraParam() {
        return "null";
    }

    public static String getNetwork() {
        return provider.bL().get("network");
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean isCarrierTypeAvailable(Context context) {
        TelephonyManager tm = telephony(context);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The carrier's name. */
    public static String getCarrierType(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? null : tm.getSimOperatorName();
    }

    /** The carrier's code (MCC and MNC). */
    public static String getCarrier(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? null : tm.getSimOperator();
    }

    public static String getOperatorType(Context context) {
        return getCarrier(context);
    }

    public static boolean hasTtAccount(Context context) {
        return false;
    }

    public static String getTtAccountId(Context context) {
        return "null";
    }

    // ---- location

    public static String getProvince() {
        return provider.getProvince();
    }

    public static String getCity() {
        return provider.getCity();
    }

    /** [0] the area (province), [1] the position (city). */
    public static String[] getAreaInfo() {
        return new String[]{getProvince(), getCity()};
    }

    public static String getLatitude() {
        return provider.getLat();
    }

    public static String getLongitude() {
        return provider.getLng();
    }

    public static String getCoordTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getBaseStation() {
        return provider.bD();
    }

    // ---- servers

    /** The named base URL, or the one the system property weather.backend gives instead. */
    public static String host(String named) {
        String base = System.getProperty("weather.backend");
        if (TextUtils.isEmpty(base)) {
            return named;
        }
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public static String getCacheAdUrl() {
        return host(provider.bR()) + "/adv/cache";
    }

    public static String getRealtimeAdUrl() {
        return host(provider.be()) + "/adv/realtime";
    }

    private static String topic(String name) {
        return host(provider.bd()) + "/adv/topic/" + name;
    }

    public static String getClickTopic() {
        return topic("click");
    }

    public static String getShowTopic() {
        return topic("show");
    }

    public static String getDownloadTopic() {
        return topic("download");
    }

    public static String getRequestTopic() {
        return topic("request");
    }

    public static String getFinishTopic() {
        return topic("finish");
    }

    public static String getSdkTopic() {
        return topic("sdk");
    }
}
