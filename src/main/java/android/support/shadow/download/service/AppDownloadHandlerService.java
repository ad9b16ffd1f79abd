package android.support.shadow.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.shadow.AdDeviceInfo;

/**
 * 第三方应用下载(继续，安装未实现)
 */
public class AppDownloadHandlerService extends Service {


    // Actions
    public static final String ACTION_CONTINUE = AdDeviceInfo.getContext().getPackageName()+".APP_DOWNLOAD_CONTINUE";
    /**
     * Both actions are built from the context's package name when the class loads, so AdDeviceInfo
     * must have its context by then.
     */
    public static final String ACTION_INSTALL= AdDeviceInfo.getContext().getPackageName()+".APP_DOWNLOAD_INSTALL";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_CONTINUE.equals(action)) {
                // 暂未处理
            } else if (ACTION_INSTALL.equals(action)) {
                // 暂未处理
            }

        }

        // Not restarted after the process is killed; both actions currently do nothing.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
