// Stand-in for the China Telecom account SDK, which no registry serves: pre-login reads the emulated SIM's
// number and hands out an access code; the authorization screen (ui.AuthActivity, from the app's layouts)
// answers with the access code and an auth code for the number when the user taps login. Answers are JSON
// {"result","msg","data"} on the main thread: 0 ok, 80200 user cancelled, 80201 other login chosen,
// -8001 no readable number, -8002 not initialised, -8003 no pre-login.
package cn.com.chinatelecom.account.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrivik.stub.sim.SimCard;

import cn.com.chinatelecom.account.sdk.ui.AuthActivity;

import org.json.JSONObject;

public final class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private Context context;
    private String appId = "";
    private String accessCode = "";
    private String number = "";
    private ResultListener pending;
    private AuthPageConfig pageConfig;

    private CtAuth() {
    }

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
        this.context = context.getApplicationContext();
        this.appId = appId == null ? "" : appId;
    }

    public void requestPreLogin(Object setting, ResultListener listener) {
        number = context == null ? "" : SimCard.number(context);
        if (appId.isEmpty()) {
            answer(listener, -8002, "未初始化", null);
        } else if (number.isEmpty()) {
            answer(listener, -8001, "无法读取本机号码", null);
        } else {
            accessCode = SimCard.newCode();
            answer(listener, 0, "success", SimCard.json("accessCode", accessCode, "number", SimCard.masked(number),
                    "expiredTime", System.currentTimeMillis() / 1000 + 3600));
        }
    }

    public void openAuthActivity(Context from, AuthPageConfig config, AuthViewConfig viewConfig, ResultListener listener) {
        if (accessCode.isEmpty()) {
            answer(listener, -8003, "未预取号", null);
            return;
        }
        pending = listener;
        pageConfig = config;
        Intent intent = new Intent(from, AuthActivity.class).putExtra("number", SimCard.masked(number));
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** The page config of the login in progress. */
    public AuthPageConfig getPageConfig() {
        return pageConfig;
    }

    public void finishAuthActivity() {
        AuthActivity activity = AuthActivity.a();
        if (activity != null) {
            activity.finish();
        }
    }

    /** The screen's outcome (0, 80200 or 80201); the access code is used up either way. */
    public void finish(int result) {
        ResultListener listener = pending;
        pending = null;
        if (listener == null) {
            return;
        }
        if (result == 0) {
            answer(listener, 0, "success", SimCard.json("accessCode", accessCode, "authCode", SimCard.newCode()));
        } else {
            answer(listener, result, result == 80200 ? "用户取消" : "其他方式登录", null);
        }
        accessCode = "";
    }

    private static void answer(final ResultListener listener, int result, String msg, JSONObject data) {
        final String text = SimCard.json("result", result, "msg", msg, "data", data).toString();
        SimCard.onMain(new Runnable() {
            @Override
            public void run() {
                listener.onResult(text);
            }
        });
    }
}
