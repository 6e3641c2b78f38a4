// Part of the stand-in for the app's server: groups (circles) made through the app, their members, admins and settings, and team trips (location sharing) with destination and leader.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class GroupHandlers {

    /** The group asked for does not exist (the app closes the group's pages on it). */
    static final int ERR_NO_GROUP = 9998;
    static final int ERR_NOT_ALLOWED = 30;
    static final int ERR_NO_TEAM = 31;
    /** A team started in the app lasts this long (s) unless it is started again. */
    static final long TEAM_SECONDS = 2 * 3600;
    static final int PAGE = 10;

    static void register() {
        seedTags();
        AppServer.on("/group/add", GroupHandlers::create);
        AppServer.on("/group/my/list", GroupHandlers::myGroups);
        AppServer.on("/group/detail/get", GroupHandlers::detail);
        AppServer.on("/group/info/get", GroupHandlers::info);
        AppServer.on("/group/info/edit", GroupHandlers::edit);
        AppServer.on("/group/search", GroupHandlers::search);
        AppServer.on("/group/list", GroupHandlers::byTag);
        AppServer.on("/group/label/list", GroupHandlers::tags);
        AppServer.on("/group/sift/label/list", GroupHandlers::siftLabels);
        AppServer.on("/group/member/join", GroupHandlers::join);
        AppServer.on("/group/member/invite", GroupHandlers::invite);
        AppServer.on("/group/member/add", GroupHandlers::addMembers);
        AppServer.on("/group/member/del", GroupHandlers::delMembers);
        AppServer.on("/group/member/list", GroupHandlers::memberList);
        AppServer.on("/group/member/role/edit", GroupHandlers::setRole);
        AppServer.on("/group/remind/edit", GroupHandlers::remind);
        AppServer.on("/group/car/list", GroupHandlers::cars);
        AppServer.on("/group/car/message/list", GroupHandlers::myCarsIn);
        AppServer.on("/group/inform/add", r -> {
            State.Account a = r.session();
            if (a != null && (!"4".equals(r.str("type")) || group(r, r.str("mid")) != null)) {
                JsonObject rec = r.json().deepCopy();
                rec.addProperty("uid", a.uid);
                AppServer.state().list("informs").add(rec);
                r.ok(null);
            }
        });
        AppServer.on("/group/team/status/get", GroupHandlers::teamStatus);
        AppServer.on("/team/group/exist/create", GroupHandlers::teamInGroup);
        AppServer.on("/team/group/add", GroupHandlers::teamInNewCircle);
        AppServer.on("/team/member/list", GroupHandlers::teamMembers);
        AppServer.on("/team/leader/transfer", GroupHandlers::teamTransfer);
        AppServer.on("/team/passpoint/edit", GroupHandlers::passPoints);
        AppServer.on("/team/member/exit", GroupHandlers::teamExit);
    }

    /** The tags a group may carry, by team; lists and the sift screen offer the same ones. */
    static void seedTags() {
        String[][] teams = {{"1", "兴趣", "自驾游", "摄影", "美食", "户外"}, {"2", "车型", "SUV", "轿车", "越野车"},
                {"3", "地区", "同城", "周边"}};
        JsonArray items = new JsonArray();
        int id = 100;
        for (String[] t : teams) {
            JsonObject team = new JsonObject();
            team.addProperty("teamid", t[0]);
            team.addProperty("teamname", t[1]);
            JsonArray labels = new JsonArray();
            for (int i = 2; i < t.length; i++) {
                JsonObject l = new JsonObject();
                l.addProperty("labelid", String.valueOf(++id));
                l.addProperty("labelname", t[i]);
                labels.add(l);
            }
            team.add("labels", labels);
            items.add(team);
        }
        AppServer.state().content.put("group_tags", items);
    }

    // ---- state helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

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

    static JsonObject find(String gid) {
        for (JsonObject g : AppServer.state().list("groups").toArray(new JsonObject[0])) {
            if (gid != null && gid.equals(s(g, "gid"))) {
                return g;
            }
        }
        return null;
    }

    /** The group, else answers the no-group error and gives null. */
    static JsonObject group(Req r, String gid) throws Exception {
        JsonObject g = find(gid);
        if (g == null) {
            r.fail(ERR_NO_GROUP, "该群不存在或已解散");
        }
        return g;
    }

    static JsonObject member(JsonObject g, String mid, int mtype) {
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (mid != null && mid.equals(s(m, "mid")) && n(m, "mtype") == mtype) {
                return m;
            }
        }
        return null;
    }

    /** The user's role: 0 not a member, 1 member, 2 admin, 3 owner. */
    static int role(JsonObject g, String uid) {
        JsonObject m = member(g, uid, 1);
        return m == null ? 0 : n(m, "role");
    }

    /** The user's role, else answers "not allowed" when it is below min and gives -1. */
    static int need(Req r, JsonObject g, String uid, int min) throws Exception {
        int role = role(g, uid);
        if (role < min) {
            r.fail(ERR_NOT_ALLOWED, role == 0 ? "你不是该群成员" : "只有群主或管理员才能操作");
            return -1;
        }
        return role;
    }

    public static void addMember(JsonObject g, String mid, int mtype, int role, JsonElement rights) {
        if (member(g, mid, mtype) != null) {
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("mid", mid);
        m.addProperty("mtype", mtype);
        m.addProperty("role", role);
        m.addProperty("remind", 0);
        if (rights != null && !rights.isJsonNull()) {
            m.add("rights", rights);
        }
        g.getAsJsonArray("members").add(m);
        if (mtype == 1) {
            JsonObject mine = new JsonObject();
            mine.addProperty("gid", s(g, "gid"));
            AppServer.state().list("groups", mid).add(mine);
        }
        counts(g);
    }

    static void removeMember(JsonObject g, String mid, int mtype) {
        JsonObject m = member(g, mid, mtype);
        if (m == null) {
            return;
        }
        g.getAsJsonArray("members").remove(m);
        if (mtype == 1) {
            List<JsonObject> mine = AppServer.state().list("groups", mid);
            for (JsonObject o : mine.toArray(new JsonObject[0])) {
                if (s(g, "gid").equals(s(o, "gid"))) {
                    mine.remove(o);
                }
            }
            // A user leaves with his cars (the members list drops them with him).
            for (JsonElement e : g.getAsJsonArray("members").deepCopy()) {
                Object[] c = n(e.getAsJsonObject(), "mtype") == 2 ? car(s(e.getAsJsonObject(), "mid")) : null;
                if (c != null && mid.equals(c[0])) {
                    removeMember(g, s(e.getAsJsonObject(), "mid"), 2);
                }
            }
        }
        counts(g);
    }

    /** Men and women among the user members, as lists show them. */
    static void counts(JsonObject g) {
        int men = 0, women = 0;
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            State.Account u = n(m, "mtype") == 1 ? AppServer.state().account(s(m, "mid")) : null;
            int sex = u == null ? 0 : n(u.profile, "sex");
            men += sex == 1 ? 1 : 0;
            women += sex == 2 ? 1 : 0;
        }
        g.addProperty("mancount", men);
        g.addProperty("womancount", women);
    }

    static String nick(String uid) {
        State.Account u = AppServer.state().account(uid);
        return u == null ? null : s(u.profile, "nickname");
    }

    static String pic(String uid) {
        State.Account u = AppServer.state().account(uid);
        return u == null ? null : s(u.profile, "path");
    }

    /** The user's card in the group (kept by UserHandlers as group_nick:GID). */
    static String card(String gid, String uid) {
        String card = null;
        for (JsonObject o : AppServer.state().list("group_nick", gid).toArray(new JsonObject[0])) {
            if (uid.equals(s(o, "uid"))) {
                card = s(o, "nickname");
            }
        }
        return card;
    }

    /** {owner uid, car record} of a car of any user, or null. */
    static Object[] car(String cid) {
        for (State.Account u : AppServer.state().accounts()) {
            for (JsonObject c : AppServer.state().list("cars", u.uid).toArray(new JsonObject[0])) {
                if (cid != null && cid.equals(s(c, "cid"))) {
                    return new Object[]{u.uid, c};
                }
            }
        }
        return null;
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    // ---- groups

    /** A group owned by the caller, with a name and picture, or made of the given members (named after them). */
    static void create(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject body = r.json();
        String name = r.str("name");
        JsonArray members = array(body, "members");
        if (AccountHandlers.empty(name) && members.size() == 0) {
            r.fail(Req.ERR_PARAM, "请输入群名称");
            return;
        }
        if (name != null && name.length() > 20) {
            r.fail(Req.ERR_PARAM, "群名称不能超过20个字");
            return;
        }
        JsonObject g = newGroup(r, a, name, r.str("pic"));
        JsonArray albums = new JsonArray();
        for (JsonElement e : array(body, "albums")) {
            JsonObject p = new JsonObject();
            p.addProperty("id", String.valueOf(albums.size() + 1));
            p.addProperty("album_url", e.getAsString());
            albums.add(p);
        }
        g.add("albums", albums);
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            addMember(g, s(m, "mid"), n(m, "mtype") == 2 ? 2 : 1, 1, m.get("rights"));
        }
        JsonObject res = new JsonObject();
        res.addProperty("gid", s(g, "gid"));
        res.addProperty("gnumber", s(g, "gnumber"));
        res.addProperty("gtype", "6");
        res.addProperty("tip", "创建成功");
        r.ok(res);
    }

    /** A group of the owner, as one made in the app (for tests that need another user's group). */
    public static JsonObject newGroup(State.Account owner, String name) {
        return newGroup(null, owner, name, null);
    }

    static JsonObject newGroup(Req r, State.Account owner, String name, String pic) {
        List<JsonObject> all = AppServer.state().list("groups");
        JsonObject g = new JsonObject();
        String gid;
        synchronized (all) {
            gid = String.valueOf(50001 + all.size());
            g.addProperty("gid", gid);
            all.add(g);
        }
        g.addProperty("gnumber", String.valueOf(6600001 + Integer.parseInt(gid) - 50001));
        g.addProperty("gname", name);
        g.addProperty("gpic", pic);
        g.addProperty("gtype", "6");
        g.addProperty("owner", owner.uid);
        g.addProperty("needcheck", 1);
        g.addProperty("ispublic", 0);
        g.addProperty("gx", 1);
        g.addProperty("dx", 0);
        g.addProperty("create", now());
        g.addProperty("qrcode", (r == null ? AppServer.baseUrl() : "http://" + r.header("Host")) + "/qrcode/group/" + gid);
        g.add("members", new JsonArray());
        g.add("labels", new JsonArray());
        g.add("glabels", new JsonArray());
        addMember(g, owner.uid, 1, 3, null);
        return g;
    }

    /** A circle without a name is called after its first user members. */
    static String name(JsonObject g) {
        if (s(g, "gname") != null) {
            return s(g, "gname");
        }
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (n(m, "mtype") == 1 && sb.length() < 20) {
                sb.append(sb.length() == 0 ? "" : "、").append(nick(s(m, "mid")));
            }
        }
        return sb.toString();
    }

    static void myGroups(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonArray items = new JsonArray();
        for (JsonObject o : AppServer.state().list("groups", a.uid).toArray(new JsonObject[0])) {
            JsonObject g = find(s(o, "gid"));
            if (g != null) {
                JsonObject v = new JsonObject();
                v.addProperty("gid", s(g, "gid"));
                v.addProperty("gname", name(g));
                v.addProperty("gnumber", s(g, "gnumber"));
                v.addProperty("gpic", s(g, "gpic"));
                v.addProperty("gtype", "6");
                items.add(v);
            }
        }
        JsonObject res = new JsonObject();
        res.add("items", items);
        r.ok(res);
    }

    /** The profile as the caller sees it (role 0 when not a member). */
    static void detail(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.q("gid"));
        if (g == null) {
            return;
        }
        String gid = s(g, "gid");
        JsonObject v = new JsonObject();
        v.addProperty("gid", gid);
        v.addProperty("gname", name(g));
        v.addProperty("gnumber", s(g, "gnumber"));
        v.addProperty("gpic", s(g, "gpic"));
        v.addProperty("gType", "6");
        v.addProperty("gback", s(g, "gback"));
        v.addProperty("gdes", s(g, "gcontent"));
        v.addProperty("glocation", s(g, "address"));
        JsonArray album = new JsonArray();
        for (JsonElement e : array(g, "albums")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("url", s(p, "album_url"));
            album.add(p);
        }
        v.add("galbum", album);
        v.add("glabel", array(g, "labels"));
        JsonArray users = new JsonArray(), cars = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            if (n(m, "mtype") == 1) {
                o.addProperty("uid", s(m, "mid"));
                o.addProperty("upic", pic(s(m, "mid")));
                users.add(o);
            } else {
                Object[] c = car(s(m, "mid"));
                o.addProperty("cid", s(m, "mid"));
                o.addProperty("cpic", c == null ? null : s((JsonObject) c[1], "path"));
                cars.add(o);
            }
        }
        v.add("gmember", users);
        v.add("gcar", cars);
        v.addProperty("gcarnum", cars.size());
        v.addProperty("male", n(g, "mancount"));
        v.addProperty("fmale", n(g, "womancount"));
        // The activities that carry the group's gid: how many, their sign-ups, the newest and the merchants behind them.
        int times = 0, joined = 0;
        JsonObject latest = null;
        JsonArray merchants = new JsonArray();
        for (JsonObject act : AppServer.state().list("activities").toArray(new JsonObject[0])) {
            if (gid.equals(s(act, "gid"))) {
                times++;
                joined += DiscoveryHandlers.applies(s(act, "actid")).size();
                latest = latest == null || n(act, "ptime") > n(latest, "ptime") ? act : latest;
                for (JsonObject p : PublicHandlers.accounts()) {
                    if (p.get("name").equals(act.get("merchant"))) {
                        JsonObject m = new JsonObject();
                        m.add("merchantid", p.get("id"));
                        m.add("name", p.get("name"));
                        m.add("logo", ConfigHandlers.absolute(r, p.get("logo")));
                        if (!merchants.contains(m)) {
                            merchants.add(m);
                        }
                    }
                }
            }
        }
        v.add("new_activities", latest == null ? null : DiscoveryHandlers.activityView(r, latest, a.uid));
        v.addProperty("activities_times", times);
        v.addProperty("participant_count", joined);
        v.addProperty("create_date", n(g, "create"));
        v.addProperty("role", role(g, a.uid));
        v.addProperty("needcheck", n(g, "needcheck"));
        v.addProperty("ispublic", n(g, "ispublic"));
        v.addProperty("gx_switch", n(g, "gx"));
        v.addProperty("dxhuo_switch", n(g, "dx"));
        JsonObject me = member(g, a.uid, 1);
        v.addProperty("remind", me == null ? 0 : n(me, "remind"));
        v.addProperty("nickname", card(gid, a.uid));
        v.add("relate_merchant", merchants);
        v.addProperty("qrcode", s(g, "qrcode"));
        r.ok(v);
    }

    /** The group as chats keep it: its members (users and cars) and its team's start and end. */
    static void info(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.q("gid"));
        if (g == null) {
            return;
        }
        JsonObject v = new JsonObject();
        v.addProperty("gid", s(g, "gid"));
        v.addProperty("owner", s(g, "owner"));
        v.addProperty("gtype", "6");
        v.addProperty("name", name(g));
        v.addProperty("gpic", s(g, "gpic"));
        v.addProperty("focus", role(g, a.uid) > 0 ? "1" : "0");
        JsonObject me = member(g, a.uid, 1);
        v.addProperty("remind", String.valueOf(me == null ? 0 : n(me, "remind")));
        JsonObject team = g.has("team") ? g.getAsJsonObject("team") : null;
        v.addProperty("start", team == null ? 0 : n(team, "start"));
        v.addProperty("end", team == null ? 0 : n(team, "end"));
        JsonArray members = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            String mid = s(m, "mid");
            JsonObject o = new JsonObject();
            o.addProperty("mid", mid);
            o.addProperty("mtype", String.valueOf(n(m, "mtype")));
            if (n(m, "mtype") == 1) {
                o.addProperty("nickname", nick(mid));
                o.addProperty("path", pic(mid));
                State.Account u = AppServer.state().account(mid);
                o.addProperty("signature", u == null ? null : s(u.profile, "signature"));
            } else {
                Object[] c = car(mid);
                JsonObject car = c == null ? new JsonObject() : (JsonObject) c[1];
                o.addProperty("owner", c == null ? null : (String) c[0]);
                o.addProperty("nickname", s(car, "nickname"));
                o.addProperty("plate", s(car, "plate"));
                o.addProperty("path", s(car, "path"));
                o.addProperty("dtype", s(car, "dtype"));
                o.addProperty("verify_state", n(car, "verify_state"));
                if (m.has("rights")) {
                    o.add("rights", m.get("rights"));
                }
            }
            members.add(o);
        }
        v.add("members", members);
        r.ok(v);
    }

    /** Changes the fields sent; admins and the owner only, and only the owner makes a group public. */
    static void edit(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.str("gid"));
        if (g == null || need(r, g, a.uid, 2) < 0) {
            return;
        }
        JsonObject b = r.json();
        if (b.has("public") && role(g, a.uid) != 3) {
            r.fail(ERR_NOT_ALLOWED, "只有群主才能设置");
            return;
        }
        if (b.has("name")) {
            String name = r.str("name");
            if (AccountHandlers.empty(name) || name.length() > 20) {
                r.fail(Req.ERR_PARAM, "群名称为1到20个字");
                return;
            }
            g.addProperty("gname", name);
        }
        String[][] keys = {{"desc", "gcontent"}, {"background", "gback"}, {"check", "needcheck"}, {"public", "ispublic"},
                {"gx", "gx"}, {"dx", "dx"}, {"address", "address"}, {"cityname", "cityname"}, {"citycode", "citycode"},
                {"lat", "lat"}, {"lng", "lng"}};
        for (String[] k : keys) {
            if (b.has(k[0])) {
                g.add(k[1], b.get(k[0]));
            }
        }
        if (b.has("albums")) {
            g.add("albums", b.get("albums"));
            JsonArray albums = array(b, "albums");
            if (albums.size() > 0) {
                g.addProperty("gpic", s(albums.get(0).getAsJsonObject(), "album_url"));
            }
        }
        if (b.has("labels")) {
            g.add("labels", b.get("labels"));
            JsonArray glabels = new JsonArray();
            for (JsonElement e : array(b, "labels")) {
                JsonObject l = new JsonObject();
                l.addProperty("id", s(e.getAsJsonObject(), "labelid"));
                l.addProperty("name", s(e.getAsJsonObject(), "labelname"));
                glabels.add(l);
            }
            g.add("glabels", glabels);
        }
        r.ok(null);
    }

    static JsonObject listView(JsonObject g) {
        JsonObject v = new JsonObject();
        v.addProperty("gid", s(g, "gid"));
        v.addProperty("gname", name(g));
        v.addProperty("gnumber", s(g, "gnumber"));
        v.addProperty("gpic", s(g, "gpic"));
        v.addProperty("gdes", s(g, "gcontent"));
        v.addProperty("male", n(g, "mancount"));
        v.addProperty("fmale", n(g, "womancount"));
        v.add("glabel", array(g, "glabels"));
        return v;
    }

    /** Public groups whose name or number holds the text. */
    static void search(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        String key = r.str("content") == null ? "" : r.str("content").trim();
        JsonArray items = new JsonArray();
        for (JsonObject g : AppServer.state().list("groups").toArray(new JsonObject[0])) {
            if (n(g, "ispublic") == 1 && !key.isEmpty()
                    && (name(g).contains(key) || s(g, "gnumber").contains(key))) {
                items.add(listView(g));
            }
        }
        JsonObject res = new JsonObject();
        res.add("items", items);
        r.ok(res);
    }

    /** Public groups with the tag (all of them without one), PAGE at a time; param is the next offset. */
    static void byTag(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        String tag = r.q("tag");
        int from = "1".equals(r.q("refresh")) ? 0 : r.num("param", 0);
        JsonArray hits = new JsonArray();
        for (JsonObject g : AppServer.state().list("groups").toArray(new JsonObject[0])) {
            boolean tagged = AccountHandlers.empty(tag);
            for (JsonElement e : array(g, "labels")) {
                tagged |= tag != null && tag.equals(s(e.getAsJsonObject(), "labelid"));
            }
            if (n(g, "ispublic") == 1 && tagged) {
                hits.add(listView(g));
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < hits.size() && page.size() < PAGE; i++) {
            page.add(hits.get(i));
        }
        JsonObject res = new JsonObject();
        res.add("grouplist", page);
        res.addProperty("param", String.valueOf(from + page.size()));
        r.ok(res);
    }

    static void tags(Req r) throws Exception {
        if (r.session() != null) {
            JsonObject res = new JsonObject();
            res.add("items", AppServer.state().content.get("group_tags"));
            r.ok(res);
        }
    }

    static void siftLabels(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : AppServer.state().content.get("group_tags").getAsJsonArray()) {
            JsonObject team = e.getAsJsonObject();
            JsonObject block = new JsonObject();
            block.addProperty("name", s(team, "teamname"));
            JsonArray labels = new JsonArray();
            for (JsonElement l : array(team, "labels")) {
                JsonObject label = new JsonObject();
                label.addProperty("id", s(l.getAsJsonObject(), "labelid"));
                label.addProperty("name", s(l.getAsJsonObject(), "labelname"));
                labels.add(label);
            }
            block.add("labels", labels);
            out.add(block);
        }
        r.ok(out);
    }

    // ---- membership

    /**
     * Joins at once when the group lets anyone in (flag 1); a group that checks keeps the request
     * (with its reason) for the owner (flag 0); a closed group refuses.
     */
    static void join(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.str("gid"));
        if (g == null) {
            return;
        }
        JsonObject res = new JsonObject();
        if (role(g, a.uid) > 0) {
            res.addProperty("flag", 1);
            res.addProperty("tip", "你已是该群成员");
        } else if (n(g, "needcheck") == 3) {
            r.fail(ERR_NOT_ALLOWED, "该群不允许任何人加入");
            return;
        } else if (n(g, "needcheck") == 2) {
            JsonObject apply = new JsonObject();
            apply.addProperty("uid", a.uid);
            apply.addProperty("reason", r.str("reason"));
            apply.addProperty("source", r.str("source"));
            apply.addProperty("time", now());
            if (!g.has("applies")) {
                g.add("applies", new JsonArray());
            }
            g.getAsJsonArray("applies").add(apply);
            res.addProperty("flag", 0);
            res.addProperty("tip", "申请已发送，请等待验证");
        } else {
            addMember(g, a.uid, 1, 1, null);
            res.addProperty("flag", 1);
            res.addProperty("tip", "加入成功");
        }
        r.ok(res);
    }

    /** Members bring in other users (who exist and are not in yet). */
    static void invite(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.str("gid"));
        if (g == null || need(r, g, a.uid, 1) < 0) {
            return;
        }
        int added = 0;
        for (JsonElement e : array(r.json(), "invited")) {
            String uid = s(e.getAsJsonObject(), "uid");
            if (AppServer.state().account(uid) != null && role(g, uid) == 0) {
                addMember(g, uid, 1, 1, null);
                added++;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("tip", added > 0 ? "已邀请" + added + "人加入" : "所选好友已在群中");
        r.ok(res);
    }

    /** Members add their own cars, or users. */
    static void addMembers(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.str("gid"));
        if (g == null || need(r, g, a.uid, 1) < 0) {
            return;
        }
        for (JsonElement e : array(r.json(), "members")) {
            JsonObject m = e.getAsJsonObject();
            Object[] c = n(m, "mtype") == 2 ? car(s(m, "mid")) : null;
            if (n(m, "mtype") == 2 && (c == null || !a.uid.equals(c[0]))) {
                r.fail(Req.ERR_PARAM, "只能添加自己的车辆");
                return;
            }
        }
        for (JsonElement e : array(r.json(), "members")) {
            JsonObject m = e.getAsJsonObject();
            addMember(g, s(m, "mid"), n(m, "mtype") == 2 ? 2 : 1, 1, m.get("rights"));
        }
        r.ok(null);
    }

    /**
     * A member leaves (its own uid) or takes its car out; admins remove members and cars, the owner
     * also admins. The owner does not leave.
     */
    static void delMembers(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.str("gid"));
        if (g == null || need(r, g, a.uid, 1) < 0) {
            return;
        }
        int mine = role(g, a.uid);
        for (JsonElement e : array(r.json(), "members")) {
            JsonObject m = e.getAsJsonObject();
            String mid = s(m, "mid");
            int mtype = n(m, "mtype") == 2 ? 2 : 1;
            Object[] c = mtype == 2 ? car(mid) : null;
            boolean self = mtype == 1 ? a.uid.equals(mid) : c != null && a.uid.equals(c[0]);
            int theirs = mtype == 1 ? role(g, mid) : 1;
            if (self && mine == 3 && mtype == 1) {
                r.fail(ERR_NOT_ALLOWED, "群主不能退出，请先转让群主");
                return;
            }
            if (!self && (mine < 2 || theirs >= mine)) {
                r.fail(ERR_NOT_ALLOWED, "没有权限删除该成员");
                return;
            }
            removeMember(g, mid, mtype);
        }
        r.ok(null);
    }

    static void memberList(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.q("gid"));
        if (g == null) {
            return;
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (n(m, "mtype") == 1) {
                String uid = s(m, "mid");
                JsonObject o = new JsonObject();
                o.addProperty("uid", uid);
                o.addProperty("nickname", nick(uid));
                o.addProperty("gcard", card(s(g, "gid"), uid));
                o.addProperty("path", pic(uid));
                o.addProperty("role", n(m, "role"));
                items.add(o);
            }
        }
        JsonObject res = new JsonObject();
        res.add("items", items);
        r.ok(res);
    }

    /** The owner makes members admins (2) or not (1), or hands the group over (3; the owner becomes an admin). */
    static void setRole(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.str("gid"));
        if (g == null || need(r, g, a.uid, 3) < 0) {
            return;
        }
        JsonObject target = member(g, r.str("mid"), 1);
        int role = r.num("role", 0);
        if (target == null || a.uid.equals(r.str("mid")) || role < 1 || role > 3) {
            r.fail(Req.ERR_PARAM, "该用户不是群成员");
            return;
        }
        target.addProperty("role", role);
        if (role == 3) {
            member(g, a.uid, 1).addProperty("role", 2);
            g.addProperty("owner", r.str("mid"));
        }
        r.ok(null);
    }

    static void remind(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.str("gid"));
        if (g != null && need(r, g, a.uid, 1) >= 0) {
            member(g, a.uid, 1).addProperty("remind", r.num("remind", 0));
            r.ok(null);
        }
    }

    /** The group's cars with their owners; a car whose verify_state is 2 counts as verified. */
    static void cars(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.q("gid"));
        if (g == null) {
            return;
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            Object[] c = n(m, "mtype") == 2 ? car(s(m, "mid")) : null;
            if (c != null) {
                JsonObject car = (JsonObject) c[1];
                JsonObject o = new JsonObject();
                o.addProperty("cid", s(car, "cid"));
                o.addProperty("cname", s(car, "nickname"));
                o.addProperty("license", s(car, "plate"));
                o.addProperty("cpic", s(car, "path"));
                o.addProperty("cbrandname", AccountHandlers.firstText(car, "cbrand", "modelname"));
                o.addProperty("ctype", s(car, "typename"));
                o.addProperty("uid", (String) c[0]);
                o.addProperty("nickname", nick((String) c[0]));
                o.addProperty("isauth", n(car, "verify_state") == 2 ? 1 : 0);
                items.add(o);
            }
        }
        JsonObject res = new JsonObject();
        res.add("items", items);
        r.ok(res);
    }

    /** The caller's own cars in the group. */
    static void myCarsIn(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.q("gid"));
        if (g == null) {
            return;
        }
        JsonArray cars = new JsonArray();
        for (JsonObject car : AppServer.state().list("cars", a.uid).toArray(new JsonObject[0])) {
            if (member(g, s(car, "cid"), 2) != null) {
                JsonObject o = new JsonObject();
                o.addProperty("cid", s(car, "cid"));
                o.addProperty("cpic", s(car, "path"));
                o.addProperty("nickname", s(car, "nickname"));
                o.addProperty("plate", s(car, "plate"));
                o.addProperty("dtype", s(car, "dtype"));
                cars.add(o);
            }
        }
        JsonObject res = new JsonObject();
        res.add("cars", cars);
        r.ok(res);
    }

    // ---- teams

    static void teamStatus(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : array(r.json(), "gids")) {
            JsonObject g = find(e.getAsString());
            // A friend's chat has had no team.
            if (g != null || ChatHandlers.chatGroup(e.getAsString()) != null) {
                JsonObject team = g != null && g.has("team") ? g.getAsJsonObject("team") : new JsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("gid", e.getAsString());
                o.addProperty("start", n(team, "start"));
                o.addProperty("end", n(team, "end"));
                out.add(o);
            }
        }
        JsonObject res = new JsonObject();
        res.add("gids", out);
        r.ok(res);
    }

    /** Starts the group's team led by the caller (and the car, when given) with every member in it. */
    public static JsonObject startTeam(JsonObject g, String head, String cid) {
        JsonObject team = new JsonObject();
        team.addProperty("start", now());
        team.addProperty("end", now() + TEAM_SECONDS);
        team.addProperty("head", head);
        team.addProperty("cid", cid);
        JsonArray members = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("members")) {
            members.add(e.getAsJsonObject().get("mid"));
        }
        team.add("members", members);
        team.add("passpoints", new JsonArray());
        g.add("team", team);
        JsonObject res = new JsonObject();
        res.addProperty("gid", s(g, "gid"));
        res.addProperty("gtype", "6");
        res.addProperty("start", n(team, "start"));
        res.addProperty("end", n(team, "end"));
        return res;
    }

    static boolean running(JsonObject g) {
        return g.has("team") && n(g.getAsJsonObject("team"), "end") > now();
    }

    static void teamInGroup(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.str("gid"));
        if (g == null || need(r, g, a.uid, 1) < 0) {
            return;
        }
        if (n(g, "gx") == 0) {
            r.fail(ERR_NOT_ALLOWED, "该群未开启位置共享");
        } else if (running(g)) {
            r.fail(ERR_NOT_ALLOWED, "该群正在位置共享中");
        } else {
            String cid = r.str("cid");
            if (cid != null && member(g, cid, 2) == null) {
                Object[] c = car(cid);
                if (c == null || !a.uid.equals(c[0])) {
                    r.fail(Req.ERR_PARAM, "请选择自己的车辆");
                    return;
                }
                addMember(g, cid, 2, 1, null);
            }
            r.ok(startTeam(g, a.uid, cid));
        }
    }

    /** A new circle of the caller and the members sent (ishead marks the leading car), with its team started. */
    static void teamInNewCircle(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonArray members = array(r.json(), "members");
        if (members.size() == 0) {
            r.fail(Req.ERR_PARAM, "请选择组队成员");
            return;
        }
        JsonObject g = newGroup(r, a, null, null);
        String head = null;
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            addMember(g, s(m, "mid"), n(m, "mtype") == 2 ? 2 : 1, 1, null);
            if (n(m, "ishead") == 1) {
                head = s(m, "mid");
            }
        }
        r.ok(startTeam(g, a.uid, head));
    }

    static JsonObject team(Req r, JsonObject g) throws Exception {
        if (!running(g)) {
            r.fail(ERR_NO_TEAM, "位置共享已结束");
            return null;
        }
        return g.getAsJsonObject("team");
    }

    static boolean inTeam(JsonObject team, String mid) {
        for (JsonElement e : array(team, "members")) {
            if (e.getAsString().equals(mid)) {
                return true;
            }
        }
        return false;
    }

    static void teamMembers(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.q("gid"));
        JsonObject team = g == null ? null : team(r, g);
        if (team == null) {
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : array(team, "members")) {
            String mid = e.getAsString();
            boolean user = member(g, mid, 1) != null;
            Object[] c = user ? null : car(mid);
            JsonObject o = new JsonObject();
            o.addProperty("mid", mid);
            o.addProperty("mtype", user ? "1" : "2");
            o.addProperty("nickname", user ? nick(mid) : c == null ? null : s((JsonObject) c[1], "nickname"));
            o.addProperty("remark", user ? card(s(g, "gid"), mid) : null);
            o.addProperty("path", user ? pic(mid) : c == null ? null : s((JsonObject) c[1], "path"));
            out.add(o);
        }
        JsonObject res = new JsonObject();
        res.addProperty("head", s(team, "head"));
        res.add("members", out);
        r.ok(res);
    }

    /** The leader hands the team to another user in it. */
    static void teamTransfer(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.str("gid"));
        JsonObject team = g == null ? null : team(r, g);
        if (team == null) {
            return;
        }
        String mid = r.str("mid");
        if (!a.uid.equals(s(team, "head"))) {
            r.fail(ERR_NOT_ALLOWED, "只有领队才能转让");
        } else if (mid == null || mid.equals(a.uid) || !inTeam(team, mid) || member(g, mid, 1) == null) {
            r.fail(Req.ERR_PARAM, "该用户不在组队中");
        } else {
            team.addProperty("head", mid);
            r.ok(null);
        }
    }

    /** Team members set the destination and pass points (an empty list clears them). */
    static void passPoints(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.str("gid"));
        JsonObject team = g == null ? null : team(r, g);
        if (team == null) {
            return;
        }
        if (!inTeam(team, a.uid)) {
            r.fail(ERR_NOT_ALLOWED, "你不在该组队中");
            return;
        }
        JsonArray points = array(r.json(), "passpoints");
        for (JsonElement e : points) {
            String address = s(e.getAsJsonObject(), "address");
            if (AccountHandlers.empty(address)) {
                r.fail(Req.ERR_PARAM, "请选择地点");
                return;
            }
        }
        team.add("passpoints", points);
        r.ok(null);
    }

    /** Leaves the team; a leaving leader hands it to the next user, and the last one ends it. */
    static void teamExit(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject g = a == null ? null : group(r, r.str("gid"));
        JsonObject team = g == null ? null : team(r, g);
        if (team == null) {
            return;
        }
        JsonArray members = array(team, "members");
        JsonArray left = new JsonArray();
        String next = null;
        for (JsonElement e : members) {
            if (!e.getAsString().equals(a.uid)) {
                left.add(e);
                if (next == null && member(g, e.getAsString(), 1) != null) {
                    next = e.getAsString();
                }
            }
        }
        team.add("members", left);
        if (a.uid.equals(s(team, "head"))) {
            team.addProperty("head", next);
        }
        if (next == null) {
            team.addProperty("end", now());
        }
        r.ok(new JsonObject());
    }
}
