/*
 * Initializes the TTAdSdk library once per process with this app's name and fixed display and
 * download options, and exposes the library's ad manager. init uses double-checked locking on the
 * class. A call that throws leaves hasInit false, so the next call tries again.
 */
package android.support.shadow.adloader;

import android.content.Context;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.R;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkInitializer {

    private static boolean hasInit;

    public static void init(Context context) {
        if (!hasInit) {
            synchronized (AdSdkInitializer.class) {
                if (!hasInit) {
                    try {
                        TTAdSdk.init(context, new TTAdConfig.Builder()
                                .appId("YOUR_TT_APP_ID")
                                .useTextureView(true)
                                .appName(AdDeviceInfo.getString(R.string.app_name))
                                .titleBarTheme(0)
                                .allowShowNotify(true)
                                .directDownloadNetworkType(4, 5, 3)
                                .supportMultiProcess(false)
                                .allowShowPageWhenScreenLock(true)
                                .build());
                        hasInit = true;
                    } catch (Exception e) {
                        hasInit = false;
                    }
                }
            }
        }
    }

    /**
     * The context argument is not used.
     */
    public static TTAdManager getInstance(Context context) {
        return TTAdSdk.getAdManager();
    }
}
