// Stand-in for the app's backend, which can't be had: weather, air quality and rain answers derived by a
// fixed rule from per-city base values in cities.json (Sdk.Weather.*, the history-city path, radar images).
package com.melrivik.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melrivik.stub.server.BackendServer.ApiError;
import com.melrivik.stub.server.BackendServer.Req;
import com.melrivik.stub.server.BackendServer.Service;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Weather {
    private static final DateTimeFormatter HOUR_IN = DateTimeFormatter.ofPattern("yyyyMMddHH");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DAY_HM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] WINDS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    static final class City {
        String code, name, province;
        double lat, lng, mean, season, wet;
        int range, rh, aqi;
        String[] sky;
    }

    /** One day of a city: all derived from the city's base values, its code and the date. */
    static final class Day {
        LocalDate date;
        int high, low, aqi, rh, wind, level;
        String dayCode, nightCode, sunrise, sunset;
    }

    private final Store st;
    final List<City> cities = new ArrayList<>();

    Weather(Store st) {
        this.st = st;
        for (JsonElement e : st.cities.getAsJsonArray("cities")) cities.add(Json.GSON.fromJson(e, City.class));
    }

    void register(Map<String, Service> m) {
        m.put("Sdk.Weather.IndexData", r -> index(pick(r, false), r));
        m.put("Sdk.Weather.IndexDataExt", r -> index(pick(r, true), r));
        m.put("Sdk.Weather.IndexDetail", r -> detail(pick(r, false), time(r)));
        m.put("Sdk.Weather.IndexDataDetailExt", r -> detail(pick(r, true), time(r)));
        m.put("Sdk.Weather.Forecast", r -> forecast(pick(r, false), r));
        m.put("Sdk.Weather.Prediction", r -> forecast(pick(r, true), r));
        m.put("Sdk.Weather.CityData", this::cityData);
        m.put("Sdk.Weather.CityMapData", r -> mapData(pick(r, true)));
        m.put("Sdk.Weather.FallRsInfos", r -> rain(pick(r, true), r));
        m.put("Sdk.Weather.FallRsMaps", r -> radar(pick(r, true)));
        m.put("Sdk.Weather.AirQuality", r -> air(pick(r, false), r));
        m.put("Sdk.Weather.AirQualityExt", r -> air(pick(r, true), r));
        m.put("Sdk.Weather.AirQualityRank", r -> rank());
        m.put("Sdk.Weather.AirQualityMap", this::stations);
    }

    // ---- choosing the city and the time

    City find(String code) {
        if (code == null || code.length() < 4) return null;
        for (String c : new String[]{code, code.substring(0, 4) + "00", code.substring(0, 2) + "0000"}) {
            for (City x : cities) if (x.code.equals(c)) return x;
        }
        return null;
    }

    City nearest(double lat, double lng) {
        return cities.stream().min(Comparator.comparingDouble(c -> Math.pow(c.lat - lat, 2)
                + Math.pow((c.lng - lng) * Math.cos(Math.toRadians(lat)), 2))).orElseThrow();
    }

    /** By coordinates when asked for and given, else by regioncode (a district code falls back to its city). */
    private City pick(Req r, boolean coords) {
        City c = null;
        if (coords) {
            try {
                c = nearest(Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lng")));
            } catch (NumberFormatException ignored) {
                // no usable coordinates
            }
        }
        if (c == null) c = find(r.p("regioncode").trim());
        if (c == null) throw new ApiError(400, "暂不支持该城市");
        try {
            Store.Account a = st.user(r, false);
            if (a != null) a.city = c.code;
        } catch (ApiError ignored) {
            // weather needs no session
        }
        return c;
    }

    private static LocalDateTime time(Req r) {
        try {
            return LocalDateTime.parse(r.p("time").trim() + "0000", DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        } catch (RuntimeException e) {
            return Store.nowTime().truncatedTo(ChronoUnit.HOURS);
        }
    }

    // ---- the rule

    private static double rnd(String code, long n, int salt) {
        long x = code.hashCode() * 0x9E3779B97F4A7C15L + n * 0xBF58476D1CE4E5B9L + salt * 0x94D049BB133111EBL;
        x = (x ^ (x >>> 31)) * 0xBF58476D1CE4E5B9L;
        x = (x ^ (x >>> 29)) * 0x94D049BB133111EBL;
        x ^= x >>> 32;
        return (x >>> 11) * 0x1.0p-53;
    }

    private static String sky(City c, long n, int salt, double mean) {
        if (rnd(c.code, n, salt) < c.wet) {
            double i = rnd(c.code, n, salt + 10);
            if (mean < 1) return i < .6 ? "14" : i < .9 ? "15" : "16";
            if (mean < 4) return "6";
            return i < .55 ? "7" : i < .8 ? "8" : i < .92 ? "9" : i < .97 ? "4" : "10";
        }
        return c.sky[(int) (rnd(c.code, n, salt + 20) * c.sky.length)];
    }

    static boolean wet(String code) {
        int c = Store.parseInt(code, 0);
        return c >= 3 && c <= 17;
    }

    static String name(String code) {
        switch (code) {
            case "0": return "晴";
            case "1": return "多云";
            case "2": return "阴";
            case "3": return "阵雨";
            case "4": return "雷阵雨";
            case "6": return "雨夹雪";
            case "7": return "小雨";
            case "8": return "中雨";
            case "9": return "大雨";
            case "10": return "暴雨";
            case "14": return "小雪";
            case "15": return "中雪";
            case "16": return "大雪";
            case "18": return "雾";
            case "53": return "霾";
            default: return "未知";
        }
    }

    static String aqiLevel(int aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度" : aqi <= 200 ? "中度" : aqi <= 300 ? "重度" : "严重";
    }

    Day day(City c, LocalDate d) {
        long n = d.toEpochDay();
        double mean = c.mean - c.season * Math.cos(2 * Math.PI * (d.getDayOfYear() - 15) / 365.25) + (rnd(c.code, n, 1) - .5) * 5;
        Day x = new Day();
        x.date = d;
        x.dayCode = sky(c, n, 2, mean);
        x.nightCode = sky(c, n, 3, mean);
        boolean wet = wet(x.dayCode) || wet(x.nightCode);
        if (wet) mean -= 1.5;
        x.high = (int) Math.round(mean + c.range / 2.0);
        x.low = (int) Math.round(mean - c.range / 2.0);
        x.aqi = Math.max(12, (int) Math.round(c.aqi * (.6 + .8 * rnd(c.code, n, 4)) * (wet ? .7 : 1)));
        x.rh = Math.max(20, Math.min(100, (int) (c.rh + (rnd(c.code, n, 5) - .5) * 20 + (wet ? 15 : 0))));
        x.wind = (int) (rnd(c.code, n, 6) * 8);
        x.level = 1 + (int) (rnd(c.code, n, 7) * 4);
        double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + d.getDayOfYear()) / 365.0);
        double cosH = Math.max(-1, Math.min(1, -Math.tan(Math.toRadians(c.lat)) * Math.tan(decl)));
        double half = Math.toDegrees(Math.acos(cosH)) / 15, noon = 12 + (120 - c.lng) / 15;
        x.sunrise = clock(noon - half);
        x.sunset = clock(noon + half);
        return x;
    }

    private static String clock(double hours) {
        int m = (int) Math.round(hours * 60);
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    /** Temperature, sky and air of one hour, from its day (hours before 06:00 take the previous night). */
    private JsonObject hour(City c, LocalDateTime t) {
        Day d = day(c, t.toLocalDate());
        int h = t.getHour();
        String code = h >= 6 && h < 18 ? d.dayCode : h >= 18 ? d.nightCode : day(c, t.toLocalDate().minusDays(1)).nightCode;
        int tc = (int) Math.round(d.low + (d.high - d.low) * (1 + Math.cos(2 * Math.PI * (h - 15) / 24)) / 2);
        long n = t.toLocalDate().toEpochDay() * 24 + h;
        int aqi = Math.max(10, d.aqi + (int) ((rnd(c.code, n, 8) - .5) * 16));
        return Json.obj("wtid", code, "wt", name(code), "tc", tc, "aqi", aqi, "aqiLevel", aqiLevel(aqi), "wdir", WINDS[d.wind],
                "ws", Math.max(1, d.level + (int) ((rnd(c.code, n, 9) - .5) * 2)) + "级", "rh", d.rh, "fct", t.format(HM),
                "sunrise", d.sunrise, "sunset", d.sunset);
    }

    private static String dayName(Day d) {
        return d.dayCode.equals(d.nightCode) ? name(d.dayCode) : name(d.dayCode) + "转" + name(d.nightCode);
    }

    private static String uv(Day d) {
        double season = 0.5 + 0.5 * Math.sin(2 * Math.PI * (d.date.getDayOfYear() - 80) / 365.0);
        double sky = wet(d.dayCode) ? .2 : d.dayCode.equals("0") ? 1 : d.dayCode.equals("1") ? .6 : .3;
        String[] lv = {"最弱", "弱", "中等", "强", "很强"};
        return lv[Math.min(4, (int) (sky * (0.3 + season) * 4))];
    }

    private JsonArray lifes(City c, Day d) {
        int avg = (d.high + d.low) / 2;
        boolean wet = wet(d.dayCode) || wet(d.nightCode);
        boolean wetSoon = wet || wet(day(c, d.date.plusDays(1)).dayCode);
        String[][] dress = {{"28", "炎热", "建议穿短袖、短裤等清凉夏装"}, {"23", "热", "建议穿短袖、薄长裤"}, {"18", "舒适", "建议穿长袖衬衫、单裤"},
                {"12", "较舒适", "建议穿薄外套、针织衫"}, {"5", "较冷", "建议穿夹克、毛衣"}, {"-5", "冷", "建议穿棉衣、羽绒服"},
                {"-99", "寒冷", "建议穿厚羽绒服，注意保暖"}};
        String[] dr = dress[dress.length - 1];
        for (String[] x : dress) if (avg >= Integer.parseInt(x[0])) { dr = x; break; }
        String uv = uv(d);
        return Json.arr(
                Json.obj("name", "紫外线", "lv", uv, "desc", uv.contains("强") ? "紫外线较强，外出请注意防晒" : "紫外线较弱，无需特别防护"),
                Json.obj("name", "穿衣", "lv", dr[1], "desc", dr[2]),
                Json.obj("name", "舒适度", "lv", avg >= 18 && avg <= 26 && !wet ? "舒适" : "较不舒适",
                        "desc", avg >= 18 && avg <= 26 && !wet ? "体感舒适，适宜出行" : "体感欠佳，请适当调整安排"),
                Json.obj("name", "洗车", "lv", wetSoon ? "不宜" : "适宜", "desc", wetSoon ? "未来两天有降水，不宜洗车" : "天气较好，适宜洗车"),
                Json.obj("name", "雨伞", "lv", wet ? "带伞" : "不带伞", "desc", wet ? "有降水，出门请带伞" : "天气较好，无需带伞"),
                Json.obj("name", "运动", "lv", wet || d.aqi > 150 ? "较不宜" : "适宜",
                        "desc", wet || d.aqi > 150 ? "天气欠佳，建议室内运动" : "天气不错，适宜户外运动"),
                Json.obj("name", "感冒指数", "lv", d.high - d.low >= 10 || d.low < 0 ? "易发" : "少发",
                        "desc", d.high - d.low >= 10 || d.low < 0 ? "昼夜温差较大，注意增减衣物" : "天气舒适，感冒少发"));
    }

    // ---- answers

    /** WeatherBean: hourly entries start at the requested hour; daily entries start the day before it (index 1 is "today", as the app reads them). */
    private JsonObject index(City c, Req r) {
        LocalDateTime t = time(r);
        int hours = Math.max(1, Math.min(72, r.i("predictionhour", 24)));
        int days = Math.max(2, Math.min(20, r.i("predictionday", 15)));
        Day d = day(c, t.toLocalDate());
        JsonObject now = hour(c, t);
        JsonArray ybhs = new JsonArray();
        for (int i = 0; i < hours; i++) {
            JsonObject h = hour(c, t.plusHours(i));
            ybhs.add(Json.obj("sunrise", h.remove("sunrise"), "sunset", h.remove("sunset"), "weatherDetail", Json.obj(
                    "wtid", h.get("wtid"), "aqi", h.get("aqi").getAsString(), "aqiLevel", h.get("aqiLevel"), "fct", h.get("fct"),
                    "tc", h.get("tc"), "ws", h.get("ws"), "wdir", h.get("wdir"), "wt", h.get("wt"))));
        }
        JsonArray ybds = new JsonArray();
        for (int i = 0; i < days; i++) {
            Day x = day(c, t.toLocalDate().minusDays(1).plusDays(i));
            ybds.add(Json.obj("wtnid", x.nightCode, "wtdid", x.dayCode, "wdir", WINDS[x.wind], "ws", x.level + "级",
                    "aqi", String.valueOf(x.aqi), "aqiLevel", aqiLevel(x.aqi), "tcd", x.high, "wtd", name(x.dayCode),
                    "wtn", name(x.nightCode), "tcn", x.low, "fct", x.date.format(Store.DAY)));
        }
        JsonArray tables = new JsonArray();
        for (Day x : new Day[]{d, day(c, d.date.plusDays(1))}) {
            tables.add(Json.obj("wt", dayName(x), "fct", x.date.format(Store.DAY), "wtid", x.dayCode,
                    "tcr", x.low + "~" + x.high + "°C", "aqi", String.valueOf(x.aqi), "aqiLevel", aqiLevel(x.aqi)));
        }
        return Json.obj("tcmax", d.high, "tcmin", d.low, "regioncode", c.code, "regionname", r.p("regionname", c.name),
                "lat", String.valueOf(c.lat), "lng", String.valueOf(c.lng), "rh", String.valueOf(now.get("rh").getAsInt()),
                "tc", now.get("tc").getAsString(), "uvlv", uv(d), "wdir", now.get("wdir"), "ws", now.get("ws"),
                "wt", now.get("wt"), "wtid", now.get("wtid"), "aqi", now.get("aqi").getAsString(), "aqiLevel", now.get("aqiLevel"),
                "dds", "今天" + dayName(d) + "，" + d.low + "~" + d.high + "°C，" + WINDS[d.wind] + d.level + "级",
                "lifes", lifes(c, d), "ybhs", ybhs, "ybds", ybds, "wtablesNew", tables,
                "falls", Json.obj("desc", rain(c, t).get("desc")));
    }

    private JsonObject detail(City c, LocalDateTime t) {
        Day d = day(c, t.toLocalDate());
        JsonObject h = hour(c, t);
        int tc = h.get("tc").getAsInt();
        return Json.obj("fct", t.format(DAY_HM), "wtid", h.get("wtid"), "wt", h.get("wt"), "tc", String.valueOf(tc),
                "sunrise", d.sunrise, "sunset", d.sunset, "zs", lifes(c, d).get(1).getAsJsonObject().get("desc"),
                "descs", Json.arr(Json.obj("name", "体感温度", "desc", (tc + (d.rh > 70 ? 2 : -1)) + "°C"),
                        Json.obj("name", "湿度", "desc", d.rh + "%"), Json.obj("name", "风向", "desc", h.get("wdir")),
                        Json.obj("name", "风力", "desc", h.get("ws")), Json.obj("name", "气压", "desc", (1022 - tc / 2) + "hPa"),
                        Json.obj("name", "能见度", "desc", (wet(h.get("wtid").getAsString()) ? 5 : 15) + "km"),
                        Json.obj("name", "紫外线", "desc", uv(d)),
                        Json.obj("name", "空气质量", "desc", h.get("aqiLevel").getAsString() + " " + h.get("aqi").getAsInt())));
    }

    /** FifItemWeatherBean list: days from the day before the requested date. */
    private JsonArray forecast(City c, Req r) {
        LocalDate first = time(r).toLocalDate().minusDays(1);
        int days = Math.max(2, Math.min(20, r.i("predictionday", 15)));
        JsonArray out = new JsonArray();
        for (int i = 0; i < days; i++) {
            Day d = day(c, first.plusDays(i));
            out.add(Json.obj("fct", d.date.format(Store.DAY), "tcr", d.low + "~" + d.high + "°C", "wt", dayName(d), "wtid", d.dayCode,
                    "descs", Json.arr(Json.obj("name", "风向", "desc", WINDS[d.wind]), Json.obj("name", "风力", "desc", d.level + "级"),
                            Json.obj("name", "湿度", "desc", d.rh + "%"), Json.obj("name", "空气质量", "desc", aqiLevel(d.aqi) + " " + d.aqi),
                            Json.obj("name", "日出", "desc", d.sunrise), Json.obj("name", "日落", "desc", d.sunset)),
                    "lifes", lifes(c, d)));
        }
        return out;
    }

    private Object cityData(Req r) {
        JsonArray out = new JsonArray();
        for (String code : r.need("sts").split(",")) {
            City c = find(code.trim());
            if (c == null) continue;
            Day d = day(c, Store.today());
            out.add(Json.obj("regioncode", code.trim(), "tcmax", d.high, "tcmin", d.low, "wt", dayName(d), "wtid", d.dayCode));
        }
        return out;
    }

    private JsonObject mapData(City c) {
        Day d = day(c, Store.today());
        JsonObject h = hour(c, Store.nowTime().truncatedTo(ChronoUnit.HOURS));
        return Json.obj("tc", h.get("tc").getAsString(), "wt", h.get("wt"), "aqi", h.get("aqi").getAsString(), "aqiLevel", h.get("aqiLevel"),
                "wdir", h.get("wdir"), "ws", h.get("ws"), "rh", String.valueOf(d.rh), "wtid", h.get("wtid"), "tcmax", d.high, "tcmin", d.low,
                "regioncode", c.code, "regionname", c.name);
    }

    /** Rain intensity (0..1) at a moment, from the hour's sky. */
    double rainAt(City c, LocalDateTime t) {
        String code = hour(c, t.truncatedTo(ChronoUnit.HOURS)).get("wtid").getAsString();
        if (!wet(code)) return 0;
        double base = code.equals("10") ? .9 : code.equals("9") ? .7 : code.equals("4") ? .5 : code.equals("8") ? .4 : .2;
        return Math.round(base * (.7 + .6 * rnd(c.code, Store.millis(t) / 300000, 11)) * 100) / 100.0;
    }

    private JsonObject rain(City c, LocalDateTime t) {
        JsonArray rss = new JsonArray();
        int first = -1;
        for (int i = 0; i < 24; i++) {
            double v = rainAt(c, t.plusMinutes(5L * i));
            rss.add(v);
            if (v > 0 && first < 0) first = i;
        }
        String desc = first < 0 ? "未来两小时不会下雨，放心出门吧"
                : first == 0 ? "正在下" + name(hour(c, t).get("wtid").getAsString()) + "，出门请带伞"
                : first * 5 + "分钟后开始下雨，出门请带伞";
        return Json.obj("desc", desc, "rss", rss, "regionname", c.name, "time", t.format(DAY_HM));
    }

    private Object rain(City c, Req r) {
        JsonObject o = rain(c, Store.nowTime().truncatedTo(ChronoUnit.MINUTES));
        o.addProperty("regionname", r.p("regionname", c.name));
        return o;
    }

    /** 20 frames, six minutes apart, ending now; each [image url, unix seconds, [lat1, lng1, lat2, lng2]]. */
    private JsonObject radar(City c) {
        long step = 360;
        long last = Store.now() / 1000 / step * step;
        JsonArray images = new JsonArray();
        for (int i = 19; i >= 0; i--) {
            long ts = last - i * step;
            images.add(Json.arr(st.base + "img/radar/" + c.code + "/" + ts + ".png", ts,
                    Json.arr(c.lat - 1.5, c.lng - 2.0, c.lat + 1.5, c.lng + 2.0)));
        }
        return Json.obj("status", "ok", "station", c.name, "images", images);
    }

    /** The radar frame image: rain cells over a transparent map area, from the city's rain at that time. */
    byte[] radarPng(String code, long ts) {
        City c = find(code);
        int w = 200, h = 150;
        int[] px = new int[w * h];
        if (c != null) {
            double v = rainAt(c, Store.time(ts * 1000));
            for (int cell = 0; cell < 6 && v > 0; cell++) {
                int cx = (int) (rnd(c.code, ts / 3600, 30 + cell) * w), cy = (int) (rnd(c.code, ts / 3600, 40 + cell) * h);
                int rad = 10 + (int) (v * 30);
                for (int y = Math.max(0, cy - rad); y < Math.min(h, cy + rad); y++) {
                    for (int x = Math.max(0, cx - rad); x < Math.min(w, cx + rad); x++) {
                        if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= rad * rad) px[y * w + x] = v > .6 ? 0xC0E04040 : v > .3 ? 0xB0F0C030 : 0xA040A0F0;
                    }
                }
            }
        }
        return Png.encode(w, h, px);
    }

    // ---- air quality

    private static void pollutants(JsonObject o, int aqi, String pm25LevelKey) {
        Object[][] p = {{"pm25", aqi * .7}, {"pm10", aqi * 1.1}, {"o3", 40 + aqi * .4}, {"no2", 15 + aqi * .3},
                {"so2", 4 + aqi * .05}, {"co", .4 + aqi * .006}};
        for (Object[] x : p) {
            double v = (Double) x[1];
            String key = (String) x[0];
            o.addProperty(key, key.equals("co") ? String.format("%.1f", v) : String.valueOf(Math.round(v)));
            o.addProperty(key.equals("pm25") ? pm25LevelKey : key + "Level", aqiLevel(key.equals("so2") || key.equals("co") ? aqi / 3 : aqi));
        }
    }

    private Object air(City c, Req r) {
        LocalDateTime t = time(r);
        JsonObject now = hour(c, t);
        int aqi = now.get("aqi").getAsInt();
        JsonArray aqh = new JsonArray();
        for (int i = 0; i < Math.max(1, Math.min(48, r.i("predictionhour", 1))); i++) {
            JsonObject h = hour(c, t.plusHours(i));
            JsonObject o = Json.obj("aqi", h.get("aqi").getAsString(), "aqiLevel", h.get("aqiLevel"), "time", t.plusHours(i).format(DAY_HM));
            pollutants(o, h.get("aqi").getAsInt(), "pm2_5Level");
            aqh.add(o);
        }
        JsonArray aqd = new JsonArray();
        for (int i = 0; i < Math.max(1, Math.min(15, r.i("predictionday", 5))); i++) {
            Day d = day(c, t.toLocalDate().plusDays(i));
            JsonObject o = Json.obj("aqi", d.aqi, "aqiLevel", aqiLevel(d.aqi), "time", d.date.format(Store.DAY));
            pollutants(o, d.aqi, "pm2_5Level");
            aqd.add(o);
        }
        JsonObject o = Json.obj("aqi", aqi, "aqiLevel", aqiLevel(aqi),
                "aqiDesc", aqi <= 100 ? "空气质量可接受，可正常户外活动" : "空气有污染，敏感人群减少户外活动",
                "time", t.format(DAY_HM), "aqh", aqh, "aqd", aqd,
                "tips", Json.arr(Json.obj("type", "健康", "desc", aqi <= 50 ? "空气很好，尽情呼吸" : aqi <= 100 ? "极少数敏感人群注意" : "儿童、老人减少外出"),
                        Json.obj("type", "出行", "desc", aqi <= 100 ? "适宜出行" : "出行请佩戴口罩")));
        pollutants(o, aqi, "pm25Level");
        return o;
    }

    private Object rank() {
        List<JsonObject> rows = new ArrayList<>();
        for (City c : cities) {
            Day d = day(c, Store.today());
            rows.add(Json.obj("aqi", String.valueOf(d.aqi), "aqiLevel", aqiLevel(d.aqi), "areaCodes", c.code, "city", c.name,
                    "province", c.province, "ranking", 0));
        }
        rows.sort(Comparator.comparingInt(o -> Integer.parseInt(o.get("aqi").getAsString())));
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("ranking", i + 1);
        return Json.obj("time", Store.nowTime().format(DAY_HM), "rankings", Json.list(rows));
    }

    private Object stations(Req r) {
        String code = r.p("regioncode").trim();
        City only = code.isEmpty() ? null : find(code);
        if (!code.isEmpty() && only == null) throw new ApiError(400, "暂不支持该城市");
        JsonArray out = new JsonArray();
        for (City c : cities) {
            if (only != null && c != only) continue;
            Day d = day(c, Store.today());
            for (int i = 0; i < 4; i++) {
                int aqi = Math.max(10, d.aqi + (int) ((rnd(c.code, d.date.toEpochDay(), 50 + i) - .5) * 30));
                out.add(Json.obj("aqi", String.valueOf(aqi), "aqiLevel", aqiLevel(aqi), "lat", c.lat + (i % 2 == 0 ? .04 : -.04),
                        "lng", c.lng + (i < 2 ? .05 : -.05), "name", c.name + "监测站" + (i + 1)));
            }
        }
        return out;
    }

    /** zt_userinfo/query/getUserSphereOfActivity: the province and city of the user's last weather request. */
    JsonObject history(Req r) {
        Store.Account a;
        try {
            a = st.user(r, false);
        } catch (ApiError e) {
            a = null;
        }
        City c = a == null ? null : find(a.city);
        JsonObject data = c == null ? null : Json.obj("hispidc", c.code.substring(0, 2) + "0000", "hiscidc", c.name,
                "hiscid", c.code, "hispid", c.province);
        return Json.obj("code", 200, "msg", "OK", "requestTime", Store.now(), "data", data);
    }
}
