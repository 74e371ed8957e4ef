/*
 * Replacement for the company's backend, for the tests and the start command. The app names hosts such as
 * api.example, api.service.example, api.portal.example, api.app.example and newapi.shop.example; with the
 * system property api.server set, the app's okhttp client sends those requests here (path and query kept),
 * so this server routes by path only. It listens on 127.0.0.1, holds its state in memory (seeded from
 * stubs/server/data.json), checks the inputs and the Token header, and answers from that state:
 * {"errorcode":0,"errormsg":"...","result":...}; the shop API (/v9_6/...) answers {"status":1000,"data":...}.
 * The card-OCR endpoints (/oauth/2.0/token, /rest/2.0/ocr/v1/bankcard) are a plain stand-in for the outside
 * Baidu OCR service: they read no picture, they answer with the card held in data.json ("ocr_card").
 * Files under /files/ (the contract PDF, pictures, the new version's package) are generated here.
 * Start: java -cp <classes>:<fastjson> server.ApiServer [port] [dataFile]; in a test:
 * new ApiServer(0, null).start(); port(); smsCode(mobile); stop().
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ApiServer {
    private static final int OPEN = 0, TOKEN = 1, SHOP = 2, OCR = 3;
    private static final String MOBILE = "^1[3-9]\\d{9}$";
    private static final String PASSWORD = "^(?=.*\\d)(?=.*[a-zA-Z])[A-Za-z\\d]{6,20}$";

    private interface Handler { Object answer(Call c) throws Fail; }

    private static final class Route {
        final String methods; final int kind; final Handler handler;
        Route(String methods, int kind, Handler handler) { this.methods = methods; this.kind = kind; this.handler = handler; }
    }

    /** A refused request: errorcode (shop: status, OCR: error_code) and the message the app shows. */
    private static final class Fail extends Exception {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private static final class Call {
        final String method, path, token; final Map<String, String> p; JSONObject user;
        Call(String method, String path, String token, Map<String, String> p) { this.method = method; this.path = path; this.token = token; this.p = p; }
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        String need(String k, String msg) throws Fail { String v = get(k); if (v.isEmpty()) throw new Fail(1, msg); return v; }
        int num(String k, int def) throws Fail {
            String v = get(k);
            try { return v.isEmpty() ? def : Integer.parseInt(v); } catch (NumberFormatException e) { throw new Fail(1, "参数" + k + "格式错误"); }
        }
    }

    private final HttpServer http;
    private final JSONObject db;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();   // scene:mobile -> code
    private final Map<String, Long> codeExpiry = new HashMap<>();
    private final Map<String, String> lastCode = new HashMap<>(); // mobile -> last code issued
    private final Set<String> ocrTokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    public ApiServer(int port, String dataFile) {
        try {
            db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile == null ? "stubs/server/data.json" : dataFile)),
                    StandardCharsets.UTF_8), Feature.OrderedField);
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::serve);
        route("/app/sms/code", "POST", OPEN, c -> sendCode(c, "login"));
        route("/turbo_app/sms/code", "POST", OPEN, c -> sendCode(c, "reset"));
        route("/app/ps_login", "POST", OPEN, this::passwordLogin);
        route("/app/sms_login", "POST", OPEN, this::smsLogin);
        route("/turbo_app/change_password", "POST", OPEN, this::resetPassword);
        route("/turbo_app/product", "GET", TOKEN, this::products);
        route("/turbo_app/popup", "GET", TOKEN, this::popups);
        route("/turbo_app/popup/read", "POST", TOKEN, this::popupRead);
        route("/turbo_app/user/info", "GET", TOKEN, this::userInfo);
        route("/turbo_app/partner_correct_surrender", "GET", TOKEN, this::records);
        route("/turbo_app/partner_correct_surrender/popup_info", "GET", TOKEN, this::record);
        route("/turbo_app/partner_correct_surrender/detail", "GET", TOKEN, this::record);
        route("/turbo_app/partner_correct_surrender/correct", "POST", TOKEN, this::review);
        route("/turbo_app/message/message_list", "GET", TOKEN, this::messages);
        route("/turbo_app/message/mark_status", "POST", TOKEN, this::markMessages);
        route("/turbo_app/app_version/getLatest", "GET POST", TOKEN, c -> db.getJSONObject("app_version"));
        route("/app/v2/user_person_info/bank_info", "GET POST", TOKEN, this::bankInfo);
        route("/app/v2/common/card_info/", "GET", TOKEN, this::cardInfo);
        route("/app/my/password", "POST", TOKEN, this::changePassword);
        route("/app/my/person_info", "GET", TOKEN, this::personInfo);
        route("/app/my/info/cancel_authentication", "POST", TOKEN, this::cancelRealName);
        route("/app/my/info/email", "POST", TOKEN, this::email);
        route("/app/my/info/nickname", "POST", TOKEN, this::nickname);
        route("/v9_6/Order/check_order", "POST", SHOP, c -> order(c, "num_id pro_name assured_name pro_num s_time e_time policy_money paid"));
        route("/v9_6/Order/getOrderEnsureInfo", "POST", SHOP, c -> order(c, "num_id pro_name ensure_lists"));
        route("/v9_6/WeiXinPay/pay", "POST", SHOP, this::wechatPay);
        route("/oauth/2.0/token", "GET POST", OCR, this::ocrToken);
        route("/rest/2.0/ocr/v1/bankcard", "POST", OCR, this::ocrBankCard);
    }

    public void start() { http.start(); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last SMS code issued for a mobile (what the phone would show), or null. */
    public synchronized String smsCode(String mobile) { return lastCode.get(mobile); }

    public static void main(String[] args) {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        server.start();
        System.out.println("ApiServer listening on http://127.0.0.1:" + server.port());
    }

    private void route(String path, String methods, int kind, Handler handler) { routes.put(path, new Route(methods, kind, handler)); }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file = file(path.substring(7));
                String type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
                send(ex, file == null ? 404 : 200, type, file == null ? new byte[0] : file);
                return;
            }
            Route r = routes.get(path.startsWith("/app/v2/common/card_info/") ? "/app/v2/common/card_info/" : path);
            if (r == null) {
                send(ex, 404, "application/json;charset=utf-8", "{\"errorcode\":404,\"errormsg\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Call c = new Call(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("Token"), p);
            JSONObject out;
            synchronized (this) { out = run(r, c); }
            send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(out, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject run(Route r, Call c) {
        try {
            if (!r.methods.contains(c.method)) throw new Fail(405, "请求方式错误");
            if (r.kind == TOKEN) c.user = tokenUser(c, true);
            Object result = r.handler.answer(c);
            if (r.kind == OCR) return (JSONObject) result;
            return r.kind == SHOP ? obj("status", 1000, "msg", "success", "data", result) : obj("errorcode", 0, "errormsg", "success", "result", result);
        } catch (Fail f) {
            if (r.kind == OCR) return obj("error_code", f.code, "error_msg", f.getMessage());
            return r.kind == SHOP ? obj("status", f.code, "msg", f.getMessage(), "data", f.getMessage()) : obj("errorcode", f.code, "errormsg", f.getMessage());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- small helpers ----

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject pick(JSONObject from, String keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys.split(" ")) o.put(k, from.get(k));
        return o;
    }

    /** The rows of a table (the stored objects themselves, so changes persist). */
    private List<JSONObject> list(String name) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : db.getJSONArray(name)) rows.add((JSONObject) o);
        return rows;
    }

    private JSONObject find(String table, String key, Object value) {
        for (JSONObject o : list(table)) if (String.valueOf(value).equals(String.valueOf(o.get(key)))) return o;
        return null;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static JSONObject page(Call c, List<JSONObject> all, int defaultPer) throws Fail {
        int per = c.num("per_page", defaultPer), page = c.num("page", 1);
        if (per < 1 || per > 100 || page < 1) throw new Fail(1, "分页参数错误");
        int total = all.size(), from = Math.min(total, (page - 1) * per);
        return obj("current_page", page, "per_page", per, "total", total, "last_page", Math.max(1, (total + per - 1) / per),
                "data", new JSONArray(new ArrayList<>(all.subList(from, Math.min(total, from + per)))));
    }

    private JSONObject tokenUser(Call c, boolean required) throws Fail {
        if (c.token == null || c.token.isEmpty()) {
            if (required) throw new Fail(401, "请先登录");
            return null;
        }
        Integer id = tokens.get(c.token);
        if (id == null) throw new Fail(401, "登录已失效，请重新登录");
        return find("users", "id", id);
    }

    private String mobile(Call c) throws Fail {
        String mobile = c.need("mobile", "请输入手机号");
        if (!mobile.matches(MOBILE)) throw new Fail(1, "手机号格式不正确");
        return mobile;
    }

    private JSONObject registered(String mobile) throws Fail {
        JSONObject u = find("users", "mobile", mobile);
        if (u == null) throw new Fail(1, "该手机号未注册");
        return u;
    }

    private void checkCode(String scene, String mobile, String code) throws Fail {
        if (code.isEmpty()) throw new Fail(1, "请输入验证码");
        String key = scene + ":" + mobile;
        if (!code.equals(codes.get(key)) || codeExpiry.get(key) < System.currentTimeMillis()) throw new Fail(1, "验证码错误或已过期");
        codes.remove(key);
    }

    private static void checkNewPassword(String password, String repeat) throws Fail {
        if (!password.matches(PASSWORD)) throw new Fail(1, "密码须为6-20位字母和数字组合");
        if (!password.equals(repeat)) throw new Fail(1, "两次输入的密码不一致");
    }

    private List<JSONObject> userMessages(JSONObject u) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject m : list("messages")) if (m.getIntValue("user_id") == u.getIntValue("id")) mine.add(m);
        mine.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("id")).reversed());
        return mine;
    }

    private String bankName(String cardNo) {
        for (JSONObject b : list("banks")) if (cardNo.startsWith(b.getString("bin"))) return b.getString("bank_name");
        return null;
    }

    // ---- login and passwords ----

    private Object sendCode(Call c, String scene) throws Fail {
        String mobile = mobile(c);
        registered(mobile);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(scene + ":" + mobile, code);
        codeExpiry.put(scene + ":" + mobile, System.currentTimeMillis() + 5 * 60 * 1000);
        lastCode.put(mobile, code);
        System.out.println("SMS " + mobile + " code " + code);
        return obj();
    }

    private JSONObject session(JSONObject u) {
        String token = hex(16);
        tokens.put(token, u.getIntValue("id"));
        return obj("token", token, "type", u.getString("type"), "enstr", u.getString("enstr"), "user_id", u.getIntValue("id"));
    }

    private Object passwordLogin(Call c) throws Fail {
        String mobile = mobile(c), password = c.need("password", "请输入密码");
        JSONObject u = find("users", "mobile", mobile);
        if (u != null && u.getString("password") == null) throw new Fail(1, "该账号未设置密码，请使用验证码登录");
        if (u == null || !password.equals(u.getString("password"))) throw new Fail(1, "手机号或密码错误");
        return session(u);
    }

    private Object smsLogin(Call c) throws Fail {
        String mobile = mobile(c);
        JSONObject u = registered(mobile);
        checkCode("login", mobile, c.get("smsCode"));
        return session(u);
    }

    private Object resetPassword(Call c) throws Fail {
        String mobile = mobile(c);
        JSONObject u = registered(mobile);
        String code = c.need("code", "请输入验证码");
        checkNewPassword(c.get("password"), c.get("repeatPassword"));
        checkCode("reset", mobile, code);
        u.put("password", c.get("password"));
        return obj();
    }

    private Object changePassword(Call c) throws Fail {
        String old = c.user.getString("password");
        if (old != null && !old.equals(c.need("old_password", "请输入原密码"))) throw new Fail(1, "原密码错误");
        checkNewPassword(c.get("new_password"), c.get("repeat_new_password"));
        c.user.put("password", c.get("new_password"));
        return obj();
    }

    // ---- home: products, banners, pop-ups ----

    private Object products(Call c) throws Fail {
        List<JSONObject> all = list("products");
        all.sort(Comparator.comparingInt(p -> p.getIntValue("_sort")));
        List<JSONObject> banners = new ArrayList<>();
        for (JSONObject b : list("banners")) if (b.getIntValue("status") == 1) banners.add(b);
        banners.sort(Comparator.comparingInt(b -> b.getIntValue("level")));
        JSONObject result = page(c, all, 20);
        result.put("banner", banners);
        return result;
    }

    private Object popups(Call c) {
        JSONArray read = c.user.getJSONArray("popups_read");
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject p : list("popups")) if (read == null || !read.contains(p.getIntValue("id"))) open.add(p);
        open.sort(Comparator.comparingInt(p -> p.getIntValue("sort_num")));
        return obj("data", open);
    }

    private Object popupRead(Call c) throws Fail {
        int id = c.num("id", -1);
        if (find("popups", "id", id) == null) throw new Fail(1, "弹窗不存在");
        if (c.user.getJSONArray("popups_read") == null) c.user.put("popups_read", new JSONArray());
        if (!c.user.getJSONArray("popups_read").contains(id)) c.user.getJSONArray("popups_read").add(id);
        return obj();
    }

    // ---- user ----

    private Object userInfo(Call c) {
        JSONObject u = c.user;
        int unread = 0;
        for (JSONObject m : userMessages(u)) if (m.getIntValue("read_status") == 0) unread++;
        JSONObject user = pick(u, "id type mobile username name nick_name email level organization");
        JSONObject situation = obj(
                "bind_cart_situation", obj("is_binding_success", u.getJSONObject("bank_card") == null ? 0 : 1),
                "real_verify_situation", obj("is_real_verified_success", u.getIntValue("real_verified"),
                        "authentication_url", "https://web.example/real-name-authentication?user_id=" + u.getIntValue("id")),
                "contract_situation", obj("file_url", u.getString("contract_file")),
                "is_empty_password", u.getString("password") == null);
        return obj("user", user, "total", u.getString("total"), "settling", u.getString("settling"), "account", u.getString("account"),
                "unread_msg_count", unread, "enable_correct", u.getIntValue("enable_correct"), "is_supper_admin", u.getBooleanValue("is_supper_admin"),
                "setting_situation", situation);
    }

    private Object nickname(Call c) throws Fail {
        String nickname = c.need("nickname", "请输入昵称");
        if (nickname.length() > 20) throw new Fail(1, "昵称不能超过20个字");
        c.user.put("nick_name", nickname);
        return obj();
    }

    private Object email(Call c) throws Fail {
        String email = c.need("email", "请输入邮箱");
        if (email.length() > 50 || !email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) throw new Fail(1, "邮箱格式不正确");
        c.user.put("email", email);
        return obj();
    }

    private Object personInfo(Call c) throws Fail {
        if (c.user.getIntValue("real_verified") != 1) throw new Fail(1, "尚未完成实名认证");
        String id = c.user.getString("person_id_card");
        return obj("person_name", c.user.getString("person_name"),
                "person_id_card", id.length() > 8 ? id.substring(0, 4) + "*".repeat(id.length() - 8) + id.substring(id.length() - 4) : id);
    }

    private Object cancelRealName(Call c) throws Fail {
        if (c.user.getIntValue("real_verified") != 1) throw new Fail(1, "尚未完成实名认证");
        c.user.put("real_verified", 0);
        return obj();
    }

    // ---- bank card ----

    private Object bankInfo(Call c) throws Fail {
        JSONObject u = c.user;
        String holder = u.getIntValue("real_verified") == 1 ? u.getString("person_name") : "";
        if (c.method.equals("GET")) {
            JSONObject card = u.getJSONObject("bank_card") == null ? new JSONObject() : u.getJSONObject("bank_card");
            return obj("bank_card_number", card.getString("bank_card_number") == null ? "" : card.getString("bank_card_number"),
                    "bank", card.getString("bank") == null ? "" : card.getString("bank"),
                    "bank_branch", card.getString("bank_branch") == null ? "" : card.getString("bank_branch"), "bank_card_holder", holder);
        }
        if (holder.isEmpty()) throw new Fail(1, "请先完成实名认证");
        String number = c.need("bank_card_number", "请输入银行卡号").replace(" ", "");
        if (!number.matches("\\d{12,19}")) throw new Fail(1, "银行卡号格式不正确");
        String bank = bankName(number);
        if (bank == null) throw new Fail(1, "暂不支持该银行卡");
        String branch = c.need("bank_branch", "请输入开户支行");
        String mobile = mobile(c);
        u.put("bank_card", obj("bank_card_number", number, "bank", bank, "bank_branch", branch, "mobile", mobile));
        return obj();
    }

    private Object cardInfo(Call c) throws Fail {
        String number = c.path.substring("/app/v2/common/card_info/".length());
        if (!number.matches("\\d{12,19}")) throw new Fail(1, "银行卡号格式不正确");
        String bank = bankName(number);
        if (bank == null) throw new Fail(1, "未查询到该卡所属银行");
        return obj("card_no", number, "bank_name", bank);
    }

    // ---- messages ----

    private Object messages(Call c) throws Fail {
        return page(c, userMessages(c.user), 15);
    }

    private Object markMessages(Call c) throws Fail {
        String type = c.need("type", "参数type缺失");
        if (!type.equals("1") && !type.equals("2")) throw new Fail(1, "参数type错误");
        String raw = c.get("ids").replace("[", "").replace("]", "").trim();
        if (raw.isEmpty()) throw new Fail(1, "请选择消息");
        List<JSONObject> picked = new ArrayList<>();
        for (String s : raw.split(",")) {
            JSONObject m;
            try { m = find("messages", "id", Integer.parseInt(s.trim())); } catch (NumberFormatException e) { throw new Fail(1, "参数ids错误"); }
            if (m == null || m.getIntValue("user_id") != c.user.getIntValue("id")) throw new Fail(1, "消息不存在或已删除");
            picked.add(m);
        }
        JSONArray all = db.getJSONArray("messages");
        for (JSONObject m : picked) {
            if (type.equals("1")) m.put("read_status", 1);
            else all.removeIf(o -> ((JSONObject) o).getIntValue("id") == m.getIntValue("id"));
        }
        return obj();
    }

    // ---- amendment / surrender review (managers) ----

    private JSONObject reviewer(Call c) throws Fail {
        if (!"1".equals(c.user.getString("type")) || c.user.getIntValue("enable_correct") != 1) throw new Fail(403, "无审核权限");
        return c.user;
    }

    /** Tab 2 = waiting, 3 = approved, 4 = refused; a super admin reviews after the manager (record status 3 -> 5/6). */
    private Object records(Call c) throws Fail {
        boolean admin = reviewer(c).getBooleanValue("is_supper_admin");
        int tab = c.num("status", 2);
        String shown = tab == 2 ? (admin ? "2 3" : "2") : tab == 3 ? (admin ? "5" : "3 5") : tab == 4 ? "4 6" : null;
        if (shown == null) throw new Fail(1, "参数status错误");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : list("records")) {
            if (!(" " + shown + " ").contains(" " + r.getIntValue("status") + " ")) continue;
            JSONObject row = pick(r, "record_id product_name policy_num policy_type bgb_applicant_name street_address oderDetail");
            row.put("check_status", r.getIntValue("status"));
            row.put("check_type", r.getIntValue("type"));
            rows.add(row);
        }
        return page(c, rows, 15);
    }

    private JSONObject findRecord(Call c) throws Fail {
        JSONObject r = find("records", "record_id", c.num("record_id", -1));
        if (r == null) throw new Fail(1, "记录不存在");
        return r;
    }

    private Object record(Call c) throws Fail {
        reviewer(c);
        return findRecord(c);
    }

    private Object review(Call c) throws Fail {
        boolean admin = reviewer(c).getBooleanValue("is_supper_admin");
        JSONObject r = findRecord(c);
        String status = c.need("status", "参数status缺失");
        if (!status.equals("1") && !status.equals("2")) throw new Fail(1, "参数status错误");
        String remark = c.get("refuse_remark");
        if (status.equals("2") && remark.isEmpty()) throw new Fail(1, "请输入驳回原因");
        if (r.getIntValue("status") != (admin ? 3 : 2)) throw new Fail(1, "该记录不在待审核状态");
        String who = admin ? "admin_" : "manager_";
        r.put("status", (admin ? 5 : 3) + (status.equals("1") ? 0 : 1));
        r.put(who + "check_time", now());
        r.put(who + "refuse_remark", status.equals("1") ? "" : remark);
        return obj();
    }

    // ---- shop API ----

    private JSONObject shopOrder(Call c) throws Fail {
        String enstr = c.get("enstr");
        JSONObject u = enstr.isEmpty() ? null : find("users", "enstr", enstr);
        if (u == null) throw new Fail(1002, "用户信息无效，请重新登录");
        JSONObject byToken;
        try { byToken = tokenUser(c, false); } catch (Fail f) { throw new Fail(1002, f.getMessage()); }
        if (byToken != null && byToken != u) throw new Fail(1002, "用户信息不一致，请重新登录");
        if (c.get("num_id").isEmpty()) throw new Fail(1001, "订单号不能为空");
        JSONObject o = find("orders", "num_id", c.get("num_id"));
        if (o == null || o.getIntValue("user_id") != u.getIntValue("id")) throw new Fail(1003, "订单不存在");
        return o;
    }

    private Object order(Call c, String fields) throws Fail {
        return pick(shopOrder(c), fields);
    }

    private Object wechatPay(Call c) throws Fail {
        JSONObject o = shopOrder(c), wx = db.getJSONObject("wechat");
        if (o.getIntValue("paid") == 1) throw new Fail(1004, "订单已支付");
        String prepay = "wx" + new SimpleDateFormat("ddHHmmss").format(new Date()) + hex(8);
        String nonce = hex(16), timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        o.put("prepay_id", prepay);
        String signed = "appid=" + wx.getString("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + wx.getString("mch_id")
                + "&prepayid=" + prepay + "&timestamp=" + timestamp + "&key=" + wx.getString("key");
        return obj("appid", wx.getString("appid"), "mch_id", wx.getString("mch_id"), "prepay_id", prepay, "package", "Sign=WXPay",
                "nonce_str", nonce, "timestamp", timestamp, "sign", md5(signed).toUpperCase());
    }

    private static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- card OCR: plain stand-in for the outside service ----

    private Object ocrToken(Call c) {
        // Any non-empty client_id and client_secret get a token here. Baidu's token endpoint
        // checks them against a registered application.
        if (!c.get("grant_type").equals("client_credentials")) return obj("error", "unsupported_grant_type", "error_description", "unsupported grant type");
        if (c.get("client_id").isEmpty() || c.get("client_secret").isEmpty()) return obj("error", "invalid_client", "error_description", "unknown client id");
        String token = "24." + hex(16) + ".2592000";
        // These tokens stay valid until the server stops, so the expires_in they report is never
        // enforced. Baidu's tokens do expire.
        ocrTokens.add(token);
        return obj("access_token", token, "expires_in", 2592000, "scope", "vis-ocr_bankcard");
    }

    private Object ocrBankCard(Call c) throws Fail {
        if (!ocrTokens.contains(c.get("access_token"))) throw new Fail(110, "Access token invalid or no longer valid");
        if (c.get("image").isEmpty()) throw new Fail(216101, "param image not exist");
        byte[] image;
        try { image = Base64.getMimeDecoder().decode(c.get("image")); } catch (IllegalArgumentException e) { throw new Fail(216201, "image format error"); }
        boolean jpeg = image.length > 3 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
        boolean png = image.length > 8 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        if (!jpeg && !png) throw new Fail(216201, "image format error");
        String number = db.getJSONObject("ocr_card").getString("bank_card_number");
        String bank = bankName(number.replace(" ", ""));
        // bank_card_type is always 1, which is debit in Baidu's codes, whatever the card.
        // valid_date is always NO VALID, where Baidu gives the date read from the card when it
        // finds one.
        return obj("log_id", System.nanoTime(), "result", obj("bank_card_number", number, "valid_date", "NO VALID",
                "bank_card_type", 1, "bank_name", bank == null ? "" : bank));
    }

    // ---- generated files ----

    private static byte[] file(String name) {
        if (!name.matches("[\\w.-]+")) return null;
        if (name.endsWith(".pdf")) return pdf(name.substring(0, name.length() - 4));
        if (name.endsWith(".apk")) return ("package " + name).getBytes(StandardCharsets.US_ASCII); // never installed here
        return name.endsWith(".png") || name.endsWith(".jpg") ? png(name.hashCode()) : null;
    }

    /** A one-page PDF that shows its own name. */
    private static byte[] pdf(String title) {
        String text = "BT /F1 24 Tf 72 720 Td (" + title + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A 64x40 one-colour PNG (colour taken from the seed). */
    private static byte[] png(int seed) {
        int w = 64, h = 40;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) { raw[i++] = (byte) (seed >> 16); raw[i++] = (byte) (seed >> 8); raw[i++] = (byte) seed; }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
