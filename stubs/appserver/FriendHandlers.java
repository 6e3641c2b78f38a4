// Part of the stand-in for the app's server: friends (requests, agreeing, remarks, deleting, other users' profiles,
// search by peldeno number, mobile or nickname), uploaded phone contacts and their matching, a user's post count,
// the outside share of a car's position and rescue calls.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

final class FriendHandlers {

    static final int ERR_NO_USER = 40;
    static final int ERR_SELF = 41;
    static final int ERR_ALREADY_FRIEND = 42;
    static final int ERR_NOT_FRIEND = 43;
    static final int ERR_NO_REQUEST = 44;
    static final int ERR_NOT_MY_CAR = 45;

    static void register() {
        AppServer.on("/friend/list", FriendHandlers::list);
        AppServer.on("/friend/find", FriendHandlers::find);
        AppServer.on("/friend/add", FriendHandlers::add);
        AppServer.on("/friend/agree", FriendHandlers::agree);
        AppServer.on("/friend/del", FriendHandlers::delete);
        AppServer.on("/friend/remark/edit", FriendHandlers::remark);
        AppServer.on("/user/other/info/get", FriendHandlers::otherInfo);
        AppServer.on("/user/privacy/contacts/edit_v49", FriendHandlers::uploadContacts);
        AppServer.on("/user/privacy/contacts/get", FriendHandlers::contacts);
        AppServer.on("/life/user/dynamic/new", FriendHandlers::newDynamic);
        AppServer.on("/team/outer/launch", FriendHandlers::outerShare);
        AppServer.onPrefix("/team/outer/page/", FriendHandlers::outerSharePage);
        AppServer.on("/car/rescue/ask", FriendHandlers::rescue);
    }

    static String s(JsonObject o, String k) {
        return AccountHandlers.text(o, k);
    }

    /** uid's friend record of friendId ({uid, remark, time}, state list "friends:UID"), or null. */
    static JsonObject friendOf(String uid, String friendId) {
        for (JsonObject f : AppServer.state().list("friends", uid).toArray(new JsonObject[0])) {
            if (friendId.equals(s(f, "uid"))) {
                return f;
            }
        }
        return null;
    }

    static void befriend(String a, String b) {
        for (String[] p : new String[][]{{a, b}, {b, a}}) {
            if (friendOf(p[0], p[1]) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", p[1]);
                f.addProperty("time", ChatHandlers.now());
                AppServer.state().list("friends", p[0]).add(f);
            }
        }
    }

    /** The account named by the body's friendid (or the query's fid), answering the errors of a wrong one. */
    static State.Account other(Req r, State.Account me, String key) throws Exception {
        State.Account o = AppServer.state().account(r.str(key));
        if (o == null) {
            r.fail(ERR_NO_USER, "该用户不存在");
        } else if (o.uid.equals(me.uid)) {
            r.fail(ERR_SELF, "不能对自己进行此操作");
            return null;
        }
        return o;
    }

    static JsonArray cars(String uid) {
        JsonArray cars = new JsonArray();
        for (JsonObject c : AppServer.state().list("cars", uid).toArray(new JsonObject[0])) {
            JsonObject o = new JsonObject();
            o.addProperty("ownerId", uid);
            for (String[] k : new String[][]{{"cid", "cid"}, {"license", "plate"}, {"nickname", "nickname"},
                    {"model", "modelname"}, {"path", "path"}, {"outline", "outline"}}) {
                o.addProperty(k[0], s(c, k[1]));
            }
            for (String k : new String[]{"bind", "onlined", "verify_state"}) {
                String v = s(c, k);
                o.addProperty(k, v != null && v.matches("-?\\d+") ? Integer.parseInt(v) : 0);
            }
            cars.add(o);
        }
        return cars;
    }

    /** Who a user is, as the friend list and the profile give it. */
    static JsonObject card(State.Account u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("peldeno", u.peldeno);
        o.addProperty("mobile", u.mobile);
        for (String k : new String[]{"nickname", "path", "province", "city", "signature"}) {
            o.addProperty(k, s(u.profile, k));
        }
        String sex = s(u.profile, "sex");
        o.addProperty("sex", sex != null && sex.matches("\\d+") ? Integer.parseInt(sex) : 0);
        return o;
    }

    /** /friend/list?page&size: my friends with my remark, whether in my phone contacts (friend "1") and their cars. */
    static void list(Req r) throws Exception {
        State.Account me = r.session();
        if (me == null) {
            return;
        }
        int size = Math.max(r.num("size", 20), 1), from = (Math.max(r.num("page", 1), 1) - 1) * size;
        List<JsonObject> friends = AppServer.state().list("friends", me.uid);
        JsonArray out = new JsonArray();
        JsonObject[] all = friends.toArray(new JsonObject[0]);
        for (int i = from; i < all.length && out.size() < size; i++) {
            State.Account u = AppServer.state().account(s(all[i], "uid"));
            if (u != null) {
                JsonObject o = card(u);
                o.addProperty("remark", s(all[i], "remark"));
                o.addProperty("friend", inContacts(me.uid, u.mobile) ? "1" : "0");
                o.add("cars", cars(u.uid));
                out.add(o);
            }
        }
        r.ok(out);
    }

    /**
     * /friend/find?content&page&size: users (not me) whose peldeno number or mobile equals content,
     * or whose nickname contains it; match 3 peldeno, 2 mobile, 1 nickname.
     */
    static void find(Req r) throws Exception {
        State.Account me = r.session();
        if (me == null) {
            return;
        }
        String key = r.q("content") == null ? "" : r.q("content").trim();
        if (key.isEmpty()) {
            r.fail(Req.ERR_PARAM, "请输入搜索内容");
            return;
        }
        int size = Math.max(r.num("size", 20), 1), from = (Math.max(r.num("page", 1), 1) - 1) * size;
        JsonArray out = new JsonArray();
        int n = 0;
        for (State.Account u : AppServer.state().accounts()) {
            String nick = s(u.profile, "nickname");
            int match = key.equals(u.peldeno) ? 3 : key.equals(u.mobile) ? 2 : nick != null && nick.contains(key) ? 1 : 0;
            if (match == 0 || u.uid.equals(me.uid) || n++ < from || out.size() >= size) {
                continue;
            }
            JsonObject o = card(u);
            o.addProperty("match", match);
            o.addProperty("friend", friendOf(me.uid, u.uid) != null ? 1 : 2);
            out.add(o);
        }
        r.ok(out);
    }

    /**
     * /friend/add {friendid, content}: a user who asks for validation (profile validate "1") gets a
     * request (notification 98, kept in "friend_requests:UID"), unless he asked me already; anyone
     * else is my friend at once.
     */
    static void add(Req r) throws Exception {
        State.Account me = r.session();
        if (me == null) {
            return;
        }
        State.Account o = other(r, me, "friendid");
        if (o == null) {
            return;
        }
        if (friendOf(me.uid, o.uid) != null) {
            r.fail(ERR_ALREADY_FRIEND, "你们已经是好友了");
            return;
        }
        if (!"1".equals(s(o.profile, "validate")) || hasRequest(o.uid, me.uid)) {
            befriend(me.uid, o.uid);
            return;
        }
        JsonObject req = new JsonObject();
        req.addProperty("from", me.uid);
        req.addProperty("content", r.str("content"));
        req.addProperty("time", ChatHandlers.now());
        AppServer.state().list("friend_requests", o.uid).add(req);
        deliverRequest(o.uid, me, "98", r.str("content"));
    }

    /** A friend request (98) or recommendation (97) from user from, with text, into uid's inbox. */
    static void deliverRequest(String uid, State.Account from, String type, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("txt", text == null ? "" : text);
        JsonObject m = new JsonObject();
        m.addProperty("id", ChatHandlers.newId());
        m.addProperty("type", type);
        m.addProperty("mid", from.uid);
        m.addProperty("mtype", "1");
        m.addProperty("nickname", s(from.profile, "nickname"));
        m.addProperty("path", s(from.profile, "path"));
        m.addProperty("time", ChatHandlers.now());
        m.addProperty("message", body.toString());
        m.addProperty("unread", "1");
        m.addProperty("status", "1");
        m.addProperty("handle", 0);
        ChatHandlers.deliver(uid, m);
    }

    /** Whether uid has asked to be friendId's friend (a pending request in friendId's list). */
    static boolean hasRequest(String uid, String friendId) {
        for (JsonObject q : AppServer.state().list("friend_requests", friendId).toArray(new JsonObject[0])) {
            if (uid.equals(s(q, "from"))) {
                return true;
            }
        }
        return false;
    }

    /** /friend/agree {friendid}: agrees to friendid's request to me; we are friends afterwards. */
    static void agree(Req r) throws Exception {
        State.Account me = r.session();
        if (me == null) {
            return;
        }
        State.Account o = other(r, me, "friendid");
        if (o == null) {
            return;
        }
        if (!hasRequest(o.uid, me.uid) && friendOf(me.uid, o.uid) == null) {
            r.fail(ERR_NO_REQUEST, "对方没有向你发送好友申请");
            return;
        }
        befriend(me.uid, o.uid);
        List<JsonObject> reqs = AppServer.state().list("friend_requests", me.uid);
        synchronized (reqs) {
            reqs.removeIf(q -> o.uid.equals(s(q, "from")));
        }
    }

    /** /friend/del {friendid}: no longer friends, on both sides. */
    static void delete(Req r) throws Exception {
        State.Account me = r.session();
        if (me == null) {
            return;
        }
        State.Account o = other(r, me, "friendid");
        if (o == null) {
            return;
        }
        if (friendOf(me.uid, o.uid) == null) {
            r.fail(ERR_NOT_FRIEND, "对方不是你的好友");
            return;
        }
        AppServer.state().list("friends", me.uid).remove(friendOf(me.uid, o.uid));
        JsonObject back = friendOf(o.uid, me.uid);
        if (back != null) {
            AppServer.state().list("friends", o.uid).remove(back);
        }
    }

    /** /friend/remark/edit {friendid, remark}: my remark for a friend ("" clears it). */
    static void remark(Req r) throws Exception {
        State.Account me = r.session();
        if (me == null) {
            return;
        }
        JsonObject f = friendOf(me.uid, String.valueOf(r.str("friendid")));
        if (f == null) {
            r.fail(ERR_NOT_FRIEND, "对方不是你的好友");
            return;
        }
        f.addProperty("remark", r.str("remark") == null ? "" : r.str("remark"));
    }

    /** /user/other/info/get?fid: another user's profile, whether a friend (1) or not (2), my remark, the cars. */
    static void otherInfo(Req r) throws Exception {
        State.Account me = r.session();
        if (me == null) {
            return;
        }
        State.Account o = AppServer.state().account(r.q("fid"));
        if (o == null) {
            r.fail(ERR_NO_USER, "该用户不存在");
            return;
        }
        JsonObject res = card(o);
        for (String k : new String[]{"qrcode", "email", "birthday", "background_url", "vip", "albums", "interests", "lv"}) {
            JsonElement v = o.profile.get(k);
            if (v != null) {
                res.add(k, v);
            }
        }
        res.addProperty("validate", "1".equals(s(o.profile, "validate")) ? 1 : 0);
        JsonObject f = friendOf(me.uid, o.uid);
        res.addProperty("friend", f != null ? 1 : 2);
        res.addProperty("remark", f == null ? null : s(f, "remark"));
        res.add("cars", cars(o.uid));
        r.ok(res);
    }

    /**
     * /user/privacy/contacts/edit_v49 {type "1" all / "2" changes, add[{phone, name}], del[...]}: kept in
     * "contacts:UID". A new contact whose mobile is a user's (not yet my friend) brings me a recommendation (97).
     */
    static void uploadContacts(Req r) throws Exception {
        State.Account me = r.session();
        if (me == null) {
            return;
        }
        List<JsonObject> contacts = AppServer.state().list("contacts", me.uid);
        JsonObject b = r.json();
        synchronized (contacts) {
            if ("1".equals(s(b, "type"))) {
                contacts.clear();
            }
            for (String key : new String[]{"del", "add"}) {
                if (!b.has(key) || !b.get(key).isJsonArray()) {
                    continue;
                }
                for (JsonElement e : b.getAsJsonArray(key)) {
                    String phone = s(e.getAsJsonObject(), "phone");
                    contacts.removeIf(c -> phone != null && phone.equals(s(c, "phone")));
                    if (key.equals("add")) {
                        contacts.add(e.getAsJsonObject());
                        recommend(me, e.getAsJsonObject());
                    }
                }
            }
        }
    }

    static void recommend(State.Account me, JsonObject contact) {
        State.Account u = AppServer.state().accountByMobile(mobile(s(contact, "phone")));
        if (u == null || u.uid.equals(me.uid) || friendOf(me.uid, u.uid) != null) {
            return;
        }
        for (JsonObject done : AppServer.state().list("recommended", me.uid).toArray(new JsonObject[0])) {
            if (u.uid.equals(s(done, "uid"))) {
                return;
            }
        }
        JsonObject done = new JsonObject();
        done.addProperty("uid", u.uid);
        AppServer.state().list("recommended", me.uid).add(done);
        deliverRequest(me.uid, u, "97", s(contact, "name"));
    }

    /** The last 11 digits of a number (a country prefix dropped). */
    static String mobile(String phone) {
        return phone == null || phone.length() <= 11 ? phone : phone.substring(phone.length() - 11);
    }

    /** Whether mobile is among uid's uploaded phone contacts. */
    static boolean inContacts(String uid, String mobile) {
        for (JsonObject c : AppServer.state().list("contacts", uid).toArray(new JsonObject[0])) {
            if (mobile != null && mobile.equals(mobile(s(c, "phone")))) {
                return true;
            }
        }
        return false;
    }

    /** /user/privacy/contacts/get: my uploaded contacts; k "1" a user's number, f "1" that user is my friend. */
    static void contacts(Req r) throws Exception {
        State.Account me = r.session();
        if (me == null) {
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : AppServer.state().list("contacts", me.uid).toArray(new JsonObject[0])) {
            JsonObject o = new JsonObject();
            o.addProperty("name", s(c, "name"));
            o.addProperty("phone", s(c, "phone"));
            State.Account u = AppServer.state().accountByMobile(mobile(s(c, "phone")));
            boolean user = u != null && !u.uid.equals(me.uid);
            o.addProperty("k", user ? "1" : "0");
            o.addProperty("f", user && friendOf(me.uid, u.uid) != null ? "1" : "0");
            if (user) {
                o.addProperty("uid", u.uid);
                o.addProperty("peldeno", u.peldeno);
                o.addProperty("path", s(u.profile, "path"));
            }
            out.add(o);
        }
        r.ok(out);
    }

    /** /life/user/dynamic/new?fid: how many topics and activities the user published, with the pictures of the latest topics. */
    static void newDynamic(Req r) throws Exception {
        State.Account me = r.session();
        if (me == null) {
            return;
        }
        String uid = AccountHandlers.empty(r.q("fid")) ? me.uid : r.q("fid");
        List<JsonObject> topics = AppServer.state().list("topics", uid);
        int count = topics.size() + AppServer.state().list("events", uid).size();
        JsonObject res = new JsonObject();
        if (count > 0) {
            res.addProperty("newsnum", String.valueOf(count));
            JsonArray pics = new JsonArray();
            JsonObject[] all = topics.toArray(new JsonObject[0]);
            for (int i = all.length - 1; i >= 0 && pics.size() < 4; i--) {
                if (all[i].has("pics") && all[i].get("pics").isJsonArray()) {
                    for (JsonElement p : all[i].getAsJsonArray("pics")) {
                        if (pics.size() < 4) {
                            pics.add(p);
                        }
                    }
                }
            }
            res.add("newspic", pics);
        }
        r.ok(res);
    }

    /** /team/outer/launch {cid, time}: my car's position shared for time seconds; the result is its page. */
    static void outerShare(Req r) throws Exception {
        State.Account me = r.session();
        if (me == null) {
            return;
        }
        JsonObject car = myCar(me, r.str("cid"));
        if (car == null) {
            r.fail(ERR_NOT_MY_CAR, "不是你的车辆");
            return;
        }
        int time = r.num("time", 0);
        if (time <= 0) {
            r.fail(Req.ERR_PARAM, "请选择共享时长");
            return;
        }
        JsonObject share = new JsonObject();
        String id = ChatHandlers.newId();
        share.addProperty("id", id);
        share.addProperty("uid", me.uid);
        share.addProperty("cid", s(car, "cid"));
        share.addProperty("until", ChatHandlers.now() + time);
        AppServer.state().list("outer_shares").add(share);
        JsonObject res = new JsonObject();
        res.addProperty("url", AppServer.baseUrl() + "/team/outer/page/" + id);
        r.ok(res);
    }

    /** The page of an outside share: the car's name and last position while the share lasts. */
    static void outerSharePage(Req r) throws Exception {
        String id = r.path.substring("/team/outer/page/".length());
        String html = "<html><body>位置共享已结束</body></html>";
        for (JsonObject sh : AppServer.state().list("outer_shares").toArray(new JsonObject[0])) {
            if (id.equals(s(sh, "id")) && sh.get("until").getAsLong() > ChatHandlers.now()) {
                State.Account u = AppServer.state().account(s(sh, "uid"));
                JsonObject car = u == null ? null : myCar(u, s(sh, "cid"));
                if (car != null) {
                    html = "<html><body><h3>" + ChatHandlers.carName(car) + "</h3><p>" + s(car, "lat") + "," + s(car, "lng")
                            + "</p></body></html>";
                }
            }
        }
        r.send(200, "text/html", html.getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject myCar(State.Account me, String cid) {
        for (JsonObject c : AppServer.state().list("cars", me.uid).toArray(new JsonObject[0])) {
            if (cid != null && cid.equals(s(c, "cid"))) {
                return c;
            }
        }
        return null;
    }

    /** /car/rescue/ask?cid&type&lng&lat: a rescue call for my car, kept in "rescues:UID". */
    static void rescue(Req r) throws Exception {
        State.Account me = r.session();
        if (me == null) {
            return;
        }
        if (myCar(me, r.q("cid")) == null) {
            r.fail(ERR_NOT_MY_CAR, "不是你的车辆");
            return;
        }
        JsonObject call = new JsonObject();
        for (String k : new String[]{"cid", "type", "lng", "lat"}) {
            call.addProperty(k, r.q(k));
        }
        call.addProperty("time", ChatHandlers.now());
        AppServer.state().list("rescues", me.uid).add(call);
    }
}
