package com.my.sdk.stpush.business;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.STPushManager;
import com.my.sdk.stpush.cloud.PushCloud;
import com.my.sdk.stpush.common.inner.Commands;
import com.my.sdk.stpush.common.utils.CommandUtils;
import com.my.sdk.stpush.common.utils.PreferenceUtils;
import com.my.sdk.stpush.init.SdkConfig;
import com.my.sdk.stpush.open.PushCallback;
import com.my.sdk.stpush.support.ThirdMsgManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The push core: registers the device with the push server, keeps its tags there, shows the
 * messages the server holds for it (on a wake-up or when the app comes to the front) and opens a
 * tapped message's page.
 */
public class STPushCoreImpl implements PushCore {
    private static final String CHANNEL_ID = "stpush";
    private Context context;
    private int notificationId;

    @Override
    public void start(Service service, Intent intent) {
        context = service.getApplicationContext();
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String clientId = PushCloud.register(context, SdkConfig.getInstance().getQid(), deviceId);
        PreferenceUtils.putString(context, PreferenceUtils.KEY_CLIENT_ID, clientId);
        PushCallback callback = STPushManager.getInstance().getPushCallback();
        if (callback != null) {
            callback.onClientId(clientId);
        }
        ThirdMsgManager.getInstance().register(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // the channel the messages come on, there from the start for the app's notification settings
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    @Override
    public int onServiceStartCommand(Context ctx, Intent intent, int flags, int startId) {
        Bundle command = CommandUtils.getCommand(intent);
        String action = command == null ? "" : command.getString(Commands.KEY_ACTION, "");
        String clientId = PreferenceUtils.getString(context, PreferenceUtils.KEY_CLIENT_ID);
        PushCallback callback = STPushManager.getInstance().getPushCallback();
        switch (action) {
            case Commands.SET_TAG: {
                String code = PushCloud.setTags(clientId, command.getStringArray(Commands.KEY_TAGS));
                if (callback != null) {
                    callback.onSetTagResult(code, "0".equals(code) ? "" : "设置标签失败");
                }
                break;
            }
            case Commands.QUERY_TAG: {
                List<String> tags = PushCloud.queryTags(clientId);
                if (callback != null) {
                    callback.onQueryTagResult(tags == null ? "1" : "0",
                            tags == null ? new ArrayList<String>() : tags, tags == null ? "查询标签失败" : "");
                }
                break;
            }
            case Commands.WAKE_UP:
            case Commands.APP_RESUMED:
                for (String message : PushCloud.pull(clientId)) {
                    show(message);
                }
                break;
            case Commands.CLICK:
                open(command.getString(Commands.KEY_PAYLOAD));
                break;
            default:
                break;
        }
        return Service.START_STICKY;
    }

    @Override
    public IBinder onServiceBind(Context context, Intent intent) {
        return null;
    }

    @Override
    public void onServiceDestroy() {
    }

    /** A notification for the message; tapping it starts STPushActivity with the message. */
    private void show(String message) {
        try {
            JSONObject json = new JSONObject(message);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent tap = new Intent(context, STPushActivity.class);
            CommandUtils.putCommand(tap, Commands.click(message));
            tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int id = ++notificationId;
            PendingIntent pending = PendingIntent.getActivity(context, id, tap,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            int icon = context.getApplicationInfo().icon;
            manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                    .setContentTitle(json.optString("title"))
                    .setContentText(json.optString("content"))
                    .setContentIntent(pending)
                    .setAutoCancel(true)
                    .build());
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /** A tapped message that names a page opens it in STPushH5Activity. */
    private void open(String message) {
        try {
            String url = new JSONObject(String.valueOf(message)).optString("url");
            if (!url.isEmpty()) {
                context.startActivity(new Intent(context, STPushH5Activity.class)
                        .putExtra(STPushH5Activity.URL_KEY, url)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
