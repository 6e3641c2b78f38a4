// Part of the stand-in for the app's server: logout, notification and privacy settings, hiding a car, a car's
// message switches, chat groups by friend/car/merchant, offline H5 app pages, and the pages of the H5 host.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class SettingHandlers {

    static final int ERR_NOT_MY_CAR = 30;
    static final int ERR_NO_APP = 31;

    static void register() {
        seed();
        AppServer.on("/authorize/logout", SettingHandlers::logout);
        AppServer.on("/user/privacy/pushtype/edit", r -> profile(r, "pushtype"));
        AppServer.on("/user/privacy/friend/authorize/edit", r -> profile(r, "validate"));
        AppServer.on("/user/privacy/disturb/edit", r -> profile(r, "dont_disturb_mode", "sound_mode", "vibration_mode"));
        AppServer.on("/car/invisible/edit", SettingHandlers::invisible);
        AppServer.on("/car/message/config/get", SettingHandlers::msgConfig);
        AppServer.on("/car/message/config/edit", SettingHandlers::editMsgConfig);
        AppServer.on("/group/get", SettingHandlers::group);
        AppServer.on("/h5app/get", SettingHandlers::h5app);
        for (String[] p : PAGES) {
            AppServer.on(p[0], SettingHandlers::page);
        }
    }

    /** The pages of the H5 host (path, title) that page() answers. */
    static final String[][] PAGES = {{"/car_message_setting", "消息提醒"}, {"/service_index", "服务"},
            {"/favor_merchant", "收藏的商家"}, {"/favor_service", "收藏的服务"}, {"/favor_topic", "收藏的话题"},
            {"/favor_activity", "收藏的活动"}, {"/my_activity", "我的活动"}, {"/my_wallet", "我的钱包"},
            {"/my_orders", "我的订单"}, {"/common_info", "常用信息"}, {"/feedback", "意见反馈"},
            {"/copy_right", "服务条款"}, {"/auth/userauthlist", "已授权的应用"}, {"/quote_fault", "暂不支持"},
            {"/service_piazza_dz", "服务"}};

    /**
     * content "car_msg_config": the message switches every car has ({overall, group:[{name, switch:[{root,
     * des, path, child:{mid, mna, des, status, child}}]}]}); content "h5apps": offline H5 app id -> page html
     * ("${cid}" stands for the car it is opened for); content "page_texts": H5 page path -> its text.
     */
    static void seed() {
        State s = AppServer.state();
        s.content.putIfAbsent("car_msg_config", ConfigHandlers.parse("{'overall':{'mid':'all','status':1},'group':["
                + "{'name':'车辆安全','switch':["
                + "{'root':'异常震动','des':'停车时车辆震动提醒','path':'vibration','child':{'mid':'vibration','mna':'震动提醒','des':'车辆震动时提醒','status':1,"
                + "'child':{'mid':'vibration_night','mna':'夜间提醒','des':'22:00-8:00也提醒','status':0}}},"
                + "{'root':'故障提醒','des':'检测到车辆故障时提醒','path':'fault','child':{'mid':'fault','mna':'故障提醒','des':'','status':1}}]},"
                + "{'name':'驾驶','switch':["
                + "{'root':'点火熄火','des':'车辆点火、熄火时提醒','path':'ignition','child':{'mid':'ignition','mna':'点火提醒','des':'','status':1,"
                + "'child':{'mid':'flameout','mna':'熄火提醒','des':'','status':1}}},"
                + "{'root':'电瓶电压','des':'电瓶电压过低时提醒','path':'battery','child':{'mid':'battery','mna':'低电压提醒','des':'','status':1}}]}]}"));
        s.content.putIfAbsent("h5apps", new JsonObject());
        s.content.putIfAbsent("page_texts", ConfigHandlers.parse("{'/copy_right':'使用本应用即表示您同意本服务条款。您的账号、车辆与位置数据仅用于为您提供车联网服务。',"
                + "'/quote_fault':'当前版本暂不支持查看此内容，请升级到最新版本。'}"));
    }

    /** Ends the caller's session: its sid stops working. */
    static void logout(Req r) throws Exception {
        State.Account a = r.session();
        if (a != null) {
            synchronized (AppServer.state()) {
                a.sid = null;
            }
            r.ok(null);
        }
    }

    /** Keeps the given body fields in the caller's profile, where get_v32 answers them. */
    static void profile(Req r, String... keys) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        boolean any = false;
        for (String k : keys) {
            JsonElement v = r.json().get(k);
            if (v != null && !v.isJsonNull()) {
                a.profile.add(k, v);
                any = true;
            }
        }
        if (!any) {
            r.fail(Req.ERR_PARAM, "no setting given");
            return;
        }
        r.ok(null);
    }

    /** The caller's car cid (its record in the car list), or null. */
    static JsonObject myCar(State.Account a, String cid) {
        for (JsonObject c : AppServer.state().list("cars", a.uid).toArray(new JsonObject[0])) {
            if (cid != null && cid.equals(AccountHandlers.text(c, "cid"))) {
                return c;
            }
        }
        return null;
    }

    /** set: [{cid, end}]: each car (the caller's) is hidden until end (unix seconds, in the future). */
    static void invisible(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonElement set = r.json().get("set");
        if (set == null || !set.isJsonArray() || set.getAsJsonArray().size() == 0) {
            r.fail(Req.ERR_PARAM, "set is needed");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : set.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            JsonObject car = myCar(a, AccountHandlers.text(o, "cid"));
            String end = AccountHandlers.text(o, "end");
            if (car == null) {
                r.fail(ERR_NOT_MY_CAR, "不是您的车辆");
                return;
            }
            if (end == null || !end.matches("\\d+") || Long.parseLong(end) <= now) {
                r.fail(Req.ERR_PARAM, "结束时间无效");
                return;
            }
        }
        for (JsonElement e : set.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            myCar(a, AccountHandlers.text(o, "cid")).addProperty("invisible_end", Long.parseLong(AccountHandlers.text(o, "end")));
        }
        r.ok(null);
    }

    /** The stored switch states of car cid, by mid. */
    static JsonObject states(String cid) {
        List<JsonObject> l = AppServer.state().list("car_msg_config");
        synchronized (l) {
            for (JsonObject o : l) {
                if (cid.equals(AccountHandlers.text(o, "cid"))) {
                    return o.getAsJsonObject("states");
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("cid", cid);
            o.add("states", new JsonObject());
            l.add(o);
            return o.getAsJsonObject("states");
        }
    }

    static void overlay(JsonObject child, JsonObject states) {
        for (JsonObject c = child; c != null; c = c.has("child") ? c.getAsJsonObject("child") : null) {
            String mid = AccountHandlers.text(c, "mid");
            if (mid != null && states.has(mid)) {
                c.add("status", states.get(mid));
            }
        }
    }

    /** The message switches of the caller's car cid, with what was set for it. */
    static void msgConfig(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String cid = r.str("cid");
        if (myCar(a, cid) == null) {
            r.fail(ERR_NOT_MY_CAR, "不是您的车辆");
            return;
        }
        JsonObject res = ConfigHandlers.content("car_msg_config").getAsJsonObject().deepCopy();
        JsonObject states = states(cid);
        overlay(res.getAsJsonObject("overall"), states);
        for (JsonElement g : res.getAsJsonArray("group")) {
            for (JsonElement sw : g.getAsJsonObject().getAsJsonArray("switch")) {
                overlay(sw.getAsJsonObject().getAsJsonObject("child"), states);
            }
        }
        r.ok(res);
    }

    /** cid, set:[{mid, status}]: keeps each status; the overall switch shows in the car list as overallright. */
    static void editMsgConfig(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String cid = r.str("cid");
        JsonObject car = myCar(a, cid);
        JsonElement set = r.json().get("set");
        if (car == null) {
            r.fail(ERR_NOT_MY_CAR, "不是您的车辆");
            return;
        }
        if (set == null || !set.isJsonArray()) {
            r.fail(Req.ERR_PARAM, "set is needed");
            return;
        }
        String overallMid = AccountHandlers.text(ConfigHandlers.content("car_msg_config").getAsJsonObject()
                .getAsJsonObject("overall"), "mid");
        JsonObject states = states(cid);
        for (JsonElement e : set.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String mid = AccountHandlers.text(o, "mid");
            if (mid == null || !o.has("status")) {
                continue;
            }
            int status = o.get("status").getAsInt() == 1 ? 1 : 0;
            states.addProperty(mid, status);
            if (mid.equals(overallMid)) {
                car.addProperty("overallright", String.valueOf(status));
            }
        }
        r.ok(null);
    }

    /**
     * The chat group of id by type: "2" the caller's car's group (its gid); "1" the one-to-one group of the
     * caller and user id; "3"/"8" the caller's group with merchant/public account id. Made on first ask.
     */
    static void group(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String id = r.str("id");
        String type = r.str("type");
        if (AccountHandlers.empty(id) || AccountHandlers.empty(type)) {
            r.fail(Req.ERR_PARAM, "id and type are needed");
            return;
        }
        JsonObject res = new JsonObject();
        if (type.equals("2")) {
            JsonObject car = myCar(a, id);
            if (car == null) {
                r.fail(ERR_NOT_MY_CAR, "不是您的车辆");
                return;
            }
            synchronized (car) {
                if (AccountHandlers.text(car, "gid") == null) {
                    car.addProperty("gid", "car" + id);
                }
            }
            res.addProperty("gid", AccountHandlers.text(car, "gid"));
            r.ok(res);
            return;
        }
        if (type.equals("1") && AppServer.state().account(id) == null) {
            r.fail(Req.ERR_PARAM, "没有此用户");
            return;
        }
        String key = type.equals("1") ? pair(a.uid, id) : type + ":" + a.uid + ":" + id;
        List<JsonObject> l = AppServer.state().list("chat_groups");
        synchronized (l) {
            for (JsonObject g : l) {
                if (key.equals(AccountHandlers.text(g, "key"))) {
                    res.add("gid", g.get("gid"));
                    r.ok(res);
                    return;
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("key", key);
            g.addProperty("gid", "chat" + (l.size() + 1));
            g.addProperty("type", type);
            JsonArray members = new JsonArray();
            members.add(a.uid);
            members.add(id);
            g.add("members", members);
            l.add(g);
            res.add("gid", g.get("gid"));
        }
        r.ok(res);
    }

    static String pair(String x, String y) {
        return "1:" + (x.compareTo(y) < 0 ? x + ":" + y : y + ":" + x);
    }

    /** /h5app/get?uid&sid&appid&cid: offline H5 app appid's page for car cid, {html}. */
    static void h5app(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String appid = r.q("appid");
        JsonObject apps = ConfigHandlers.content("h5apps").getAsJsonObject();
        String html = appid == null ? null : AccountHandlers.text(apps, appid);
        if (html == null) {
            r.fail(ERR_NO_APP, "应用不存在");
            return;
        }
        JsonObject res = new JsonObject();
        String cid = r.q("cid");
        res.addProperty("html", html.replace("${cid}", cid == null ? "" : cid));
        r.ok(res);
    }

    /**
     * A page of the H5 host: its title, its text (content "page_texts") and, as items, what the server holds
     * for the viewer (the user of a signed query, else of the app's KTRASTK cookie): a car's message switch
     * with the link to the app's own switches, the cars' service data with links asking the app to complete
     * it, collected topics and activities, joined activities; any other page lists the names of the viewer's
     * records named by the last part of its path (e.g. "favor_merchant:UID", "userauthlist:UID").
     */
    static void page(Req r) throws Exception {
        String title = null;
        for (String[] p : PAGES) {
            title = p[0].equals(r.path) ? p[1] : title;
        }
        State.Account a = viewer(r);
        StringBuilder sb = new StringBuilder("<ul>");
        if (r.path.equals("/car_message_setting")) {
            JsonObject car = a == null ? null : myCar(a, r.q("cid"));
            if (car != null) {
                String name = AccountHandlers.text(car, "plate");
                item(sb, name + "：" + ("0".equals(AccountHandlers.text(car, "overallright")) ? "未开启" : "已开启"),
                        "ktrar://car-message-setting?cid=" + enc(r.q("cid")) + "&gid=" + enc(r.q("gid")) + "&title=" + enc(name));
            }
        } else if ((r.path.equals("/service_index") || r.path.equals("/service_piazza_dz")) && a != null) {
            String[][] services = {{"breakrule", "违章查询", "wzname"}, {"insurance", "保险年检", "insurance"}, {"mileage", "保养里程", "totalmile"}};
            for (JsonObject c : CarHandlers.cars(a.uid).toArray(new JsonObject[0])) {
                for (String[] s : services) {
                    String v = AccountHandlers.text(c, s[2]);
                    item(sb, AccountHandlers.text(c, "plate") + " " + s[1] + "：" + (v == null ? "未完善" : v),
                            "ktrar://complete-car-info?type=" + s[0] + "&cid=" + AccountHandlers.text(c, "cid"));
                }
            }
        } else if (r.path.equals("/favor_topic") || r.path.equals("/favor_activity")) {
            boolean topics = r.path.equals("/favor_topic");
            for (JsonObject o : AppServer.state().list(topics ? "topics" : "activities").toArray(new JsonObject[0])) {
                if (a != null && o.has("collects") && o.getAsJsonArray("collects").contains(new JsonPrimitive(a.uid))) {
                    item(sb, AccountHandlers.text(o, topics ? "content" : "title"), null);
                }
            }
        } else if (r.path.equals("/my_activity")) {
            String uid = r.q("uid") != null ? r.q("uid") : a == null ? null : a.uid;
            for (JsonObject o : uid == null ? new JsonObject[0] : AppServer.state().list("events", uid).toArray(new JsonObject[0])) {
                item(sb, AccountHandlers.text(o, "title"), null);
            }
        } else if (a != null) {
            for (JsonObject o : AppServer.state().list(r.path.substring(r.path.lastIndexOf('/') + 1), a.uid).toArray(new JsonObject[0])) {
                item(sb, AccountHandlers.text(o, "name"), null);
            }
        }
        String text = AccountHandlers.text(ConfigHandlers.content("page_texts").getAsJsonObject(), r.path);
        ConditionHandlers.page(r, title, (text == null ? "" : "<p>" + ConditionHandlers.esc(text) + "</p>")
                + (sb.length() == 4 ? text == null ? "<p>暂无内容</p>" : "" : sb.append("</ul>").toString()));
    }

    static void item(StringBuilder sb, String text, String href) {
        sb.append("<li>").append(ConditionHandlers.esc(text));
        if (href != null) {
            sb.append(" <a href=\"").append(ConditionHandlers.esc(href)).append("\">设置</a>");
        }
        sb.append("</li>");
    }

    static String enc(String s) throws Exception {
        return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    /** The user a page is for: uid of a signed query, else the KTRASTK cookie (HS256, key md5 of the session id). */
    static State.Account viewer(Req r) {
        if (r.q("cs") != null) {
            return AppServer.state().account(r.q("uid"));
        }
        String cookie = r.header("Cookie");
        int i = cookie == null ? -1 : cookie.indexOf("KTRASTK=");
        if (i < 0) {
            return null;
        }
        String[] jws = cookie.substring(i + 8).split(";")[0].trim().split("\\.");
        try {
            JsonObject data = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(jws[1]), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            State.Account a = AppServer.state().account(AccountHandlers.text(data, "uid"));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Req.md5(a.sid).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal((jws[0] + "." + jws[1]).getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(sig).equals(jws[2]) ? a : null;
        } catch (Exception e) {
            return null;
        }
    }
}
