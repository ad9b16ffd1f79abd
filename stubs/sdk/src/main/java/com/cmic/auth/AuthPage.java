// Stand-in for the China Mobile one-key login SDK, which no registry serves: reads the emulated SIM's number,
// shows its own authorization screen (AuthPageActivity) and hands back a token for the number when the user
// taps login. Answers are JSON {"resultCode","resultMsg","resultData"} ("0" ok, "1" user cancelled), on the
// main thread.
package com.cmic.auth;

import android.content.Context;
import android.content.Intent;

import com.melrivik.stub.sim.SimCard;

import org.json.JSONObject;

public final class AuthPage {
    private static AuthPage instance;
    private final Context context;
    private String appId = "";
    private String number = "";
    private ResultListener pending;

    private AuthPage(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AuthPage getInstance(Context context) {
        if (instance == null) {
            instance = new AuthPage(context);
        }
        return instance;
    }

    public void init(String appId, String appKey) {
        this.appId = appId == null ? "" : appId;
    }

    /** Pre-fetch: the SIM's number, masked. */
    public void getPhoneInfo(ResultListener listener) {
        number = SimCard.number(context);
        if (appId.isEmpty()) {
            answer(listener, "2", "未初始化", null);
        } else if (number.isEmpty()) {
            answer(listener, "3", "无法读取本机号码", null);
        } else {
            answer(listener, "0", "", SimCard.json("mobile", SimCard.masked(number)));
        }
    }

    /** Shows the authorization screen for the fetched number. */
    public void loginAuth(ResultListener listener) {
        if (number.isEmpty()) {
            answer(listener, "3", "未取号", null);
            return;
        }
        pending = listener;
        context.startActivity(new Intent(context, AuthPageActivity.class)
                .putExtra("mobile", SimCard.masked(number)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void quitAuthActivity() {
        if (AuthPageActivity.current != null) {
            AuthPageActivity.current.finish();
        }
    }

    /** The screen's outcome: login gives a token for the number, anything else is a cancel. */
    void finish(boolean login) {
        ResultListener listener = pending;
        pending = null;
        if (listener != null) {
            if (login) {
                answer(listener, "0", "", SimCard.json("token", SimCard.newCode()));
            } else {
                answer(listener, "1", "用户取消", null);
            }
        }
    }

    private static void answer(final ResultListener listener, String code, String msg, JSONObject data) {
        final String text = SimCard.json("resultCode", code, "resultMsg", msg, "resultData", data).toString();
        SimCard.onMain(new Runnable() {
            @Override
            public void run() {
                listener.onResult(text);
            }
        });
    }
}
