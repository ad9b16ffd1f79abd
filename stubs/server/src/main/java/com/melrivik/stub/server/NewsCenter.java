// Stand-in for the lock-screen news server of the install-attribution SDK's maker (com.zalvabex.news), which
// can't be had: the news feed page by page, the ads placed in it, their tracking hits, the news pages and images.
package com.melrivik.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melrivik.stub.server.BackendServer.Out;
import com.melrivik.stub.server.BackendServer.Req;

/**
 * Paths: /NewsCenter/locksc (the next pageSize news past startkey; the answer's startkey is where the next
 * page starts, newkey the newest news' rowkey), /NewsCenter/lockad (num ads, handed out in turn),
 * /news/track/{event}/{ad} (recorded as news_track), /news/detail/{rowkey} (the news page; recorded as
 * news_detail with its parameters) and /news/img/{name}/{w}x{h}.png.
 */
final class NewsCenter {
    private final Store st;
    private final JsonObject data;
    private int adSeq;

    NewsCenter(Store st) {
        this.st = st;
        this.data = Json.withBase(Json.resource("news.json"), st.base).getAsJsonObject();
    }

    Out route(Req r) {
        String[] seg = r.path.substring(1).split("/");
        if (seg.length == 4 && seg[0].equals("news") && seg[1].equals("img")) {
            String[] wh = seg[3].replace(".png", "").split("x");
            return Out.png(Png.picture(r.path, Store.parseInt(wh[0], 200), Store.parseInt(wh.length > 1 ? wh[1] : "", 200), -1));
        }
        synchronized (st) {
            if (r.path.equals("/NewsCenter/locksc")) return page(r);
            if (r.path.equals("/NewsCenter/lockad")) return ads(r);
            if (seg.length == 4 && seg[0].equals("news") && seg[1].equals("track")) {
                st.record("news_track", seg[2], r);
                return Out.json(Json.obj("status", 0));
            }
            if (seg.length == 3 && seg[0].equals("news") && seg[1].equals("detail")) return detail(seg[2], r);
            return null;
        }
    }

    private Out page(Req r) {
        JsonArray news = data.getAsJsonArray("news");
        int from = Math.min(Math.max(Store.parseInt(r.p("startkey", "0"), 0), 0), news.size());
        int to = Math.min(from + Json.num(data, "pageSize", 10), news.size());
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) page.add(news.get(i));
        String newest = page.isEmpty() ? r.p("newkey") : Json.str(page.get(0).getAsJsonObject(), "rowkey", "");
        return Out.json(Json.obj("data", page, "startkey", String.valueOf(to), "newkey", newest));
    }

    private Out ads(Req r) {
        JsonArray kinds = data.getAsJsonArray("ads");
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.max(r.i("num", 1), 0); i++) {
            int id = ++adSeq;
            JsonElement ad = kinds.get((id - 1) % kinds.size());
            out.add(com.google.gson.JsonParser.parseString(ad.toString().replace("{id}", String.valueOf(id))));
        }
        return Out.json(Json.obj("data", out));
    }

    private Out detail(String rowkey, Req r) {
        st.record("news_detail", rowkey, r);
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (rowkey.equals(Json.str(n, "rowkey", ""))) {
                return Out.html(Json.str(n, "topic", ""), "<p>" + Json.str(n, "source", "") + " " + Json.str(n, "date", "")
                        + "</p><p>" + Json.str(n, "desc", "") + "</p>");
            }
        }
        return Out.html("广告详情", "<p>" + rowkey + "</p>");
    }
}
