// Stand-in for the Huawei HMS agent, which no registry serves: keeps the push switches in this process
// and answers each call with result code 0 (its token would come through a receiver the app doesn't have).
package com.huawei.android.hms.agent;

import android.app.Application;

import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.android.hms.agent.push.handler.MsgSwitchHandler;

public final class HMSAgent {
    private static Application application;

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static void destroy() {
        application = null;
    }

    public static final class Push {
        static boolean normalMessages = true;
        static boolean notifyMessages = true;

        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            handler.onResult(application == null ? -1 : 0);
        }

        public static void enableReceiveNormalMsg(boolean enable, MsgSwitchHandler handler) {
            normalMessages = enable;
            handler.onResult(0);
        }

        public static void enableReceiveNotifyMsg(boolean enable, MsgSwitchHandler handler) {
            notifyMessages = enable;
            handler.onResult(0);
        }
    }
}
