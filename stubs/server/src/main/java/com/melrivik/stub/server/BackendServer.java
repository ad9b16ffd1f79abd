// Stand-in for the app's own backend, which can't be had: a small local HTTP server (127.0.0.1 only)
// that answers the app's endpoints from its own state and data files.
package com.melrivik.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers {@code POST /?service=Sdk.Module.Action} form calls with the envelope
 * {@code {"ret":200,"msg":"","data":...}} (any other ret is an error whose text is in msg, with no data), the fixed
 * control/report paths with bare JSON, the WeChat {@code /sns/...} GETs, and the ad layer's requests.
 */
public final class BackendServer {

    /** One recorded report or tracking request, as the receiving end saw it. */
    public static final class Hit {
        public final String kind;
        public final String name;
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final long at;

        Hit(String kind, String name, Req r) {
            this.kind = kind;
            this.name = name;
            this.method = r.method;
            this.path = r.path;
            this.params = Collections.unmodifiableMap(r.flat());
            this.at = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return kind + "/" + name + " " + method + " " + path + " " + params;
        }
    }

    /** An error answer: ret is the business code the app reads, msg the text it shows. */
    static final class ApiError extends RuntimeException {
        final int ret;

        ApiError(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    /** A response for the non-envelope paths. */
    record Out(int status, String type, byte[] body) {
        static Out json(JsonElement e) {
            return new Out(200, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Out html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3>" + body + "</body></html>";
            return new Out(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        static Out png(byte[] png) {
            return new Out(200, "image/png", png);
        }
    }

    /** A bare (not enveloped) answer from a service handler. */
    record Bare(JsonElement body) {
    }

    interface Service {
        Object call(Req r);
    }

    /** One parsed request: query and form parameters (a name may repeat), headers and the service name. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, List<String>> query;
        final Map<String, List<String>> form;
        final Headers headers;
        String service = "";

        Req(String method, String path, Map<String, List<String>> query, Map<String, List<String>> form, Headers headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.headers = headers;
        }

        List<String> all(String k) {
            List<String> out = new ArrayList<>(form.getOrDefault(k, List.of()));
            out.addAll(query.getOrDefault(k, List.of()));
            return out;
        }

        String p(String k, String def) {
            for (String v : all(k)) if (v != null && !v.isEmpty()) return v;
            return def;
        }

        String p(String k) {
            return p(k, "");
        }

        String need(String k) {
            String v = p(k, "").trim();
            if (v.isEmpty()) throw new ApiError(400, "缺少必要参数：" + k);
            return v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Map<String, String> flat() {
            Map<String, String> m = new LinkedHashMap<>();
            query.forEach((k, v) -> m.put(k, v.isEmpty() ? "" : v.get(0)));
            form.forEach((k, v) -> m.put(k, v.isEmpty() ? "" : v.get(0)));
            return m;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    final Store store;
    private final Ads ads;
    private final InstallSdk installSdk;
    private final NewsCenter newsCenter;
    private final Users users;
    private final Map<String, Service> services = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        users = new Users(store);
        Activities activities = new Activities(store);
        Weather weather = new Weather(store);
        ads = new Ads(store, weather);
        installSdk = new InstallSdk(store);
        newsCenter = new NewsCenter(store);
        users.register(services);
        activities.register(services);
        weather.register(services);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** For example {@code http://127.0.0.1:PORT/}; every domain name and host of the app maps here. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Sets the server's clock (its days, rounds and windows) to t; the machine's clock runs on unchanged. */
    public void setClock(java.time.LocalDateTime t) {
        Store.shift = Store.millis(t) - System.currentTimeMillis();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Publishes a new app version in the control config, as the operator does: update type 1 may be put off, 2 is forced. */
    public void releaseAppVersion(String version, int updateType) {
        synchronized (store) {
            JsonObject update = store.config.getAsJsonObject("control").getAsJsonObject("android_software_update");
            update.addProperty("update2v", version);
            update.addProperty("update_type", updateType);
            update.addProperty("des", "新版本 " + version);
        }
    }

    /** The last SMS code sent to this mobile (what the person holding the phone would read), or null once it is spent. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            Store.Sms s = store.sms.get(mobile);
            return s == null || s.used ? null : s.code;
        }
    }

    /** Grants coins to the account with this mobile, as the operator does with a campaign reward. */
    public void grantCoins(String mobile, int coins) {
        synchronized (store) {
            store.credit(store.byMobile(mobile), coins, "grant", "活动奖励");
        }
    }

    /** Every recorded report and tracking request, oldest first. */
    public List<Hit> reports() {
        synchronized (store) {
            return new ArrayList<>(store.hits);
        }
    }

    /** Recorded requests of one kind: adv_rep, adv_track, adv_topic, adv_request, applog, rcreport, uplog, news_track, news_detail. */
    public List<Hit> reports(String kind) {
        List<Hit> out = new ArrayList<>();
        for (Hit h : reports()) if (h.kind.equals(kind)) out.add(h);
        return out;
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Out out;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Map<String, List<String>> form = new LinkedHashMap<>();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (raw.length > 0 && !ct.contains("json") && !ct.contains("multipart")) {
                form = parse(new String(raw, StandardCharsets.UTF_8));
            }
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/"),
                    parse(ex.getRequestURI().getRawQuery()), form, ex.getRequestHeaders());
            if (r.path.equals("/") || r.path.isEmpty()) {
                out = Out.json(service(r));
            } else if (r.path.startsWith("/sns/")) {
                synchronized (store) {
                    out = Out.json(users.wechat(r));
                }
            } else {
                out = installSdk.route(r);
                if (out == null) out = ads.route(r);
                if (out == null) out = newsCenter.route(r);
                if (out == null) {
                    out = new Out(404, "application/json; charset=utf-8",
                            Json.obj("ret", 404, "msg", "not found: " + r.path).toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            System.out.println("[backend] " + r.method + " " + r.path + (r.service.isEmpty() ? "" : "?service=" + r.service) + " -> " + out.status());
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = new Out(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", out.type());
        ex.sendResponseHeaders(out.status(), out.body().length == 0 ? -1 : out.body().length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body());
        }
    }

    /** Dispatches on the service parameter and wraps the result in the envelope (or passes a Bare through). */
    private JsonElement service(Req r) {
        r.service = r.p("service");
        mergeH5(r);
        Service s = services.get(r.service);
        try {
            if (s == null) throw new ApiError(400, "非法请求：接口服务" + r.service + "不存在");
            Object data;
            synchronized (store) {
                data = s.call(r);
            }
            if (data instanceof Bare) return ((Bare) data).body();
            return Json.obj("ret", 200, "msg", "", "data", data == null ? new JsonObject() : data);
        } catch (ApiError e) {
            return Json.obj("ret", e.ret, "msg", e.getMessage());
        }
    }

    /** An H5 page's call carries its whole JSON in the field h5: its plain members (and those of "params") become parameters. */
    private static void mergeH5(Req r) {
        String h5 = r.p("h5");
        if (h5.isEmpty()) return;
        try {
            JsonObject o = JsonParser.parseString(h5).getAsJsonObject();
            List<JsonObject> layers = new ArrayList<>(List.of(o));
            if (o.has("params") && o.get("params").isJsonObject()) layers.add(o.getAsJsonObject("params"));
            for (JsonObject layer : layers) {
                layer.entrySet().forEach(en -> {
                    if (en.getValue().isJsonPrimitive() && !r.form.containsKey(en.getKey())) {
                        r.form.put(en.getKey(), new ArrayList<>(List.of(en.getValue().getAsString())));
                    }
                });
            }
        } catch (RuntimeException ignored) {
            // not JSON: the page sent something else; the call proceeds with the plain fields
        }
    }

    static Map<String, List<String>> parse(String s) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.computeIfAbsent(dec(k), x -> new ArrayList<>()).add(dec(v));
        }
        return m;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
