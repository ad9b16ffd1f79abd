package com.zalvabex.news.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalvabex.news.bean.LockTaskBean;
import com.zalvabex.news.core.DeviceIdProvider;
import com.zalvabex.news.ui.LockScreenNewsActivity;
import com.zalvabex.news.ui.LockScreenNewsDetailActivity;
import com.zalvabex.news.util.Utils2;
import com.sh.sdk.shareinstall.business.util.LogUtil;

import java.util.List;

/**
 * Description:
 * 监听灭屏的接收器
 */
public final class ScreenOffReceiver extends BroadcastReceiver {

    /**
     * These three fields are set by whoever registers the receiver and are read again on every
     * screen-off.
     */
    public LockTaskBean config;
    public String imei;
    public String appKey;

    @Override
    public final void onReceive(Context context, Intent intent) {

        // The other branch runs for every action except screen-off.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {

            // The screen is skipped during a ringing or active call, or when no telephony service
            // is available.
            TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 通话状态
            if (phone == null || phone.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                // 电话空闲才能显示
                return;
            }

            DeviceIdProvider.refresh();

            LockTaskBean childLockTaskBean = this.config;
            String imei = this.imei;
            String appkey = this.appKey;

            // 退出详情页面
            if (LockScreenNewsDetailActivity.getInstance() != null && LockScreenNewsDetailActivity.instance != null
                    && !LockScreenNewsDetailActivity.instance.isFinishing()) {
                // Any open detail page is closed and its static reference cleared before the list
                // page may be started again.
                LockScreenNewsDetailActivity.instance.finish();
                LockScreenNewsDetailActivity.instance = null;
            }

            // 检查传过来的值是否为空
            if (Utils2.isNull(context)) {
                return;
            }

            // 获取网络状态
            boolean isNetworkOK = false;
            // A null active network means no connection, so nothing is shown.
            ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMan != null) {
                //获取当前网络状态，为连接状态则为ture，反之为false
                NetworkInfo gprs = connMan.getActiveNetworkInfo();
                boolean gprsState = gprs != null && gprs.isConnected();
                if (gprsState) {
                    isNetworkOK = true;
                }
            }

            // 无网络时不显示
            if (!isNetworkOK) {
                return;
            }

            // 检查当前时间是否落在配置的时间段内
            boolean isOnOffTime = true;
            // With no config or no time points, isOnOffTime stays true and nothing is shown.
            if (!Utils2.isNull(childLockTaskBean)) {
                List<String> onOffTime = childLockTaskBean.timePoints;
                // 不为空或长度大于0
                if (!Utils2.isEmptyCollection(onOffTime)) {
                    boolean isBetWeen = false;
                    // Each pair of neighbouring points forms a window [start, end) in seconds. For
                    // example, points 100, 200, 300 give windows 100 to 200 and 200 to 300. Text
                    // that does not parse counts as 0.
                    for (int i = 0; i < onOffTime.size(); i++) {
                        // 不为最后一个点
                        if (i != onOffTime.size() - 1) {
                            // 按照从小到大依次检查是否有值
                            long timeStart = Utils2.parseLongOrDefault(onOffTime.get(i), 0); // 开始时间
                            long timeEnd = Utils2.parseLongOrDefault(onOffTime.get(i + 1), 0);  // 结束时间
                            long currTime = System.currentTimeMillis() / 1000;  // 当前时间10位

                            // 检查是否在时间段内
                            if (timeStart <= currTime && currTime < timeEnd) {
                                isBetWeen = true;
                            }
                        }
                    }
                    // 在时间段内才能显示
                    isOnOffTime = !isBetWeen;
                }
            }

            // 仅在时间段内显示，未配置时间段时不显示
            if (!isOnOffTime) {
                Intent it = new Intent(context, LockScreenNewsActivity.class);
                // 存在时为不空
                if (childLockTaskBean != null) {
                    // These extra keys must match the ones the list activity reads. Empty values
                    // are left out, not sent as empty strings.
                    it.putExtra("lockscreen_config", childLockTaskBean);
                }
                if (!TextUtils.isEmpty(imei)) {
                    it.putExtra("ime", imei);
                }
                if (!TextUtils.isEmpty(appkey)) {
                    it.putExtra("app_key", appkey);
                }
                // 必须设定的标签 如果调用的时候，不是在Activity里面的context，需要加上Intent.FLAG_ACTIVITY_NEW_TASK，确保开启的任务栈正确，否则不能开启
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    PendingIntent.getActivity(context, 0, it, 0).send();
                } catch (PendingIntent.CanceledException e) {
                    LogUtil.log(e.getMessage());
                }
            }
        } else {
            // Every action other than screen-off reaches this call.
            Utils2.killBackgroundApps(context);
        }
    }
}
