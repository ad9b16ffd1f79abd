// Stand-in for the China Unicom account SDK, which no registry serves: getLoginPhone reads the emulated SIM's
// number and hands out an access code with the masked number; getLoginToken exchanges a current access code
// for a token (once). Answers are JSON {"resultCode","resultMsg","resultData"} on the main thread: 0 ok,
// 1 not initialised, 2 no readable number, 3 unknown or used access code.
package com.unicom.xiaowo.account.shield;

import android.content.Context;

import com.melrivik.stub.sim.SimCard;

public final class UniAccountHelper {
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();
    private String appId = "";
    private String accessCode = "";
    int[] timeouts;

    private UniAccountHelper() {
    }

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
        this.appId = appId == null ? "" : appId;
    }

    public void setTimeout(int connect, int read, int total) {
        timeouts = new int[]{connect, read, total};
    }

    public void getLoginPhone(Context context, ResultListener listener) {
        String number = SimCard.number(context);
        if (appId.isEmpty()) {
            answer(listener, "1", "未初始化", null);
        } else if (number.isEmpty()) {
            answer(listener, "2", "无法读取本机号码", null);
        } else {
            accessCode = SimCard.newCode();
            answer(listener, "0", "", SimCard.json("accessCode", accessCode, "mobile", SimCard.masked(number)).toString());
        }
    }

    public void getLoginToken(Context context, String code, ResultListener listener) {
        if (accessCode.isEmpty() || !accessCode.equals(code)) {
            answer(listener, "3", "accessCode无效", null);
            return;
        }
        accessCode = "";
        answer(listener, "0", "", SimCard.json("access_token", SimCard.newCode()));
    }

    private static void answer(final ResultListener listener, String code, String msg, Object data) {
        final String text = SimCard.json("resultCode", code, "resultMsg", msg, "resultData", data).toString();
        SimCard.onMain(new Runnable() {
            @Override
            public void run() {
                listener.onResult(text);
            }
        });
    }
}
