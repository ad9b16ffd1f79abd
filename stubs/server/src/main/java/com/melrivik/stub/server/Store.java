// Stand-in for the app's backend, which can't be had: the server's in-memory state (accounts, sessions,
// SMS codes, WeChat grants, coins and their log, records) and its data files.
package com.melrivik.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrivik.stub.server.BackendServer.ApiError;
import com.melrivik.stub.server.BackendServer.Req;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

final class Store {
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Error code the app handles for an unknown or ended session (H5ActiveActivity re-logs in on 406). */
    static final int BAD_TOKEN = 406;

    final String base;
    final JsonObject config = Json.resource("config.json");
    final JsonObject cities = Json.resource("cities.json");
    final SecureRandom secure = new SecureRandom();
    final Random random = new Random(secure.nextLong());

    final List<Account> accounts = new ArrayList<>();
    final Map<String, Account> byDevice = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    String lastToken;
    Session current;
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, WxUser> wxByPerson = new HashMap<>();
    final Map<String, WxUser> wxByOpenid = new HashMap<>();
    final Set<String> wxCodesUsed = new HashSet<>();
    final Map<String, WxGrant> wxTokens = new HashMap<>();
    final Map<String, String> wxRefresh = new HashMap<>();
    final Map<String, String> shortLinks = new LinkedHashMap<>();
    final List<BackendServer.Hit> hits = new ArrayList<>();
    final List<JsonObject> lotteryWins = new ArrayList<>();
    final Map<LocalDate, Round> rounds = new TreeMap<>();
    int logSeq;

    Store(String base) {
        this.base = base;
    }

    record Session(String token, Account account, String method) {
    }

    static final class Sms {
        final String code;
        final String type;
        final long sentAt;
        boolean used;

        Sms(String code, String type, long sentAt) {
            this.code = code;
            this.type = type;
            this.sentAt = sentAt;
        }
    }

    static final class WxUser {
        String openid = "", unionid = "", nickname = "", sex = "", province = "", city = "", headimgurl = "";
    }

    record WxGrant(String openid, long expiresAt) {
    }

    /** Per-user progress of one mission: completions in the current period, pending claims, doubles taken. */
    static final class Mission {
        LocalDate period;
        int finished, pending, claimed, doubles;
        long lastFinish;
    }

    /** One clock-in round (its active date) and the users in it. */
    static final class Round {
        final LocalDate date;
        final Map<Account, ClockEntry> users = new LinkedHashMap<>();
        boolean settled;
        int share;

        Round(LocalDate date) {
            this.date = date;
        }
    }

    static final class ClockEntry {
        long signupAt, signinAt;
        int bonus;
        boolean rewarded, failNoticed;
    }

    static final class Account {
        final int seq;
        final String id, accid, mid, inviteid;
        final long created = System.currentTimeMillis();
        String deviceKey, mobile, nickname, inviter, city;
        WxUser wechat, payAccount;
        boolean deleted;
        int balance, income, tributed;
        final List<JsonObject> log = new ArrayList<>();
        final Map<String, Mission> missions = new HashMap<>();
        LocalDate signDate;
        int signDays;
        boolean signExtra;
        LocalDate lotDate;
        int lotTerm, lotNumbers, lotDraws, lotScore;
        long lotNextTerm;
        boolean lotAdUsed, lotSeen, lotEver;
        final Set<Integer> lotBoxes = new HashSet<>();
        final List<JsonObject> lotLog = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final Set<String> onceUsed = new HashSet<>();

        Account(int seq) {
            this.seq = seq;
            this.id = String.valueOf(seq);
            this.accid = String.valueOf(1000000000L + seq * 7919L);
            this.mid = "m" + Long.toHexString(0x5a000000L + seq * 104729L);
            this.inviteid = String.valueOf(100000 + seq * 37 % 900000);
        }

        boolean guest() {
            return mobile == null && wechat == null;
        }

        /** usertype as the app reads it: 0 guest, 1 phone, 2 WeChat. */
        int usertype() {
            return wechat != null ? 2 : mobile != null ? 1 : 0;
        }
    }

    // ---- time

    /** How far the server's clock runs ahead of the machine's (BackendServer.setClock). */
    static volatile long shift;

    static long now() {
        return System.currentTimeMillis() + shift;
    }

    static LocalDateTime nowTime() {
        return time(now());
    }

    static LocalDate today() {
        return nowTime().toLocalDate();
    }

    static long millis(LocalDateTime t) {
        return t.atZone(ZONE).toInstant().toEpochMilli();
    }

    static LocalDateTime time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZONE);
    }

    // ---- accounts and sessions

    Account newAccount() {
        Account a = new Account(accounts.size() + 1);
        accounts.add(a);
        return a;
    }

    Account byMobile(String mobile) {
        for (Account a : accounts) if (!a.deleted && mobile.equals(a.mobile)) return a;
        return null;
    }

    Account byUnion(String unionid) {
        for (Account a : accounts) if (!a.deleted && a.wechat != null && unionid.equals(a.wechat.unionid)) return a;
        return null;
    }

    Account byInvite(String code) {
        for (Account a : accounts) if (!a.deleted && code.equals(a.inviteid)) return a;
        return null;
    }

    Account byAccid(String accid) {
        for (Account a : accounts) if (accid.equals(a.accid)) return a;
        return null;
    }

    String newToken() {
        byte[] b = new byte[16];
        secure.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Opens a session and answers the LoginBean the app stores. */
    JsonObject login(Account a, String method) {
        Session s = new Session(newToken(), a, method);
        sessions.put(s.token(), s);
        lastToken = s.token();
        return loginBean(a, s.token());
    }

    JsonObject loginBean(Account a, String token) {
        return Json.obj("id", a.id, "accid", a.accid, "mid", a.mid, "inviteid", a.inviteid,
                "type", String.valueOf(a.usertype()), "mobile", a.mobile == null ? "" : a.mobile, "token", token,
                "info", infoList(a));
    }

    JsonArray infoList(Account a) {
        JsonArray info = new JsonArray();
        int created = (int) (a.created / 1000);
        if (a.mobile != null) {
            info.add(Json.obj("createtime", created, "sex", 0, "accountname", a.mobile, "nickname", mask(a.mobile),
                    "usertype", 1, "figureurl", ""));
        }
        if (a.wechat != null) {
            info.add(Json.obj("createtime", created, "sex", parseInt(a.wechat.sex, 0), "accountname", a.wechat.openid,
                    "nickname", a.wechat.nickname, "usertype", 2, "figureurl", a.wechat.headimgurl));
        }
        if (info.size() == 0) {
            info.add(Json.obj("createtime", created, "sex", 0, "accountname", a.accid, "nickname", a.nickname,
                    "usertype", 0, "figureurl", ""));
        }
        return info;
    }

    /**
     * The token rule. CommonInterceptor (which would add the session token to every call) is missing
     * from the app, so the token is taken from a header "token" or "accesstoken", else a form/query
     * field "accesstoken", else a field "token" (except in FlashLogin and DelGuest, where "token" is
     * the call's own payload). A token that is sent but unknown gets ret 406. When none is sent, the
     * session opened by the last login call (of any kind) is used.
     */
    Account user(Req r, boolean required) {
        current = null;
        String t = r.headers.getFirst("token");
        if (empty(t)) t = r.headers.getFirst("accesstoken");
        if (empty(t)) t = r.p("accesstoken");
        if (empty(t) && !r.service.endsWith(".FlashLogin") && !r.service.endsWith(".DelGuest")) t = r.p("token");
        Session s;
        if (!empty(t)) {
            s = sessions.get(t);
            if (s == null || s.account().deleted) throw new ApiError(BAD_TOKEN, "登录已失效，请重新登录");
        } else {
            s = lastToken == null ? null : sessions.get(lastToken);
            if (s != null && s.account().deleted) s = null;
        }
        if (s == null && required) throw new ApiError(BAD_TOKEN, "请先登录");
        current = s;
        return s == null ? null : s.account();
    }

    Account user(Req r) {
        return user(r, true);
    }

    void endSessions(Account a) {
        sessions.values().removeIf(s -> s.account() == a);
        if (lastToken != null && !sessions.containsKey(lastToken)) lastToken = null;
    }

    // ---- coins

    void credit(Account a, int amount, String code, String memo) {
        if (amount <= 0) return;
        a.balance += amount;
        a.income += amount;
        addLog(a, 1, amount, code, memo);
    }

    void debit(Account a, int amount, String code, String memo) {
        if (a.balance < amount) throw new ApiError(403, "金币余额不足");
        a.balance -= amount;
        addLog(a, 2, amount, code, memo);
    }

    private void addLog(Account a, int chgtype, int amount, String code, String memo) {
        // the amount unsigned (chgtype tells income from spending) and the memo where the wallet reads it (memo2)
        a.log.add(Json.obj("chgtype", chgtype, "tradetime", now(), "bonus", String.valueOf(amount),
                "code1", code, "code2", "", "code3", "", "memo1", memo, "memo2", memo, "memo3", "",
                "logkey", String.valueOf(++logSeq)));
    }

    int incomeToday(Account a) {
        long start = millis(today().atStartOfDay());
        int sum = 0;
        for (JsonObject e : a.log) {
            if (e.get("chgtype").getAsInt() == 1 && e.get("tradetime").getAsLong() >= start) {
                sum += Integer.parseInt(e.get("bonus").getAsString().substring(1));
            }
        }
        return sum;
    }

    // ---- records and small utilities

    void record(String kind, String name, Req r) {
        BackendServer.Hit h = new BackendServer.Hit(kind, name, r);
        hits.add(h);
        System.out.println("[backend] recorded " + h);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(secure.nextInt(10));
        return sb.toString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String mask(String mobile) {
        return mobile != null && mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    int app(String key) {
        return config.getAsJsonObject("app").get(key).getAsInt();
    }
}
