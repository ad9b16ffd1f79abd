// Stand-in for the servers of the install-attribution and one-key login SDK (com.sh.sdk.shareinstall), which
// can't be had. Their SDK runs only with the app key its maker hands out, checked there against the app's
// package and expiry: a licence this project doesn't have. So this stand-in knows no app and answers every
// app key as unknown; only the stats dots are recorded.
package com.melrivik.stub.server;

import com.melrivik.stub.server.BackendServer.Out;
import com.melrivik.stub.server.BackendServer.Req;

/**
 * Paths: /wwwroot (the addresses for an app key), /unifiedlogin/appinfo (the carriers' app ids for an
 * app key), /stat_log/dot (recorded as si_dot).
 */
final class InstallSdk {
    private final Store st;

    InstallSdk(Store st) {
        this.st = st;
    }

    Out route(Req r) {
        synchronized (st) {
            switch (r.path) {
                case "/wwwroot": return Out.json(Json.obj("Code", "404", "Msg", "未知的appkey"));
                case "/unifiedlogin/appinfo": return Out.json(Json.obj("code", 1, "msg", "未知的app_key"));
                case "/stat_log/dot":
                    st.record("si_dot", r.p("dotid"), r);
                    return Out.json(Json.obj("code", 1, "msg", "未知的appkey"));
                default: return null;
            }
        }
    }
}
