// Stand-in for the app's own HTTP backend (not available): an in-memory server on 127.0.0.1 doing the work of the
// endpoints the app reaches (paths of the api-lib names are "/" + name), the push relay used by the JPush stand-in,
// the code issuer used by the SMSSDK stand-in, and the outside phone-attribution (JSONP) and IP-geo APIs.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Start with {@link #start(int)} (0 = a free port) or {@link #main}. Start points the settings {@code netcall.baseUrl},
 * {@code netcall.phoneAttrUrl} and {@code netcall.ipGeoUrl} at this server. Every answer is HTTP 200 with the
 * envelope {@code {code,msg,data}}; an unknown or expired token answers 302, which the app treats as "log in again".
 */
public final class BackendServer implements HttpHandler {
    private static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;
    private static final int[][] GOODS = {{1, 30, 600, 900}, {2, 100, 1800, 3000}, {3, 300, 4800, 9000}}; // id, minutes, price, list price (fen)

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Map<String, User> users = new HashMap<>();        // by phone number
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();      // phone -> last SMS code issued
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Call> calls = new HashMap<>();        // channelId -> call not ended yet
    private final List<JsonObject> records = new ArrayList<>();
    private final Map<String, BlockingQueue<JsonObject>> pushes = new ConcurrentHashMap<>(); // alias -> pending
    private long nextId = 10000;
    private int release;                                            // a newer release offered by offerUpgrade
    private boolean releaseForced;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on the port (0 = free) and points the URL settings at it. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        System.setProperty("netcall.baseUrl", server.url() + "/web");
        System.setProperty("netcall.phoneAttrUrl", server.url() + "/callback");
        System.setProperty("netcall.ipGeoUrl", server.url() + "/cityjson");
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend at " + server.url() + " (app base URL " + server.url() + "/web)");
    }

    /**
     * A call from a stand-in (JPush, SMSSDK) to the server at the base-URL setting: {@code path} plus form-encoded
     * {@code query} values, answering the parsed envelope.
     */
    public static JsonObject request(String path, String... query) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < query.length; i += 2) {
            if (query[i + 1] != null) sb.append(sb.length() == 0 ? "?" : "&").append(query[i]).append('=')
                    .append(URLEncoder.encode(query[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("netcall.baseUrl", "https://app1.example/web") + path + sb).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(30000);
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Stops the server; the URL settings go back to the app's own URLs. */
    public void stop() {
        http.stop(0);
        for (String setting : new String[]{"netcall.baseUrl", "netcall.phoneAttrUrl", "netcall.ipGeoUrl"}) System.clearProperty(setting);
    }

    /** The last SMS code issued for the phone (what the user would read in the SMS). */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Marks an order paid (only a test or a run does this: no payment can complete here) and credits its minutes. */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        order.status = "success";
        users.get(order.phone).minutes += GOODS[order.goodsId - 1][1];
    }

    public synchronized void setVipExpires(String phone, long time) {
        users.get(phone).vipExpires = time;
    }

    /** Publishes a newer release (only a test or a run does this): the app info then offers it as an upgrade. */
    public synchronized void offerUpgrade(int versionCode, boolean forced) {
        release = versionCode;
        releaseForced = forced;
    }

    /** Lets a token run out, as time would. */
    public synchronized void expireToken(String token) {
        tokens.get(token).expiration = System.currentTimeMillis() - 1;
    }

    /** Takes the extras pushed so far to the user with that phone, as that user's phone would get them. */
    public List<JsonObject> takePushes(String phone) {
        List<JsonObject> out = new ArrayList<>();
        BlockingQueue<JsonObject> queue;
        synchronized (this) {
            queue = pushes.get(users.get(phone).id);
        }
        for (JsonObject m; queue != null && (m = queue.poll()) != null; ) out.add(JsonParser.parseString(m.get("extra").getAsString()).getAsJsonObject());
        return out;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/web/")) path = path.substring(4);
            Map<String, String> q = params(ex);
            Object answer;
            if (path.equals("/jpush/poll")) {
                answer = poll(q.get("alias"));
            } else {
                synchronized (this) {
                    answer = route(path, q, ex);
                }
            }
            byte[] out = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer instanceof String && path.endsWith(".html")
                    ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private Object route(String path, Map<String, String> q, HttpExchange ex) {
        String phone = q.get("username");
        User me = null;
        Token token = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
        if (token != null && token.expiration > System.currentTimeMillis()) me = users.get(token.phone);
        switch (path) {
            // accounts
            case "/userExistsPath":
                return users.containsKey(phone) ? ok(null) : fail(404, "用户不存在");
            case "/registerPath":
                if (phone == null || !phone.matches("1\\d{10}")) return fail(400, "手机号格式错误");
                if (users.containsKey(phone)) return fail(400, "用户已存在");
                newUser(phone).password = q.get("password");
                return ok(null);
            case "/loginByPasswordPath": {
                User u = users.get(phone);
                if (u == null) return fail(404, "用户不存在");
                if (u.password == null || !u.password.equals(q.get("password"))) return fail(400, "密码错误");
                return login(u);
            }
            case "/codeLoginPath":
                if (!takeCode(phone, q.get("code"))) return fail(400, "验证码错误");
                return login(users.containsKey(phone) ? users.get(phone) : newUser(phone));
            case "/resetPasswordByCodePath":
                if (!users.containsKey(phone)) return fail(404, "用户不存在");
                if (!takeCode(phone, q.get("code"))) return fail(400, "验证码错误");
                users.get(phone).password = q.get("password");
                return ok(null);
            case "/changePasswordPath": {
                User u = users.get(phone);
                if (u == null || u.password == null || !u.password.equals(q.get("oldPassword"))) return fail(400, "原密码错误");
                u.password = q.get("newPassword");
                return ok(null);
            }
            case "/logout":
                tokens.remove(ex.getRequestHeaders().getFirst("token"));
                return ok(null);
            // app info and config
            case "/getAppInfoPath":
                return ok(appInfo(ex));
            case "/getAppConfigPath":
                return ok(json("showAd", false, "supportWechatPay", true, "supportAlipay", true, "isCharge", true,
                        "mobTechApp", json("appId", "netcall", "appKey", "netcall-mob-key", "appSecret", "netcall-mob-secret"),
                        "wxAppId", "wx0netcall0stand0in", "useVerifyCode", true));
            case "/getRecommendAppsPath":
                return ok(json("apps", new JsonArray(), "display", false));
            case "/getGoodsListPath": {
                JsonArray list = new JsonArray();
                for (int[] g : GOODS)
                    list.add(json("id", g[0], "type", 1, "name", g[1] + "分钟", "nowPrice", String.format("%.2f", g[2] / 100.0),
                            "originPrice", String.format("%.2f", g[3] / 100.0)));
                return ok(list);
            }
            // outside APIs (phone attribution JSONP, IP geo) and pages
            case "/callback":
                return q.get("callback") + "(" + gson.toJson(phoneAttr(q.get("phone"))) + ")";
            case "/cityjson": {
                InetAddress a = ex.getRemoteAddress().getAddress();
                String city = a.isLoopbackAddress() || a.isSiteLocalAddress() || a.isLinkLocalAddress() ? "局域网" : "未知";
                return "var returnCitySN = " + gson.toJson(json("cip", a.getHostAddress(), "cid", "00", "cname", city)) + ";";
            }
            case "/policy.html":
            case "/agreement.html":
                return "<html><body><h1>" + (path.startsWith("/policy") ? "隐私政策" : "用户协议") + "</h1></body></html>";
            // stand-in protocols: SMS codes, push aliases
            case "/sms/code": {
                phone = q.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) return fail(457, "手机号码格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return ok(null);
            }
            case "/jpush/alias":
                if ("delete".equals(q.get("op"))) pushes.remove(q.get("alias"));
                else pushes.putIfAbsent(q.get("alias"), new LinkedBlockingQueue<>());
                return ok(null);
        }
        if (me == null) return fail(302, "登录已失效，请重新登录");
        switch (path) {
            case "/loginByTokenPath":
                token.expiration = System.currentTimeMillis() + TOKEN_LIFE;
                me.loginTime = System.currentTimeMillis();
                return ok(json("userInfo", me, "tokenInfo", json("token", token.token, "expiration", token.expiration)));
            case "/checkTokenExpiresPath":
                return ok(null);
            case "/getUserInfoPath":
                return ok(me);
            case "/deleteAccountPath":
                users.remove(me.username);
                tokens.values().removeIf(t -> t.phone.equals(token.phone));
                pushes.remove(me.id);
                return ok(null);
            // goods and orders
            case "/placeOrderPath":
                return placeOrder(me, q);
            case "/queryOrderStatusPath":
            case "/cancelOrderPath": {
                Order order = orders.get(q.get("orderId"));
                if (order == null || !order.phone.equals(me.username)) return fail(404, "订单不存在");
                if (path.startsWith("/cancel") && order.status.equals("unpaid")) order.status = "closed";
                return ok(order.status);
            }
            // calls
            case "/pano/call/audio/remaining/duration":
                return ok(json("userId", me.id, "minutes", me.minutes,
                        "canAnonymity", me.vipExpires != null && me.vipExpires > System.currentTimeMillis()));
            case "/call/record/list": {
                List<JsonObject> mine = new ArrayList<>();
                for (int i = records.size() - 1; i >= 0; i--) {
                    JsonObject r = records.get(i);
                    if (r.get("callerId").getAsString().equals(me.id) || r.get("calledId").getAsString().equals(me.id)) mine.add(r);
                }
                int size = Integer.parseInt(q.getOrDefault("size", "20")), from = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * size;
                return ok(json("records", mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))));
            }
            case "/pano/call/audio/auth/token": {
                String channelId = q.get("channelId");
                return ok(json("panoAppId", "netcall-pano", "token", md5(channelId + ":" + me.id), "channelId", channelId, "userId", me.id));
            }
            case "/pano/call/audio/notify/avl": {
                User asker = byId(q.get("userId"));
                if (asker == null) return fail(404, "用户不存在");
                boolean canCall = Boolean.parseBoolean(q.get("canCall"));
                String channelId = null;
                if (canCall) calls.put(channelId = UUID.randomUUID().toString().replace("-", ""), new Call(asker, me));
                push(asker.id, json("msgType", 13, "canCall", canCall, "reason", q.get("reason"), "channelId", channelId, "fromUserId", me.id));
                return ok(null);
            }
            case "/pano/call/audio/dial": {
                User callee = users.get(phone);
                if (callee == null) return fail(307, "号码未注册");
                if (me.minutes <= 0) return fail(324, "余额不足");
                String channelId = q.get("channelId");
                calls.putIfAbsent(channelId, new Call(me, callee));
                boolean anonymous = Boolean.parseBoolean(q.get("anonymous"));
                push(callee.id, json("msgType", 14, "anonymous", anonymous, "fromUserId", me.id,
                        "fromUsername", anonymous ? null : me.username, "channelId", channelId));
                return ok(null);
            }
            case "/pano/call/audio/refuse/answer": {
                User target = byId(q.get("targetUserId"));
                if (target == null) return fail(404, "用户不存在");
                push(target.id, json("msgType", 15, "fromUserId", me.id, "fromUsername", me.username, "channelId", q.get("channelId")));
                return ok(null);
            }
            case "/pano/call/audio/notify/end":
                return endCall(me, q.get("channelId"), Integer.parseInt(q.getOrDefault("duration", "0")));
        }
        if (path.startsWith("/pano/call/audio/query/avl/")) {
            User callee = users.get(path.substring(path.lastIndexOf('/') + 1));
            if (callee == null || !pushes.containsKey(callee.id)) return fail(307, "号码不在线");
            push(callee.id, json("msgType", 12, "fromUserId", me.id));
            return ok(null);
        }
        return fail(404, "未知接口：" + path);
    }

    private JsonObject login(User u) {
        Token t = new Token();
        t.token = UUID.randomUUID().toString().replace("-", "");
        t.phone = u.username;
        t.expiration = System.currentTimeMillis() + TOKEN_LIFE;
        tokens.put(t.token, t);
        u.loginTime = System.currentTimeMillis();
        return ok(json("userInfo", u, "tokenInfo", json("token", t.token, "expiration", t.expiration)));
    }

    private boolean takeCode(String phone, String code) {
        return code != null && codes.remove(phone, code);
    }

    private User newUser(String phone) {
        User u = new User();
        u.id = String.valueOf(++nextId);
        u.username = phone;
        u.nickname = phone.substring(0, 3) + "****" + phone.substring(7);
        u.appId = "netcall";
        u.createTime = System.currentTimeMillis();
        users.put(phone, u);
        return u;
    }

    private User byId(String id) {
        for (User u : users.values()) if (u.id.equals(id)) return u;
        return null;
    }

    private JsonObject appInfo(HttpExchange ex) {
        // The newest release is the one asking unless offerUpgrade published a newer one.
        String version = ex.getRequestHeaders().getFirst("headerVersion");
        int asking = version == null ? 1 : Integer.parseInt(version);
        boolean newer = release > asking;
        JsonObject upgrade = json("appId", ex.getRequestHeaders().getFirst("headerAppId"),
                "versionCode", newer ? release : asking, "force", newer && releaseForced,
                "apkUrl", newer ? url() + "/app.apk" : null, "channel", ex.getRequestHeaders().getFirst("headerChannel"));
        return json("ad", json("canShow", false), "policyUrl", url() + "/policy.html", "agreementUrl", url() + "/agreement.html",
                "upgradeInfo", upgrade, "contact", json("email", "support@netcall.example"));
    }

    private JsonObject placeOrder(User me, Map<String, String> q) {
        int goodsId = Integer.parseInt(q.getOrDefault("goodsId", "0"));
        if (goodsId < 1 || goodsId > GOODS.length) return fail(404, "商品不存在");
        boolean wx = Boolean.parseBoolean(q.get("supportWx")), ali = Boolean.parseBoolean(q.get("supportAli"));
        if (!wx && !ali) return fail(400, "无可用的支付方式");
        Order order = new Order();
        order.id = String.valueOf(System.currentTimeMillis()) + (++nextId);
        order.phone = me.username;
        order.goodsId = goodsId;
        orders.put(order.id, order);
        String price = String.format("%.2f", GOODS[goodsId - 1][2] / 100.0);
        String nonce = UUID.randomUUID().toString().replace("-", ""), time = String.valueOf(System.currentTimeMillis() / 1000);
        // Both sign values are bare MD5 digests of order fields with no merchant key. WeChat Pay
        // instead expects a keyed signature over the sorted parameters, and Alipay an RSA
        // signature over a full order string, so neither body matches what those providers verify.
        String body = wx
                ? gson.toJson(json("appId", "wx0netcall0stand0in", "partnerId", "netcall", "prepayId", "wx" + order.id,
                    "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", time, "sign", md5(order.id + nonce + time)))
                : "out_trade_no=" + order.id + "&total_amount=" + price + "&subject=" + GOODS[goodsId - 1][1] + "分钟&sign=" + md5(order.id + price);
        return ok(json("orderId", order.id, "paymentBody", body, "payMethod", wx ? 1 : 0));
    }

    private JsonObject endCall(User me, String channelId, int duration) {
        Call call = calls.remove(channelId);
        if (call == null) return ok(null); // the other side ended it already
        records.add(json("callerId", call.caller.id, "calledId", call.callee.id, "callerUsername", call.caller.username,
                "calledUsername", call.callee.username, "duration", duration, "time", call.time));
        if (duration > 0) call.caller.minutes = Math.max(0, call.caller.minutes - (duration + 59) / 60);
        push((me == call.caller ? call.callee : call.caller).id, json("msgType", 16));
        push(call.caller.id, json("msgType", 9));
        return ok(null);
    }

    /** Phone attribution from the number's prefix: the operator of the 3-digit segment. */
    private JsonObject phoneAttr(String phone) {
        String operator = null;
        if (phone != null && phone.matches("1\\d{10}")) {
            String p = phone.substring(0, 3);
            if (p.matches("13[4-9]|147|15[0-27-9]|172|178|18[2-478]|19[578]")) operator = "移动";
            else if (p.matches("13[0-2]|145|15[56]|166|17[56]|18[56]|196")) operator = "联通";
            else if (p.matches("133|149|153|17[37]|18[019]|19[0139]")) operator = "电信";
            else if (p.matches("16[257]|17[01]")) operator = "虚拟运营商";
        }
        return operator == null ? json("meta", json("result", "1")) : json("meta", json("result", "0"), "data", json("area_operator", "中国 " + operator));
    }

    private Object poll(String alias) throws InterruptedException {
        BlockingQueue<JsonObject> queue = alias == null ? null : pushes.get(alias);
        if (queue == null) return fail(404, "别名未设置");
        JsonArray out = new JsonArray();
        JsonObject first = queue.poll(20, TimeUnit.SECONDS);
        if (first != null) out.add(first);
        for (JsonObject m; (m = queue.poll()) != null; ) out.add(m);
        return ok(out);
    }

    /** Queues a message for the JPush stand-in polling as that alias; with no alias set it is dropped. */
    private void push(String alias, JsonObject extra) {
        BlockingQueue<JsonObject> queue = pushes.get(alias);
        if (queue != null) queue.add(json("messageId", UUID.randomUUID().toString(), "title", "", "message", "", "extra", gson.toJson(extra)));
    }

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                q.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            form(body, q);
        }
        return q;
    }

    private static void form(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private JsonObject ok(Object data) {
        JsonObject r = json("code", 200, "msg", "成功");
        r.add("data", gson.toJsonTree(data));
        return r;
    }

    private JsonObject fail(int code, String msg) {
        return json("code", code, "msg", msg);
    }

    private JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class User {
        String appId, id, username, nickname;
        long createTime, loginTime;
        Long vipExpires;
        int status;
        transient String password;
        transient int minutes;
    }

    private static final class Token {
        String token, phone;
        long expiration;
    }

    private static final class Order {
        String id, phone, status = "unpaid";
        int goodsId;
    }

    private static final class Call {
        final User caller, callee;
        final long time = System.currentTimeMillis();

        Call(User caller, User callee) {
            this.caller = caller;
            this.callee = callee;
        }
    }
}
