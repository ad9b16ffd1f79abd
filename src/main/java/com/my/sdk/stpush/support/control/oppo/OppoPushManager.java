/*
 * Connects OPPO's mcssdk PushManager to IThirdPushManager and also serves as its PushAdapter
 * callback. init must run before register: it reads the app key and secret from manifest meta-data
 * with "OPPO_" replaced. register keeps the context and passes this object as the callback.
 * onRegister then forwards a successful registration id to ThirdMsgManager through that stored
 * context. setSilentTime turns an interval into an hour window on all seven days.
 */
package com.my.sdk.stpush.support.control.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.support.ThirdMsgManager;
import com.my.sdk.stpush.support.control.IThirdPushManager;
import com.my.sdk.stpush.support.utils.ManifestUtils;
import com.my.sdk.stpush.support.utils.StringUtils;
import com.my.sdk.stpush.support.utils.Utils;

import java.util.ArrayList;

/**
 * desc : oppo推送管理
 *
 */

public class OppoPushManager extends PushAdapter implements IThirdPushManager {
    private String pushAppKey;
    private String pushAppSecret;
    private Context ctx;

    @Override
    public void init(Context context) {
        if (Utils.isEmpty(context)) {
            return;
        }
        // For example, a meta-data value "OPPO_abc" becomes "abc".
        pushAppKey = StringUtils.replace(ManifestUtils.getMetaData(context, "OPPO_PUSH_APP_KEY"), "OPPO_", "");
        pushAppSecret = StringUtils.replace(ManifestUtils.getMetaData(context, "OPPO_PUSH_APP_SECRET"), "OPPO_", "");
        LogUtils.e("STLOG_THIRD_PUSH_OPPO pak>>" + pushAppKey + "pas>>" + pushAppSecret);
    }

    @Override
    public boolean isSupportDevice(Context context) {
        if (Utils.isEmpty(context)) {
            return false;
        }
        try {
            if (PushManager.isSupportPush(context)) {
                return true;
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    @Override
    public void register(Context context) {
        if (Utils.isEmpty(context)) {
            return;
        }

        // Registration goes ahead only when Utils.trimToEmpty returns false for both values set by
        // init.
        if (Utils.trimToEmpty(pushAppKey) || Utils.trimToEmpty(pushAppSecret)) {
            return;
        }

        // The context is kept because onRegister gets no context argument and needs one to reach
        // ThirdMsgManager.
        this.ctx = context;
        PushManager.getInstance().register(context, pushAppKey, pushAppSecret, this);
    }

    @Override
    public void onRegister(int i, String s) {
        //i==0 成功
        if (i == 0) {    //获取token成功
            if (Utils.isEmpty(ctx)) {
                return;
            }
            // The id s is handed over with the code 102, through the application context of the
            // last context passed to register.
            ThirdMsgManager.getInstance().setToken(ctx.getApplicationContext(), 102, s);
        }
    }

    @Override
    public void unRegister(Context context) {
        try {
            PushManager.getInstance().unRegister();
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void turnOnPush(Context context) {
        try {
            PushManager.getInstance().resumePush();
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void turnOffPush(Context context) {
        try {
            PushManager.getInstance().pausePush();
        } catch (Throwable throwable) {

        }
    }

    @Override
    public String getToken(Context context) {
        try {
            // Returns whatever id the library reports, or null if the call throws.
            return PushManager.getInstance().getRegisterID();
        } catch (Throwable throwable) {

        }
        return null;
    }

    @Override
    public void setSilentTime(Context context, int startHour, int intervalHour) {
        // An interval of 0 means no quiet window, so push is resumed instead.
        if (intervalHour == 0) {
            turnOnPush(context);
            return;
        }

        //设置免打扰时间段
        int endHour = intervalHour + startHour;
        // For example, start 22 with interval 5 gives 27, which is clamped to 24, so the window
        // ends at midnight and never wraps into the next day.
        endHour = Math.min(endHour, 24);//结束必须在24小时之内
        ArrayList<Integer> days = new ArrayList<Integer>();//默认设置为每天
        // Days 0 through 6 are added, seven entries, so the window applies every day.
        for (int i = 0; i < 7; i++) {
            days.add(i);
        }
        // Minutes are fixed at 0, so the window runs from startHour:00 to endHour:00.
        PushManager.getInstance().setPushTime(days, startHour, 0, endHour, 0);
    }

    @Override
    public void onGetPushStatus(int i, int i1) {
        // The status response is only logged; nothing else reacts to it.
        LogUtils.e("STLOG_THIRD_PUSH_OPPO responseCode " + i + "status " + i1);
    }
}
