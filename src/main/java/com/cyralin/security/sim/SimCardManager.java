/*
 * Reads the SIM operator code and SIM state from the telephony service into a process-wide
 * instance and interprets them. start() performs the first read. hasSimCard() repeats the read
 * while the state is still unknown, but getOperatorType() only uses whatever code the last read
 * stored. Before any successful read, the state is unknown and the code is null, so the results
 * are "0" and UNKNOWN_OPERATOR.
 */
package com.cyralin.security.sim;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SimCardManager {
    public static final int UNKNOWN_OPERATOR = 0;// 无法识别的代号
    public static final int CHINA_MOBILE = 1;// 中国移动
    public static final int CHINA_TELECOM = 2;// 中国电信
    public static final int CHINA_UNICOM = 3;// 中国联通
    public static final int OTHER_OPERATOR = 99;// 其他未知号码

    /**
     * String flags returned by hasSimCard(), where "1" means a card is present and "0" means no
     * card or an unknown state.
     */
    public static final String SIM_CONTAIN = "1";
    public static final String SIM_ABSENT = "0";

    private static volatile SimCardManager instance;
    private Context mContext;

    String mSimOperatorCode;
    int mSimState = TelephonyManager.SIM_STATE_UNKNOWN;

    TelephonyManager mTelephonyManager;

    private SimCardManager(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    public static SimCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SimCardManager.class) {
                if (instance == null) {
                    instance = new SimCardManager(context);
                }
            }

        }
        return instance;
    }

    public void start() {// once
        fetchSimInfo();
    }

    private void fetchSimInfo() {
        if (mContext == null)
            return;
        if (mTelephonyManager == null)
            mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager == null)
            return;
        // The operator code is the MCC followed by the MNC, such as "46001".
        mSimOperatorCode = mTelephonyManager.getSimOperator();
        mSimState = mTelephonyManager.getSimState();
    }

    public String hasSimCard() {
        String state = SIM_ABSENT;
        // 未知状态，重试
        if (mSimState == TelephonyManager.SIM_STATE_UNKNOWN)
            fetchSimInfo();
        try {
            // Any state other than unknown or absent, including ready, locked or not-ready states,
            // counts as a card being present.
            switch (mSimState) {
                case TelephonyManager.SIM_STATE_UNKNOWN:
                case TelephonyManager.SIM_STATE_ABSENT:// 不存在
                    state = SIM_ABSENT;
                    break;
                default: // with STATE_READY
                    state = SIM_CONTAIN;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * 获取卡的运营商
     *
     * <p/>
     * status: 0取不到，1移动，2电信，3联通，99其他号码
     */
    public int getOperatorType() {
        // Uses only the code from the last fetch, so the result stays UNKNOWN_OPERATOR until
        // start() or hasSimCard() has read a non-empty code. For example, "46001" returns
        // CHINA_UNICOM (3), and "31026" returns OTHER_OPERATOR (99).
        String operator = mSimOperatorCode;

        if (TextUtils.isEmpty(operator)) {
            return UNKNOWN_OPERATOR;
        }
        if (operator.equals("46000") || operator.equals("46002")
                || operator.equals("46004") || operator.equals("46007")) {
            // 中国移动
            return CHINA_MOBILE;
        } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            // 中国联通
            return CHINA_UNICOM;
        } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            // 中国电信
            return CHINA_TELECOM;
        } else {// 其他号码
            return OTHER_OPERATOR;
        }
    }

    public void stop() {

    }
}
