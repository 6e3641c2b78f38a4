// Part of the stand-in for the app's server: the user's own account and profile (passwords, bound mobile, peldeno
// number, profile fields, album, interest tags), file uploads, hot cities, QR codes and a user's latest news.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class UserHandlers {

    static final int ERR_PASSWORD = 20;
    static final int ERR_MOBILE = 21;
    static final int ERR_PELDENO = 22;
    static final int ERR_QRCODE = 23;

    /** The profile fields /user/info/edit takes, as get_v32 answers them. */
    static final String[] PROFILE_FIELDS = {"nickname", "signature", "sex", "birthday", "email", "province", "city",
            "background_url", "real_name", "id_card", "interests", "license_type", "license_sn", "license_time",
            "license_expire_time", "license_number", "is_license_valid"};

    static final int NEWS_PAGE = 10;

    static void register() {
        seed();
        AppServer.on("/authorize/password/verify", UserHandlers::verifyPassword);
        AppServer.on("/user/login/pasword/reset", r -> resetPassword(r, false));
        AppServer.on("/user/payment/pasword/reset", r -> resetPassword(r, true));
        AppServer.on("/user/info/peldeno/edit", UserHandlers::peldeno);
        AppServer.on("/user/mobile/bind", UserHandlers::bindMobile);
        AppServer.on("/user/info/edit", UserHandlers::editInfo);
        AppServer.on("/user/info/verify/edit", UserHandlers::editVerifyInfo);
        AppServer.on("/user/info/album/add", UserHandlers::album);
        AppServer.on("/user/interest/list", UserHandlers::interestList);
        AppServer.on("/user/interest/add", UserHandlers::interestAdd);
        AppServer.on("/file/authupload", UserHandlers::fileUpload);
        AppServer.onPrefix("/files/", ConfigHandlers::file);
        AppServer.on("/config/hotcity/list", r -> {
            if (r.session() != null) {
                r.ok(ConfigHandlers.content("hot_cities"));
            }
        });
        AppServer.on("/config/qrcode/checkqrcode", UserHandlers::checkQRCode);
        AppServer.on("/life/user/dynamic/list", UserHandlers::latestNews);
        AppServer.on("/group/member/nickname/edit", UserHandlers::groupNickname);
    }

    /** The common interest tags and hot cities, until a test changes them. */
    static void seed() {
        State s = AppServer.state();
        s.content.putIfAbsent("interest_tags", ConfigHandlers.parse("['自驾游','摄影','美食','户外','音乐','运动','改装','越野','钓鱼','旅行']"));
        s.content.putIfAbsent("hot_cities", ConfigHandlers.parse("[{'city_code':'110100','city_name':'北京','province_code':'110000'},"
                + "{'city_code':'310100','city_name':'上海','province_code':'310000'},"
                + "{'city_code':'440100','city_name':'广州','province_code':'440000'},"
                + "{'city_code':'440300','city_name':'深圳','province_code':'440000'},"
                + "{'city_code':'500100','city_name':'重庆','province_code':'500000'},"
                + "{'city_code':'330100','city_name':'杭州','province_code':'330000'}]"));
    }

    /** The app asks this only to clear the track password (ClearPatternActivity): the right password clears it. */
    static void verifyPassword(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        if (a.password == null || !a.password.equalsIgnoreCase(r.str("password"))) {
            r.fail(ERR_PASSWORD, "密码错误");
        } else {
            AppServer.state().list("track_password", a.uid).clear();
        }
    }

    /** The SMS code must be the last one sent to the user's own mobile. */
    static boolean ownCodeOk(Req r, State.Account a) throws Exception {
        if (a.mobile == null || !a.mobile.equals(r.str("mobile"))) {
            r.fail(ERR_MOBILE, "手机号与当前账号不符");
            return false;
        }
        return AccountHandlers.codeOk(r);
    }

    /** A new login (or payment) password, md5 hex as the app sends it. */
    static void resetPassword(Req r, boolean pay) throws Exception {
        State.Account a = r.session();
        if (a == null || !ownCodeOk(r, a)) {
            return;
        }
        String pwd = r.str("password");
        if (AccountHandlers.empty(pwd)) {
            r.fail(Req.ERR_PARAM, "请输入新密码");
            return;
        }
        if (pay) {
            JsonObject rec = new JsonObject();
            rec.addProperty("password", pwd);
            AppServer.state().list("paypwd", a.uid).add(rec);
            a.profile.addProperty("paypsw", 1);
        } else {
            a.password = pwd;
        }
    }

    /** A number of one's own: a letter, then 5 to 19 letters, digits, '_' or '-'; no one else's. */
    static void peldeno(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String p = r.str("peldeno");
        if (p == null || !p.matches("[a-zA-Z][a-zA-Z0-9_-]{5,19}")) {
            r.fail(ERR_PELDENO, "卡罗号格式不正确");
            return;
        }
        for (State.Account b : AppServer.state().accounts()) {
            if (b != a && p.equalsIgnoreCase(b.peldeno)) {
                r.fail(ERR_PELDENO, "该卡罗号已被使用");
                return;
            }
        }
        a.peldeno = p;
    }

    static void bindMobile(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null || !AccountHandlers.codeOk(r)) {
            return;
        }
        String mobile = r.str("mobile");
        State.Account other = AppServer.state().accountByMobile(mobile);
        if (other != null && other != a) {
            r.fail(AccountHandlers.ERR_MOBILE_TAKEN, "该手机号已绑定其他账号");
            return;
        }
        a.mobile = mobile;
    }

    /** Takes the known profile fields of the body as they are. */
    static void editInfo(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject body = r.json();
        for (String k : PROFILE_FIELDS) {
            if (body.has(k)) {
                a.profile.add(k, body.get(k));
            }
        }
    }

    /** type 1: the nickname, which must not be empty. */
    static void editVerifyInfo(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String content = r.str("content");
        if (!"1".equals(r.str("type")) || AccountHandlers.empty(content)) {
            r.fail(Req.ERR_PARAM, "参数错误");
            return;
        }
        a.profile.addProperty("nickname", content.trim());
    }

    /** The whole album; new pictures get an id; the is_head picture is the avatar. */
    static void album(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonArray albums = new JsonArray();
        String avatar = null;
        JsonElement in = r.json().get("albums");
        if (in != null && in.isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (AccountHandlers.text(o, "id") == null) {
                    o.addProperty("id", a.uid + "-" + (AppServer.state().requests.size() + albums.size()));
                }
                if (o.has("is_head") && o.get("is_head").getAsBoolean()) {
                    avatar = AccountHandlers.text(o, "album_url");
                }
                albums.add(o);
            }
        }
        a.profile.add("albums", albums);
        if (avatar != null) {
            a.profile.addProperty("path", avatar);
        }
    }

    static void interestList(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonArray tags = new JsonArray();
        for (JsonElement e : ConfigHandlers.content("interest_tags").getAsJsonArray()) {
            tags.add(label(e.getAsString()));
        }
        for (JsonObject o : AppServer.state().list("interest_tags", a.uid).toArray(new JsonObject[0])) {
            tags.add(o);
        }
        JsonObject res = new JsonObject();
        res.add("result", tags);
        r.ok(res);
    }

    static void interestAdd(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String name = r.str("name");
        if (AccountHandlers.empty(name)) {
            r.fail(Req.ERR_PARAM, "请输入兴趣标签");
            return;
        }
        List<JsonObject> own = AppServer.state().list("interest_tags", a.uid);
        for (JsonObject o : own.toArray(new JsonObject[0])) {
            if (name.equals(AccountHandlers.text(o, "name"))) {
                return;
            }
        }
        own.add(label(name));
    }

    static JsonObject label(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return o;
    }

    /** Keeps the multipart "file" under /files/ and answers its URL on this server. */
    static void fileUpload(Req r) throws Exception {
        State.Account a = AppServer.state().account(r.q("uid"));
        Map<String, byte[]> parts = r.parts();
        if (a == null || !parts.containsKey("file")) {
            r.fail(Req.ERR_PARAM, "上传失败");
            return;
        }
        byte[] name = parts.get("file.filename");
        String file = name == null ? "file" : new String(name, StandardCharsets.UTF_8).replaceAll("[^\\w.-]", "_");
        String path = "/files/" + (r.q("type") == null ? "file" : r.q("type")) + "/" + a.uid + "_"
                + AppServer.state().files.size() + "_" + file;
        AppServer.state().files.put(path, parts.get("file"));
        JsonObject res = new JsonObject();
        res.addProperty("url", "http://" + r.header("Host") + path);
        r.ok(res);
    }

    /**
     * What a scanned text is: a user's card (.../qrcode/user/UID), a group's (.../qrcode/group/GID) or a
     * device's (.../qrcode/device?din=..&sn=..); anything else is not ours.
     */
    static void checkQRCode(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        String text = r.str("qrcode");
        int i = text == null ? -1 : text.indexOf("/qrcode/");
        if (i < 0) {
            r.fail(ERR_QRCODE, "无法识别的二维码");
            return;
        }
        String rest = text.substring(i + "/qrcode/".length());
        JsonObject res = new JsonObject();
        if (rest.startsWith("user/")) {
            State.Account u = AppServer.state().account(rest.substring(5));
            if (u == null) {
                r.fail(ERR_QRCODE, "该用户不存在");
                return;
            }
            res.addProperty("type", 1);
            res.addProperty("uid", u.uid);
            res.addProperty("nickname", AccountHandlers.text(u.profile, "nickname"));
        } else if (rest.startsWith("group/")) {
            res.addProperty("type", 2);
            res.addProperty("gid", rest.substring(6));
        } else if (rest.startsWith("device?")) {
            Map<String, String> q = new java.util.LinkedHashMap<>();
            for (String kv : rest.substring(7).split("&")) {
                String[] p = kv.split("=", 2);
                q.put(p[0], p.length > 1 ? java.net.URLDecoder.decode(p[1], "UTF-8") : "");
            }
            res.addProperty("type", 3);
            res.addProperty("din", q.get("din"));
            res.addProperty("dsn", q.get("sn"));
        } else {
            r.fail(ERR_QRCODE, "无法识别的二维码");
            return;
        }
        r.ok(res);
    }

    /**
     * A user's (fid, else one's own) topics and activities as kept under topics:UID and events:UID,
     * newest first, NEWS_PAGE at a time; param is the offset of the next page.
     */
    static void latestNews(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        State.Account who = AccountHandlers.empty(r.q("fid")) ? a : AppServer.state().account(r.q("fid"));
        if (who == null) {
            r.fail(Req.ERR_PARAM, "该用户不存在");
            return;
        }
        JsonArray all = new JsonArray();
        for (String kind : new String[]{"topics", "events"}) {
            List<JsonObject> l = AppServer.state().list(kind, who.uid);
            JsonObject[] items = l.toArray(new JsonObject[0]);
            for (int k = items.length - 1; k >= 0; k--) {
                JsonObject d = new JsonObject();
                d.add(kind.equals("topics") ? "subject" : "activity", items[k]);
                all.add(d);
            }
        }
        int from = 0;
        try {
            from = Integer.parseInt(r.q("param"));
        } catch (NumberFormatException e) {
            from = 0;
        }
        JsonArray page = new JsonArray();
        for (int k = from; k < all.size() && page.size() < NEWS_PAGE; k++) {
            page.add(all.get(k));
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", who.uid);
        user.addProperty("nickname", AccountHandlers.text(who.profile, "nickname"));
        user.addProperty("path", AccountHandlers.text(who.profile, "path"));
        user.addProperty("sex", who.profile.has("sex") ? who.profile.get("sex").getAsInt() : 0);
        JsonObject res = new JsonObject();
        res.add("dynamiclist", page);
        res.addProperty("param", String.valueOf(from + page.size()));
        res.add("userinfo", user);
        r.ok(res);
    }

    /** The nickname the user goes by in a group, kept as group_nick:GID {uid, nickname}. */
    static void groupNickname(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String gid = r.str("gid");
        if (AccountHandlers.empty(gid)) {
            r.fail(Req.ERR_PARAM, "参数错误");
            return;
        }
        List<JsonObject> l = AppServer.state().list("group_nick", gid);
        for (JsonObject o : l.toArray(new JsonObject[0])) {
            if (a.uid.equals(AccountHandlers.text(o, "uid"))) {
                l.remove(o);
            }
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("uid", a.uid);
        rec.addProperty("nickname", r.str("nickname"));
        l.add(rec);
    }
}
