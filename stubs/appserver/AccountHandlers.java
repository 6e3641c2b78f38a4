// Part of the stand-in for the app's server: log in, SMS codes, register, third-party login, profile and the user's uploads.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class AccountHandlers {

    /** Error of the third-party login when the user is already registered (LaunchActivity asks to log in). */
    static final int ERR_REGISTERED = 97;
    static final int ERR_LOGIN = 10;
    static final int ERR_CODE = 11;
    static final int ERR_NOT_REGISTERED = 12;
    static final int ERR_MOBILE_TAKEN = 13;

    static void register() {
        AppServer.on("/authorize/password/login_v331", AccountHandlers::passwordLogin);
        AppServer.on("/authorize/authcode/get_v420", AccountHandlers::smsCode);
        AppServer.on("/authorize/mosms/get", AccountHandlers::smsByUpstream);
        AppServer.on("/authorize/authcode/verify", AccountHandlers::verifyCode);
        AppServer.on("/authorize/authcode/login_v420", AccountHandlers::codeLogin);
        AppServer.on("/authorize/mobile/register_v420", AccountHandlers::codeRegister);
        AppServer.on("/thirdpart/login", AccountHandlers::thirdpartLogin);
        AppServer.on("/user/owner/info/get_v32", AccountHandlers::myInfo);
        AppServer.on("/user/token/edit", r -> {
            State.Account a = r.session();
            if (a != null) {
                keepDevice(a, r.json());
                r.ok(null);
            }
        });
        AppServer.on("/user/gps/edit", r -> upload(r, "gps"));
        AppServer.on("/authorize/uselog/upload", r -> upload(r, "uselog"));
        AppServer.on("/statistics/upload", r -> upload(r, "stats"));
        AppServer.on("/user/info/stats/get", AccountHandlers::counters);
        AppServer.on("/car/list", r -> {
            State.Account a = r.session();
            if (a != null) {
                r.ok(AppServer.state().list("cars", a.uid));
            }
        });
    }

    /** username is the mobile or the account number; password is md5 hex of what the user typed. */
    static void passwordLogin(Req r) throws Exception {
        String user = r.str("username");
        String pwd = r.str("password");
        if (empty(user) || empty(pwd)) {
            r.fail(Req.ERR_PARAM, "请输入账号和密码");
            return;
        }
        State.Account a = AppServer.state().accountByMobile(user);
        if (a == null) {
            for (State.Account b : AppServer.state().accounts()) {
                if (user.equals(b.peldeno)) {
                    a = b;
                }
            }
        }
        if (a == null || a.password == null || !a.password.equalsIgnoreCase(pwd)) {
            r.fail(ERR_LOGIN, "账号或密码错误");
            return;
        }
        loginReply(r, a);
    }

    /** Issues a code for the mobile; tests read it with AppServer.state().lastSmsCode(mobile). */
    static void smsCode(Req r) throws Exception {
        String mobile = r.str("mobile");
        if (!isMobile(mobile)) {
            r.fail(Req.ERR_PARAM, "请输入正确的手机号码");
            return;
        }
        AppServer.state().issueSmsCode(mobile);
        r.ok(null);
    }

    /**
     * For a user who gets no code: the number and text to send by SMS (port, content); the code is
     * issued as the server's answer to that SMS.
     */
    static void smsByUpstream(Req r) throws Exception {
        String mobile = r.str("mobile");
        if (!isMobile(mobile)) {
            r.fail(Req.ERR_PARAM, "请输入正确的手机号码");
            return;
        }
        AppServer.state().issueSmsCode(mobile);
        JsonObject res = new JsonObject();
        res.addProperty("port", ConfigHandlers.content("sms_port").getAsString());
        res.addProperty("content", "YZM");
        r.ok(res);
    }

    static void verifyCode(Req r) throws Exception {
        if (codeOk(r)) {
            r.ok(null);
        }
    }

    static void codeLogin(Req r) throws Exception {
        if (!codeOk(r)) {
            return;
        }
        State.Account a = AppServer.state().accountByMobile(r.str("mobile"));
        if (a == null) {
            r.fail(ERR_NOT_REGISTERED, "该手机号尚未注册");
            return;
        }
        loginReply(r, a);
    }

    static void codeRegister(Req r) throws Exception {
        if (!codeOk(r)) {
            return;
        }
        String mobile = r.str("mobile");
        if (AppServer.state().accountByMobile(mobile) != null) {
            r.fail(ERR_MOBILE_TAKEN, "该手机号已注册，请直接登录");
            return;
        }
        State.Account a = AppServer.state().addAccount(mobile, null);
        a.comefrom = "mobile";
        if (!empty(r.str("nickname"))) {
            a.profile.addProperty("nickname", r.str("nickname"));
        }
        loginReply(r, a);
    }

    /**
     * Logs in a partner app's user, known by content.mobile or else by its token. A mobile that
     * already belongs to an account not made by this partner answers ERR_REGISTERED.
     */
    static void thirdpartLogin(Req r) throws Exception {
        JsonObject body = r.json();
        String appid = r.str("appid");
        JsonObject content = body.has("content") && body.get("content").isJsonObject()
                ? body.getAsJsonObject("content") : new JsonObject();
        String mobile = text(content, "mobile");
        String who = mobile != null ? mobile : firstText(content, "uid", "userid", "token", "xxToken");
        if (empty(appid) || who == null) {
            r.fail(Req.ERR_PARAM, "参数错误");
            return;
        }
        String from = "thirdpart:" + appid;
        State.Account a = null;
        for (State.Account b : AppServer.state().accounts()) {
            if (who.equals(b.profile.has("thirdpart_user") ? b.profile.get("thirdpart_user").getAsString() : null)
                    && from.equals(b.comefrom)) {
                a = b;
            }
        }
        if (a == null && mobile != null && AppServer.state().accountByMobile(mobile) != null) {
            r.fail(ERR_REGISTERED, "该手机号已注册，请直接登录");
            return;
        }
        if (a == null) {
            a = AppServer.state().addAccount(mobile, null);
            a.comefrom = from;
            a.profile.addProperty("thirdpart_user", who);
            String nick = text(content, "nickname");
            if (nick != null) {
                a.profile.addProperty("nickname", nick);
            }
        }
        loginReply(r, a);
    }

    static void myInfo(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject res = new JsonObject();
        for (Map.Entry<String, JsonElement> e : a.profile.entrySet()) {
            if (!e.getKey().equals("thirdpart_user")) {
                res.add(e.getKey(), e.getValue());
            }
        }
        res.addProperty("uid", a.uid);
        res.addProperty("peldeno", a.peldeno);
        res.addProperty("mobile", a.mobile);
        res.addProperty("comefrom", a.comefrom);
        res.addProperty("loginpsw", a.password == null ? 0 : 1);
        res.addProperty("register_time", String.valueOf(a.registerTime));
        // Whether the user runs a public account (its helper inbox on the home screen).
        res.addProperty("bindpublic", PublicHandlers.accounts().stream().anyMatch(p -> PublicHandlers.runs(a, p)) ? 1 : 0);
        JsonArray cars = new JsonArray();
        for (JsonObject c : AppServer.state().list("cars", a.uid).toArray(new JsonObject[0])) {
            JsonObject o = new JsonObject();
            o.addProperty("ownerId", a.uid);
            for (String[] k : new String[][]{{"cid", "cid"}, {"license", "plate"}, {"nickname", "nickname"},
                    {"model", "modelname"}, {"path", "path"}, {"outline", "outline"}}) {
                o.addProperty(k[0], text(c, k[1]));
            }
            for (String k : new String[]{"bind", "onlined", "verify_state"}) {
                String v = text(c, k);
                o.addProperty(k, v != null && v.matches("-?\\d+") ? Integer.parseInt(v) : 0);
            }
            cars.add(o);
        }
        res.add("cars", cars);
        r.ok(res);
    }

    /** The counters of the "My" tab: how many topics, groups, events, public accounts and friends the user has. */
    static void counters(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        State s = AppServer.state();
        JsonObject res = new JsonObject();
        res.addProperty("stotal", String.valueOf(s.list("topics", a.uid).size()));
        res.addProperty("gtotal", String.valueOf(s.list("groups", a.uid).size()));
        res.addProperty("atotal", String.valueOf(s.list("events", a.uid).size()));
        res.addProperty("ptotal", String.valueOf(s.list("publics", a.uid).size()));
        res.addProperty("ftotal", String.valueOf(s.list("friends", a.uid).size()));
        r.ok(res);
    }

    /**
     * Keeps an upload as state list KIND (and KIND:uid for a known uid): {uid, time, query, body}
     * of a JSON body, or {uid, time, query, filename, text} of a multipart "file".
     */
    static void upload(Req r, String kind) throws Exception {
        JsonObject rec = new JsonObject();
        rec.addProperty("uid", r.q("uid"));
        rec.addProperty("time", System.currentTimeMillis());
        rec.add("query", Req.GSON.toJsonTree(r.query));
        Map<String, byte[]> parts = r.parts();
        if (parts.containsKey("file")) {
            byte[] name = parts.get("file.filename");
            rec.addProperty("filename", name == null ? null : new String(name, StandardCharsets.UTF_8));
            rec.addProperty("text", new String(parts.get("file"), StandardCharsets.UTF_8));
        } else {
            rec.add("body", r.json());
        }
        AppServer.state().list(kind).add(rec);
        State.Account a = AppServer.state().account(r.q("uid"));
        if (a != null) {
            AppServer.state().list(kind, a.uid).add(rec);
        }
        r.ok(null);
    }

    /** A new session, the device data kept, and the login reply: uid, sid, peldeno, mobile, configresult. */
    static void loginReply(Req r, State.Account a) throws Exception {
        AppServer.state().newSession(a);
        keepDevice(a, r.json());
        JsonObject res = new JsonObject();
        res.addProperty("uid", a.uid);
        res.addProperty("sid", a.sid);
        res.addProperty("peldeno", a.peldeno);
        res.addProperty("mobile", a.mobile);
        res.add("configresult", ConfigHandlers.domainConfig(r));
        r.ok(res);
    }

    static void keepDevice(State.Account a, JsonObject body) {
        for (String k : new String[]{"token", "hw_token", "mobileid", "os", "ostype", "ver", "appid", "device_info", "push_info"}) {
            if (body.has(k)) {
                a.device.add(k, body.get(k));
            }
        }
    }

    /** The SMS code in the body ("verify") must be the last one issued for the mobile. */
    static boolean codeOk(Req r) throws Exception {
        String mobile = r.str("mobile");
        String code = r.str("verify");
        if (!isMobile(mobile) || empty(code)) {
            r.fail(Req.ERR_PARAM, "请输入手机号码和验证码");
            return false;
        }
        if (!code.equals(AppServer.state().lastSmsCode(mobile))) {
            r.fail(ERR_CODE, "验证码错误");
            return false;
        }
        return true;
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    static String firstText(JsonObject o, String... keys) {
        for (String k : keys) {
            if (text(o, k) != null) {
                return text(o, k);
            }
        }
        return null;
    }
}
