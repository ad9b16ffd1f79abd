// Stand-in for the app's backend, which can't be had: missions, daily sign-in, early clock-in rounds
// and the slot-machine lottery (Sdk.Task, Sdk.Clockin, Sdk.Lottery), all kept per user in Store.
package com.melrivik.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melrivik.stub.server.BackendServer.ApiError;
import com.melrivik.stub.server.BackendServer.Req;
import com.melrivik.stub.server.BackendServer.Service;
import com.melrivik.stub.server.Store.Account;
import com.melrivik.stub.server.Store.ClockEntry;
import com.melrivik.stub.server.Store.Mission;
import com.melrivik.stub.server.Store.Round;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Activities {
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");
    private final Store st;

    Activities(Store st) {
        this.st = st;
    }

    void register(Map<String, Service> m) {
        m.put("Sdk.Task.ListTask", this::listTask);
        m.put("Sdk.Task.ConfirmTask", this::confirmTask);
        m.put("Sdk.Task.GetRewards", this::getRewards);
        m.put("Sdk.Task.GetSignin", r -> signInfo(st.user(r)));
        m.put("Sdk.Task.ConfirmSignin", this::confirmSignin);
        m.put("Sdk.Clockin.TaskInfo", this::clockInfo);
        m.put("Sdk.Clockin.Signup", this::clockSignup);
        m.put("Sdk.Clockin.Signin", this::clockSignin);
        m.put("Sdk.Clockin.ConfirmReward", this::clockReward);
        m.put("Sdk.Clockin.QueryLog", this::clockLog);
        m.put("Sdk.Lottery.Info", this::lotteryInfo);
        m.put("Sdk.Lottery.LiteInfo", this::lotteryLite);
        m.put("Sdk.Lottery.Lotto", this::lotto);
        m.put("Sdk.Lottery.ExtraBonus", this::extraBonus);
        m.put("Sdk.Lottery.Treasure", this::treasure);
        m.put("Sdk.Lottery.RewardLog", r -> Json.obj("list", Json.list(Users.reversed(st.user(r).lotLog))));
        m.put("Sdk.Lottery.GetRule", r -> Json.obj("content", lottery().get("rule").getAsString()));
        m.put("Sdk.Lottery.ScrollingNews", r -> {
            List<JsonObject> recent = Users.reversed(st.lotteryWins);
            return Json.list(recent.subList(0, Math.min(20, recent.size())));
        });
    }

    // ---- missions

    private JsonObject def(String id) {
        for (JsonElement e : st.config.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new ApiError(400, "任务不存在：" + id);
    }

    /** The user's progress, reset at midnight for daily missions (period 1). */
    private Mission progress(Account a, JsonObject d) {
        Mission m = a.missions.computeIfAbsent(d.get("id").getAsString(), k -> new Mission());
        if (Json.num(d, "period", 0) == 1 && !Store.today().equals(m.period)) {
            m.finished = m.pending = m.claimed = m.doubles = 0;
        }
        m.period = Store.today();
        return m;
    }

    private boolean condition(Account a, String cond) {
        switch (cond) {
            case "always": return true;
            case "invited": return a.inviter != null;
            case "inviter":
                for (Account x : st.accounts) if (!x.deleted && a.accid.equals(x.inviter)) return true;
                return false;
            case "phone": return a.mobile != null;
            case "wechat": return a.wechat != null;
            case "withdrawn": return !a.orders.isEmpty();
            default: return false;
        }
    }

    /** 0 to do, 1 reward waiting to be claimed, 2 done. */
    private int status(Account a, JsonObject d, Mission m) {
        int max = Json.num(d, "max", 1);
        if (d.has("cond")) return m.claimed >= max ? 2 : condition(a, d.get("cond").getAsString()) ? 1 : 0;
        if (m.pending > 0) return 1;
        return m.finished >= max ? 2 : 0;
    }

    private long rest(JsonObject d, Mission m) {
        long interval = Json.num(d, "interval", 0);
        return interval <= 0 || m.lastFinish == 0 ? 0 : Math.max(0, m.lastFinish + interval - Store.now());
    }

    private Object listTask(Req r) {
        Account a = st.user(r);
        int page = r.i("pageidx", 0);
        String only = r.p("appmissionid");
        JsonArray data = new JsonArray();
        int idx = 0;
        for (JsonElement e : st.config.getAsJsonArray("tasks")) {
            JsonObject d = e.getAsJsonObject();
            if (Json.num(d, "page", 0) != page || (!only.isEmpty() && !only.equals(d.get("id").getAsString()))) continue;
            Mission m = progress(a, d);
            int status = status(a, d, m);
            int reward = d.get("reward").getAsInt();
            int dbl = Json.num(d, "double", 0), max = Json.num(d, "max", 1);
            data.add(Json.obj("appmissionid", d.get("id").getAsString(), "missionid", 1000 + idx, "sortidx", idx++,
                    "missionname", d.get("name").getAsString(), "missiondesc", d.get("desc").getAsString(),
                    "missionicon", st.base + "img/task/" + d.get("id").getAsString() + ".png", "missionstatus", status,
                    "missiontype", d.has("cond") ? 2 : 1, "missionperiod", Json.num(d, "period", 0), "guestget", Json.num(d, "guest", 0),
                    "rewardnum", reward, "currewardnum", reward, "rewardnums", Json.arr(Json.obj("min", reward, "max", reward)),
                    "rewardtype", 1, "rate", 100, "extrarate", 100, "maxtimes", max, "finishtimes", d.has("cond") ? m.claimed : m.finished,
                    "resttime", status == 0 ? rest(d, m) : 0, "minterval", Json.num(d, "interval", 0), "isgetreward", status == 2 ? 1 : 0,
                    "isdouble", dbl, "doubletimes", dbl * max, "useddoubletimes", m.doubles, "extratimes", dbl * max,
                    "usedextratimes", m.doubles, "isextra", m.doubles < m.finished ? 1 : 0, "visibletype", 1, "activestatus", 1,
                    "receivetype", "claim".equals(Json.str(d, "mode", "")) ? 1 : 0, "startdate", Store.today().format(Store.DAY)));
        }
        return Json.obj("data", data, "taskId", "T" + a.accid);
    }

    private JsonObject rewardBean(Account a, JsonObject d, Mission m, int reward) {
        return Json.obj("taskId", "T" + a.accid, "data", Json.obj("missionstatus", String.valueOf(status(a, d, m)),
                "maxtimes", String.valueOf(Json.num(d, "max", 1)), "completedtime", Store.nowTime().format(Store.STAMP),
                "rewardnum", reward, "isallowextra", Json.num(d, "double", 0) == 1 && m.doubles < m.finished ? "1" : "0",
                "countermax", String.valueOf(Json.num(d, "max", 1)), "finishtimes", String.valueOf(m.finished)));
    }

    private JsonObject claim(Account a, JsonObject d, Mission m) {
        if (!d.has("cond")) m.pending--;
        m.claimed++;
        int reward = d.get("reward").getAsInt();
        st.credit(a, reward, d.get("id").getAsString(), d.get("name").getAsString());
        return rewardBean(a, d, m, reward);
    }

    /**
     * Does a mission or claims it. isextra "1" takes the video double of the last completion when the
     * mission allows one; a mission in state 1 is claimed; a "direct" mission credits its reward at once,
     * a "claim" mission moves to state 1 (reward to be claimed here or by GetRewards).
     */
    private Object confirmTask(Req r) {
        Account a = st.user(r);
        JsonObject d = def(r.need("appmissionid"));
        Mission m = progress(a, d);
        String id = d.get("id").getAsString();
        if (a.guest() && Json.num(d, "guest", 0) == 0) throw new ApiError(403, "请先登录后再做任务");
        int reward = d.get("reward").getAsInt();
        if ("1".equals(r.p("isextra")) && Json.num(d, "double", 0) == 1 && m.doubles < m.finished) {
            m.doubles++;
            st.credit(a, reward, id, d.get("name").getAsString() + "翻倍");
            return rewardBean(a, d, m, reward);
        }
        int status = status(a, d, m);
        if (status == 1) return claim(a, d, m);
        if (status == 2) throw new ApiError(409, "任务已完成");
        if (d.has("cond")) throw new ApiError(403, "任务条件未达成");
        if (rest(d, m) > 0) throw new ApiError(403, "任务冷却中，请稍后再来");
        m.finished++;
        m.lastFinish = Store.now();
        if ("direct".equals(Json.str(d, "mode", ""))) {
            st.credit(a, reward, id, d.get("name").getAsString());
        } else {
            m.pending++;
        }
        return rewardBean(a, d, m, reward);
    }

    private Object getRewards(Req r) {
        Account a = st.user(r);
        JsonObject d = def(r.need("appmissionid"));
        Mission m = progress(a, d);
        int status = status(a, d, m);
        if (status == 2) throw new ApiError(409, "奖励已领取");
        if (status == 0) throw new ApiError(403, "任务未完成");
        return claim(a, d, m);
    }

    // ---- daily sign-in (7-day cycle)

    private JsonArray signRewards() {
        return st.config.getAsJsonObject("signin").getAsJsonArray("rewards");
    }

    private int signReward(int index) {
        return signRewards().get(index % 7).getAsJsonObject().get("reward").getAsInt();
    }

    /** Days in the running streak: it breaks when yesterday was missed. */
    private int streak(Account a) {
        LocalDate t = Store.today();
        return a.signDate != null && (a.signDate.equals(t) || a.signDate.equals(t.minusDays(1))) ? a.signDays : 0;
    }

    private JsonObject signInfo(Account a) {
        boolean today = Store.today().equals(a.signDate);
        int streak = streak(a);
        int done = today ? (streak - 1) % 7 + 1 : streak % 7;
        int todayIndex = today ? done - 1 : done;
        JsonArray list = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject c = signRewards().get(i).getAsJsonObject();
            int rw = c.get("reward").getAsInt();
            list.add(Json.obj("issign", i < done ? 1 : 0, "isbonus", i == 6 ? 1 : 0, "maxlevel", 7, "extrarate", 100,
                    "appmissionid", c.get("id").getAsString(), "rewardtype", 1, "minrewardnum", rw, "rewardnum", rw,
                    "minlevel", 1, "rewardlevel", i + 1, "maxrewardnum", rw));
        }
        String taskId = "S" + a.accid;
        JsonObject data = Json.obj("lastfinishtime", a.signDate == null ? 0 : Store.millis(a.signDate.atStartOfDay()),
                "missionid", st.config.getAsJsonObject("signin").get("missionid").getAsInt(),
                "appmissionid", Integer.parseInt(signRewards().get(todayIndex).getAsJsonObject().get("id").getAsString()),
                "todaysign", today ? 1 : 0, "missiontype", 2, "missionperiod", 1, "extraget", today && a.signExtra ? 1 : 0,
                "tomorrowrewardnum", signReward(todayIndex + 1), "todayrewardnum", signReward(todayIndex),
                "appid", st.config.getAsJsonObject("app").get("apptypeid").getAsString(), "accid", a.accid,
                "days", streak, "visibletype", 1, "taskId", taskId, "missionrewardlist", list);
        return Json.obj("taskId", taskId, "data", data);
    }

    private Object confirmSignin(Req r) {
        Account a = st.user(r);
        boolean today = Store.today().equals(a.signDate);
        int reward;
        String extra = "1".equals(r.p("isextra")) ? "1" : "0";
        if (extra.equals("1")) {
            if (!today) throw new ApiError(403, "今日尚未签到");
            if (a.signExtra) throw new ApiError(409, "今日额外奖励已领取");
            reward = signReward((a.signDays - 1) % 7);
            a.signExtra = true;
            st.credit(a, reward, "signin", "签到翻倍奖励");
        } else {
            if (today) throw new ApiError(409, "今日已签到");
            int index = streak(a) % 7;
            a.signDays = streak(a) + 1;
            a.signDate = Store.today();
            a.signExtra = false;
            reward = signReward(index);
            st.credit(a, reward, "signin", "每日签到第" + (index + 1) + "天");
        }
        return Json.obj("taskId", "S" + a.accid, "data", Json.obj("tomorrowrewardnum", signReward((a.signDays - 1) % 7 + 1),
                "isextra", extra, "rewardnum", reward, "days", a.signDays));
    }

    // ---- early clock-in rounds
    // Round D: sign up before D 00:00, clock in on D between start and end, the pool is shared after end.

    private JsonObject clockCfg() {
        return st.config.getAsJsonObject("clockin");
    }

    private LocalDateTime at(LocalDate d, String key) {
        return d.atTime(LocalTime.parse(clockCfg().get(key).getAsString()));
    }

    private int pool(Round r) {
        return clockCfg().get("award").getAsInt() + clockCfg().get("perSignup").getAsInt() * r.users.size();
    }

    private int signins(Round r) {
        int n = 0;
        for (ClockEntry e : r.users.values()) if (e.signinAt > 0) n++;
        return n;
    }

    private void settle() {
        LocalDateTime now = Store.nowTime();
        for (Round r : st.rounds.values()) {
            if (!r.settled && now.isAfter(at(r.date, "end"))) {
                r.settled = true;
                int n = signins(r);
                r.share = n == 0 ? 0 : pool(r) / n;
                for (ClockEntry e : r.users.values()) if (e.signinAt > 0) e.bonus = r.share;
            }
        }
    }

    private Round round(LocalDate d) {
        return st.rounds.computeIfAbsent(d, Round::new);
    }

    private Round round(Req r) {
        try {
            return round(LocalDate.parse(r.need("taskId").replace("CK", ""), COMPACT));
        } catch (java.time.format.DateTimeParseException e) {
            throw new ApiError(400, "活动不存在");
        }
    }

    private static int userStatus(Round r, ClockEntry e) {
        if (e == null) return 0;
        if (e.rewarded) return 3;
        if (e.signinAt > 0) return 2;
        return r.settled ? 5 : 1;
    }

    private static int secs(long millis) {
        return (int) Math.max(0, (millis + 999) / 1000);
    }

    private JsonObject clockTask(Round r) {
        int n = signins(r);
        return Json.obj("signups", r.users.size(), "signins", n, "active_date", r.date.format(Store.DAY),
                "start_time", clockCfg().get("start").getAsString(), "end_time", clockCfg().get("end").getAsString(),
                "award", clockCfg().get("award").getAsInt(), "prize", pool(r),
                "perbonus", r.settled ? r.share : pool(r) / Math.max(1, r.users.size()),
                "signups_deadline", r.date.atStartOfDay().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                "process_deadline", r.date.format(Store.DAY) + " " + clockCfg().get("end").getAsString() + ":00",
                "status", r.settled ? 1 : 0, "bonus", pool(r));
    }

    private Object clockInfo(Req req) {
        Account a = st.user(req, false);
        settle();
        LocalDate today = Store.today();
        LocalDateTime now = Store.nowTime();
        Round r = st.rounds.get(today);
        ClockEntry mine = r == null || a == null ? null : r.users.get(a);
        if (mine == null || mine.signinAt > 0 || now.isAfter(at(today, "end"))) r = round(today.plusDays(1));
        ClockEntry e = a == null ? null : r.users.get(a);
        int status = userStatus(r, e);
        long rest = 0;
        if (status == 0) rest = Store.millis(r.date.atStartOfDay()) - Store.now();
        else if (status == 1) rest = Store.millis(now.isBefore(at(r.date, "start")) ? at(r.date, "start") : at(r.date, "end")) - Store.now();
        String failed = "";
        if (a != null) {
            for (Round past : st.rounds.values()) {
                ClockEntry pe = past.users.get(a);
                if (past.settled && pe != null && pe.signinAt == 0 && !pe.failNoticed) {
                    pe.failNoticed = true;
                    failed = past.date.format(Store.DAY);
                }
            }
        }
        return Json.obj("info", clockTask(r), "user", Json.obj("signupTime", e == null ? 0 : secs(e.signupAt),
                        "signinTime", e == null ? 0 : secs(e.signinAt), "status", status, "resttime", secs(rest)),
                "currentTime", Store.now() / 1000, "taskId", "CK" + r.date.format(COMPACT), "signin_failed", failed);
    }

    private Object clockSignup(Req req) {
        Account a = st.user(req);
        Round r = round(req);
        if (!Store.nowTime().isBefore(r.date.atStartOfDay())) throw new ApiError(403, "本期报名已截止");
        if (r.users.containsKey(a)) throw new ApiError(409, "您已报名本期活动");
        ClockEntry e = new ClockEntry();
        e.signupAt = Store.now();
        r.users.put(a, e);
        return null;
    }

    private Object clockSignin(Req req) {
        Account a = st.user(req);
        Round r = round(req);
        ClockEntry e = r.users.get(a);
        LocalDateTime now = Store.nowTime();
        if (e == null) throw new ApiError(403, "您未报名本期活动");
        if (e.signinAt > 0) throw new ApiError(409, "您已打卡");
        if (now.isBefore(at(r.date, "start"))) throw new ApiError(403, "打卡尚未开始");
        if (now.isAfter(at(r.date, "end"))) throw new ApiError(403, "打卡已结束");
        e.signinAt = Store.now();
        return Json.obj("signin_counts", String.valueOf(signins(r)), "taskId", "CK" + r.date.format(COMPACT));
    }

    private Object clockReward(Req req) {
        Account a = st.user(req);
        settle();
        int total = 0;
        String title = "";
        for (Round r : st.rounds.values()) {
            ClockEntry e = r.users.get(a);
            if (r.settled && e != null && e.signinAt > 0 && !e.rewarded) {
                e.rewarded = true;
                total += e.bonus;
                title = r.date.format(COMPACT);
                st.credit(a, e.bonus, "clockin", r.date.format(COMPACT).substring(2) + "期早起打卡奖励");
            }
        }
        return Json.obj("title", title, "bonus", total);
    }

    /** Rounds the user joined up to startDate (yyyyMMdd), newest first, 10 a page; next is the date to ask for next. */
    private Object clockLog(Req req) {
        Account a = st.user(req);
        settle();
        LocalDate from;
        try {
            from = LocalDate.parse(req.p("startDate"), COMPACT);
        } catch (java.time.format.DateTimeParseException e) {
            from = Store.today().plusDays(1);
        }
        List<Round> mine = new ArrayList<>();
        int signed = 0, max = 0, total = 0;
        long lastSignin = 0;
        for (Round r : st.rounds.values()) {
            ClockEntry e = r.users.get(a);
            if (e == null) continue;
            mine.add(0, r);
            if (e.signinAt > 0) signed++;
            max = Math.max(max, e.bonus);
            total += e.rewarded ? e.bonus : 0;
            lastSignin = Math.max(lastSignin, e.signinAt);
        }
        JsonArray list = new JsonArray();
        String next = "";
        for (Round r : mine) {
            if (r.date.isAfter(from)) continue;
            if (list.size() == 10) {
                next = r.date.format(COMPACT);
                break;
            }
            ClockEntry e = r.users.get(a);
            JsonObject task = clockTask(r);
            for (String k : new String[]{"bonus", "signups", "signins", "award", "prize", "perbonus"}) {
                task.addProperty(k, task.get(k).getAsString());
            }
            list.add(Json.obj("task", task, "user", Json.obj("signupTime", secs(e.signupAt), "signinTime", secs(e.signinAt),
                    "status", userStatus(r, e))));
        }
        return Json.obj("list", list, "next", next, "signin_failed", "", "profile", Json.obj(
                "signup_counts", String.valueOf(mine.size()),
                "signin_time", lastSignin == 0 ? "" : Store.time(lastSignin).format(DateTimeFormatter.ofPattern("HH:mm:ss")),
                "signin_counts", String.valueOf(signed), "max_bonus", String.valueOf(max), "total_bonus", String.valueOf(total)));
    }

    // ---- lottery: terms of plays per day, a video adds plays once per term, boxes by plays done

    private JsonObject lottery() {
        return st.config.getAsJsonObject("lottery");
    }

    private void roll(Account a) {
        JsonObject c = lottery();
        int terms = c.get("termsPerDay").getAsInt();
        if (!Store.today().equals(a.lotDate)) {
            a.lotDate = Store.today();
            a.lotTerm = 1;
            a.lotNumbers = c.get("playsPerTerm").getAsInt();
            a.lotDraws = a.lotScore = 0;
            a.lotAdUsed = false;
            a.lotNextTerm = 0;
            a.lotBoxes.clear();
        }
        if (a.lotNumbers == 0 && a.lotTerm < terms) {
            if (a.lotNextTerm == 0) a.lotNextTerm = Store.now() + c.get("termGapSeconds").getAsLong() * 1000;
            if (Store.now() >= a.lotNextTerm) {
                a.lotTerm++;
                a.lotNumbers = c.get("playsPerTerm").getAsInt();
                a.lotAdUsed = false;
                a.lotNextTerm = 0;
            }
        }
    }

    private int lotRest(Account a) {
        return a.lotNumbers == 0 && a.lotNextTerm > 0 ? secs(a.lotNextTerm - Store.now()) : 0;
    }

    private String lotStatus(Account a) {
        int terms = lottery().get("termsPerDay").getAsInt();
        return a.lotNumbers == 0 && a.lotTerm >= terms && a.lotAdUsed ? "1" : "0";
    }

    private JsonObject treasure(Account a) {
        JsonArray boxes = lottery().getAsJsonArray("boxes");
        JsonObject t = Json.obj("total_numbers", a.lotDraws,
                "max_numbers", boxes.get(boxes.size() - 1).getAsJsonObject().get("numbers").getAsInt(), "box_counts", boxes.size());
        for (int i = 0; i < boxes.size(); i++) {
            JsonObject b = boxes.get(i).getAsJsonObject();
            int need = b.get("numbers").getAsInt();
            t.addProperty("box_" + (i + 1) + "_bonus", b.get("bonus").getAsInt());
            t.addProperty("box_" + (i + 1) + "_numbers", need);
            // 1 once opened, as the lottery page reads it (it tells an openable box by the draws)
            t.addProperty("box_" + (i + 1) + "_status", a.lotBoxes.contains(i + 1) ? 1 : 0);
        }
        return t;
    }

    /** The lottery state as Info answers it; Lotto and ExtraBonus answer the same inside "info". */
    private JsonObject lotInfo(Account a) {
        return Json.obj("term", a.lotTerm, "max_trem", lottery().get("termsPerDay").getAsInt(),
                "starttime", (int) (Store.millis(Store.today().atStartOfDay()) / 1000), "date", Store.today().format(Store.DAY),
                "numbers", String.valueOf(a.lotNumbers), "score", a.lotScore, "advbonus", a.lotAdUsed ? "1" : "0",
                "status", lotStatus(a), "resttime", lotRest(a), "treasure", treasure(a), "server_time", Store.now() / 1000);
    }

    private Object lotteryInfo(Req r) {
        Account a = st.user(r);
        roll(a);
        JsonObject o = lotInfo(a);
        o.addProperty("isnew", a.lotSeen || a.lotEver ? "0" : "1");
        a.lotSeen = true;
        return o;
    }

    private Object lotteryLite(Req r) {
        Account a = st.user(r);
        roll(a);
        return Json.obj("resttime", lotRest(a), "numbers", String.valueOf(a.lotNumbers), "term", a.lotTerm, "status", lotStatus(a));
    }

    private Object lotto(Req r) {
        Account a = st.user(r);
        roll(a);
        if (a.lotNumbers <= 0) throw new ApiError(403, "抽奖次数已用完");
        JsonArray prizes = lottery().getAsJsonArray("prizes");
        int sum = 0;
        for (JsonElement p : prizes) sum += p.getAsJsonObject().get("weight").getAsInt();
        int pick = st.random.nextInt(sum);
        JsonObject prize = null;
        for (JsonElement p : prizes) {
            prize = p.getAsJsonObject();
            pick -= prize.get("weight").getAsInt();
            if (pick < 0) break;
        }
        int reward = prize.get("reward").getAsInt();
        JsonArray symbols = prize.getAsJsonArray("symbols");
        JsonArray items = new JsonArray();
        for (JsonElement s : symbols) items.add(s.getAsString());
        a.lotNumbers--;
        a.lotDraws++;
        a.lotScore += reward;
        a.lotEver = true;
        st.credit(a, reward, "lottery", "幸运抽奖");
        LocalDateTime now = Store.nowTime();
        a.lotLog.add(Json.obj("rewards", reward, "time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")),
                "date", now.format(Store.DAY), "prize", symbols));
        st.lotteryWins.add(Json.obj("nickname", a.mobile != null ? Store.mask(a.mobile) : a.wechat != null ? a.wechat.nickname : a.nickname,
                "bonus", reward));
        roll(a);
        return Json.obj("lotto", Json.obj("items", items, "rewards", reward), "info", lotInfo(a));
    }

    private Object extraBonus(Req r) {
        Account a = st.user(r);
        roll(a);
        if (a.lotAdUsed) throw new ApiError(409, "本轮视频奖励已领取");
        if (a.lotNumbers > 0) throw new ApiError(403, "还有抽奖次数，用完后再来");
        int add = lottery().get("adPlays").getAsInt();
        a.lotNumbers += add;
        a.lotAdUsed = true;
        a.lotNextTerm = 0;
        return Json.obj("info", lotInfo(a), "bounus", add);
    }

    private Object treasure(Req r) {
        Account a = st.user(r);
        roll(a);
        int id = Store.parseInt(r.need("boxid"), 0);
        JsonArray boxes = lottery().getAsJsonArray("boxes");
        if (id < 1 || id > boxes.size()) throw new ApiError(400, "宝箱不存在");
        if (a.lotBoxes.contains(id)) throw new ApiError(409, "宝箱已领取");
        JsonObject b = boxes.get(id - 1).getAsJsonObject();
        if (a.lotDraws < b.get("numbers").getAsInt()) throw new ApiError(403, "抽奖次数不足，无法开启宝箱");
        a.lotBoxes.add(id);
        st.credit(a, b.get("bonus").getAsInt(), "treasure", "抽奖宝箱");
        return Json.obj("treasure", treasure(a), "reward", b.get("bonus").getAsInt());
    }
}
