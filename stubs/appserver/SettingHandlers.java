// Part of the stand-in for the app's server: logout, notification and privacy settings, hiding a car, a car's
// message switches, chat groups by friend/car/merchant, and offline H5 app pages.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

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
    }

    /**
     * content "car_msg_config": the message switches every car has ({overall, group:[{name, switch:[{root,
     * des, path, child:{mid, mna, des, status, child}}]}]}); content "h5apps": offline H5 app id -> page html
     * ("${cid}" stands for the car it is opened for).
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
}
