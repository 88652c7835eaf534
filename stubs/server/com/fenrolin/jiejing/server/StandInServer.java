/*
 * Stand-in for the app's backend (every method of utils/netutil/ApiService that the app calls), its html pages and
 * downloadable files, and WeChat's two sign-in calls (sns/oauth2/access_token, sns/userinfo).
 * Replaces the real servers, which can't be had here. JDK HttpServer on
 * 127.0.0.1; data from the classpath file /jiejing-data.json, files from the classpath folder /files/;
 * users, favourites, likes, orders and reports are kept in memory.
 */
package com.fenrolin.jiejing.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the app's backend POST routes from a JSON data file plus in-memory users, favourites,
 * likes, orders and reports, serves other GET paths from classpath files, and answers WeChat's
 * oauth2/access_token and sns/userinfo calls. For those two WeChat calls it does less than
 * WeChat's service: appid, secret and grant_type are never read, though WeChat checks them before
 * it issues a token.
 */
public class StandInServer implements HttpHandler {

    // RSA private half of the app's RSAUtils public key (PKCS8, Base64); it lives only here
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgLFUkJDAHYHnxg7rVUWHjL7YhAgZLDEUHZfIGb8a62vVe9DaPyEmMSWOsYF09jzl46jI7lofRSQUhQT/MF2eFIQ7Sugs+j7Pn6+gCSd7J267KHMr4dRIIEtQnQqAI8uswNe3mLTX5sNb/sUEwj78cfsjjkJLwcFQmJM4DNebqc+nzHnkFc/PqNFUSZDwTJi0ePSAuNq0WzC89bbzbAum1fhMQq5VQvHqlB0pfU4oZfIjVS/a+pGn0i2OLTMZoFPPzneuZ1BtQ9tq4NMuFbikpvV7Mm+RYhjfbdlfju5Er+qBcBFsah/1cz4NW2mCB+23TludNjU3QHq8bxY9FtXu5T5QOrVli/L3QMVn/jBLBQSIZAl03eon16MfF7/sD/pJjs1pY8KjSo9khrrXQouDHMjhzN8+8TGawEimRUzTqYCay9TjIocFZLEKMtVmWFTdh2RDDT3HNspfkIsExeorr7ghB4FBXiUM4GnD1YLff0nQ4EFPLg2Skhg/lMHkHIiEWEWz97sK3dQdOwJOAdlBjIGCDG1EzQAQJkw1u2NeCEiezopUGLZbgMftU1TK13/5mM1hOOFfEcLz5u+N0gw3eAfQWuTwffJJ+YcCsexP8SN2R5nld4SYyUYgXxzaa+XZYGgmFdib0zkQ0smp/+4lSKNhsYnxBmoEIzERL3eUR/dZpYTR6u35K1ywz5Oa1dypBcMM3dIaORDBjGVNbKkShRPpj1meG00eynmaUX/elLQbPsL+/+hHgf28awvbFpB872NV740hCy0sXIqtFfY4VbN7DbdY1ZxEBMcZp==";
    private static final String AES_KEY = "your-16-byte-key";
    // the fields VideoLoginActivity signs into the login key
    private static final String[] LOGIN_FIELDS = {"unionid", "openid", "wechat_photo", "nick_name", "versions", "date_time"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService pool;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();        // uuid → user
    private int nextUser = 10001;
    private final Map<String, Set<String>> favourites = new HashMap<>();        // user → spot uuids
    private final Map<String, Set<String>> likes = new HashMap<>();             // street view uuid → users
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>();               // access_token → {openid, unionid}

    private static class Order {
        String no;
        String user;
        JsonObject plan;
        long paidAt;
    }

    private StandInServer(int port) throws IOException {
        InputStreamReader in = new InputStreamReader(StandInServer.class.getResourceAsStream("/jiejing-data.json"), StandardCharsets.UTF_8);
        data = gson.fromJson(in, JsonObject.class);
        in.close();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on the given port (0 = any free port), bound to 127.0.0.1. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Marks the user's newest order paid; false when that user has no unpaid newest order. */
    public synchronized boolean markPaid(String userId) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user.equals(userId)) {
                if (o.paidAt != 0) {
                    return false;
                }
                o.paidAt = System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }

    /** The stored form params of the reports of one kind: "feedback", "jihuo", "guanggao". */
    public synchronized List<Map<String, String>> records(String kind) {
        List<Map<String, String>> list = records.get(kind);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    /** Whether a user with this uuid exists (created by login, removed by user_log_off). */
    public synchronized boolean hasUser(String userId) {
        return users.containsKey(userId);
    }

    /** Replaces one top-level entry of the data, e.g. setData("alipay", "0") or setData("fanyi_url", "\"\""). */
    public synchronized void setData(String key, String json) {
        data.add(key, gson.fromJson(json, JsonElement.class));
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getPath().split("/");
            String last = seg.length > 0 ? seg[seg.length - 1] : "";
            String route = seg.length > 1 ? seg[seg.length - 2] + "/" + last : last;
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                JsonObject answer;
                synchronized (this) {
                    answer = api(route, p);
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if ("oauth2/access_token".equals(route) || "sns/userinfo".equals(route)) {
                JsonObject answer;
                synchronized (this) {
                    answer = "sns/userinfo".equals(route) ? wxUserInfo(p) : wxAccessToken(p);
                }
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = file(last);
                if (file == null) {
                    send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(last), file);
                }
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String route, Map<String, String> p) throws Exception {
        String user = p(p, "id_user");
        switch (route) {
            case "api_user/user_Login_wx":
                return wxLogin(p);
            case "api_user/get_rate":
                return rate(p(p, "fromCode"), p(p, "toCode"));
            case "api_user/getlist_rate":
                return ok(data.getAsJsonArray("currencies"), "获取成功");
            case "api_user/get_wx_config":
                return ok(data.get("wx_config"), "获取成功");
            case "api_user/check_versions":
                return checkVersion(p(p, "versions"));
            case "api_user/getlist_banner":
                return ok(data.getAsJsonArray("banners"), "获取成功");
            case "api_user/get_user_jiejing":
                return page(streetViews(user, p(p, "content")), p);
            case "api_user/getlist_jingdian":
                return page(spots(user, p(p, "id_city"), p(p, "name_city"), p(p, "jingdian_name")), p);
            case "api_user/getlist_city":
                return list(cities(null));
            case "api_jingdian/hot_cityList":
                return list(cities(data.getAsJsonArray("hot_cities")));
            case "api_user/jiejing_shoucang":
                return like(user, p(p, "id_jiejing"));
            case "api_jingdian_shoucang/jingdian_shoucang":
                return favourite(user, p(p, "id_jingdian"));
            case "api_jingdian_shoucang/getList_jingdian_shoucang":
                List<JsonObject> mine = new ArrayList<>();
                if (favourites.containsKey(user)) {
                    for (String id : favourites.get(user)) {
                        mine.add(spotJson(spot(id), user));
                    }
                }
                return mine.isEmpty() ? fail("暂无收藏") : ok(gson.toJsonTree(mine), "获取成功");
            case "api_jingdian/getList_jingdian_4earth":
                List<JsonObject> earth = new ArrayList<>();
                for (JsonElement id : data.getAsJsonArray("earth_spots")) {
                    earth.add(spotJson(spot(id.getAsString()), user));
                }
                return list(earth);
            case "api_user/check_user_is_member":
                return ok(vip(user), "获取成功");
            case "api_user/getlist_guige":
                return ok(data.getAsJsonArray("plans"), "获取成功");
            case "api_user/is_kaiqi_zfb":
                return ok(data.get("alipay"), "获取成功");
            case "api_user/buy_member":
            case "api_user/buy_member_ai":
                return order(user, p(p, "guige_name"), route.endsWith("_ai"));
            case "api_user/user_feedback":
                if (p(p, "comments").trim().isEmpty()) {
                    return fail("反馈内容不能为空");
                }
                record("feedback", p);
                return ok(null, "提交成功");
            case "api_toutiao_hui/toutiao_jihuo":
                record("jihuo", p);
                return ok(null, "激活成功");
            case "api_jingdian/tj_guanggao":
                record("guanggao", p);
                return ok(null, "统计成功");
            case "api_user/user_log_off":
                return logOff(user);
            case "api_user/get_xianxing_city":
                JsonArray cities = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("xianxing")) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", s(e.getAsJsonObject(), "id"));
                    c.addProperty("name", s(e.getAsJsonObject(), "name"));
                    cities.add(c);
                }
                return ok(cities, "获取成功");
            case "api_user/get_weihao_xianxing":
                return restriction(p(p, "id_city"), p(p, "city_name"));
            case "api_user/get_weather":
                return weather(p(p, "city_name"));
            case "api_user/get_url_fanyi":
                return ok(data.get("fanyi_url"), "获取成功");
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- answers

    private JsonObject ok(Object value, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1001");
        o.addProperty("message", message);
        o.add("data", value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        return o;
    }

    private JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1002");
        o.addProperty("message", message);
        return o;
    }

    private JsonObject list(List<JsonObject> items) {
        return items.isEmpty() ? fail("暂无数据") : ok(gson.toJsonTree(items), "获取成功");
    }

    /** One page of the items by page (from 1) and rows; 1002 past the end. */
    private JsonObject page(List<JsonObject> items, Map<String, String> p) {
        int rows = Math.max(1, num(p(p, "rows"), 20));
        int from = (Math.max(1, num(p(p, "page"), 1)) - 1) * rows;
        if (from >= items.size()) {
            return fail(items.isEmpty() ? "暂无数据" : "没有更多数据了");
        }
        return ok(gson.toJsonTree(items.subList(from, Math.min(items.size(), from + rows))), "获取成功");
    }

    // ---------------------------------------------------------------- places

    private JsonObject city(String uuid) {
        for (JsonElement e : data.getAsJsonArray("cities")) {
            if (s(e.getAsJsonObject(), "uuid").equals(uuid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> cities(JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject c = copy(e.getAsJsonObject());
            if (ids == null || ids.contains(c.get("uuid"))) {
                c.addProperty("cover_url", s(data, "img_base") + "city/" + s(c, "uuid") + ".jpg");
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject spot(String uuid) {
        for (JsonElement e : data.getAsJsonArray("spots")) {
            if (s(e.getAsJsonObject(), "uuid").equals(uuid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject spotJson(JsonObject spot, String user) {
        JsonObject o = copy(spot);
        String uuid = s(spot, "uuid");
        o.addProperty("city_name", s(city(s(spot, "id_city")), "city_name"));
        o.addProperty("jingdian_url", s(data, "vr_base") + uuid);
        o.addProperty("cover_url", s(data, "img_base") + "cover/" + uuid + ".jpg");
        o.addProperty("is_shoucang", favourites.containsKey(user) && favourites.get(user).contains(uuid) ? 1 : 0);
        return o;
    }

    /** Spots of a city (by id, else by city or province name), whose name contains the search. */
    private List<JsonObject> spots(String user, String cityId, String cityName, String search) {
        List<JsonObject> out = new ArrayList<>();
        String name = bare(cityName);
        for (JsonElement e : data.getAsJsonArray("spots")) {
            JsonObject spot = e.getAsJsonObject();
            JsonObject city = city(s(spot, "id_city"));
            boolean inCity = !cityId.isEmpty() ? cityId.equals(s(spot, "id_city"))
                    : name.isEmpty() || name.equals(bare(s(city, "city_name"))) || name.equals(bare(s(city, "province")));
            if (inCity && s(spot, "jingdian_name").toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT))) {
                out.add(spotJson(spot, user));
            }
        }
        return out;
    }

    private List<JsonObject> streetViews(String user, String search) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("streetviews")) {
            JsonObject o = copy(e.getAsJsonObject());
            String uuid = s(o, "uuid");
            if (!s(o, "jiejing_name").contains(search.trim())) {
                continue;
            }
            Set<String> fans = likes.get(uuid);
            o.addProperty("cover_url", s(data, "img_base") + "jiejing/" + uuid + ".jpg");
            o.addProperty("zan_count", o.get("zan_count").getAsInt() + (fans == null ? 0 : fans.size()));
            o.addProperty("is_shoucang", fans != null && fans.contains(user) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private JsonObject favourite(String user, String spotId) {
        if (user.isEmpty()) {
            return fail("请先登录");
        }
        if (spot(spotId) == null) {
            return fail("景点不存在");
        }
        if (!favourites.containsKey(user)) {
            favourites.put(user, new LinkedHashSet<String>());
        }
        if (favourites.get(user).remove(spotId)) {
            return ok("0", "取消收藏");
        }
        favourites.get(user).add(spotId);
        return ok("1", "收藏成功");
    }

    private JsonObject like(String user, String viewId) {
        if (user.isEmpty()) {
            return fail("请先登录");
        }
        boolean known = false;
        for (JsonElement e : data.getAsJsonArray("streetviews")) {
            known |= s(e.getAsJsonObject(), "uuid").equals(viewId);
        }
        if (!known) {
            return fail("街景不存在");
        }
        if (!likes.containsKey(viewId)) {
            likes.put(viewId, new LinkedHashSet<String>());
        }
        if (likes.get(viewId).remove(user)) {
            return ok("0", "取消成功");
        }
        likes.get(viewId).add(user);
        return ok("1", "点赞成功");
    }

    private JsonObject weather(String cityName) {
        String name = bare(cityName);
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("weather").entrySet()) {
            if (bare(e.getKey()).equals(name)) {
                JsonArray days = new JsonArray();
                Calendar day = Calendar.getInstance();
                for (JsonElement d : e.getValue().getAsJsonArray()) {
                    JsonObject o = copy(d.getAsJsonObject());
                    o.addProperty("date", new SimpleDateFormat("MM-dd", Locale.CHINA).format(day.getTime()) + " " + week(day));
                    days.add(o);
                    day.add(Calendar.DATE, 1);
                }
                JsonObject w = new JsonObject();
                w.add("today", days.get(0));
                w.add("list", days);
                return ok(w, "获取成功");
            }
        }
        return fail("暂无该城市的天气信息");
    }

    private JsonObject restriction(String cityId, String cityName) {
        for (JsonElement e : data.getAsJsonArray("xianxing")) {
            JsonObject x = e.getAsJsonObject();
            if (cityId.isEmpty() ? bare(cityName).equals(bare(s(x, "name"))) : cityId.equals(s(x, "id"))) {
                Calendar today = Calendar.getInstance();
                JsonObject car = new JsonObject();
                car.addProperty("city_name", s(x, "name"));
                car.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(today.getTime()));
                car.addProperty("week", week(today));
                car.addProperty("weihao", x.getAsJsonArray("rules").get(today.get(Calendar.DAY_OF_WEEK) - 1).getAsString());
                car.addProperty("rule", s(x, "rule"));
                return ok(car, "获取成功");
            }
        }
        return fail("该城市暂无限行信息");
    }

    private JsonObject rate(String from, String to) {
        BigDecimal a = null;
        BigDecimal b = null;
        for (JsonElement e : data.getAsJsonArray("currencies")) {
            String flag = s(e.getAsJsonObject(), "flag");
            if (flag.equals(from)) {
                a = e.getAsJsonObject().get("rate").getAsBigDecimal();
            }
            if (flag.equals(to)) {
                b = e.getAsJsonObject().get("rate").getAsBigDecimal();
            }
        }
        if (a == null || b == null) {
            return fail("暂不支持该币种");
        }
        // units of `from` per one `to`: HuiLvActivity divides the from-amount by it
        return ok(b.divide(a, 6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(), "获取成功");
    }

    private JsonObject checkVersion(String versions) {
        JsonObject latest = data.getAsJsonObject("version");
        if (num(versions, 0) < num(s(latest, "versions"), 0)) {
            return ok(latest, "发现新版本");
        }
        return fail("已是最新版本");
    }

    // ---------------------------------------------------------------- users and VIP

    private JsonObject userAnswer(JsonObject u) {
        return ok(u, "登录成功");
    }

    private JsonObject newUser() {
        JsonObject u = new JsonObject();
        String uuid = String.valueOf(nextUser++);
        u.addProperty("uuid", uuid);
        users.put(uuid, u);
        return u;
    }

    private JsonObject wxLogin(Map<String, String> p) throws Exception {
        StringBuilder text = new StringBuilder();
        String[] keys = LOGIN_FIELDS.clone();
        Arrays.sort(keys);
        for (String k : keys) {
            text.append(text.length() > 0 ? "&" : "").append(k.toLowerCase(Locale.ROOT)).append("=")
                    .append(URLEncoder.encode(p(p, k), "utf-8"));
        }
        if (!text.toString().equals(decryptKey(p(p, "key")))) {
            return fail("登录校验失败，请重新登录");
        }
        String unionid = p(p, "unionid");
        String openid = p(p, "openid");
        if (unionid.isEmpty() && openid.isEmpty()) {
            return fail("缺少微信用户信息");
        }
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (unionid.isEmpty() ? openid.equals(s(u, "openid")) : unionid.equals(s(u, "unionid"))) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser();
        }
        user.addProperty("unionid", unionid);
        user.addProperty("openid", openid);
        user.addProperty("nick_name", p(p, "nick_name"));
        user.addProperty("wechat_photo", p(p, "wechat_photo"));
        return userAnswer(user);
    }

    /** The login key: Base64(AES(fastjson JSONEntry + time)), whose data is Base64(RSA(text)); null when undecryptable. */
    private static String decryptKey(String key) {
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String json = new String(aes.doFinal(Base64.getMimeDecoder().decode(key)), StandardCharsets.UTF_8);
            JsonObject entry = new Gson().fromJson(json.substring(0, json.lastIndexOf('}') + 1), JsonObject.class);
            String sealed = null;
            for (Map.Entry<String, JsonElement> e : entry.entrySet()) {
                if ("data".equalsIgnoreCase(e.getKey())) {
                    sealed = e.getValue().getAsString();
                }
            }
            PrivateKey pk = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, pk);
            byte[] in = Base64.getMimeDecoder().decode(sealed);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += 128) {
                out.write(rsa.doFinal(in, i, Math.min(128, in.length - i)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject logOff(String user) {
        if (user.isEmpty()) {
            return fail("用户不存在");
        }
        users.remove(user);
        favourites.remove(user);
        for (Set<String> fans : likes.values()) {
            fans.remove(user);
        }
        for (Iterator<Order> it = orders.iterator(); it.hasNext(); ) {
            if (it.next().user.equals(user)) {
                it.remove();
            }
        }
        return ok(null, "注销成功");
    }

    private JsonObject order(String user, String planName, boolean alipay) {
        if (user.isEmpty()) {
            return fail("请先登录");
        }
        JsonObject plan = null;
        for (JsonElement e : data.getAsJsonArray("plans")) {
            if (s(e.getAsJsonObject(), "guige_name").equals(planName)) {
                plan = e.getAsJsonObject();
            }
        }
        if (plan == null) {
            return fail("请选择服务类型");
        }
        Order o = new Order();
        o.no = "JJ" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + (orders.size() + 1);
        o.user = user;
        o.plan = plan;
        orders.add(o);
        if (alipay) {
            return ok("out_trade_no=" + o.no + "&total_amount=" + s(plan, "zhekou_money") + "&subject=" + planName, "下单成功");
        }
        JsonObject prepay = new JsonObject();
        prepay.addProperty("orderNo", o.no);
        prepay.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        return ok(prepay, "下单成功");
    }

    /** Membership from the user's paid orders: each adds its days from when it was paid (or the end so far). */
    private JsonObject vip(String user) {
        long end = 0;
        int type = 0;
        for (Order o : orders) {
            if (o.user.equals(user) && o.paidAt != 0) {
                int days = o.plan.get("days").getAsInt();
                if (days == 0 || type == 1) {
                    type = 1;
                } else {
                    end = Math.max(end, o.paidAt) + days * 24L * 3600 * 1000;
                    type = o.plan.get("member_type").getAsInt();
                }
            }
        }
        JsonObject v = new JsonObject();
        boolean member = type == 1 || end > System.currentTimeMillis();
        v.addProperty("is_member", member ? 1 : 0);
        v.addProperty("member_type", member ? type : 0);
        v.addProperty("time_to", type == 1 ? "永久" : member ? new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(end)) : "");
        return v;
    }

    // ---------------------------------------------------------------- WeChat sign-in

    private JsonObject wxAccessToken(Map<String, String> p) throws Exception {
        String code = p(p, "code");
        JsonObject o = new JsonObject();
        if (code.isEmpty()) {
            o.addProperty("errcode", 40029);
            o.addProperty("errmsg", "invalid code");
            return o;
        }
        // WeChat gives each user one fixed openid per app and lets a code be redeemed only once.
        // Here, openid and unionid are hashes of the code alone. So two codes for the same person
        // give two different users, and sending one code again gives the same ids again instead of
        // an error.
        String openid = "o" + sha("openid:" + code).substring(0, 27);
        String unionid = "u" + sha("unionid:" + code).substring(0, 27);
        String token = "AT" + sha(code + System.nanoTime()).substring(0, 30);
        // The token stays valid for the whole life of the server. The answer says expires_in 7200,
        // but nothing here drops or refuses the token after that, whereas WeChat stops accepting
        // it once it expires.
        tokens.put(token, new String[]{openid, unionid});
        o.addProperty("access_token", token);
        o.addProperty("expires_in", 7200);
        // A refresh token is issued, but no refresh call is answered. A GET to
        // sns/oauth2/refresh_token gets the route oauth2/refresh_token, which is looked up as a
        // classpath file named refresh_token. It therefore gets 404 unless such a file exists,
        // where WeChat would hand out a new access token.
        o.addProperty("refresh_token", "RT" + sha(token).substring(0, 30));
        o.addProperty("openid", openid);
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", unionid);
        return o;
    }

    private JsonObject wxUserInfo(Map<String, String> p) {
        String[] who = tokens.get(p(p, "access_token"));
        JsonObject o = new JsonObject();
        if (who == null || !who[0].equals(p(p, "openid"))) {
            o.addProperty("errcode", 40001);
            o.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
            return o;
        }
        // Only openid, nickname, headimgurl and unionid are returned. WeChat's userinfo answer
        // also carries sex, province, city, country and privilege, so code that reads those fields
        // gets nothing from this stub.
        o.addProperty("openid", who[0]);
        o.addProperty("nickname", "微信用户" + who[0].substring(who[0].length() - 4));
        o.addProperty("headimgurl", "https://thirdwx.qlogo.example/mmopen/" + who[0] + "/132");
        o.addProperty("unionid", who[1]);
        return o;
    }

    // ---------------------------------------------------------------- files

    private byte[] file(String name) throws IOException {
        InputStream in = name.isEmpty() ? null : StandInServer.class.getResourceAsStream("/files/" + name);
        if (in == null) {
            return null;
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) {
            return "text/html;charset=utf-8";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- helpers

    private void record(String kind, Map<String, String> params) {
        if (!records.containsKey(kind)) {
            records.put(kind, new ArrayList<Map<String, String>>());
        }
        records.get(kind).add(Collections.unmodifiableMap(new LinkedHashMap<>(params)));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static String p(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A place name without its trailing 市 / 省 ("北京市" → "北京"). */
    private static String bare(String name) {
        String n = name == null ? "" : name.trim();
        return n.endsWith("市") || n.endsWith("省") ? n.substring(0, n.length() - 1) : n;
    }

    private static String week(Calendar day) {
        return new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String sha(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return hex.toString();
    }
}
