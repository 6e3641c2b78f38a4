// Part of the stand-in for the app's server: public accounts (content "public_accounts"), follows, chat notification switches, the data a service asks to authorise, messages to a public account with its automatic replies, the public helper inbox of the users who run an account, and a merchant's pages (its home, news and service requests).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class PublicHandlers {

    static final int ERR_NO_PUBLIC = 40;
    static final int ERR_NOT_FOLLOWED = 41;
    static final int ERR_FORCED = 42;
    static final int ERR_NOT_OPERATOR = 43;

    static void register() {
        seed();
        AppServer.on("/public/follow/list", PublicHandlers::followed);
        AppServer.on("/public/follow/edit", PublicHandlers::follow);
        AppServer.on("/public/category/get", PublicHandlers::services);
        AppServer.on("/public/detail/get", PublicHandlers::detail);
        AppServer.on("/public/notification/edit", PublicHandlers::notification);
        AppServer.on("/public/recommend/list", PublicHandlers::recommend);
        AppServer.on("/public/empower/get", PublicHandlers::empower);
        AppServer.on("/public/merchant/belong/get", PublicHandlers::belong);
        AppServer.on("/public/helper/info/list", PublicHandlers::helperInfo);
        AppServer.on("/public/helper/chat/list", PublicHandlers::helperChats);
        AppServer.on("/public/helper/msg/list", PublicHandlers::helperMessages);
        AppServer.on("/public/helper/msg/send", PublicHandlers::helperSend);
        AppServer.on("/history_msg", PublicHandlers::history);
        AppServer.on("/news_activity_list", PublicHandlers::history);
        AppServer.on("/merchant_home", PublicHandlers::merchantPage);
        AppServer.on("/request_service", PublicHandlers::merchantPage);
        // A user's message in a public-account chat is kept by ChatHandlers; the account answers it here.
        AppServer.on("/msg/send", r -> {
            int before = AppServer.state().list("messages").size();
            ChatHandlers.send(r);
            List<JsonObject> all = AppServer.state().list("messages");
            if (all.size() > before) {
                JsonObject m = all.get(all.size() - 1);
                if ("1".equals(s(m, "mtype")) && publicOfChat(s(m, "gid")) != null) {
                    onUserMessage(m);
                }
            }
        });
    }

    /**
     * content "public_accounts": [{id, name, publicNo, logo, des, ptype "1" business / "2" person, photo:[...],
     * force 1 (followed for good), organization + authUrl (who gets my data when I authorise on following;
     * isDefault, isForce), lat, lng, popularity, categories:[service category the account sells, see
     * /public/merchant/belong/get], tags:[...], welcome (sent on following), replies:[{key, text}] (automatic answers),
     * services:[{id, name, des, items:[data codes asked, 1xxxx personal, 2xxxx car]}], articles:[{title, time, summary}]
     * (its history page), operators:[uid or mobile of the users who run it], type (a merchant's: the type of its
     * chat, the app keeps the account as a merchant)}].
     */
    static void seed() {
        State st = AppServer.state();
        st.content.putIfAbsent("public_accounts", ConfigHandlers.parse("["
                + "{'id':'900001','name':'车主服务中心','publicNo':'czfwzx','logo':'/images/public/900001.png','ptype':'1',"
                + "'des':'保养、维修、年检一站式服务','photo':['/images/public/900001_1.png','/images/public/900001_2.png',"
                + "'/images/public/900001_3.png','/images/public/900001_4.png'],'force':0,'organization':'车主服务中心',"
                + "'authUrl':'/pages/public/auth.html','isDefault':1,'isForce':0,'lat':22.543,'lng':114.058,'popularity':120,"
                + "'categories':[1,2],'tags':['保养','维修'],'welcome':'感谢关注车主服务中心！点击下方菜单即可申请服务。',"
                + "'replies':[{'key':'营业时间','text':'我们的营业时间是每天9:00-18:00。'}],"
                + "'services':[{'id':'s1','name':'预约保养','des':'到店保养，免排队','items':['10001','10002','20002','20003','20005']},"
                + "{'id':'s2','name':'违章代办','des':'代办违章处理','items':['10001','10002','20002','20009']},"
                + "{'id':'s3','name':'故障诊断','des':'远程诊断车辆故障','items':['10002','20001','20010','20011','20007']}],"
                + "'articles':[{'title':'春季保养小贴士','time':1490000000,'summary':'换季记得检查空调滤芯。'}],'operators':[]},"
                + "{'id':'900002','name':'平安车险','publicNo':'pacx','logo':'/images/public/900002.png','ptype':'1',"
                + "'des':'车险报价、理赔咨询','photo':['/images/public/900002_1.png'],'force':0,'organization':'','authUrl':'',"
                + "'isDefault':0,'isForce':0,'lat':22.552,'lng':114.101,'popularity':300,'categories':[3],'tags':['车险'],"
                + "'welcome':'欢迎关注平安车险。','replies':[],'services':[{'id':'s4','name':'车险报价','des':'根据车辆信息报价',"
                + "'items':['10001','10002','20001','20004','20006']}],'articles':[],'operators':[]},"
                + "{'id':'900003','name':'老王修车','publicNo':'lwxc','logo':'/images/public/900003.png','ptype':'2',"
                + "'des':'二十年修车经验','photo':[],'force':0,'organization':'','authUrl':'','isDefault':0,'isForce':0,"
                + "'lat':22.61,'lng':114.2,'popularity':15,'categories':[],'tags':[],'welcome':'','replies':[],"
                + "'services':[],'articles':[],'operators':[]},"
                + "{'id':'900004','name':'城南4S店','publicNo':'cn4s','logo':'/images/public/900004.png','ptype':'1','type':'3',"
                + "'des':'原厂保养与维修','photo':[],'force':0,'organization':'','authUrl':'','isDefault':0,'isForce':0,"
                + "'lat':22.48,'lng':113.9,'popularity':8,'categories':[1],'tags':[],'welcome':'','replies':[],"
                + "'services':[{'id':'s5','name':'预约保养','des':'原厂配件保养','items':['10001','10002','20002','20003']},"
                + "{'id':'s6','name':'钣金喷漆','des':'划痕修复','items':['10001','20002']}],"
                + "'articles':[{'title':'冬季用车指南','time':1490000000,'summary':'出发前热车一分钟。'}],'operators':[]}]"));
        for (String f : new String[]{"900001", "900001_1", "900001_2", "900001_3", "900001_4", "900002", "900002_1", "900003", "900004"}) {
            st.files.putIfAbsent("/images/public/" + f + ".png", ConfigHandlers.png(0x3080C0 + f.hashCode() % 0x4040));
        }
        st.files.putIfAbsent("/pages/public/auth.html", ConfigHandlers.html("<h1>服务授权协议</h1><p>授权后，服务方可查看您选择的信息。</p>"));
        AppServer.onPrefix("/pages/public/", ConfigHandlers::file);
    }

    // ---------------------------------------------------------------- accounts and follows

    static String s(JsonObject o, String key) {
        return AccountHandlers.text(o, key);
    }

    static int n(JsonObject o, String key) {
        String v = s(o, key);
        try {
            return v == null ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<JsonObject> accounts() {
        List<JsonObject> out = new ArrayList<>();
        JsonElement all = ConfigHandlers.content("public_accounts");
        if (all.isJsonArray()) {
            for (JsonElement e : all.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject account(String id) {
        for (JsonObject p : accounts()) {
            if (id != null && id.equals(s(p, "id"))) {
                return p;
            }
        }
        return null;
    }

    /** The account id, or null after answering that there is none. */
    static JsonObject account(Req r, String id) throws Exception {
        JsonObject p = account(id);
        if (p == null) {
            r.fail(ERR_NO_PUBLIC, "该公众号不存在");
        }
        return p;
    }

    /** The caller's follow record of account id ({merchantid, gid, notification, isauth, time}), or null. */
    static JsonObject follow(String uid, String id) {
        for (JsonObject f : AppServer.state().list("publics", uid).toArray(new JsonObject[0])) {
            if (id != null && id.equals(s(f, "merchantid"))) {
                return f;
            }
        }
        return null;
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /**
     * The chat group of user uid with account id: the "chat_groups" entry that /group/get type 8 makes
     * (key "8:uid:id", members [uid, id]), made here when there is none yet.
     */
    static String chatGroup(String uid, String id) {
        String key = "8:" + uid + ":" + id;
        List<JsonObject> l = AppServer.state().list("chat_groups");
        synchronized (l) {
            for (JsonObject g : l) {
                if (key.equals(s(g, "key"))) {
                    return s(g, "gid");
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("key", key);
            g.addProperty("gid", "chat" + (l.size() + 1));
            g.addProperty("type", "8");
            JsonArray members = new JsonArray();
            members.add(uid);
            members.add(id);
            g.add("members", members);
            l.add(g);
            return s(g, "gid");
        }
    }

    /** {user uid, account} of public chat gid, or null when gid is no public-account chat. */
    static Object[] publicOfChat(String gid) {
        JsonObject g = ChatHandlers.chatGroup(gid);
        if (g == null || !"8".equals(s(g, "type"))) {
            return null;
        }
        List<String> ids = ChatHandlers.chatMembers(g);
        JsonObject p = account(ids.get(1));
        return p == null ? null : new Object[]{ids.get(0), p};
    }

    static JsonArray services(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(p, "services")) {
            JsonObject v = new JsonObject();
            v.add("id", e.getAsJsonObject().get("id"));
            v.add("name", e.getAsJsonObject().get("name"));
            v.add("des", e.getAsJsonObject().get("des"));
            out.add(v);
        }
        return out;
    }

    static void followed(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonArray res = new JsonArray();
        for (JsonObject f : AppServer.state().list("publics", a.uid).toArray(new JsonObject[0])) {
            JsonObject p = account(s(f, "merchantid"));
            if (p == null) {
                continue;
            }
            JsonObject v = new JsonObject();
            v.add("merchantid", p.get("id"));
            v.add("ptype", p.get("ptype"));
            v.add("type", p.get("type"));
            v.add("logo", ConfigHandlers.absolute(r, p.get("logo")));
            v.add("public", p.get("publicNo"));
            v.add("publicname", p.get("name"));
            v.addProperty("gid", chatGroup(a.uid, s(p, "id")));
            v.add("service", services(p));
            v.add("attention", array(p, "tags"));
            res.add(v);
        }
        r.ok(res);
    }

    /** {merchantid, source, type "1" follow / "0" unfollow, isauth}: result {gid}; following also sends the welcome. */
    static void follow(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject p = a == null ? null : account(r, r.str("merchantid"));
        if (p == null) {
            return;
        }
        String id = s(p, "id");
        JsonObject f = follow(a.uid, id);
        JsonObject res = new JsonObject();
        res.addProperty("gid", chatGroup(a.uid, id));
        if ("0".equals(r.str("type"))) {
            if (n(p, "force") == 1) {
                r.fail(ERR_FORCED, "该公众号不能取消关注");
                return;
            }
            if (f != null) {
                AppServer.state().list("publics", a.uid).remove(f);
            }
        } else if (f == null) {
            f = new JsonObject();
            f.addProperty("merchantid", id);
            f.addProperty("gid", s(res, "gid"));
            f.addProperty("notification", 1);
            f.addProperty("isauth", r.num("isauth", 0));
            f.addProperty("source", r.str("source"));
            f.addProperty("time", ChatHandlers.now());
            AppServer.state().list("publics", a.uid).add(f);
            if (s(p, "welcome") != null) {
                reply(a.uid, p, s(res, "gid"), s(p, "welcome"));
            }
        }
        r.ok(res);
    }

    static void services(Req r) throws Exception {
        JsonObject p = r.session() == null ? null : account(r, r.q("merchantid"));
        if (p != null) {
            JsonObject res = new JsonObject();
            res.add("merchantid", p.get("id"));
            res.add("service", services(p));
            r.ok(res);
        }
    }

    static void detail(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject p = a == null ? null : account(r, r.q("merchantid"));
        if (p == null) {
            return;
        }
        JsonObject f = follow(a.uid, s(p, "id"));
        JsonObject v = new JsonObject();
        v.add("publicname", p.get("name"));
        v.add("publicNo", p.get("publicNo"));
        v.add("logo", ConfigHandlers.absolute(r, p.get("logo")));
        v.add("des", p.get("des"));
        v.addProperty("ptype", n(p, "ptype"));
        v.add("photo", ConfigHandlers.absolute(r, array(p, "photo")));
        v.addProperty("force", n(p, "force"));
        v.addProperty("attention", f == null ? "0" : "1");
        v.addProperty("notification", f == null ? 0 : n(f, "notification"));
        v.addProperty("organization", s(p, "organization") == null ? "" : s(p, "organization"));
        v.add("authUrl", p.has("authUrl") ? ConfigHandlers.absolute(r, p.get("authUrl")) : null);
        v.addProperty("isDefault", n(p, "isDefault"));
        v.addProperty("isForce", n(p, "isForce"));
        r.ok(v);
    }

    /** {merchantid, notification 1/0}: the switch of a followed account; also its chat's reminder. */
    static void notification(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject p = a == null ? null : account(r, r.str("merchantid"));
        if (p == null) {
            return;
        }
        JsonObject f = follow(a.uid, s(p, "id"));
        if (f == null) {
            r.fail(ERR_NOT_FOLLOWED, "请先关注该公众号");
            return;
        }
        int on = r.num("notification", 1) == 0 ? 0 : 1;
        f.addProperty("notification", on);
        JsonObject remind = new JsonObject();
        remind.addProperty("gid", s(f, "gid"));
        remind.addProperty("remind", String.valueOf(on));
        AppServer.state().list("chat_remind", a.uid).add(remind);
        r.ok(null);
    }

    static double distance(JsonObject p, double lat, double lng) {
        double dLat = Math.toRadians(n2(p, "lat") - lat), dLng = Math.toRadians(n2(p, "lng") - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(n2(p, "lat")))
                * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static double n2(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    /** ?lat&lng: the accounts I do not follow, nearest first (most popular first without a place). */
    static void recommend(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        final double lat = parse(r.q("lat")), lng = parse(r.q("lng"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : accounts()) {
            if (follow(a.uid, s(p, "id")) == null) {
                list.add(p);
            }
        }
        if (lat > 1 && lng > 1) {
            list.sort((x, y) -> Double.compare(distance(x, lat, lng), distance(y, lat, lng)));
        } else {
            list.sort((x, y) -> n(y, "popularity") - n(x, "popularity"));
        }
        JsonArray res = new JsonArray();
        for (JsonObject p : list) {
            JsonObject v = row(r, p);
            v.add("merchantid", p.get("id"));
            v.add("publicname", p.get("name"));
            res.add(v);
        }
        r.ok(res);
    }

    /** Account p as the lists show it: id, name, logo, description and type. */
    static JsonObject row(Req r, JsonObject p) {
        JsonObject v = new JsonObject();
        v.add("id", p.get("id"));
        v.add("name", p.get("name"));
        v.add("pic", ConfigHandlers.absolute(r, p.get("logo")));
        v.add("des", p.get("des"));
        v.add("ptype", p.get("ptype"));
        return v;
    }

    /**
     * Search (/life/search types ["public"]): accounts whose name holds key, of ptype ("1" business, "2" person,
     * other all), within distance km of the user's last place ("-1" or no place: anywhere); sort "2" nearest,
     * "3" most popular, else as seeded.
     */
    static List<JsonObject> search(Req r, String uid, String key, JsonObject b) {
        final double[] me = DiscoveryHandlers.lastLoc(uid);
        double km = parse(s(b, "distance"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : accounts()) {
            if (DiscoveryHandlers.contains(s(p, "name"), key) && (!"1".equals(s(b, "ptype")) && !"2".equals(s(b, "ptype"))
                    || s(b, "ptype").equals(s(p, "ptype"))) && (km <= 0 || me == null || distance(p, me[0], me[1]) <= km * 1000)) {
                hits.add(p);
            }
        }
        if ("2".equals(s(b, "sort")) && me != null) {
            hits.sort((x, y) -> Double.compare(distance(x, me[0], me[1]), distance(y, me[0], me[1])));
        } else if ("3".equals(s(b, "sort"))) {
            hits.sort((x, y) -> n(y, "popularity") - n(x, "popularity"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : hits) {
            JsonObject v = row(r, p);
            v.addProperty("match", key);
            out.add(v);
        }
        return out;
    }

    static double parse(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** ?cid&category: the account that sells category (the first whose categories hold it), followed or not. */
    static void belong(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null || CarHandlers.myCar(r, r.q("cid")) == null) {
            return;
        }
        JsonObject res = new JsonObject();
        res.addProperty("publicexist", 0);
        for (JsonObject p : accounts()) {
            for (JsonElement c : array(p, "categories")) {
                if (c.getAsString().equals(r.q("category")) && res.get("publicexist").getAsInt() == 0) {
                    JsonObject f = follow(a.uid, s(p, "id"));
                    res.addProperty("publicexist", 1);
                    res.addProperty("attention", f == null ? 0 : 1);
                    res.add("merchantid", p.get("id"));
                    res.add("publicNo", p.get("publicNo"));
                    res.add("publicname", p.get("name"));
                    if (f != null) {
                        res.addProperty("gid", s(f, "gid"));
                    }
                }
            }
        }
        r.ok(res);
    }

    // ---------------------------------------------------------------- data a service asks for

    static JsonObject item(String code, String name, JsonElement val) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", name);
        o.add("val", val);
        return o;
    }

    static JsonElement str(String v) {
        return new com.google.gson.JsonPrimitive(v == null ? "" : v);
    }

    /** [{name, val}] of the fields of o that are set, by [key, label]. */
    static JsonArray entries(JsonObject o, String[][] fields) {
        JsonArray out = new JsonArray();
        for (String[] f : fields) {
            String v = o == null ? null : s(o, f[0]);
            if (v != null) {
                JsonObject e = new JsonObject();
                e.addProperty("name", f[1]);
                e.addProperty("val", f.length > 2 && v.matches("\\d{9,}") ? ConditionHandlers.day(Long.parseLong(v)) : v);
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject address(String status, double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("lat", String.valueOf(lat));
        o.addProperty("lng", String.valueOf(lng));
        return o;
    }

    static JsonObject personal(State.Account a, String code) {
        switch (code) {
            case "10001":
                return item(code, "真实姓名", str(AccountHandlers.firstText(a.profile, "realname", "name")));
            case "10002":
                return item(code, "手机号码", str(a.mobile));
            case "10003":
                return item(code, "联系地址", str(s(a.profile, "address")));
            case "10004": {
                double[] loc = DiscoveryHandlers.lastLoc(a.uid);
                return item(code, "位置信息", loc == null ? null : address("已定位", loc[0], loc[1]));
            }
            case "10005":
                return item(code, "驾驶证基本信息", entries(a.profile, new String[][]{{"license_number", "驾驶证号"},
                        {"license_type", "准驾车型"}, {"license_time", "领证日期", "date"}, {"license_expire_time", "有效期至", "date"}}));
            default:
                return null;
        }
    }

    static JsonObject car(String cid, JsonObject c, String code) {
        long now = ConditionHandlers.now();
        switch (code) {
            case "20001":
                return item(code, "车辆基本信息", entries(c, new String[][]{{"modelname", "车型"}, {"typename", "车系"},
                        {"plate", "车牌号"}, {"gasno", "燃油标号"}}));
            case "20002":
                return item(code, "车牌号码", str(s(c, "plate")));
            case "20003":
                return item(code, "车辆总里程数", str(s(c, "totalmile") == null ? "" : s(c, "totalmile") + "公里"));
            case "20004":
                return item(code, "行驶证基本信息", entries(c, new String[][]{{"vin", "车架号"}, {"engine", "发动机号"},
                        {"register", "注册日期", "date"}, {"nsexpiretime", "年检到期", "date"}}));
            case "20005":
                return item(code, "保养信息", entries(c, new String[][]{{"maintainmile", "上次保养里程"}, {"mmile", "保养间隔里程"},
                        {"lastmiletime", "上次保养时间", "date"}}));
            case "20006":
                return item(code, "保险信息", entries(c, new String[][]{{"insurance", "保险公司"}, {"bxcity", "投保城市"},
                        {"bxexpiretime", "保险到期", "date"}}));
            case "20007": {
                List<JsonObject> pos = TrackHandlers.positions(cid);
                JsonObject p = pos.isEmpty() ? null : TrackHandlers.point(pos.get(pos.size() - 1));
                return item(code, "当前位置", p == null ? null : address("已定位", n2(p, "lat"), n2(p, "lng")));
            }
            case "20008": {
                List<List<JsonObject>> trips = TrackHandlers.trips(cid);
                JsonObject t = null;
                if (!trips.isEmpty()) {
                    List<JsonObject> trip = trips.get(trips.size() - 1);
                    JsonObject s = TrackHandlers.point(trip.get(0)), e = TrackHandlers.point(trip.get(trip.size() - 1));
                    t = new JsonObject();
                    t.add("slat", s.get("lat"));
                    t.add("slng", s.get("lng"));
                    t.add("elat", e.get("lat"));
                    t.add("elng", e.get("lng"));
                    t.add("sti", s.get("time"));
                    t.add("eti", e.get("time"));
                }
                return item(code, "最近轨迹", t);
            }
            case "20009": {
                JsonObject v = new JsonObject();
                JsonArray items = new JsonArray();
                for (JsonObject w : ConditionHandlers.untreated(c)) {
                    JsonObject o = w.deepCopy();
                    o.remove("plate");
                    o.remove("city");
                    items.add(o);
                }
                v.addProperty("status", items.size() == 0 ? "无未处理违章" : items.size() + "条未处理");
                v.add("items", items);
                return item(code, "违章明细", v);
            }
            case "20010": {
                JsonObject rec = ConditionHandlers.latest(cid, "faults", now);
                JsonArray items = new JsonArray();
                if (rec != null && rec.get("data").isJsonArray()) {
                    for (JsonElement e : rec.getAsJsonArray("data")) {
                        JsonObject o = new JsonObject();
                        o.add("error", e.getAsJsonObject().get("code"));
                        o.add("des", e.getAsJsonObject().get("des"));
                        items.add(o);
                    }
                }
                JsonObject v = new JsonObject();
                v.addProperty("status", items.size() == 0 ? "无故障" : items.size() + "个故障");
                v.add("items", items);
                return item(code, "故障明细", v);
            }
            case "20011": {
                JsonObject rec = ConditionHandlers.latest(cid, "obd", now);
                return item(code, "车况诊断", rec == null ? null : ConditionHandlers.obdData(cid, rec.getAsJsonObject("data")));
            }
            case "20013":
                return item(code, "车辆所在地址", str(s(c, "address")));
            default:
                return null;
        }
    }

    /** ?merchantid&serviceid&cid: {personal:[{code, name, val}], car:{cid, plate, items}} of my data the service asks for. */
    static void empower(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject p = a == null ? null : account(r, r.q("merchantid"));
        if (p == null) {
            return;
        }
        JsonObject service = null;
        for (JsonElement e : array(p, "services")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.q("serviceid"))) {
                service = e.getAsJsonObject();
            }
        }
        if (service == null) {
            r.fail(Req.ERR_PARAM, "该服务不存在");
            return;
        }
        List<JsonObject> cars = CarHandlers.cars(a.uid);
        JsonObject c = AccountHandlers.empty(r.q("cid")) ? (cars.isEmpty() ? null : cars.get(0)) : CarHandlers.car(a.uid, r.q("cid"));
        JsonArray personal = new JsonArray();
        JsonArray carItems = new JsonArray();
        for (JsonElement e : array(service, "items")) {
            String code = e.getAsString();
            JsonObject it = code.startsWith("1") ? personal(a, code) : c == null ? null : car(s(c, "cid"), c, code);
            if (it != null) {
                (code.startsWith("1") ? personal : carItems).add(it);
            }
        }
        JsonObject res = new JsonObject();
        res.add("personal", personal);
        if (c != null && carItems.size() > 0) {
            JsonObject car = new JsonObject();
            car.add("cid", c.get("cid"));
            car.add("plate", c.get("plate"));
            car.add("items", carItems);
            res.add("car", car);
        }
        r.ok(res);
    }

    // ---------------------------------------------------------------- messages and automatic replies

    /** A text message of account p into chat gid, kept with the chat messages and put into user uid's inbox. */
    static JsonObject reply(String uid, JsonObject p, String gid, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("txt", text);
        JsonObject m = message(s(p, "id"), "8", gid, "1", body.toString(), s(p, "name"), s(p, "logo"));
        ChatHandlers.deliver(uid, m);
        return m;
    }

    static JsonObject message(String mid, String mtype, String gid, String type, String body, String nickname, String path) {
        JsonObject m = new JsonObject();
        m.addProperty("id", ChatHandlers.newId());
        m.addProperty("type", type);
        m.addProperty("mid", mid);
        m.addProperty("mtype", mtype);
        m.addProperty("gid", gid);
        m.addProperty("gtype", "8");
        m.addProperty("nickname", nickname);
        m.addProperty("path", path != null && path.startsWith("/") ? AppServer.baseUrl() + path : path);
        m.addProperty("time", ChatHandlers.now());
        m.addProperty("message", body);
        m.addProperty("unread", "1");
        AppServer.state().list("messages").add(m);
        return m;
    }

    /**
     * The account answers a user's message m: a service request (a text with serviceid) is acknowledged with
     * the number of data items shared; otherwise a reply whose key is in the text, the service named in it,
     * the service list when asked for "服务"; other texts only while nobody runs the account.
     */
    static void onUserMessage(JsonObject m) {
        Object[] up = publicOfChat(s(m, "gid"));
        if (up == null) {
            return;
        }
        String uid = (String) up[0];
        JsonObject p = (JsonObject) up[1];
        JsonObject body;
        try {
            body = JsonParser.parseString(s(m, "message")).getAsJsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        String txt = "1".equals(s(m, "type")) && s(body, "txt") != null ? s(body, "txt") : "";
        String answer = null;
        if (s(body, "serviceid") != null) {
            String name = s(body, "serviceid");
            for (JsonElement e : array(p, "services")) {
                if (name.equals(s(e.getAsJsonObject(), "id"))) {
                    name = s(e.getAsJsonObject(), "name");
                }
            }
            int count = 0;
            for (String k : new String[]{"personal", "car"}) {
                try {
                    JsonElement d = s(body, k) == null ? null : JsonParser.parseString(s(body, k));
                    count += d == null ? 0 : d.isJsonArray() ? d.getAsJsonArray().size()
                            : array(d.getAsJsonObject(), "items").size();
                } catch (RuntimeException e) {
                    // not a data list: nothing shared
                }
            }
            answer = "已收到您的「" + name + "」服务申请" + (count > 0 ? "，共授权" + count + "项数据" : "") + "，我们会尽快与您联系。";
        } else {
            for (JsonElement e : array(p, "replies")) {
                if (answer == null && txt.contains(s(e.getAsJsonObject(), "key"))) {
                    answer = s(e.getAsJsonObject(), "text");
                }
            }
            StringBuilder list = new StringBuilder();
            for (JsonElement e : array(p, "services")) {
                JsonObject sv = e.getAsJsonObject();
                list.append(list.length() == 0 ? "" : "、").append(s(sv, "name"));
                if (answer == null && !txt.isEmpty() && txt.contains(s(sv, "name"))) {
                    answer = s(sv, "name") + "：" + s(sv, "des") + "。点击下方菜单「" + s(sv, "name") + "」即可申请。";
                }
            }
            if (answer == null && txt.contains("服务")) {
                answer = list.length() == 0 ? "本公众号暂未开通服务。" : "我们提供：" + list + "。";
            }
            if (answer == null && array(p, "operators").size() == 0) {
                answer = "您好，" + s(p, "name") + "已收到您的消息。回复“服务”查看我们提供的服务。";
            }
        }
        if (answer != null) {
            reply(uid, p, s(m, "gid"), answer);
        }
    }

    // ---------------------------------------------------------------- the public helper (people who run an account)

    static boolean runs(State.Account a, JsonObject p) {
        for (JsonElement e : array(p, "operators")) {
            if (e.getAsString().equals(a.uid) || e.getAsString().equals(a.mobile)) {
                return true;
            }
        }
        return false;
    }

    /** The messages of public chat gid, oldest first. */
    static List<JsonObject> chatMessages(String gid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : AppServer.state().list("messages").toArray(new JsonObject[0])) {
            if (gid.equals(s(m, "gid"))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The chats of users with account p ({user uid, gid}) that have messages. */
    static List<String[]> chatsOf(JsonObject p) {
        List<String[]> out = new ArrayList<>();
        for (JsonObject g : AppServer.state().list("chat_groups").toArray(new JsonObject[0])) {
            List<String> ids = "8".equals(s(g, "type")) ? ChatHandlers.chatMembers(g) : null;
            if (ids != null && ids.get(1).equals(s(p, "id")) && !chatMessages(s(g, "gid")).isEmpty()) {
                out.add(new String[]{ids.get(0), s(g, "gid")});
            }
        }
        return out;
    }

    static boolean unreadByHelper(JsonObject m) {
        return "1".equals(s(m, "mtype")) && !m.has("helper_read");
    }

    /** The accounts the caller runs: {publicid, publicname, path, unreadMessageCount, type, message, time} of the newest. */
    static void helperInfo(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonArray res = new JsonArray();
        for (JsonObject p : accounts()) {
            if (!runs(a, p)) {
                continue;
            }
            JsonObject v = new JsonObject();
            v.add("publicid", p.get("id"));
            v.add("publicname", p.get("name"));
            v.add("path", ConfigHandlers.absolute(r, p.get("logo")));
            int unread = 0;
            JsonObject last = null;
            for (String[] chat : chatsOf(p)) {
                for (JsonObject m : chatMessages(chat[1])) {
                    unread += unreadByHelper(m) ? 1 : 0;
                    if (last == null || m.get("time").getAsLong() >= last.get("time").getAsLong()) {
                        last = m;
                    }
                }
            }
            v.addProperty("unreadMessageCount", unread);
            v.addProperty("time", last == null ? 0 : last.get("time").getAsLong());
            if (last != null) {
                v.add("type", last.get("type"));
                v.add("message", last.get("message"));
            }
            res.add(v);
        }
        r.ok(res);
    }

    /** ?publicids (comma separated, accounts the caller runs): the users' chats, newest first. */
    static void helperChats(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        List<JsonObject> chats = new ArrayList<>();
        for (String id : (r.q("publicids") == null ? "" : r.q("publicids")).split(",")) {
            JsonObject p = account(id.trim());
            if (p == null || !runs(a, p)) {
                continue;
            }
            for (String[] chat : chatsOf(p)) {
                List<JsonObject> msgs = chatMessages(chat[1]);
                JsonObject last = msgs.get(msgs.size() - 1);
                int unread = 0;
                for (JsonObject m : msgs) {
                    unread += unreadByHelper(m) ? 1 : 0;
                }
                JsonObject v = new JsonObject();
                v.addProperty("gid", chat[1]);
                State.Account u = AppServer.state().account(chat[0]);
                v.addProperty("name", GroupHandlers.nick(chat[0]) != null ? GroupHandlers.nick(chat[0]) : u == null ? chat[0] : u.mobile);
                v.add("path", GroupHandlers.pic(chat[0]) == null ? null : ConfigHandlers.absolute(r, str(GroupHandlers.pic(chat[0]))));
                v.addProperty("number", unread);
                v.addProperty("uname", s(last, "nickname"));
                v.addProperty("lastmsg", ChatHandlers.preview(s(last, "type"), s(last, "message")));
                v.add("lasttime", last.get("time"));
                chats.add(v);
            }
        }
        chats.sort((x, y) -> Long.compare(y.get("lasttime").getAsLong(), x.get("lasttime").getAsLong()));
        JsonArray res = new JsonArray();
        chats.forEach(res::add);
        r.ok(res);
    }

    /** The account of public chat gid when the caller runs it, or null after answering. */
    static Object[] helperChat(Req r, State.Account a, String gid) throws Exception {
        Object[] up = publicOfChat(gid);
        if (up == null || !runs(a, (JsonObject) up[1])) {
            r.fail(ERR_NOT_OPERATOR, "您不是该公众号的管理员");
            return null;
        }
        return up;
    }

    /** ?gid: the chat's messages, oldest first; the user's ones count as read by the helper now. */
    static void helperMessages(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null || helperChat(r, a, r.q("gid")) == null) {
            return;
        }
        JsonArray res = new JsonArray();
        for (JsonObject m : chatMessages(r.q("gid"))) {
            m.addProperty("helper_read", 1);
            JsonObject v = m.deepCopy();
            v.remove("helper_read");
            res.add(v);
        }
        r.ok(res);
    }

    /** {mid, mtype 8, gid, type, message}: the account mid answers the user of chat gid (the caller runs it). Result {id, time}. */
    static void helperSend(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String gid = r.str("gid"), type = r.str("type"), body = r.str("message");
        if (AccountHandlers.empty(gid) || AccountHandlers.empty(type) || AccountHandlers.empty(body)) {
            r.fail(Req.ERR_PARAM, "消息内容不能为空");
            return;
        }
        Object[] up = helperChat(r, a, gid);
        if (up == null) {
            return;
        }
        JsonObject p = (JsonObject) up[1];
        if (!s(p, "id").equals(r.str("mid"))) {
            r.fail(ERR_NOT_OPERATOR, "不能以其他公众号发送消息");
            return;
        }
        JsonObject m = message(s(p, "id"), "8", gid, type, body, s(p, "name"), s(p, "logo"));
        ChatHandlers.deliver((String) up[0], m);
        JsonObject res = new JsonObject();
        res.add("id", m.get("id"));
        res.add("time", m.get("time"));
        r.ok(res);
    }

    /** ?merchantId (a merchant's news: ?merchantid): the account's history page (its articles, newest first). */
    static void history(Req r) throws Exception {
        JsonObject p = account(r.q("merchantId") != null ? r.q("merchantId") : r.q("merchantid"));
        StringBuilder sb = new StringBuilder("<h1>").append(p == null ? "历史消息" : ConditionHandlers.esc(s(p, "name"))).append("</h1>");
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement e : p == null ? new JsonArray() : array(p, "articles")) {
            articles.add(e.getAsJsonObject());
        }
        articles.sort((x, y) -> n(y, "time") - n(x, "time"));
        for (JsonObject o : articles) {
            sb.append("<h2>").append(ConditionHandlers.esc(s(o, "title"))).append("</h2><p>")
                    .append(ConditionHandlers.day(n(o, "time"))).append("</p><p>")
                    .append(ConditionHandlers.esc(s(o, "summary"))).append("</p>");
        }
        if (articles.isEmpty()) {
            sb.append("<p>暂无历史消息</p>");
        }
        r.send(200, "text/html", new String(ConfigHandlers.html(sb.toString()), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** ?merchantid: the merchant's home (what it is, the services it offers); with &serviceid, the service asked for. */
    static void merchantPage(Req r) throws Exception {
        JsonObject p = account(r.q("merchantid"));
        StringBuilder sb = new StringBuilder("<p>").append(ConditionHandlers.esc(p == null ? "" : s(p, "des"))).append("</p>");
        for (JsonElement e : p == null ? new JsonArray() : array(p, "services")) {
            JsonObject sv = e.getAsJsonObject();
            if (r.path.equals("/merchant_home") || s(sv, "id").equals(r.q("serviceid"))) {
                sb.append("<h4>").append(ConditionHandlers.esc(s(sv, "name"))).append("</h4><p>")
                        .append(ConditionHandlers.esc(s(sv, "des"))).append("</p>");
            }
        }
        ConditionHandlers.page(r, p == null ? "商家" : s(p, "name"), sb.toString());
    }
}
