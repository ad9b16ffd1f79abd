// Stand-in for the app's backend, which can't be had: accounts, logins, SMS codes, WeChat grants,
// invitations, coins and withdrawals (Sdk.User/Invitation/Score/Exchange/Cpa, App.Tools.Qrcode, /sns/...).
package com.melrivik.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivik.stub.server.BackendServer.ApiError;
import com.melrivik.stub.server.BackendServer.Bare;
import com.melrivik.stub.server.BackendServer.Req;
import com.melrivik.stub.server.BackendServer.Service;
import com.melrivik.stub.server.Store.Account;
import com.melrivik.stub.server.Store.Sms;
import com.melrivik.stub.server.Store.WxGrant;
import com.melrivik.stub.server.Store.WxUser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Users {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private final Store st;

    Users(Store st) {
        this.st = st;
    }

    void register(Map<String, Service> m) {
        m.put("Sdk.User.DeviceLogin", this::deviceLogin);
        m.put("Sdk.User.SendSms", this::sendSms);
        m.put("Sdk.User.MobileLogin", this::mobileLogin);
        m.put("Sdk.User.BindMobile", this::bindMobile);
        m.put("Sdk.User.OtherLogin", this::otherLogin);
        m.put("Sdk.User.BindOther", this::bindOther);
        m.put("Sdk.User.FlashLogin", this::flashLogin);
        m.put("Sdk.User.AutoLogin", r -> st.login(st.user(r), "auto"));
        m.put("Sdk.User.GetMobile", this::getMobile);
        m.put("Sdk.User.GetLiteInfo", r -> Json.arr(liteInfo(st.user(r))));
        m.put("Sdk.User.DelGuest", this::delGuest);
        m.put("Sdk.User.Logout", this::logout);
        m.put("Sdk.User.LogoutAccount", this::logoutAccount);
        m.put("Sdk.User.RcReport", r -> {
            st.record("rcreport", r.p("loginmethod"), r);
            return new Bare(new JsonObject());
        });
        m.put("Sdk.Invitation.QueryInvite", this::queryInvite);
        m.put("Sdk.Invitation.AddInvite", this::addInvite);
        m.put("Sdk.Invitation.PayTribute", this::payTribute);
        m.put("Sdk.Invitation.ShareUrl", this::shareUrl);
        m.put("App.Tools.Qrcode", this::qrcode);
        m.put("Sdk.Score.QueryScore", this::queryScore);
        m.put("Sdk.Score.LogScore", this::logScore);
        m.put("Sdk.Exchange.CashInfo", this::cashInfo);
        m.put("Sdk.Exchange.BindAccount", this::bindAccount);
        m.put("Sdk.Exchange.UnbindAccount", this::unbindAccount);
        m.put("Sdk.Exchange.InfoAccount", this::infoAccount);
        m.put("Sdk.Exchange.CreateOrder", this::createOrder);
        m.put("Sdk.Exchange.QueryOrder", r -> Json.list(reversed(st.user(r).orders)));
        m.put("Sdk.Cpa.Sync", r -> Json.withBase(st.config.get("sync"), st.base));
        m.put("Sdk.Cpa.Uplog", r -> {
            st.record("uplog", r.p("type"), r);
            return null;
        });
    }

    // ---- logins

    /** Guest login: one guest account per device, the device read from rc (Base64 of the device JSON). */
    private Object deviceLogin(Req r) {
        String device = deviceKey(r.need("rc"));
        Account a = st.byDevice.get(device);
        if (a == null || a.deleted) {
            a = st.newAccount();
            a.deviceKey = device;
            a.nickname = "游客" + a.accid.substring(a.accid.length() - 4);
            st.byDevice.put(device, a);
        }
        return st.login(a, "device");
    }

    private static String deviceKey(String rc) {
        String text = unbase64(rc);
        if (text.isEmpty()) return rc.trim();
        try {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (String k : new String[]{"deviceid", "deviceId", "androidid", "imei", "oaid", "uniqueid", "smid"}) {
                String v = Json.str(o, k, "");
                if (!v.isEmpty()) return v;
            }
        } catch (RuntimeException notJson) {
            // the whole decoded text identifies the device
        }
        return text;
    }

    private Object sendSms(Req r) {
        String mobile = mobile(r);
        String type = r.p("type", "login");
        Account me = st.user(r, false);
        Account owner = st.byMobile(mobile);
        if (type.equals("bind") && owner != null && owner != me) throw new ApiError(201, "该手机号已注册，是否直接登录？");
        if (type.equals("exchange") && (me == null || !mobile.equals(me.mobile))) throw new ApiError(403, "手机号与账号绑定的手机号不一致");
        Sms old = st.sms.get(mobile);
        if (old != null && Store.now() - old.sentAt < st.app("smsGapSeconds") * 1000L) {
            throw new ApiError(403, "验证码发送过于频繁，请稍后再试");
        }
        Sms s = new Sms(st.digits(4), type, Store.now());
        st.sms.put(mobile, s);
        System.out.println("[sms] to " + mobile + ": " + s.code + " (" + type + ")");
        return null;
    }

    /** Checks and spends the code last sent to this mobile; an exchange code only serves exchanges. */
    private void checkCode(String mobile, String code, boolean exchange) {
        Sms s = st.sms.get(mobile);
        if (s == null || s.used || Store.now() - s.sentAt > st.app("smsTtlSeconds") * 1000L
                || exchange != s.type.equals("exchange")) {
            throw new ApiError(401, "验证码已失效，请重新获取");
        }
        if (!s.code.equals(code.trim())) throw new ApiError(401, "验证码错误");
        s.used = true;
    }

    private String mobile(Req r) {
        String m = r.p("mobile").trim();
        if (!MOBILE.matcher(m).matches()) throw new ApiError(400, "手机号格式不正确");
        return m;
    }

    private Object mobileLogin(Req r) {
        String mobile = mobile(r);
        checkCode(mobile, r.need("code"), false);
        return st.login(phoneAccount(mobile), "mobile");
    }

    /** Codes 11 and 12 are the "already bound" cases PhoneLoginCallback passes on (as for BindOther). */
    private Object bindMobile(Req r) {
        Account me = st.user(r);
        String mobile = mobile(r);
        if (me.mobile != null) {
            throw mobile.equals(me.mobile) ? new ApiError(409, "已绑定该手机号") : new ApiError(12, "当前账号已绑定其他手机号");
        }
        Account owner = st.byMobile(mobile);
        if (owner != null && owner != me) throw new ApiError(11, "该手机号已绑定其他账号");
        checkCode(mobile, r.need("code"), false);
        me.mobile = mobile;
        return null;
    }

    private WxUser wxFromParams(Req r) {
        WxUser w = st.wxByOpenid.get(r.need("openid"));
        if (w == null || !w.unionid.equals(r.need("unionid"))) throw new ApiError(400, "微信授权信息无效，请重新授权");
        return w;
    }

    private Object otherLogin(Req r) {
        WxUser w = wxFromParams(r);
        Account a = st.byUnion(w.unionid);
        if (a == null) {
            a = st.newAccount();
            a.wechat = w;
            a.nickname = w.nickname;
        }
        return st.login(a, "wechat");
    }

    private Object bindOther(Req r) {
        Account me = st.user(r);
        WxUser w = wxFromParams(r);
        Account owner = st.byUnion(w.unionid);
        if (owner != null && owner != me) throw new ApiError(11, "该微信已绑定其他账号");
        if (me.wechat != null && me.wechat != w) throw new ApiError(12, "当前账号已绑定其他微信");
        me.wechat = w;
        return null;
    }

    /** Carrier one-key login: the carrier token must carry the number (the carrier SDK stand-in puts it there). */
    private Object flashLogin(Req r) {
        StringBuilder all = new StringBuilder();
        for (String f : new String[]{"token", "type", "authCode"}) {
            for (String v : r.all(f)) all.append(v).append(' ').append(unbase64(v)).append(' ');
        }
        Matcher m = MOBILE.matcher(all);
        if (!m.find()) throw new ApiError(401, "一键登录失败，请使用验证码登录");
        return st.login(phoneAccount(m.group()), "flash");
    }

    private Account phoneAccount(String mobile) {
        Account a = st.byMobile(mobile);
        if (a == null) {
            a = st.newAccount();
            a.mobile = mobile;
            a.nickname = Store.mask(mobile);
        }
        return a;
    }

    /** The text a Base64 value stands for, or "" when it is not Base64. */
    static String unbase64(String v) {
        try {
            return new String(Base64.getMimeDecoder().decode(v.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private Object getMobile(Req r) {
        Account a = st.user(r);
        if (a.mobile == null) throw new ApiError(403, "请先绑定手机号");
        return Json.obj("accountname", a.mobile);
    }

    JsonObject liteInfo(Account a) {
        return Json.obj("id", a.id, "accid", a.accid, "inviteid", a.inviteid, "mid", a.mid,
                "apptypeid", st.config.getAsJsonObject("app").get("apptypeid").getAsString(), "islock", 0,
                "mobile", a.mobile == null ? "" : Store.mask(a.mobile), "info", st.infoList(a));
    }

    /** Deletes the guest account whose session token is sent in the field "token". */
    private Object delGuest(Req r) {
        for (String t : r.all("token")) {
            Store.Session s = st.sessions.get(t);
            if (s != null && s.account().guest() && !s.account().deleted) {
                s.account().deleted = true;
                st.byDevice.values().remove(s.account());
                st.endSessions(s.account());
                return null;
            }
        }
        throw new ApiError(400, "游客账号不存在");
    }

    private Object logout(Req r) {
        st.user(r);
        st.sessions.remove(st.current.token());
        if (st.current.token().equals(st.lastToken)) st.lastToken = null;
        return null;
    }

    private Object logoutAccount(Req r) {
        Account a = st.user(r);
        a.deleted = true;
        st.byDevice.values().remove(a);
        st.endSessions(a);
        return null;
    }

    // ---- invitations

    int invitees(Account a) {
        int n = 0;
        for (Account x : st.accounts) if (!x.deleted && a.accid.equals(x.inviter)) n++;
        return n;
    }

    private Object queryInvite(Req r) {
        Account a = st.user(r);
        return Json.obj("isbind", a.inviter == null ? 0 : 1, "invitees", invitees(a));
    }

    private Object addInvite(Req r) {
        Account me = st.user(r);
        Account inviter = st.byInvite(r.need("invitecode"));
        if (inviter == null) throw new ApiError(400, "邀请码不存在");
        if (inviter == me) throw new ApiError(403, "不能填写自己的邀请码");
        if (me.inviter != null) throw new ApiError(409, "已绑定过邀请人");
        if (me.accid.equals(inviter.inviter)) throw new ApiError(403, "不能互相邀请");
        me.inviter = inviter.accid;
        me.tributed = me.income;
        return Json.obj("isbind", 1, "inviteid", inviter.inviteid, "from", r.p("from"));
    }

    /** Pays the inviter a share of what this user earned since the last tribute. */
    private Object payTribute(Req r) {
        Account me = st.user(r);
        Account inviter = me.inviter == null ? null : st.byAccid(me.inviter);
        int tribute = 0;
        if (inviter != null && !inviter.deleted) {
            tribute = (me.income - me.tributed) * st.app("tributePercent") / 100;
            st.credit(inviter, tribute, "tribute", "好友进贡");
            me.tributed = me.income;
        }
        return Json.obj("tribute", tribute, "balance", me.balance);
    }

    private Object shareUrl(Req r) {
        Account me = st.user(r, false);
        String code = st.newToken().substring(0, 8);
        st.shortLinks.put(code, r.need("longlink"));
        return Json.obj("domainurl", st.base, "punchNum", String.valueOf(me == null ? 0 : invitees(me)), "shortlink", "s/" + code);
    }

    private Object qrcode(Req r) {
        String content = r.need("content"), text = unbase64(content);
        return Json.obj("qrcode_img", Base64.getEncoder().encodeToString(Png.code(text.isEmpty() ? content : text, 240)));
    }

    // ---- coins

    private Object queryScore(Req r) {
        Account a = st.user(r);
        JsonObject o = new JsonObject();
        for (String k : r.p("bonustypestr", "balance|today|all").split("\\|")) {
            switch (k.trim()) {
                case "balance": o.addProperty("balance", a.balance); break;
                case "today": o.addProperty("today", st.incomeToday(a)); break;
                case "all": o.addProperty("all", a.income); break;
                default: break;
            }
        }
        return o;
    }

    /** Newest first, 20 a page; pagekey is the logkey of the last entry given ("null" or empty: from the top). */
    private Object logScore(Req r) {
        Account a = st.user(r);
        String key = r.p("pagekey");
        int after = key.isEmpty() || key.equals("null") ? Integer.MAX_VALUE : Store.parseInt(key, Integer.MAX_VALUE);
        String type = r.p("logtype", "1");
        JsonArray page = new JsonArray();
        for (JsonObject e : reversed(a.log)) {
            int k = Integer.parseInt(e.get("logkey").getAsString());
            int chg = e.get("chgtype").getAsInt();
            if (k >= after || (type.equals("2") && chg != 1) || (type.equals("3") && chg != 2)) continue;
            page.add(e);
            if (page.size() == 20) break;
        }
        String next = page.size() == 0 ? key : page.get(page.size() - 1).getAsJsonObject().get("logkey").getAsString();
        return Json.obj("pagekey", next, "list", page);
    }

    // ---- withdrawals

    private JsonObject cash() {
        return st.config.getAsJsonObject("cash");
    }

    private Object cashInfo(Req r) {
        Account a = st.user(r);
        JsonArray opts = new JsonArray();
        for (JsonElement e : cash().getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            String id = o.get("item_id").getAsString();
            boolean used = o.has("once") && a.onceUsed.contains(id);
            int bonus = o.get("bonus").getAsInt();
            opts.add(Json.obj("amount", o.get("amount").getAsDouble(), "bonus", bonus, "isUse", used,
                    "limit", a.mobile == null ? -3 : 0, "type", !used && a.balance >= bonus ? 1 : 0,
                    "memo", o.get("memo").getAsString(), "item_id", id, "code", ""));
        }
        return Json.obj("OptionLength", opts.size(), "Level", cash().get("level").getAsString(), "Personal", invitees(a), "Options", opts);
    }

    private Object bindAccount(Req r) {
        Account a = st.user(r);
        if (!r.p("type", "2").equals("2")) throw new ApiError(400, "暂不支持该提现方式");
        WxUser w = wxFromCode(r.need("code"));
        if (w == null) throw new ApiError(400, "微信授权码无效，请重新授权");
        a.payAccount = w;
        return Json.obj("avatar", w.headimgurl, "city", w.city, "nickName", w.nickname, "payName", "微信",
                "province", w.province, "type", "2", "userId", w.openid);
    }

    private Object unbindAccount(Req r) {
        Account a = st.user(r);
        if (a.payAccount == null) throw new ApiError(403, "未绑定提现账户");
        a.payAccount = null;
        return null;
    }

    private Object infoAccount(Req r) {
        Account a = st.user(r);
        WxUser w = a.payAccount == null ? new WxUser() : a.payAccount;
        JsonObject pay = Json.obj("id", 2, "type", a.payAccount == null ? 2 : 1, "accid", a.accid,
                "apptypeid", st.config.getAsJsonObject("app").get("apptypeid").getAsString(), "avatar", w.headimgurl,
                "city", w.city, "createAt", "", "nickName", w.nickname, "payAccount", w.openid, "payName", "微信",
                "province", w.province, "updateAt", "", "params", Json.arr("8", "1", "5"));
        return Json.obj("orderNotes", cash().get("orderNotes"), "payInfos", Json.arr(pay));
    }

    private Object createOrder(Req r) {
        Account a = st.user(r);
        String mobile = mobile(r);
        if (!mobile.equals(a.mobile)) throw new ApiError(403, "手机号与账号绑定的手机号不一致");
        JsonObject opt = null;
        for (JsonElement e : cash().getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("item_id").getAsString().equals(r.p("item_id"))
                    || o.get("bonus").getAsString().equals(r.p("bonus"))) opt = o;
        }
        if (opt == null) throw new ApiError(400, "提现档位不存在");
        String id = opt.get("item_id").getAsString();
        if (opt.has("once") && a.onceUsed.contains(id)) throw new ApiError(409, "该档位仅可提现一次");
        if (a.payAccount == null) throw new ApiError(403, "请先绑定提现账户");
        int bonus = opt.get("bonus").getAsInt();
        if (a.balance < bonus) throw new ApiError(403, "金币余额不足");
        checkCode(mobile, r.need("sms_code"), true);
        st.debit(a, bonus, id, "金币提现");
        if (opt.has("once")) a.onceUsed.add(id);
        a.orders.add(Json.obj("order_id", "W" + Store.now() + a.orders.size(), "item_id", id,
                "price", opt.get("amount").getAsString(), "bonus", bonus, "status", "1", "pay_name", "微信",
                "mobile", Store.mask(mobile), "create_time", Store.nowTime().format(Store.STAMP)));
        return null;
    }

    static <T> List<T> reversed(List<T> in) {
        List<T> out = new java.util.ArrayList<>(in);
        java.util.Collections.reverse(out);
        return out;
    }

    // ---- WeChat OAuth (the four absolute GETs the app makes)

    /** A WeChat auth code stands for one person: the part before the first "." (so "alice.2" is alice again). Codes are single-use. */
    WxUser wxFromCode(String code) {
        if (Store.empty(code) || st.wxCodesUsed.contains(code)) return null;
        st.wxCodesUsed.add(code);
        String person = code.split("\\.", 2)[0];
        return st.wxByPerson.computeIfAbsent(person, p -> {
            WxUser w = new WxUser();
            w.openid = "o" + st.newToken().substring(0, 27);
            w.unionid = "u" + st.newToken().substring(0, 27);
            w.nickname = "微信用户" + (p.length() <= 8 ? p : p.substring(p.length() - 4));
            w.sex = String.valueOf(1 + Math.abs(p.hashCode()) % 2);
            JsonArray cs = st.cities.getAsJsonArray("cities");
            JsonObject c = cs.get(Math.abs(p.hashCode()) % cs.size()).getAsJsonObject();
            w.province = c.get("province").getAsString();
            w.city = c.get("name").getAsString();
            w.headimgurl = st.base + "img/avatar/" + w.openid + ".png";
            st.wxByOpenid.put(w.openid, w);
            return w;
        });
    }

    private JsonObject grant(String openid, String refresh) {
        String token = st.newToken();
        st.wxTokens.put(token, new WxGrant(openid, Store.now() + st.app("wxTokenSeconds") * 1000L));
        return Json.obj("access_token", token, "expires_in", st.app("wxTokenSeconds"), "refresh_token", refresh,
                "openid", openid, "scope", "snsapi_userinfo", "unionid", st.wxByOpenid.get(openid).unionid);
    }

    JsonObject wechat(Req r) {
        switch (r.path) {
            case "/sns/oauth2/access_token": {
                String code = r.p("code");
                if (st.wxCodesUsed.contains(code)) return wxError(40163, "code been used");
                WxUser w = wxFromCode(code);
                if (w == null) return wxError(40029, "invalid code");
                String refresh = st.newToken();
                st.wxRefresh.put(refresh, w.openid);
                return grant(w.openid, refresh);
            }
            case "/sns/oauth2/refresh_token": {
                String openid = st.wxRefresh.get(r.p("refresh_token"));
                return openid == null ? wxError(40030, "invalid refresh_token") : grant(openid, r.p("refresh_token"));
            }
            case "/sns/auth":
            case "/sns/userinfo": {
                WxGrant g = st.wxTokens.get(r.p("access_token"));
                if (g == null || !g.openid().equals(r.p("openid"))) return wxError(40001, "invalid credential");
                if (g.expiresAt() < Store.now()) return wxError(42001, "access_token expired");
                if (r.path.equals("/sns/auth")) return wxError(0, "ok");
                WxUser w = st.wxByOpenid.get(g.openid());
                return Json.obj("openid", w.openid, "nickname", w.nickname, "sex", w.sex, "province", w.province,
                        "city", w.city, "country", "中国", "headimgurl", w.headimgurl, "privilege", Json.arr(), "unionid", w.unionid);
            }
            default:
                return wxError(40066, "invalid url");
        }
    }

    private static JsonObject wxError(int code, String msg) {
        return Json.obj("errcode", code, "errmsg", msg);
    }
}
