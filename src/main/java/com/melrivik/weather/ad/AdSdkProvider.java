/*
 * Implements c_2 by supplying the host app's environment: device and install identifiers, channel
 * strings, location fields, endpoint URLs, splash drawables, a background handler and toast
 * display. The image methods load URLs with Glide and pick the disk cache strategy per URL, either
 * straight into an ImageView or as a preload that reports to a LoadCallback. Most getters delegate
 * to the DeviceInfo and LocationHelper singletons and keep no state of their own. bL gathers many
 * of the same values into one map.
 */
package com.melrivik.weather.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.shadow.c_2;
import android.support.shadow.image.LoadCallback;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melrivik.baselibray.app.BaseApplication;
import com.melrivik.baselibray.device.DeviceInfo;
import com.melrivik.baselibray.utils.DateUtils2;
import com.melrivik.weather.R;
import com.melrivik.weather.config.RequestLauncher;
import com.melrivik.weather.config.UserState;
import com.melrivik.weather.data.bean.Location;
import com.melrivik.weather.util.DeviceUtils;
import com.melrivik.weather.util.LocationHelper;
import com.melrivik.weather.util.apps.BackgroundThread;

import java.util.HashMap;
import java.util.Map;

public final class AdSdkProvider implements c_2 {
    /**
     * Only urls ending in ".gif" get AUTOMATIC. All others, including null, get DATA. The match is
     * case-sensitive, so ".GIF" gets DATA.
     */
    private static final DiskCacheStrategy selectDiskStrategy(String url) {
        DiskCacheStrategy s = DiskCacheStrategy.DATA;
        if (url != null && url.endsWith(".gif")) {
            s = DiskCacheStrategy.AUTOMATIC;
        }
        return s;
    }


    /**
     * Work posted to the returned handler runs on the looper owned by BackgroundThread, and the
     * handler is shared with its other users.
     */
    @Override
    public final Handler bM() {
        return BackgroundThread.getHandler();
    }


    /**
     * Returns DeviceInfo's getOsVersion value; bL sends the same value under the appver key.
     */
    @Override
    public final String getAppVer() {
        return DeviceInfo.INSTANCE.getOsVersion();
    }

    @Override
    public final void b(Context context, ImageView imageView, String url) {
        // Glide is bound to the application context, so the load is not tied to the calling
        // screen's lifecycle. centerCrop fills the view and crops any overflow; this is the only
        // difference from the ImageView overload of a below.
        DiskCacheStrategy diskCacheStrategy = selectDiskStrategy(url);
        RequestBuilder<Drawable> requestBuilder = Glide.with(context.getApplicationContext())
                .load(url)
                .centerCrop()
                .diskCacheStrategy(diskCacheStrategy);

        requestBuilder.into(imageView);
    }

    @Override
    public final void a(Context context, ImageView imageView, String url) {
        // Same as b but without centerCrop, so the ImageView's own scale type decides the fit.
        DiskCacheStrategy diskCacheStrategy = selectDiskStrategy(url);
        RequestBuilder<Drawable> requestBuilder = Glide.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(diskCacheStrategy);

        requestBuilder.into(imageView);
    }


    @Override
    public final void a(Context context, String url, LoadCallback callback) {
        DiskCacheStrategy diskCacheStrategy = selectDiskStrategy(url);
        // Unlike the two view loads, this uses the caller's context as given, so Glide ties the
        // request to that context's lifecycle.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(url)
                .diskCacheStrategy(diskCacheStrategy);

        // Both handlers return false, which lets Glide go on with its normal handling after the
        // callback runs.
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;
                if (callback != null) {
                    callback.onLoaded(drawable);
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onError(exception);
                }

                return false;
            }
        };

        // listener() replaces the listener list with this one
        RequestBuilder<Drawable> listenedBuilder = requestBuilder.listener(listener);
        // preload fetches and decodes into Glide's caches without a view. The drawable reaches the
        // caller only through callback.onLoaded, and with a null callback this only fills the
        // cache.
        listenedBuilder.preload();
    }


    @Override
    public final String bP() {
        return DeviceInfo.INSTANCE.getChannel();
    }

    @Override
    public final String getImei() {
        return DeviceInfo.INSTANCE.getImei();
    }

    @Override
    public void W(String msg) {
        Toast.makeText(BaseApplication.Companion.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void W(int resId) {
        Toast.makeText(BaseApplication.Companion.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getAAID() {
        return DeviceInfo.INSTANCE.getCachedSettingA();
    }

    @Override
    public String getOAID() {
        return DeviceInfo.INSTANCE.getCachedSettingB();
    }

    @Override
    public String getUid() {
        return DeviceInfo.INSTANCE.getAccid();
    }

    @Override
    public boolean bQ() {
        return RequestLauncher.isEnabled();
    }

    @Override
    public String bx() {
        // The first-install time is formatted as a yyyy-MM-dd date string. The baselibray
        // DeviceUtils is written out in full because the imported DeviceUtils is the one getImsi
        // uses.
        return DateUtils2.INSTANCE.formatMillis(com.melrivik.baselibray.utils.DeviceUtils.INSTANCE.getFirstInstallTime(), "yyyy-MM-dd");
    }

    @Override
    public String getImsi() {
        return DeviceUtils.getImsi();
    }

    @Override
    public String br() {
        return DeviceInfo.INSTANCE.getFormattedOsVersion();
    }

    @Override
    public String bD() {
        return DeviceInfo.INSTANCE.getBaseStationInfo();
    }

    @Override
    public String bn() {
        return DeviceInfo.INSTANCE.getChannelWithDate();
    }

    @Override
    public Context getContext() {
        return BaseApplication.Companion.getContext();
    }

    @Override
    public String getDeviceId() {
        return DeviceInfo.INSTANCE.getAndroidId();
    }

    /**
     * When no location is known, each location getter returns the four-letter string "null" rather
     * than a null reference, and bL stores that string too.
     */
    @Override
    public String getLat() {
        Location location = LocationHelper.INSTANCE.getLocation();
        return location == null ? "null" : location.getLat();
    }

    @Override
    public String getLng() {
        Location location = LocationHelper.INSTANCE.getLocation();
        return location == null ? "null" : location.getLng();
    }

    @Override
    public String getProvince() {
        Location location = LocationHelper.INSTANCE.getLocation();
        return location == null ? "null" : location.getProvince();
    }

    @Override
    public String getCity() {
        Location location = LocationHelper.INSTANCE.getLocation();
        return location == null ? "null" : location.getCity();
    }

    /**
     * A new map is built on every call, so ts, location and network reflect the moment of the
     * call. ts is Unix time in seconds: 1700000000123 ms gives "1700000000". The country key takes
     * the location's district, and appverint comes from br.
     */
    @Override
    public Map<String, String> bL() {
        Map<String, String> extra = new HashMap<>();
        extra.put("imei", DeviceInfo.INSTANCE.getImei());
        extra.put("deviceid", DeviceInfo.INSTANCE.getAndroidId());
        extra.put("accid", DeviceInfo.INSTANCE.getAccid());
        extra.put("muid", DeviceInfo.INSTANCE.getMid());


        extra.put("apptypeid", DeviceInfo.INSTANCE.getAppCode());
        extra.put("appqid", DeviceInfo.INSTANCE.getChannelWithDate());
        extra.put("appcqid", DeviceInfo.INSTANCE.getChannel());
        extra.put("appver", DeviceInfo.INSTANCE.getOsVersion());
        extra.put("appverint", br());
        extra.put("os", "Android");
        extra.put("osversion", android.os.Build.VERSION.RELEASE);
        extra.put("device", Build.MODEL);
        extra.put("devicebrand", Build.BRAND);


        extra.put("province", getProvince());
        extra.put("city", getCity());

        Location location = LocationHelper.INSTANCE.getLocation();
        extra.put("country", location == null ? "null" : location.getDistrict());

        extra.put("pixel", DeviceInfo.INSTANCE.getScreenSize());
        extra.put("network", com.melrivik.baselibray.utils.DeviceUtils.INSTANCE.getNetWorkType(BaseApplication.Companion.getContext()));

        extra.put("istourist", DeviceInfo.INSTANCE.isTourist());
        extra.put("obatchid", DeviceInfo.INSTANCE.getUniqueId());

        extra.put("isyueyu", DeviceInfo.INSTANCE.isRoot());
        extra.put("ts", String.valueOf(System.currentTimeMillis() / 1000));

        extra.put("aaid", DeviceInfo.INSTANCE.getCachedSettingA());
        extra.put("oaid", DeviceInfo.INSTANCE.getCachedSettingB());

        return extra;
    }

    /**
     * The stored ad style from the sync LiveData wins whenever it is not -1. Otherwise, or when
     * any step of the chain throws, such as a null value, the caller's adStyle comes back
     * unchanged. Example: a stored 2 overrides an input of 0, while a stored -1 keeps the 0.
     */
    @Override
    public int V(int adStyle) {
        try {
            if (UserState.INSTANCE.getSyscLiveData().getValue().getAdv_style()!=-1){
                adStyle = UserState.INSTANCE.getSyscLiveData().getValue().getAdv_style();
            }
        }catch (Exception e){}
      return adStyle;
    }
    @Override
    public Drawable W(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.splash_banner);
        return drawable;
    }

    @Override
    public Drawable X(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.bg_splash_defualt);
        return drawable;
    }

    /**
     * Constant base URL, returned without a trailing slash, as are the two below.
     */
    @Override
    public String bR() {
        return "https://ad-api.example";
    }

    @Override
    public String bd() {
        return "https://stats-collector.example";
    }

    @Override
    public String be() {
        return "https://feed-host.example";
    }

    @Override
    public String getOs() {
        return "Android";
    }
}
