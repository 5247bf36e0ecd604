/*
 * Stand-in for the game's two servers, which are not part of this project: the SDK server
 * (/portal/..., answered in the envelope {"code","msg","datas"} with CommonOkHttpClient.SUCCESS_CODE)
 * and the union server (/pass4/..., /pass_a/..., envelope {"code":0,"msg","data"}). One in-memory
 * JDK HttpServer on a loopback port, for tests and runs only; requests are routed by path, so it
 * also answers when it is used as the HTTP proxy for the SDK's test domain.
 */
package com.mk.game.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mk.game.lib.network.CommonOkHttpClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Usage: {@code SdkServer s = new SdkServer(); int port = s.start(0); s.useAsHttpProxy();} and, for
 * the union layer, sdkUrl = {@link #getBaseUrl()}. {@code stop()} at the end.
 */
public class SdkServer {

    /** The SDK envelope's success code, shared with the client. */
    public static final int SUCCESS_CODE = CommonOkHttpClient.SUCCESS_CODE;
    /** SDK failure codes: a refused request, and a missing or stale token. */
    public static final int ERROR_CODE = 500;
    public static final int TOKEN_INVALID_CODE = 401;
    /** Union envelope codes. */
    public static final int UNION_SUCCESS_CODE = 0;
    public static final int UNION_ERROR_CODE = 1001;

    public static final String APK_PATH = "/download/update.apk";

    private static final Pattern UNION_LOGIN = Pattern.compile("/pass4/master/pass/([^/]+)/login");
    private static final Pattern UNION_ORDER = Pattern.compile("/pass4/master/pass/([^/]+)/order");
    private static final Pattern UNION_LOAD_CONFIG = Pattern.compile("/pass4/master/pass/([^/]+)/loadConfig");
    private static final Pattern UNION_PRE_LOGIN = Pattern.compile("/pass_a/jdk/login/([^/]+)p/([^/]+)");
    private static final Pattern UNION_PRE_PURCHASE = Pattern.compile("/pass_a/jdk/psa/([^/]+)p/createPay");

    /** One account of the SDK server. */
    static class User {
        String userId;
        String password;
        String phone = "";
        String token;
        String openId;
        long createdAt = System.currentTimeMillis();
        /** 0 not verified, 1 verified adult, 8 verified minor (the values the client tests). */
        int realNameResult = 0;
        String realNameTips = "";
        boolean oldPhoneVerified;
    }

    /** A request as the server saw it; header names are case-insensitive. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        Call(String method, String path, Map<String, String> params, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;
    private int port;

    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByOpenId = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> unionOrders = new LinkedHashMap<>();
    private final List<Map<String, String>> reportedEvents = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    private final Map<String, Object[]> failures = new HashMap<>();
    private int nextUserId = 10001;
    private int nextOrder = 1;
    private String lastOrderId;
    private String lastUnionOrderId;

    private String kf = "800123456";
    private boolean openWechatLogin;
    private int discount = 0;
    private boolean realNameRequired;
    private boolean payOnCreate;
    private boolean updateOffered;
    private boolean updateForced;
    private byte[] apk = new byte[0];
    private String cookie;

    // ------------------------------------------------------------------ life cycle

    /** Starts on 127.0.0.1 (port 0 = a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (Throwable t) {
                    log("error on " + exchange.getRequestURI() + ": " + t);
                    respond(exchange, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8), null);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        this.port = server.getAddress().getPort();
        log("listening on 127.0.0.1:" + this.port);
        return this.port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** http://127.0.0.1:port (no trailing slash): the union's sdkUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /**
     * Sets http.proxyHost/http.proxyPort so that every plain-http host name (the SDK's test domain
     * http://test.buyer...) reaches this server.
     */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    // ------------------------------------------------------------------ test and run controls

    /** Adds an account for password login; returns its userId. */
    public synchronized String addUser(String username, String password) {
        return createUser(username, password).userId;
    }

    /** Binds a phone to an existing account, as an earlier /portal/user/bindPhone would have. */
    public synchronized void setPhone(String username, String phone) {
        usersByName.get(username).phone = phone;
    }

    /** The last SMS code "sent" to this phone that is not used yet, or null. */
    public synchronized String getLastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The token the server issued at the user's last login (null after quit or password change). */
    public synchronized String getToken(String username) {
        User user = usersByName.get(username);
        return user == null ? null : user.token;
    }

    /** Gives the user a new token, as a login on an earlier run would have; null for an unknown user. */
    public synchronized String issueToken(String username) {
        User user = usersByName.get(username);
        if (user == null) {
            return null;
        }
        issueToken(user);
        return user.token;
    }

    public synchronized String getLastOrderId() {
        return lastOrderId;
    }

    /** From now on /portal/pay/query answers result 1 for this order; false for an unknown id. */
    public synchronized boolean markOrderPaid(String orderId) {
        Map<String, String> order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.put("paid", "true");
        return true;
    }

    /** New orders are marked paid when they are created. */
    public synchronized void setPayOnCreate(boolean payOnCreate) {
        this.payOnCreate = payOnCreate;
    }

    public synchronized String getLastUnionOrderId() {
        return lastUnionOrderId;
    }

    /** Fields of a union order as received, plus "orderId". */
    public synchronized Map<String, String> getUnionOrder(String orderId) {
        Map<String, String> order = unionOrders.get(orderId);
        return order == null ? null : new LinkedHashMap<>(order);
    }

    /**
     * /portal/gameUser/getUpdateInfo offers {@link #getUpdateUrl()} from now on; the APK served
     * there is apkSize bytes with a Content-Length.
     */
    public synchronized void offerUpdate(boolean forced, int apkSize) {
        updateOffered = true;
        updateForced = forced;
        apk = new byte[apkSize];
        for (int i = 0; i < apkSize; i++) {
            apk[i] = (byte) (i % 251);
        }
    }

    public String getUpdateUrl() {
        return getBaseUrl() + APK_PATH;
    }

    public synchronized byte[] getApkBytes() {
        return apk.clone();
    }

    /** Login answers openRealName 1, so the client asks for the real name until it is verified. */
    public synchronized void setRealNameRequired(boolean required) {
        this.realNameRequired = required;
    }

    public synchronized void setOpenWechatLogin(boolean open) {
        this.openWechatLogin = open;
    }

    public synchronized void setServiceQq(String kf) {
        this.kf = kf;
    }

    /** The login's "discount" (0 = none). */
    public synchronized void setDiscount(int discount) {
        this.discount = discount;
    }

    /** Every later JSON answer carries this Set-Cookie header value (null = none). */
    public synchronized void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /** Every later request to this path is answered with this failure (SDK or union envelope). */
    public synchronized void failPath(String path, int code, String msg) {
        failures.put(path, new Object[]{code, msg});
    }

    public synchronized void clearFailures() {
        failures.clear();
    }

    /** /portal/user/reportEvent requests received: their form fields (userId, eventType, ...). */
    public synchronized List<Map<String, String>> getReportedEvents() {
        return new ArrayList<>(reportedEvents);
    }

    public synchronized List<Call> getCalls(String path) {
        List<Call> result = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.equals(path)) {
                result.add(call);
            }
        }
        return result;
    }

    public synchronized Call getLastCall(String path) {
        List<Call> list = getCalls(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public synchronized List<Call> getAllCalls() {
        return new ArrayList<>(calls);
    }

    /** A valid 18-digit id card number for the birth date yyyyMMdd (check digit included). */
    public static String makeIdCard(String birthDate) {
        String body = "110105" + birthDate + "001";
        return body + idCardCheckChar(body);
    }

    // ------------------------------------------------------------------ dispatch

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = readParams(exchange);
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            if (!entry.getValue().isEmpty()) {
                headers.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        String host = headers.containsKey("Host") ? headers.get("Host") : "127.0.0.1:" + port;
        if (APK_PATH.equals(path)) {
            serveApk(exchange, headers);
            return;
        }
        if ("/game.html".equals(path)) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>game</title></head>"
                    + "<body><h1>游戏</h1><p id=\"openId\">" + params.get("openId") + "</p></body></html>";
            respond(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String json;
        Map<String, String> extra;
        synchronized (this) {
            extra = cookie == null ? null : Collections.singletonMap("Set-Cookie", cookie);
            calls.add(new Call(exchange.getRequestMethod(), path, params, headers));
            log(exchange.getRequestMethod() + " " + path + " " + params);
            boolean union = !path.startsWith("/portal/");
            Object[] failure = failures.get(path);
            if (failure != null) {
                json = union ? unionFail((Integer) failure[0], (String) failure[1]) : fail((Integer) failure[0], (String) failure[1]);
            } else if (union) {
                json = handleUnion(path, params, host);
            } else {
                json = handleSdk(path, params, headers, host);
            }
        }
        if (json == null) {
            respond(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        log("  -> " + json);
        respond(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), extra);
    }

    private String handleSdk(String path, Map<String, String> p, Map<String, String> headers, String host) {
        String token = headers.get("token");
        switch (path) {
            case "/portal/gameUser/open": {
                JsonObject datas = new JsonObject();
                datas.addProperty("kf", kf);
                datas.addProperty("openWechatLogin", openWechatLogin ? "1" : "0");
                JsonObject result = new JsonObject();
                result.addProperty("result", "1");
                datas.add("result", result);
                return ok(datas);
            }
            case "/portal/user/sendSMS":
            case "/portal/user/sendCommonSMS":
                return sendSms(p.get("phoneNum"));
            case "/portal/user/login":
                return login(p, token, host);
            case "/portal/user/changePwd":
                return changePassword(p, token);
            case "/portal/user/bindPhone":
            case "/portal/user/checkOldPhone":
            case "/portal/user/checkNewPhone":
                return phone(path, p, token);
            case "/portal/pay/order":
                return createOrder(p, token);
            case "/portal/pay/query": {
                Map<String, String> order = orders.get(p.get("orderId"));
                if (order == null) {
                    return fail(ERROR_CODE, "订单不存在");
                }
                JsonObject datas = new JsonObject();
                datas.addProperty("result", "true".equals(order.get("paid")) ? 1 : 0);
                return ok(datas);
            }
            case "/portal/gameUser/getUpdateInfo": {
                JsonObject datas = new JsonObject();
                if (updateOffered) {
                    JsonObject adv = new JsonObject();
                    adv.addProperty("forceUpdate", updateForced);
                    adv.addProperty("updateUrl", getUpdateUrl());
                    datas.add("advUpdate", adv);
                }
                return ok(datas);
            }
            case "/portal/user/quit": {
                User user = token == null ? null : usersByToken.get(token);
                if (user != null) {
                    usersByToken.remove(token);
                    user.token = null;
                }
                return ok(null);
            }
            case "/portal/user/reportEvent":
                reportedEvents.add(new LinkedHashMap<>(p));
                return ok(null);
            case "/portal/user/verify":
                return verify(p);
            case "/portal/user/getReportConfig": {
                JsonObject datas = new JsonObject();
                datas.addProperty("randomOpen", 0);
                datas.addProperty("reportResult", 1);
                return ok(datas);
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ SDK endpoints

    private String sendSms(String phone) {
        if (!isPhone(phone)) {
            return fail(ERROR_CODE, "手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS to " + phone + ": 验证码 " + code);
        return ok(null);
    }

    /** The code must be the last one sent to the phone; it is used up. */
    private boolean takeSmsCode(String phone, String captcha) {
        String code = phone == null ? null : smsCodes.get(phone);
        if (code == null || !code.equals(captcha)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private String login(Map<String, String> p, String token, String host) {
        String type = p.get("loginType");
        User user;
        boolean created = false;
        if ("1".equals(type)) {
            String phone = p.get("phoneNum");
            if (!isPhone(phone)) {
                return fail(ERROR_CODE, "手机号格式不正确");
            }
            if (!takeSmsCode(phone, p.get("captcha"))) {
                return fail(ERROR_CODE, "验证码错误");
            }
            user = findByPhone(phone);
            if (user == null) {
                user = createUser(phone, null);
                user.phone = phone;
                created = true;
            }
        } else if ("2".equals(type) || "5".equals(type)) {
            String key = "2".equals(type) ? p.get("code") : p.get("jiGuangToken");
            if (isEmpty(key)) {
                return fail(ERROR_CODE, "授权信息为空");
            }
            String name = ("2".equals(type) ? "wx_" : "jg_") + key;
            user = usersByName.get(name);
            if (user == null) {
                user = createUser(name, null);
                created = true;
            }
        } else if ("3".equals(type)) {
            String username = p.get("username");
            String password = p.get("password");
            if (isEmpty(username) || isEmpty(password)) {
                return fail(ERROR_CODE, "账号或密码不能为空");
            }
            user = usersByName.get(username);
            if (user == null) {
                // The first password login of an unknown account registers it ("注册" fills a
                // random account and password).
                user = createUser(username, password);
                created = true;
            } else if (!password.equals(user.password)) {
                return fail(ERROR_CODE, "账号或密码错误");
            }
        } else if ("4".equals(type)) {
            user = isEmpty(token) ? null : usersByToken.get(token);
            if (user == null) {
                return fail(TOKEN_INVALID_CODE, "登录已过期，请重新登录");
            }
        } else {
            return fail(ERROR_CODE, "不支持的登录方式");
        }
        if (!"4".equals(type) || user.token == null) {
            issueToken(user);
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("userId", user.userId);
        datas.addProperty("token", user.token);
        datas.addProperty("phone", user.phone);
        datas.addProperty("gameId", p.get("gameId"));
        datas.addProperty("sourceId", user.userId);
        datas.addProperty("newUser", created);
        datas.addProperty("needBindPhone", isEmpty(user.phone));
        datas.addProperty("openRealName", realNameRequired ? 1 : 0);
        datas.addProperty("realNameAuthResult", user.realNameResult);
        datas.addProperty("authTips", user.realNameTips);
        datas.addProperty("loginDay", (int) ((System.currentTimeMillis() - user.createdAt) / 86400000L));
        datas.addProperty("discount", discount);
        datas.addProperty("kf", kf);
        // No WeChat H5 pay page is offered ("<recharge level>|<url>" when there is one).
        datas.addProperty("gameUrl", "");
        datas.addProperty("openH5Pay", "0");
        datas.addProperty("yuanshenUrl", "http://" + host + "/native/login?userId=" + enc(user.userId)
                + "&token=" + enc(user.token) + "&gameId=" + enc(p.get("gameId"))
                + "&ts=" + (System.currentTimeMillis() / 1000));
        return ok(datas);
    }

    private String changePassword(Map<String, String> p, String token) {
        User user = isEmpty(token) ? null : usersByToken.get(token);
        if (user == null) {
            return fail(TOKEN_INVALID_CODE, "登录已过期，请重新登录");
        }
        if (user.password == null || !user.password.equals(p.get("oldPwd"))) {
            return fail(ERROR_CODE, "原密码错误");
        }
        String newPassword = p.get("newPwd1");
        if (isEmpty(newPassword)) {
            return fail(ERROR_CODE, "新密码不能为空");
        }
        if (!newPassword.equals(p.get("newPwd2"))) {
            return fail(ERROR_CODE, "两次输入的新密码不一致");
        }
        user.password = newPassword;
        // The client logs out after a password change; the old token stops working.
        usersByToken.remove(user.token);
        user.token = null;
        return ok(null);
    }

    private String phone(String path, Map<String, String> p, String token) {
        User user = isEmpty(token) ? null : usersByToken.get(token);
        if (user == null) {
            return fail(TOKEN_INVALID_CODE, "登录已过期，请重新登录");
        }
        String userId = p.get("userId");
        if (!isEmpty(userId) && !userId.equals(user.userId)) {
            return fail(ERROR_CODE, "用户信息不一致");
        }
        String phone = p.get("phoneNum");
        if (!isPhone(phone)) {
            return fail(ERROR_CODE, "手机号格式不正确");
        }
        if ("/portal/user/checkOldPhone".equals(path)) {
            if (!phone.equals(user.phone)) {
                return fail(ERROR_CODE, "与当前绑定的手机号不一致");
            }
            if (!takeSmsCode(phone, p.get("captcha"))) {
                return fail(ERROR_CODE, "验证码错误");
            }
            user.oldPhoneVerified = true;
            return ok(null);
        }
        if ("/portal/user/bindPhone".equals(path) && !isEmpty(user.phone)) {
            return fail(ERROR_CODE, "账号已绑定手机号");
        }
        if ("/portal/user/checkNewPhone".equals(path) && !user.oldPhoneVerified) {
            return fail(ERROR_CODE, "请先验证原手机号");
        }
        User owner = findByPhone(phone);
        if (owner != null && owner != user) {
            return fail(ERROR_CODE, "该手机号已被其他账号绑定");
        }
        if (!takeSmsCode(phone, p.get("captcha"))) {
            return fail(ERROR_CODE, "验证码错误");
        }
        user.phone = phone;
        user.oldPhoneVerified = false;
        return ok(null);
    }

    private String createOrder(Map<String, String> p, String token) {
        User user = isEmpty(token) ? null : usersByToken.get(token);
        if (user == null) {
            return fail(TOKEN_INVALID_CODE, "登录已过期，请重新登录");
        }
        String money = p.get("money");
        if (money == null || !money.matches("[1-9][0-9]{0,8}")) {
            return fail(ERROR_CODE, "金额错误");
        }
        String channel = p.get("payChannel");
        if (!"1".equals(channel) && !"2".equals(channel)) {
            return fail(ERROR_CODE, "不支持的支付方式");
        }
        String orderId = "MK" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", nextOrder++);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("orderId", orderId);
        order.put("userId", user.userId);
        order.put("gameOrderId", p.get("gameOrderId"));
        order.put("goodsName", p.get("goodsName"));
        order.put("money", money);
        order.put("payChannel", channel);
        order.put("ext", p.get("ext"));
        order.put("paid", String.valueOf(payOnCreate));
        orders.put(orderId, order);
        lastOrderId = orderId;
        JsonObject datas = new JsonObject();
        datas.addProperty("orderId", orderId);
        datas.addProperty("payChannel", Integer.parseInt(channel));
        datas.addProperty("reportMoney", Integer.parseInt(money));
        if ("2".equals(channel)) {
            datas.addProperty("pay", "app_id=2021000000000000&biz_content=" + enc("{\"out_trade_no\":\"" + orderId
                    + "\",\"total_amount\":\"" + money + "\"}") + "&sign=" + md5(orderId + money));
        } else {
            JsonObject pay = new JsonObject();
            String nonce = Long.toHexString(random.nextLong());
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            pay.addProperty("appid", "wx0000000000000000");
            pay.addProperty("noncestr", nonce);
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("partnerid", "1900000109");
            pay.addProperty("prepayid", "wx" + orderId);
            pay.addProperty("sign", md5(orderId + nonce + timestamp).toUpperCase(Locale.ROOT));
            pay.addProperty("timestamp", timestamp);
            datas.add("pay", pay);
        }
        return ok(datas);
    }

    private String verify(Map<String, String> p) {
        User user = usersById.get(p.get("userId"));
        if (user == null) {
            return fail(ERROR_CODE, "用户不存在");
        }
        int result;
        String tips;
        String name = p.get("nameCn");
        String idCard = p.get("idcard");
        if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            result = 0;
            tips = "姓名格式不正确，请重新输入";
        } else if (!isIdCard(idCard)) {
            result = 0;
            tips = "身份证号码不正确，请重新输入";
        } else if (age(idCard.substring(6, 14)) < 18) {
            result = 8;
            tips = "根据国家防沉迷规定，未成年人仅可在周五、周六、周日和法定节假日的20时至21时进入游戏";
        } else {
            result = 1;
            tips = "实名认证成功";
        }
        if (result != 0) {
            user.realNameResult = result;
            user.realNameTips = tips;
        }
        JsonObject datas = new JsonObject();
        datas.addProperty("realNameAuthResult", result);
        datas.addProperty("authTips", tips);
        return ok(datas);
    }

    // ------------------------------------------------------------------ union endpoints

    private String handleUnion(String path, Map<String, String> p, String host) {
        Matcher m;
        if ((m = UNION_LOGIN.matcher(path)).matches()) {
            User user = unionUser(p);
            if (user == null) {
                return unionFail(UNION_ERROR_CODE, "登录校验失败");
            }
            JsonObject data = new JsonObject();
            data.addProperty("gameUrl", gameUrl(user, host, m.group(1), null));
            return unionOk(data);
        }
        if ((m = UNION_PRE_LOGIN.matcher(path)).matches()) {
            User user = unionUser(p);
            if (user == null) {
                return unionFail(UNION_ERROR_CODE, "登录校验失败");
            }
            JsonObject data = new JsonObject();
            data.addProperty("redirect", gameUrl(user, host, m.group(1),
                    "&openKey=" + enc(md5("key" + user.openId)) + "&appId=" + enc(p.get("gameId"))));
            return unionOk(data);
        }
        if ((m = UNION_ORDER.matcher(path)).matches()) {
            return unionOrder(p, p.get("gameOrderId"));
        }
        if ((m = UNION_PRE_PURCHASE.matcher(path)).matches()) {
            return unionOrder(p, p.get("appOrderId"));
        }
        if ((m = UNION_LOAD_CONFIG.matcher(path)).matches()) {
            JsonObject data = new JsonObject();
            data.addProperty("passId", m.group(1));
            return unionOk(data);
        }
        return null;
    }

    /** The union login carries the query of the SDK login's yuanshenUrl: userId and token. */
    private User unionUser(Map<String, String> p) {
        User user = isEmpty(p.get("token")) ? null : usersByToken.get(p.get("token"));
        if (user == null || !user.userId.equals(p.get("userId"))) {
            return null;
        }
        if (user.openId == null) {
            user.openId = "op" + md5("open" + user.userId).substring(0, 16);
            usersByOpenId.put(user.openId, user);
        }
        return user;
    }

    private String gameUrl(User user, String host, String passId, String extra) {
        String nonce = Long.toHexString(random.nextLong());
        long ts = System.currentTimeMillis() / 1000;
        return "http://" + host + "/game.html?openId=" + enc(user.openId) + "&nonce=" + nonce
                + "&sign=" + md5(user.openId + nonce + ts + passId) + "&ts=" + ts + (extra == null ? "" : extra);
    }

    private String unionOrder(Map<String, String> p, String cpOrderId) {
        if (isEmpty(p.get("openId")) || !usersByOpenId.containsKey(p.get("openId"))) {
            return unionFail(UNION_ERROR_CODE, "用户未登录");
        }
        String money = p.get("money");
        if (money == null || !money.matches("[1-9][0-9]{0,8}")) {
            return unionFail(UNION_ERROR_CODE, "金额错误");
        }
        String orderId = "UN" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", nextOrder++);
        Map<String, String> order = new LinkedHashMap<>(p);
        order.put("orderId", orderId);
        unionOrders.put(orderId, order);
        lastUnionOrderId = orderId;
        JsonObject data = new JsonObject();
        data.addProperty("gameOrderId", orderId);
        data.addProperty("cpOrderId", cpOrderId);
        data.addProperty("money", money);
        data.addProperty("goodsName", p.get("goodsName"));
        data.addProperty("ext", p.get("ext"));
        return unionOk(data);
    }

    // ------------------------------------------------------------------ APK download

    private void serveApk(HttpExchange exchange, Map<String, String> headers) throws IOException {
        byte[] body;
        synchronized (this) {
            calls.add(new Call(exchange.getRequestMethod(), APK_PATH, Collections.<String, String>emptyMap(), headers));
            body = updateOffered ? apk : null;
        }
        if (body == null) {
            respond(exchange, 404, "text/plain", "no update".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String etag = "\"" + md5(String.valueOf(body.length)) + "\"";
        Map<String, String> extra = new HashMap<>();
        extra.put("ETag", etag);
        extra.put("Accept-Ranges", "bytes");
        String range = headers.get("Range");
        String ifRange = headers.get("If-Range");
        // Only the open form "bytes=N-", with N below the length and a matching or absent
        // If-Range, is served as 206. Closed and suffix ranges, which HTTP also defines, and a
        // start at or past the end get the whole body with 200, as HTTP allows for a server that
        // ignores Range.
        if (range != null && range.startsWith("bytes=") && range.endsWith("-") && (ifRange == null || ifRange.equals(etag))) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from < body.length) {
                byte[] part = new byte[body.length - from];
                System.arraycopy(body, from, part, 0, part.length);
                extra.put("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                respond(exchange, 206, "application/vnd.android.package-archive", part, extra);
                return;
            }
        }
        respond(exchange, 200, "application/vnd.android.package-archive", body, extra);
    }

    // ------------------------------------------------------------------ helpers

    private User createUser(String username, String password) {
        User user = new User();
        // 32 characters: the GDT statistics plugin reports at most the first 32 as the unique ID.
        user.userId = md5("user" + nextUserId++);
        user.password = password;
        usersByName.put(username, user);
        usersById.put(user.userId, user);
        return user;
    }

    private User findByPhone(String phone) {
        for (User user : usersById.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    private void issueToken(User user) {
        if (user.token != null) {
            usersByToken.remove(user.token);
        }
        user.token = md5(user.userId + random.nextLong() + System.nanoTime());
        usersByToken.put(user.token, user);
    }

    private String ok(JsonObject datas) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", SUCCESS_CODE);
        envelope.addProperty("msg", "success");
        envelope.add("datas", datas);
        return gson.toJson(envelope);
    }

    private String fail(int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        return gson.toJson(envelope);
    }

    private String unionOk(JsonObject data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", UNION_SUCCESS_CODE);
        envelope.addProperty("msg", "success");
        envelope.add("data", data);
        return gson.toJson(envelope);
    }

    private String unionFail(int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", new JsonObject());
        return gson.toJson(envelope);
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.size() > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
            parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    /** Repeated keys keep their first value. */
    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(key)) {
                params.put(key, value);
            }
        }
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body, Map<String, String> extra) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                exchange.getResponseHeaders().set(entry.getKey(), entry.getValue());
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }

    private static boolean isIdCard(String idCard) {
        if (idCard == null || !idCard.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        String birth = idCard.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (date.after(new Date())) {
                return false;
            }
        } catch (java.text.ParseException e) {
            return false;
        }
        return Character.toUpperCase(idCard.charAt(17)) == idCardCheckChar(idCard.substring(0, 17));
    }

    /** GB 11643 check character of the first 17 digits. */
    private static char idCardCheckChar(String body) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11);
    }

    private static int age(String birth) {
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(birth.substring(0, 4));
        int monthDay = Integer.parseInt(birth.substring(4, 8));
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String message) {
        System.out.println("[SdkServer] " + message);
    }
}
