// Stand-in for the app's backend, which can't be had: the fixed paths (control and ad polling configs,
// history city, app logs), the ad layer's own ad request and its report/tracking URLs (recorded),
// and the images, pages, short links, reward videos (an MP4 header giving the length) and the APK (built from
// src/main/apk) that the download ads and the app update point at.
package com.melrivik.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivik.stub.server.BackendServer.Out;
import com.melrivik.stub.server.BackendServer.Req;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad layer paths (the app's missing AdDeviceInfo must return these under the base URL):
 * getCacheAdUrl() = adv/cache, topic URLs = adv/topic/{click,show,download,request,finish,sdk},
 * getAdTagInfo = adv/taginfo. Ads it hands out carry their own report URLs under adv/rep/ and
 * tracking URLs under adv/track/, and images under adv/img/.
 */
final class Ads {
    private final Store st;
    private final Weather weather;
    private final Map<String, Integer> adColors = new HashMap<>();
    private int adSeq;

    Ads(Store st, Weather weather) {
        this.st = st;
        this.weather = weather;
    }

    Out route(Req r) {
        String p = r.path;
        if (p.endsWith(".png")) return image(r);
        synchronized (st) {
            switch (p) {
                case "/app-control/polling.config": return Out.json(Json.withBase(st.config.get("control"), st.base));
                case "/app-adcontrol/advpolling.config": return Out.json(adConfig());
                case "/zt_userinfo/query/getUserSphereOfActivity": return Out.json(weather.history(r));
                case "/adv/cache": return Out.json(cache(r));
                case "/adv/taginfo": return Out.json(tagInfo(r));
                case "/download/app.apk": st.record("app_apk", "download", r); return new Out(200, "application/vnd.android.package-archive", offeredApk());
                default: break;
            }
            String[] seg = p.substring(1).split("/");
            String last = seg[seg.length - 1];
            if (seg.length == 2 && seg[0].equals("apppubliclogs")
                    && java.util.List.of("ontime", "activity", "install", "open", "applist").contains(last)) {
                st.record("applog", last, r);
                return Out.json(Json.obj("status", 0));
            }
            if (seg.length == 3 && seg[0].equals("adv")) {
                switch (seg[1]) {
                    case "topic": st.record("adv_topic", last, r); return Out.json(Json.obj("status", 0));
                    case "rep": st.record("adv_rep", last, r); return Out.json(Json.obj("ret", 0, "status", 0));
                    case "track": st.record("adv_track", last, r); return Out.json(Json.obj("ret", 0, "status", 0));
                    case "landing": return Out.html("广告详情", "<p>" + last + "</p><p>" + r.p("slot") + "</p>");
                    case "video": st.record("adv_video", last, r); return new Out(200, "video/mp4", movie(ads().get("video_seconds").getAsInt()));
                    case "apk": st.record("adv_apk", last, r); return new Out(200, "application/vnd.android.package-archive", offeredApk());
                    default: return null;
                }
            }
            if (seg.length == 2 && seg[0].equals("s")) return shortLink(last);
            JsonObject pages = st.config.getAsJsonObject("pages");
            if (pages.has(p)) return Out.html(pages.get(p).getAsString(), "<p>" + pages.get(p).getAsString() + "</p>");
            return null;
        }
    }

    // ---- configs

    private JsonObject ads() {
        return st.config.getAsJsonObject("ads");
    }

    private static JsonObject plan(String adtype, String mode, String slot, int weight) {
        return Json.obj("adtype", adtype, "numbers", 1, "appid", adtype.equals("A") ? "local-gdt" : "local", "advid", slot,
                "child_adtype", mode, "shield_code", "", "adv_kind", "0", "style", "1", "weights", weight, "btn", "");
    }

    /**
     * Every ad position the app's code names is switched on: feed, popup and splash positions ask this
     * server (adtype "0" = dsp2, SERVER_API; the download positions adtype "1", the union ads, whose tap
     * downloads the app); reward-video positions try the GDT SDK first, then this server's videos (adtype
     * "dsp", which the own player plays).
     */
    private JsonObject adConfig() {
        JsonObject positions = new JsonObject();
        JsonArray downloads = ads().getAsJsonObject("download").getAsJsonArray("slots");
        for (String kind : new String[]{"server", "reward"}) {
            for (JsonElement e : ads().getAsJsonArray(kind)) {
                String slot = e.getAsString();
                JsonArray plans = kind.equals("server") ? Json.arr(plan(downloads.contains(e) ? "1" : "0", "SERVER_API", slot, 1000))
                        : Json.arr(plan("A", "SDK", slot, 3000), plan("dsp", "SERVER_API", slot, 1000));
                positions.add(slot, Json.obj("onoff", true, "pos", slot, "interval", "0", "intervalnumber", "", "plan", plans));
            }
        }
        return Json.obj("adv_polling_interval", ads().get("adv_polling_interval").getAsLong(),
                "advs", Json.obj("adv_position", positions));
    }

    // ---- the own ad request

    private String slotOf(String tag) {
        if (tag == null) return null;
        String t = tag.toLowerCase();
        for (String kind : new String[]{"server", "reward"}) {
            for (JsonElement e : ads().getAsJsonArray(kind)) {
                String s = e.getAsString();
                if (t.equals(s) || t.equals("a" + s)) return s;
            }
        }
        return null;
    }

    /**
     * Answers both callers of getCacheAdUrl(): CacheLoader (a single field paramjson; union ads) and
     * CacheAdRequest/DspLoader (tagid, adcount, param... ; direct ads with isdsp "1").
     * Body: {"data":[NewsEntity...],"callback_params":"..."}.
     */
    private JsonObject cache(Req r) {
        JsonObject pj = new JsonObject();
        try {
            pj = JsonParser.parseString(r.p("paramjson", "{}")).getAsJsonObject();
        } catch (RuntimeException ignored) {
            // no usable paramjson
        }
        String slot = slotOf(r.p("tagid", Json.str(pj, "tagid", null)));
        if (slot == null) slot = slotOf(Json.str(pj, "slotid", null));
        if (slot == null) slot = "unknown";
        boolean dsp = r.form.containsKey("pgtype") || r.form.containsKey("param");
        int count = Math.max(1, Math.min(3, Store.parseInt(r.p("adcount", Json.str(pj, "adcount", "1")), 1)));
        st.record("adv_request", slot, r);
        JsonArray creatives = ads().getAsJsonArray("creatives");
        JsonArray data = new JsonArray();
        for (int i = 0; i < count; i++) {
            int seq = ++adSeq;
            JsonObject c = creatives.get(Math.floorMod(slot.hashCode() + seq, creatives.size())).getAsJsonObject();
            data.add(entity("ad" + seq, slot, c, dsp));
        }
        return Json.obj("data", data, "callback_params", "cb" + adSeq);
    }

    private JsonObject entity(String id, String slot, JsonObject c, boolean dsp) {
        adColors.put(id, Integer.parseInt(c.get("color").getAsString(), 16));
        String q = "?adv_id=" + id + "&slot=" + slot;
        String rep = st.base + "adv/rep/", track = st.base + "adv/track/", img = st.base + "adv/img/" + id + "/";
        JsonObject tracking = new JsonObject();
        for (String k : new String[]{"24", "25", "26", "27"}) tracking.add(k, Json.arr(track + k + q + "&clickid=__CLICK_ID__&ts=$TS"));
        JsonObject e = Json.obj("adv_id", id, "topic", c.get("title"), "summary", c.get("summary"), "desc", c.get("summary"),
                "source", c.get("source"), "isadv", "1", "isdsp", dsp ? "1" : "0",
                "url", st.base + "adv/landing/" + id + q + "&dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__",
                "lbimg", Json.arr(image(img, 690, 388), image(img, 690, 388), image(img, 690, 388)),
                "miniimg", Json.arr(image(img, 228, 150), image(img, 228, 150), image(img, 228, 150)),
                "iconurl", img + "96x96.png", "logoimg", image(st.base + "adv/img/logo/", 40, 40),
                "isdownload", "0", "downloadurl", "", "packagename", "", "deeplink", "", "isshowadvlabel", "1",
                "isfilterclickrep", 1, "isclientreport", "1", "isfclose", "0", "reporturl", rep + "union" + q,
                "accurateurl", "", "slotidval", slot, "adtracking", tracking, "video_link", "", "videourl", "",
                "duration", 0, "formatTemplate", 1, "datatype", "1", "htmlsnippet", "");
        if (ads().getAsJsonArray("reward").contains(new com.google.gson.JsonPrimitive(slot))) {
            int seconds = ads().get("video_seconds").getAsInt();
            e.addProperty("video_link", st.base + "adv/video/" + id + ".mp4");
            e.addProperty("duration", seconds);
            for (String k : new String[]{"1", "7", "12"}) tracking.add(k, Json.arr(track + "video" + k + q + "&ts=$TS"));
        }
        JsonObject download = ads().getAsJsonObject("download");
        if (download.getAsJsonArray("slots").contains(new com.google.gson.JsonPrimitive(slot))) {
            e.addProperty("isdownload", "1");
            e.addProperty("downloadurl", st.base + "adv/apk/" + id + ".apk");
            e.addProperty("packagename", download.get("package").getAsString());
        }
        for (String k : new String[]{"showrep", "inviewrep", "clickrep", "downloadrep", "startdownloadrep", "finishdownloadrep",
                "startinstallrep", "finishinstallrep", "activerep"}) {
            e.add(k, Json.arr(rep + k + q));
        }
        return e;
    }

    private static JsonObject image(String prefix, int w, int h) {
        return Json.obj("src", prefix + w + "x" + h + ".png", "imgwidth", w, "imgheight", h);
    }

    private JsonObject tagInfo(Req r) {
        int mine = 0;
        for (BackendServer.Hit h : st.hits) if (h.kind.equals("adv_request")) mine++;
        return Json.obj("uid", r.p("userid", r.p("uid")), "date", Store.today().format(Store.DAY), "adrequests", mine);
    }

    // ---- reward videos and the offered app

    /** An MP4 holding only its movie header (moov/mvhd): enough for a player to learn the length. */
    static byte[] movie(int seconds) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(16 + 8 + 108);
        b.putInt(16).put("ftyp".getBytes()).put("isom".getBytes()).putInt(0x200);
        b.putInt(8 + 108).put("moov".getBytes());
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        b.putInt(0x10000).putShort((short) 0x100);
        return b.array();
    }

    private static byte[] offeredApk() {
        try (java.io.InputStream in = Ads.class.getResourceAsStream("/apk/offered.apk")) {
            return in.readAllBytes();
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("the offered APK was not built", e);
        }
    }

    // ---- images, pages, short links

    private Out image(Req r) {
        String[] seg = r.path.substring(1).split("/");
        if (seg.length == 4 && seg[0].equals("img") && seg[1].equals("radar")) {
            return Out.png(weather.radarPng(seg[2], Store.parseInt(seg[3].replace(".png", ""), 0)));
        }
        if (seg.length == 4 && seg[0].equals("adv") && seg[1].equals("img")) {
            String[] wh = seg[3].replace(".png", "").split("x");
            Integer color;
            synchronized (st) {
                color = adColors.get(seg[2]);
            }
            int w = wh.length == 2 ? Store.parseInt(wh[0], 200) : 200, h = wh.length == 2 ? Store.parseInt(wh[1], 200) : 200;
            return Out.png(Png.picture(r.path, w, h, color == null ? 0x909090 : color));
        }
        if (seg[0].equals("img") || seg[0].equals("adv")) {
            return Out.png(Png.picture(r.path, r.i("w", 200), r.i("h", 200), -1));
        }
        return null;
    }

    private Out shortLink(String code) {
        String longlink = st.shortLinks.get(code);
        if (longlink == null) return null;
        Map<String, java.util.List<String>> q = BackendServer.parse(longlink.contains("?") ? longlink.substring(longlink.indexOf('?') + 1) : longlink);
        String invite = q.containsKey("investCode") ? q.get("investCode").get(0) : "";
        return Out.html("邀请好友", "<p>邀请码：" + invite + "</p><p>下载天气，填写邀请码一起领金币</p>");
    }
}
