package android.support.shadow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.shadow.image.LoadCallback;
import android.widget.ImageView;

import java.util.Map;

/**
 * What the host app tells the ad layer (com.melrivik.weather.ad.AdSdkProvider implements it); AdDeviceInfo
 * forwards to the one handed to AdDeviceInfo.init.
 */
public interface c_2 {
    /** A handler on a background thread. */
    Handler bM();

    String getAppVer();

    /** Loads url into imageView, centre-cropped. */
    void b(Context context, ImageView imageView, String url);

    /** Loads url into imageView. */
    void a(Context context, ImageView imageView, String url);

    /** Loads url and hands the drawable (or the failure) to callback. */
    void a(Context context, String url, LoadCallback callback);

    /** The channel. */
    String bP();

    String getImei();

    /** Toasts. */
    void W(String msg);

    void W(int resId);

    String getAAID();

    String getOAID();

    String getUid();

    /** Whether ad events are reported. */
    boolean bQ();

    /** The install date, yyyy-MM-dd. */
    String bx();

    String getImsi();

    /** The padded app version. */
    String br();

    /** The base station. */
    String bD();

    /** The channel with its date (qid). */
    String bn();

    Context getContext();

    String getDeviceId();

    String getLat();

    String getLng();

    String getProvince();

    String getCity();

    /** The common parameters every report carries (a fresh map each call). */
    Map<String, String> bL();

    /** The dialog ad style to use instead of adStyle. */
    int V(int adStyle);

    /** The splash banner and the default splash background. */
    Drawable W(Context context);

    Drawable X(Context context);

    /** The base URLs of the ad API, the statistics collector and the feed host. */
    String bR();

    String bd();

    String be();

    String getOs();
}
