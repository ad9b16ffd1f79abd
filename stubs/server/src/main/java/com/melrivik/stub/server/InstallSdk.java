// Stand-in for the servers of the install-attribution and one-key login SDK (com.sh.sdk.shareinstall), which
// can't be had: an app's addresses for its app key, the install match by device fingerprint against the
// visits its share page recorded, the install reports, the carriers' app ids (signed request) and stats dots.
package com.melrivik.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivik.stub.server.BackendServer.Out;
import com.melrivik.stub.server.BackendServer.Req;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Paths: /wwwroot (addresses for ctype=2 and appkey), /si/visit (the share page's record of a visit: appkey,
 * cus and the fingerprint sw, sh, osver, gv, gr), /si/collision (the app's fingerprint, Base64 JSON in code),
 * /si/report (recorded as si_report), /unifiedlogin/appinfo (sign = md5 over the GBK bytes of the other
 * values in key order), /stat_log/dot (recorded as si_dot).
 */
final class InstallSdk {
    private static final String[] FINGERPRINT = {"sw", "sh", "osver", "gv", "gr"};
    private final Store st;
    private final JsonObject data;
    private final List<Map<String, String>> visits = new ArrayList<>();

    InstallSdk(Store st) {
        this.st = st;
        this.data = Json.withBase(Json.resource("sdk.json"), st.base).getAsJsonObject();
    }

    Out route(Req r) {
        synchronized (st) {
            switch (r.path) {
                case "/wwwroot": return addresses(r);
                case "/si/visit": return visit(r);
                case "/si/collision": return collision(r);
                case "/si/report":
                    st.record("si_report", r.p("type"), r);
                    return Out.json(Json.obj("status", "0"));
                case "/unifiedlogin/appinfo": return carriers(r);
                case "/stat_log/dot":
                    st.record("si_dot", r.p("dotid"), r);
                    return Out.json(Json.obj("code", 0));
                default: return null;
            }
        }
    }

    private JsonObject app(String appKey) {
        JsonObject apps = data.getAsJsonObject("apps");
        return apps.has(appKey) ? apps.getAsJsonObject(appKey) : null;
    }

    private Out addresses(Req r) {
        JsonObject app = app(r.p("appkey"));
        if (!"2".equals(r.p("ctype")) || app == null) {
            return Out.json(Json.obj("Code", "404", "Msg", "未知的appkey"));
        }
        return Out.json(Json.obj("Code", "200", "Url1", Json.str(app, "collisionUrl", ""),
                "Url2", Json.str(app, "reportUrl", ""), "Report", Json.num(app, "reportTimeoutMs", 0)));
    }

    private Out visit(Req r) {
        if (app(r.p("appkey")) == null || Store.empty(r.p("cus"))) {
            return Out.json(Json.obj("status", "1"));
        }
        Map<String, String> v = new TreeMap<>(r.flat());
        v.put("at", String.valueOf(System.currentTimeMillis()));
        visits.add(v);
        return Out.json(Json.obj("status", "0"));
    }

    /** The newest visit of the app within matchMinutes with the same fingerprint; it matches once. */
    private Out collision(Req r) {
        JsonObject device;
        try {
            device = JsonParser.parseString(new String(Base64.getDecoder().decode(r.p("code")), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            return Out.json(Json.obj("status", "-1", "cus", ""));
        }
        st.record("si_collision", Json.str(device, "appkey", ""), r);
        long since = System.currentTimeMillis() - Json.num(data, "matchMinutes", 0) * 60_000L;
        for (int i = visits.size() - 1; i >= 0; i--) {
            Map<String, String> v = visits.get(i);
            boolean same = v.get("appkey").equals(Json.str(device, "appkey", "")) && Long.parseLong(v.get("at")) >= since;
            for (String k : FINGERPRINT) same &= String.valueOf(v.get(k)).equals(Json.str(device, k, ""));
            if (same) {
                visits.remove(i);
                return Out.json(Json.obj("status", "0", "cus", v.get("cus")));
            }
        }
        return Out.json(Json.obj("status", "1", "cus", ""));
    }

    private Out carriers(Req r) {
        JsonObject app = app(r.p("app_key"));
        if (app == null) {
            return Out.json(Json.obj("code", 1, "msg", "未知的app_key"));
        }
        Map<String, String> values = new TreeMap<>(r.flat());
        String sign = values.remove("sign");
        if (!md5Gbk(String.join("", values.values())).equals(sign)) {
            return Out.json(Json.obj("code", 2, "msg", "签名错误"));
        }
        return Out.json(Json.obj("code", 0, "data", app.get("carriers")));
    }

    private static String md5Gbk(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("GBK")))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
