// Part of the stand-in for the app's server: discovery (life list, topics and comments, activities and sign-ups, search, car friends nearby, reports).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Topics live in state list "topics" (all) and "topics:UID" (the publisher's; same objects), with
 * their thumb-ups and collections as uid arrays; comments in "comments"; activities in
 * "activities" (seeded, the organizers' own), sign-ups in "applies" and the joined activities in
 * "events:UID"; reports in "informs". Each answer is built for the asking user from these.
 */
final class DiscoveryHandlers {

    static final int ERR_DELETED = 9998;
    static final int PAGE = 10;
    private static final Pattern LABEL = Pattern.compile("#([^#\\n]+)#");

    static void register() {
        seed();
        AppServer.on("/life/list", DiscoveryHandlers::lifeList);
        AppServer.on("/life/subject/label/recommend", DiscoveryHandlers::labels);
        AppServer.on("/life/subject/add", DiscoveryHandlers::publish);
        AppServer.on("/life/subject/list", DiscoveryHandlers::topicList);
        AppServer.on("/life/subject/info/get", DiscoveryHandlers::topicDetail);
        AppServer.on("/life/subject/del", DiscoveryHandlers::deleteTopic);
        AppServer.on("/life/subject/zan/add", r -> topicMark(r, "zans", true));
        AppServer.on("/life/subject/zan/del", r -> topicMark(r, "zans", false));
        AppServer.on("/life/subject/collect/add", r -> topicMark(r, "collects", true));
        AppServer.on("/life/subject/collect/del", r -> topicMark(r, "collects", false));
        AppServer.on("/life/subject/comment/mine", DiscoveryHandlers::myComments);
        AppServer.on("/life/comment/list", DiscoveryHandlers::commentList);
        AppServer.on("/life/comment/add", DiscoveryHandlers::addComment);
        AppServer.on("/life/activity/info/get", DiscoveryHandlers::activityInfo);
        AppServer.on("/life/activity/apply/list", DiscoveryHandlers::applyList);
        AppServer.on("/life/activity/apply/check", DiscoveryHandlers::applyCheck);
        AppServer.on("/life/activity/apply/add", DiscoveryHandlers::apply);
        AppServer.on("/life/activity/apply/cancel", DiscoveryHandlers::cancelApply);
        AppServer.on("/life/activity/collect/add", r -> activityMark(r, "collects", true));
        AppServer.on("/life/activity/collect/del", r -> activityMark(r, "collects", false));
        AppServer.on("/life/activity/zan/add", r -> activityMark(r, "zans", true));
        AppServer.on("/life/activity/zan/del", r -> activityMark(r, "zans", false));
        AppServer.on("/life/activity/together/add", DiscoveryHandlers::together);
        AppServer.on("/life/activity/quote/get", DiscoveryHandlers::quoteActivity);
        AppServer.on("/life/activity/tag/list", r -> {
            if (r.session() != null) {
                JsonObject res = new JsonObject();
                res.add("items", ConfigHandlers.content("activity_tags"));
                r.ok(res);
            }
        });
        AppServer.on("/life/activity/search", DiscoveryHandlers::searchActivity);
        AppServer.on("/life/activity/list", DiscoveryHandlers::activityList);
        AppServer.on("/life/search", DiscoveryHandlers::search);
        AppServer.on("/life/carlooper/list", DiscoveryHandlers::carloopers);
        AppServer.on("/life/inform/add", DiscoveryHandlers::inform);
        AppServer.on("/life/car/condition/quote/get", DiscoveryHandlers::quoteCondition);
        AppServer.on("/life/pk/quote/get", DiscoveryHandlers::quotePk);
        AppServer.on("/car/location/list", DiscoveryHandlers::carsLocation);
        AppServer.onPrefix("/life/page/", DiscoveryHandlers::page);
        AppServer.on("/life/subject/labellist", DiscoveryHandlers::labelPage);
    }

    /** What the server offers until a test changes it: organizers' activities, tags, labels, banners. */
    static void seed() {
        State s = AppServer.state();
        long now = now();
        s.content.putIfAbsent("activity_tags", ConfigHandlers.parse("[{'tagid':1,'tagname':'自驾游'},{'tagid':2,'tagname':'比赛'},"
                + "{'tagid':3,'tagname':'线上活动'},{'tagid':4,'tagname':'公益'}]"));
        s.content.putIfAbsent("topic_labels", ConfigHandlers.parse("['自驾游','爱车','改装','油耗','摄影']"));
        s.content.putIfAbsent("life_banners", ConfigHandlers.parse("[{'id':'b1','imgpath':'/images/life/banner1.png','jumpurl':'/life/page/banner/b1'}]"));
        s.content.putIfAbsent("life_recommends", ConfigHandlers.parse("[{'name':'热门话题','des':'看看车友在聊什么','picurl':'/images/life/rec1.png','url':'/life/page/recommend/1'},"
                + "{'name':'同城活动','des':'周末去哪儿','picurl':'/images/life/rec2.png','url':'/life/page/recommend/2'}]"));
        s.content.putIfAbsent("life_sign_url", ConfigHandlers.parse("'/life/page/sign'"));
        s.content.putIfAbsent("carlooper_popularize", ConfigHandlers.parse("[{'title':'车友会招募','subtitle':'加入同城车友会','pic':'/images/life/rec1.png','url':'/life/page/popularize/1'}]"));
        for (String f : new String[]{"banner1", "rec1", "rec2", "act1", "act2", "act3", "act4"}) {
            s.files.putIfAbsent("/images/life/" + f + ".png", ConfigHandlers.png(0x3070C0 + f.hashCode() % 0x3F3F));
        }
        if (s.list("activities").isEmpty()) {
            s.list("activities").add(activity(1001, 1, 1, "周末自驾游·武隆仙女山", "重庆", "500100", "重庆市武隆区仙女山", 29.42, 107.74,
                    now + 3 * 86400, now + 4 * 86400, 0, 0, 50, now - 3600));
            JsonObject race = activity(1002, 2, 2, "城市省油大赛", "重庆", "500100", "重庆市渝北区车主服务中心", 29.72, 106.63,
                    now - 86400, now + 6 * 86400, 50, 50, 100, now - 7200);
            race.addProperty("onlinepaid", 1);
            race.addProperty("merchandiseid", "/life/page/pay/1002");
            race.addProperty("rankurl", "/life/page/rank/1002");
            s.list("activities").add(race);
            s.list("activities").add(activity(1003, 3, 3, "爱车摄影征集", "重庆", "500100", "", 0, 0,
                    now - 10 * 86400, now - 86400, 0, 0, 0, now - 11 * 86400));
            s.list("activities").add(activity(1004, 1, 1, "京郊露营", "北京", "110100", "北京市怀柔区", 40.32, 116.63,
                    now + 5 * 86400, now + 6 * 86400, 80, 120, 30, now - 1800));
        }
    }

    static JsonObject activity(long id, int acttype, int tagid, String title, String city, String citycode, String addr, double lat,
                               double lng, long stime, long etime, double lcost, double ucost, int limit, long ptime) {
        JsonObject a = new JsonObject();
        a.addProperty("actid", id);
        a.addProperty("acttype", acttype);
        a.addProperty("tagid", tagid);
        a.addProperty("title", title);
        a.addProperty("city", city);
        a.addProperty("citycode", citycode);
        a.addProperty("addr", addr);
        a.addProperty("lat", lat);
        a.addProperty("lng", lng);
        a.addProperty("stime", stime);
        a.addProperty("etime", etime);
        a.addProperty("lcost", lcost);
        a.addProperty("ucost", ucost);
        a.addProperty("applylimit", limit);
        a.addProperty("ptime", ptime);
        a.addProperty("pic", "/images/life/act" + (id % 1000) + ".png");
        a.addProperty("toppic", "/images/life/act" + (id % 1000) + ".png");
        a.addProperty("orgid", "org" + id);
        a.addProperty("merchant", "车主服务中心");
        a.addProperty("detailurl", "/life/page/activity/" + id);
        a.addProperty("vnum", 0);
        a.add("zans", new JsonArray());
        a.add("collects", new JsonArray());
        return a;
    }

    // ---- helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray a, String v) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(v)) {
                a.remove(i);
            }
        }
    }

    static String nick(String uid) {
        State.Account a = AppServer.state().account(uid);
        return a == null ? null : AccountHandlers.text(a.profile, "nickname");
    }

    static String avatar(String uid) {
        State.Account a = AppServer.state().account(uid);
        return a == null ? null : AccountHandlers.text(a.profile, "path");
    }

    static int profileInt(State.Account a, String key) {
        try {
            return a.profile.has(key) ? a.profile.get(key).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Where the user last reported being (Baidu coordinates), or null. */
    static double[] lastLoc(String uid) {
        List<JsonObject> l = AppServer.state().list("gps", uid);
        for (int i = l.size() - 1; i >= 0; i--) {
            JsonObject b = l.get(i).has("body") && l.get(i).get("body").isJsonObject() ? l.get(i).getAsJsonObject("body") : null;
            if (b != null && b.has("lat") && b.has("lng")) {
                return new double[]{b.get("lat").getAsDouble(), b.get("lng").getAsDouble(), l.get(i).get("time").getAsLong()};
            }
        }
        return null;
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Distance text from the viewer to a point: "" when either place is unknown. */
    static String dist(double[] me, double lat, double lng) {
        if (me == null || (lat == 0 && lng == 0)) {
            return "";
        }
        double d = meters(me[0], me[1], lat, lng);
        return d < 500 ? "<500m" : d < 1000 ? (int) d + "m" : String.format("%.1fkm", d / 1000);
    }

    static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    static double dnum(Req r, String key) {
        try {
            return Double.parseDouble(r.str(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static int cursor(Req r, String key) {
        try {
            return Math.max(0, Integer.parseInt(r.str(key)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject absolute(Req r, JsonObject o, String... keys) {
        for (String k : keys) {
            ConfigHandlers.absolute(r, o, k);
        }
        return o;
    }

    // ---- topics

    static List<JsonObject> liveTopics() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : AppServer.state().list("topics").toArray(new JsonObject[0])) {
            if (!t.has("deleted")) {
                out.add(t);
            }
        }
        Collections.reverse(out);
        return out;
    }

    static JsonObject findTopic(String subid) {
        for (JsonObject t : AppServer.state().list("topics").toArray(new JsonObject[0])) {
            if (t.get("subid").getAsString().equals(subid) && !t.has("deleted")) {
                return t;
            }
        }
        return null;
    }

    static int commentCount(String type, String id) {
        int n = 0;
        for (JsonObject c : AppServer.state().list("comments").toArray(new JsonObject[0])) {
            if (type.equals(text(c, "type")) && id.equals(text(c, "id"))) {
                n++;
            }
        }
        return n;
    }

    /** A topic as the viewer sees it: with the publisher's current name, its counters and the viewer's marks. */
    static JsonObject topicView(Req r, JsonObject t, String viewer) {
        JsonObject v = t.deepCopy();
        v.remove("zans");
        v.remove("collects");
        v.addProperty("nickname", nick(text(t, "uid")));
        v.addProperty("path", avatar(text(t, "uid")));
        v.addProperty("znum", arr(t, "zans").size());
        v.addProperty("rnum", commentCount("1", text(t, "subid")));
        v.addProperty("iszan", has(arr(t, "zans"), viewer) ? 1 : 0);
        v.addProperty("iscollect", has(arr(t, "collects"), viewer) ? 1 : 0);
        v.addProperty("dist", dist(lastLoc(viewer), num(t, "lat"), num(t, "lng")));
        return absolute(r, v, "path");
    }

    static void publish(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject b = r.json();
        String content = text(b, "content");
        boolean pics = b.has("pics") && b.get("pics").isJsonArray() && b.getAsJsonArray("pics").size() > 0;
        boolean quote = b.has("quote") && b.get("quote").isJsonArray() && b.getAsJsonArray("quote").size() > 0;
        if (empty(content) && !pics && !quote) {
            r.fail(Req.ERR_PARAM, "话题内容不能为空");
            return;
        }
        if (pics && b.getAsJsonArray("pics").size() > 9) {
            r.fail(Req.ERR_PARAM, "最多只能发表9张图片");
            return;
        }
        State s = AppServer.state();
        JsonObject t = new JsonObject();
        t.addProperty("subid", "s" + (s.list("topics").size() + 1) + "_" + a.uid);
        t.addProperty("uid", a.uid);
        t.addProperty("ptype", "1");
        t.addProperty("content", content == null ? "" : content);
        t.add("pics", pics ? b.getAsJsonArray("pics") : new JsonArray());
        if (quote) {
            t.add("quote", b.getAsJsonArray("quote"));
        }
        t.addProperty("ptime", now());
        t.addProperty("lat", num(b, "lat"));
        t.addProperty("lng", num(b, "lng"));
        t.addProperty("vnum", 0);
        JsonArray labels = new JsonArray();
        Matcher m = LABEL.matcher(content == null ? "" : content);
        while (m.find()) {
            labels.add(m.group(1));
        }
        t.add("labels", labels);
        t.add("zans", new JsonArray());
        t.add("collects", new JsonArray());
        s.list("topics").add(t);
        s.list("topics", a.uid).add(t);
        r.ok(topicView(r, t, a.uid));
    }

    static void labels(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        List<String> names = labelNames();
        JsonArray res = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("labid", String.valueOf(i + 1));
            o.addProperty("labname", names.get(i));
            res.add(o);
        }
        r.ok(res);
    }

    /** Labels of the topics there are, then the seeded ones. */
    static List<String> labelNames() {
        List<String> names = new ArrayList<>();
        for (JsonObject t : liveTopics()) {
            for (JsonElement l : arr(t, "labels")) {
                if (!names.contains(l.getAsString())) {
                    names.add(l.getAsString());
                }
            }
        }
        for (JsonElement l : ConfigHandlers.content("topic_labels").getAsJsonArray()) {
            if (!names.contains(l.getAsString())) {
                names.add(l.getAsString());
            }
        }
        return names;
    }

    /** The "more topics" page: every label with how many topics carry it. */
    static void labelPage(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        StringBuilder sb = new StringBuilder("<h1>更多话题</h1><ul>");
        for (String l : labelNames()) {
            int n = 0;
            for (JsonObject t : liveTopics()) {
                n += has(arr(t, "labels"), l) ? 1 : 0;
            }
            sb.append("<li>#").append(l).append("# ").append(n).append("条</li>");
        }
        r.send(200, "text/html", new String(ConfigHandlers.html(sb.append("</ul>").toString()), StandardCharsets.UTF_8));
    }

    /** condition {"type":"6","label":L}: topics with #L#; {"type":"100"}: my own; else all. param: offset. */
    static void topicList(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject cond = empty(r.q("condition")) ? new JsonObject() : JsonParser.parseString(r.q("condition")).getAsJsonObject();
        String type = text(cond, "type");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject t : liveTopics()) {
            if ("6".equals(type) ? has(arr(t, "labels"), text(cond, "label"))
                    : !"100".equals(type) || a.uid.equals(text(t, "uid"))) {
                hits.add(t);
            }
        }
        int from = cursor(r, "param");
        JsonArray page = new JsonArray();
        for (int i = from; i < hits.size() && page.size() < PAGE; i++) {
            page.add(topicView(r, hits.get(i), a.uid));
        }
        JsonObject res = new JsonObject();
        res.add("subjectlists", page);
        res.addProperty("param", String.valueOf(from + page.size()));
        r.ok(res);
    }

    static void topicDetail(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject t = findTopic(r.q("subid"));
        if (t == null) {
            r.fail(ERR_DELETED, "该话题已被删除");
            return;
        }
        t.addProperty("vnum", t.get("vnum").getAsInt() + 1);
        r.ok(topicView(r, t, a.uid));
    }

    static void deleteTopic(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject t = findTopic(r.str("subid"));
        if (t == null) {
            r.fail(ERR_DELETED, "该话题已被删除");
        } else if (!a.uid.equals(text(t, "uid"))) {
            r.fail(Req.ERR_PARAM, "只能删除自己发表的话题");
        } else {
            t.addProperty("deleted", now());
            AppServer.state().list("topics", a.uid).remove(t);
            r.ok(null);
        }
    }

    static void topicMark(Req r, String kind, boolean add) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject t = findTopic(r.str("subid"));
        if (t == null) {
            r.fail(ERR_DELETED, "该话题已被删除");
            return;
        }
        mark(r, arr(t, kind), a.uid, add, kind);
    }

    static void mark(Req r, JsonArray marks, String uid, boolean add, String kind) throws Exception {
        boolean zan = kind.equals("zans");
        if (add == has(marks, uid)) {
            r.fail(Req.ERR_PARAM, add ? (zan ? "您已经赞过了" : "您已经收藏过了") : (zan ? "您还没有赞过" : "您还没有收藏"));
            return;
        }
        if (add) {
            marks.add(uid);
        } else {
            remove(marks, uid);
        }
        r.ok(null);
    }

    // ---- comments

    static JsonObject commentView(Req r, JsonObject c) {
        JsonObject v = c.deepCopy();
        v.addProperty("nickname", nick(text(c, "uid")));
        v.addProperty("path", avatar(text(c, "uid")));
        if (!empty(text(c, "replyid"))) {
            for (JsonObject o : AppServer.state().list("comments").toArray(new JsonObject[0])) {
                if (text(c, "replyid").equals(text(o, "cid"))) {
                    v.addProperty("replyname", nick(text(o, "uid")));
                }
            }
        }
        return absolute(r, v, "path");
    }

    static boolean targetExists(String type, String id) {
        return "1".equals(type) ? findTopic(id) != null : "2".equals(type) && findActivity(id) != null;
    }

    static void commentList(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        String type = r.q("type"), id = r.q("id");
        if (!targetExists(type, id)) {
            r.fail(ERR_DELETED, "内容已被删除");
            return;
        }
        int page = Math.max(1, cursor(r, "page")), size = Math.max(1, cursor(r, "size"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : AppServer.state().list("comments").toArray(new JsonObject[0])) {
            if (type.equals(text(c, "type")) && id.equals(text(c, "id"))) {
                all.add(c);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && items.size() < size; i++) {
            items.add(commentView(r, all.get(i)));
        }
        JsonObject res = new JsonObject();
        res.add("items", items);
        r.ok(res);
    }

    static void addComment(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject b = r.json();
        String type = text(b, "type"), id = text(b, "id"), content = text(b, "content");
        boolean quote = b.has("quote") && b.get("quote").isJsonArray() && b.getAsJsonArray("quote").size() > 0;
        if (!targetExists(type, id)) {
            r.fail(ERR_DELETED, "内容已被删除");
            return;
        }
        if (empty(content) && !quote) {
            r.fail(Req.ERR_PARAM, "评论内容不能为空");
            return;
        }
        JsonObject c = new JsonObject();
        c.addProperty("cid", "c" + (AppServer.state().list("comments").size() + 1));
        c.addProperty("type", type);
        c.addProperty("id", id);
        c.addProperty("uid", a.uid);
        c.addProperty("content", content == null ? "" : content);
        c.addProperty("ptime", now());
        if (!empty(text(b, "replyid"))) {
            c.addProperty("replyid", text(b, "replyid"));
        }
        if (quote) {
            c.add("quote", b.getAsJsonArray("quote"));
        }
        AppServer.state().list("comments").add(c);
        r.ok(commentView(r, c));
    }

    /** My comments on topics still there, newest first, each with its topic. */
    static void myComments(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : AppServer.state().list("comments").toArray(new JsonObject[0])) {
            if ("1".equals(text(c, "type")) && a.uid.equals(text(c, "uid")) && findTopic(text(c, "id")) != null) {
                mine.add(0, c);
            }
        }
        int page = Math.max(1, cursor(r, "page")), size = Math.max(1, cursor(r, "size"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < mine.size() && items.size() < size; i++) {
            JsonObject item = commentView(r, mine.get(i));
            item.add("subject", topicView(r, findTopic(text(mine.get(i), "id")), a.uid));
            items.add(item);
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", a.uid);
        user.addProperty("nickname", nick(a.uid));
        user.addProperty("path", avatar(a.uid));
        JsonObject res = new JsonObject();
        res.add("items", items);
        res.add("user", absolute(r, user, "path"));
        r.ok(res);
    }

    // ---- activities

    static JsonObject findActivity(String id) {
        for (JsonObject a : AppServer.state().list("activities").toArray(new JsonObject[0])) {
            if (a.get("actid").getAsString().equals(id)) {
                return a;
            }
        }
        return null;
    }

    static List<JsonObject> applies(String actid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : AppServer.state().list("applies").toArray(new JsonObject[0])) {
            if (actid.equals(text(p, "actid"))) {
                out.add(p);
            }
        }
        return out;
    }

    static JsonObject applyOf(String actid, String uid) {
        for (JsonObject p : applies(actid)) {
            if (uid.equals(text(p, "uid"))) {
                return p;
            }
        }
        return null;
    }

    /** 1 not started, 2 running, 3 over (by time). */
    static int state(JsonObject act) {
        long now = now();
        return now > act.get("etime").getAsLong() ? 3 : now >= act.get("stime").getAsLong() ? 2 : 1;
    }

    static boolean full(JsonObject act) {
        int limit = act.get("applylimit").getAsInt();
        return limit > 0 && applies(act.get("actid").getAsString()).size() >= limit;
    }

    /** 0 open, 1 sign-up closed (full), 2 over. */
    static int applyEnded(JsonObject act) {
        return state(act) == 3 ? 2 : full(act) ? 1 : 0;
    }

    /** An activity as the lists show it (ActivityResJo / ActivityEntity summary). */
    static JsonObject activityView(Req r, JsonObject act, String viewer) {
        String id = act.get("actid").getAsString();
        JsonObject v = new JsonObject();
        for (String k : new String[]{"actid", "acttype", "title", "pic", "stime", "etime", "addr", "ptime", "vnum", "lat", "lng", "city"}) {
            v.add(k, act.get(k));
        }
        List<JsonObject> ps = applies(id);
        v.addProperty("applycnt", ps.size());
        v.addProperty("applyended", applyEnded(act));
        v.addProperty("actst", state(act));
        JsonArray friends = new JsonArray();
        List<JsonObject> myFriends = AppServer.state().list("friends", viewer);
        for (JsonObject p : ps) {
            for (JsonObject f : myFriends.toArray(new JsonObject[0])) {
                if (text(p, "uid").equals(text(f, "uid"))) {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("path", avatar(text(p, "uid")));
                    friends.add(absolute(r, photo, "path"));
                }
            }
        }
        v.add("friends", friends);
        v.addProperty("znum", arr(act, "zans").size());
        v.addProperty("iszan", has(arr(act, "zans"), viewer) ? 1 : 0);
        v.addProperty("rnum", commentCount("2", id));
        return absolute(r, v, "pic");
    }

    static void activityInfo(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject act = findActivity(r.q("actid"));
        if (act == null) {
            r.fail(ERR_DELETED, "该活动不存在");
            return;
        }
        act.addProperty("vnum", act.get("vnum").getAsInt() + 1);
        JsonObject v = activityView(r, act, a.uid);
        for (String k : new String[]{"orgid", "toppic", "merchant", "lcost", "ucost", "applylimit", "onlinepaid", "merchandiseid",
                "rankurl", "detailurl", "gid"}) {
            if (act.has(k)) {
                v.add(k, act.get(k));
            }
        }
        absolute(r, v, "toppic", "merchandiseid", "rankurl", "detailurl");
        String id = act.get("actid").getAsString();
        v.addProperty("applied", applyOf(id, a.uid) == null ? 0 : 1);
        v.addProperty("collected", has(arr(act, "collects"), a.uid) ? 1 : 0);
        int male = 0, female = 0;
        for (JsonObject p : applies(id)) {
            State.Account who = AppServer.state().account(text(p, "uid"));
            if (who != null && profileInt(who, "sex") == 1) {
                male++;
            } else if (who != null && profileInt(who, "sex") == 2) {
                female++;
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", text(act, "gid"));
        int member = 0;
        for (JsonObject g : AppServer.state().list("groups").toArray(new JsonObject[0])) {
            member = g.get("gid").getAsString().equals(text(act, "gid")) && GroupHandlers.role(g, a.uid) > 0 ? 1 : member;
        }
        group.addProperty("ismem", member);
        v.addProperty("ismem", member);
        group.addProperty("male", male);
        group.addProperty("female", female);
        v.add("group", group);
        JsonObject org = new JsonObject();
        org.addProperty("nickname", text(act, "merchant"));
        v.add("organizer", org);
        r.ok(v);
    }

    static void applyList(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String id = r.q("actid");
        JsonArray items = new JsonArray();
        for (JsonObject p : applies(id)) {
            String uid = text(p, "uid");
            State.Account who = AppServer.state().account(uid);
            JsonObject v = new JsonObject();
            v.addProperty("uid", uid);
            v.addProperty("pic", avatar(uid));
            v.addProperty("nickname", nick(uid));
            v.addProperty("mobile", who == null ? null : who.mobile);
            v.addProperty("des", text(p, "words"));
            v.addProperty("gender", who == null ? 0 : profileInt(who, "sex"));
            v.addProperty("lv", who == null ? 0 : profileInt(who, "lv"));
            v.addProperty("lat", num(p, "lat"));
            v.addProperty("lng", num(p, "lng"));
            int count = 0;
            boolean mine = false;
            for (JsonObject t : AppServer.state().list("together").toArray(new JsonObject[0])) {
                if (id.equals(text(t, "actid")) && uid.equals(text(t, "touid"))) {
                    count++;
                    mine |= a.uid.equals(text(t, "uid"));
                }
            }
            v.addProperty("togethercnt", count);
            v.addProperty("metogether", mine ? 1 : 0);
            JsonArray cars = new JsonArray();
            for (JsonObject c : AppServer.state().list("cars", uid).toArray(new JsonObject[0])) {
                if (empty(text(p, "cid")) || text(p, "cid").equals(text(c, "cid"))) {
                    JsonObject car = new JsonObject();
                    car.addProperty("id", text(c, "cid"));
                    car.addProperty("nickname", text(c, "nickname"));
                    car.addProperty("license", text(c, "plate"));
                    car.addProperty("cbrand", text(c, "cbrand"));
                    car.addProperty("online", (int) num(c, "bind"));
                    car.addProperty("verify_state", (int) num(c, "verify_state"));
                    cars.add(car);
                }
            }
            v.add("cars", cars);
            items.add(absolute(r, v, "pic"));
        }
        JsonObject res = new JsonObject();
        res.add("items", items);
        r.ok(res);
    }

    /** Why the user may not sign up now, or null. */
    static String refusal(JsonObject act, String uid) {
        if (act == null) {
            return "该活动不存在";
        } else if (state(act) == 3) {
            return "活动已结束";
        } else if (applyOf(act.get("actid").getAsString(), uid) != null) {
            return "您已报名该活动";
        } else if (full(act)) {
            return "报名人数已满";
        }
        return null;
    }

    static void applyCheck(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String why = refusal(findActivity(r.str("actid")), a.uid);
        if (why != null) {
            r.fail(Req.ERR_PARAM, why);
        } else {
            r.ok(null);
        }
    }

    static void apply(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject act = findActivity(r.str("actid"));
        String why = refusal(act, a.uid);
        String mobile = r.str("mobile");
        if (why != null) {
            r.fail(Req.ERR_PARAM, why);
        } else if (mobile == null || !mobile.matches("1\\d{10}")) {
            r.fail(Req.ERR_PARAM, "请输入正确的手机号码");
        } else if (act.get("acttype").getAsInt() == 2 && empty(r.str("cid"))) {
            r.fail(Req.ERR_PARAM, "请选择参赛车辆");
        } else {
            JsonObject p = new JsonObject();
            p.addProperty("actid", act.get("actid").getAsString());
            p.addProperty("uid", a.uid);
            p.addProperty("cid", r.str("cid"));
            p.addProperty("mobile", mobile);
            p.addProperty("words", r.str("words"));
            p.addProperty("lat", num(r.json(), "lat"));
            p.addProperty("lng", num(r.json(), "lng"));
            p.addProperty("time", now());
            AppServer.state().list("applies").add(p);
            JsonObject event = activityView(r, act, a.uid);
            event.addProperty("type", 2);
            AppServer.state().list("events", a.uid).add(event);
            r.ok(null);
        }
    }

    static void cancelApply(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String id = r.str("actid");
        JsonObject act = findActivity(id);
        JsonObject p = act == null ? null : applyOf(id, a.uid);
        if (p == null) {
            r.fail(Req.ERR_PARAM, "您还没有报名该活动");
        } else if (state(act) == 3) {
            r.fail(Req.ERR_PARAM, "活动已结束，不能取消报名");
        } else {
            AppServer.state().list("applies").remove(p);
            List<JsonObject> events = AppServer.state().list("events", a.uid);
            for (JsonObject e : events.toArray(new JsonObject[0])) {
                if (id.equals(text(e, "actid"))) {
                    events.remove(e);
                }
            }
            r.ok(null);
        }
    }

    static void activityMark(Req r, String kind, boolean add) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject act = findActivity(r.str("actid"));
        if (act == null) {
            r.fail(ERR_DELETED, "该活动不存在");
            return;
        }
        mark(r, arr(act, kind), a.uid, add, kind);
    }

    static void together(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String id = r.str("actid"), to = r.str("touid");
        if (findActivity(id) == null || applyOf(id, to == null ? "" : to) == null) {
            r.fail(Req.ERR_PARAM, "该车友未报名此活动");
            return;
        }
        if (a.uid.equals(to)) {
            r.fail(Req.ERR_PARAM, "不能和自己结伴");
            return;
        }
        for (JsonObject t : AppServer.state().list("together").toArray(new JsonObject[0])) {
            if (id.equals(text(t, "actid")) && to.equals(text(t, "touid")) && a.uid.equals(text(t, "uid"))) {
                r.fail(Req.ERR_PARAM, "您已经选择和TA同行");
                return;
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("actid", id);
        t.addProperty("uid", a.uid);
        t.addProperty("touid", to);
        AppServer.state().list("together").add(t);
        r.ok(null);
    }

    static void quoteActivity(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        JsonObject data = r.json().has("data") ? r.json().getAsJsonObject("data") : new JsonObject();
        JsonObject act = findActivity(text(data, "actid"));
        if (act == null) {
            r.fail(ERR_DELETED, "该活动不存在");
            return;
        }
        JsonObject res = new JsonObject();
        res.addProperty("des", text(act, "title") + "  " + text(act, "addr"));
        res.add("url", act.get("detailurl"));
        res.add("img", act.get("pic"));
        r.ok(absolute(r, res, "url", "img"));
    }

    static void searchActivity(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String key = r.q("keywords") == null ? "" : r.q("keywords").trim();
        String city = r.q("citycode");
        JsonArray items = new JsonArray();
        for (JsonObject act : AppServer.state().list("activities").toArray(new JsonObject[0])) {
            if ((empty(city) || city.equals(text(act, "citycode"))) && (text(act, "title").contains(key) || tagName(act).equals(key))) {
                items.add(activityView(r, act, a.uid));
            }
        }
        JsonObject res = new JsonObject();
        res.add("items", items);
        r.ok(res);
    }

    static String tagName(JsonObject act) {
        for (JsonElement t : ConfigHandlers.content("activity_tags").getAsJsonArray()) {
            if (t.getAsJsonObject().get("tagid").getAsInt() == act.get("tagid").getAsInt()) {
                return t.getAsJsonObject().get("tagname").getAsString();
            }
        }
        return "";
    }

    /** time 0 any, 1 today, 2 within a week, 3 within a month; sort 1 latest, 2 nearest, 3 most signed up. */
    static void activityList(Req r) throws Exception {
        final State.Account a = r.session();
        if (a == null) {
            return;
        }
        String city = r.q("city");
        int time = cursor(r, "time"), tag = cursor(r, "tagid"), sort = Math.max(1, cursor(r, "sort"));
        long now = now(), horizon = time == 1 ? 86400 : time == 2 ? 7 * 86400 : 30 * 86400;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject act : AppServer.state().list("activities").toArray(new JsonObject[0])) {
            if ((empty(city) || city.equals(text(act, "city"))) && (tag == 0 || act.get("tagid").getAsInt() == tag)
                    && (time == 0 || (act.get("etime").getAsLong() >= now && act.get("stime").getAsLong() <= now + horizon))) {
                hits.add(act);
            }
        }
        final double lat = dnum(r, "lat"), lng = dnum(r, "lng");
        Comparator<JsonObject> order = sort == 2 ? Comparator.comparingDouble(x -> meters(lat, lng, num(x, "lat"), num(x, "lng")))
                : sort == 3 ? Comparator.comparingInt((JsonObject x) -> -applies(x.get("actid").getAsString()).size())
                : Comparator.comparingLong((JsonObject x) -> -x.get("ptime").getAsLong());
        hits.sort(order);
        int page = Math.max(1, cursor(r, "page")), size = Math.max(1, cursor(r, "size"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < hits.size() && items.size() < size; i++) {
            items.add(activityView(r, hits.get(i), a.uid));
        }
        JsonObject res = new JsonObject();
        res.add("items", items);
        r.ok(res);
    }

    // ---- the life list

    /**
     * type 0 all (topics and activities, newest first), 20 activities, 1 hot topics (most thumb-ups
     * and comments), 2 latest topics, 3 topics nearest to the user. param: offset. A refresh (refresh
     * 1) says how many items are newer than freshtime (lastIndex) and sends the banners and
     * recommends.
     */
    static void lifeList(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        int type = cursor(r, "type");
        boolean refresh = "1".equals(r.q("refresh"));
        List<JsonObject> items = new ArrayList<>();
        if (type == 0 || type == 20) {
            for (JsonObject act : AppServer.state().list("activities").toArray(new JsonObject[0])) {
                JsonObject d = new JsonObject();
                d.add("activity", activityView(r, act, a.uid));
                items.add(d);
            }
        }
        if (type != 20) {
            for (JsonObject t : liveTopics()) {
                JsonObject d = new JsonObject();
                d.add("subject", topicView(r, t, a.uid));
                items.add(d);
            }
        }
        final double[] me = lastLoc(a.uid);
        Comparator<JsonObject> order = Comparator.comparingLong(d -> -inner(d).get("ptime").getAsLong());
        if (type == 1) {
            order = Comparator.comparingInt(d -> -(inner(d).get("znum").getAsInt() + inner(d).get("rnum").getAsInt()));
        } else if (type == 3) {
            order = Comparator.comparingDouble(d -> me == null ? 0 : meters(me[0], me[1], num(inner(d), "lat"), num(inner(d), "lng")));
        }
        items.sort(order);
        int from = refresh ? 0 : cursor(r, "param");
        JsonArray page = new JsonArray();
        for (int i = from; i < items.size() && page.size() < PAGE; i++) {
            page.add(items.get(i));
        }
        JsonObject res = new JsonObject();
        res.add("lifelist", page);
        res.addProperty("param", String.valueOf(from + page.size()));
        if (refresh) {
            long since = 0;
            try {
                since = Long.parseLong(r.q("freshtime"));
            } catch (RuntimeException e) {
                since = 0;
            }
            int fresh = 0;
            for (JsonElement d : page) {
                if (since > 0 && inner(d.getAsJsonObject()).get("ptime").getAsLong() > since) {
                    fresh++;
                }
            }
            res.addProperty("lastIndex", fresh - 1);
            res.addProperty("freshtime", now());
            res.add("banners", absoluteAll(r, ConfigHandlers.content("life_banners"), "imgpath", "jumpurl"));
            res.add("recommends", absoluteAll(r, ConfigHandlers.content("life_recommends"), "picurl", "url"));
            res.add("sign_url", ConfigHandlers.absolute(r, ConfigHandlers.content("life_sign_url")));
        }
        r.ok(res);
    }

    static JsonObject inner(JsonObject d) {
        return d.has("subject") ? d.getAsJsonObject("subject") : d.getAsJsonObject("activity");
    }

    static JsonArray absoluteAll(Req r, JsonElement list, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list.getAsJsonArray()) {
            out.add(absolute(r, e.getAsJsonObject().deepCopy(), keys));
        }
        return out;
    }

    // ---- search and car friends

    static JsonObject userView(Req r, State.Account who, String viewer, String match) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", who.uid);
        u.addProperty("nickname", AccountHandlers.text(who.profile, "nickname"));
        u.addProperty("path", AccountHandlers.text(who.profile, "path"));
        u.addProperty("des", AccountHandlers.text(who.profile, "signature"));
        u.addProperty("sex", profileInt(who, "sex"));
        u.addProperty("lv", profileInt(who, "lv"));
        u.addProperty("vip", AccountHandlers.text(who.profile, "vip"));
        double[] loc = lastLoc(who.uid);
        if (loc != null) {
            u.addProperty("lat", String.valueOf(loc[0]));
            u.addProperty("lng", String.valueOf(loc[1]));
            u.addProperty("lastlogintime", String.valueOf((long) loc[2]));
        }
        JsonArray cars = new JsonArray();
        for (JsonObject c : AppServer.state().list("cars", who.uid).toArray(new JsonObject[0])) {
            JsonObject car = new JsonObject();
            car.addProperty("cid", text(c, "cid"));
            car.addProperty("nick", empty(text(c, "nickname")) ? text(c, "plate") : text(c, "nickname"));
            car.addProperty("carbrand", text(c, "cbrand"));
            car.addProperty("bind", (int) num(c, "bind"));
            car.addProperty("verify_state", (int) num(c, "verify_state"));
            cars.add(car);
        }
        u.add("cars", cars);
        u.addProperty("match", match);
        return absolute(r, u, "path");
    }

    static boolean contains(String text, String key) {
        return text != null && text.toLowerCase().contains(key.toLowerCase());
    }

    static JsonArray pageOf(List<JsonObject> all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && out.size() < size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static void search(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject b = r.json();
        String key = text(b, "keyword");
        if (empty(key)) {
            r.fail(Req.ERR_PARAM, "请输入关键字");
            return;
        }
        key = key.trim();
        int page = Math.max(1, (int) num(b, "page")), size = Math.max(1, (int) num(b, "size"));
        JsonArray types = b.has("types") ? b.getAsJsonArray("types") : new JsonArray();
        JsonObject res = new JsonObject();
        for (JsonElement t : types) {
            List<JsonObject> hits = new ArrayList<>();
            switch (t.getAsString()) {
                case "user":
                    for (State.Account who : AppServer.state().accounts()) {
                        if (!who.uid.equals(a.uid) && (contains(AccountHandlers.text(who.profile, "nickname"), key) || key.equals(who.peldeno))) {
                            hits.add(userView(r, who, a.uid, key));
                        }
                    }
                    res.add("users", pageOf(hits, page, size));
                    break;
                case "group":
                    for (JsonObject g : AppServer.state().list("groups").toArray(new JsonObject[0])) {
                        String name = text(g, "gname") != null ? text(g, "gname") : text(g, "name");
                        if (contains(name, key) && GroupHandlers.n(g, "ispublic") == 1) {
                            JsonObject v = g.deepCopy();
                            v.addProperty("gname", name);
                            v.addProperty("match", key);
                            hits.add(absolute(r, v, "gpic"));
                        }
                    }
                    res.add("groups", pageOf(hits, page, size));
                    break;
                case "activity":
                    for (JsonObject act : AppServer.state().list("activities").toArray(new JsonObject[0])) {
                        if (contains(text(act, "title"), key)) {
                            JsonObject v = activityView(r, act, a.uid);
                            v.addProperty("match", key);
                            hits.add(v);
                        }
                    }
                    res.add("activities", pageOf(hits, page, size));
                    break;
                case "subject":
                    for (JsonObject topic : liveTopics()) {
                        if (contains(text(topic, "content"), key)) {
                            JsonObject v = topicView(r, topic, a.uid);
                            v.addProperty("match", key);
                            hits.add(v);
                        }
                    }
                    res.add("subjects", pageOf(hits, page, size));
                    break;
                case "public":
                    res.add("publics", pageOf(PublicHandlers.search(r, a.uid, key, b), page, size));
                    break;
                default:
                    break;
            }
        }
        r.ok(res);
    }

    /**
     * The saved car-friends filter (CarLooperFilter as JSON): mType ALL, MAN, WOMAN, GROUP (the public groups) or MORE
     * (mValue.sex 0/1/2, age band, typeorbrand; order 1 distance, 2 last online). Promotions come first on page 1.
     */
    static void carloopers(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject filter = empty(r.q("filter")) ? new JsonObject() : JsonParser.parseString(r.q("filter")).getAsJsonObject();
        String type = text(filter, "mType") == null ? "ALL" : text(filter, "mType");
        JsonObject value = filter.has("mValue") && filter.get("mValue").isJsonObject() ? filter.getAsJsonObject("mValue") : new JsonObject();
        int sex = type.equals("MAN") ? 1 : type.equals("WOMAN") ? 2 : type.equals("MORE") ? (int) num(value, "sex") : 0;
        int order = type.equals("MORE") ? (int) num(value, "order") : 1;
        int page = Math.max(1, cursor(r, "page")), size = Math.max(1, cursor(r, "size"));
        List<JsonObject> rows = new ArrayList<>();
        if (type.equals("GROUP")) {
            for (JsonObject g : AppServer.state().list("groups").toArray(new JsonObject[0])) {
                if (GroupHandlers.n(g, "ispublic") != 1) {
                    continue;
                }
                JsonObject row = new JsonObject();
                JsonObject v = g.deepCopy();
                if (!v.has("gname")) {
                    v.add("gname", g.get("name"));
                }
                row.add("group", absolute(r, v, "gpic"));
                rows.add(row);
            }
        } else {
            double lat = dnum(r, "lat"), lng = dnum(r, "lng");
            double[] me = lat == 0 && lng == 0 ? lastLoc(a.uid) : new double[]{lat, lng};
            List<State.Account> users = new ArrayList<>();
            int age = type.equals("MORE") && sex != 0 ? (int) num(value, "age") : 0;
            int car = type.equals("MORE") ? (int) num(value, "typeorbrand") : 0;
            for (State.Account who : AppServer.state().accounts()) {
                if (!who.uid.equals(a.uid) && (sex == 0 || profileInt(who, "sex") == sex) && who.sid != null
                        && inAgeBand(who, age) && (car == 0 || drivesLike(who, a, car, text(value, "typeorbrandid")))) {
                    users.add(who);
                }
            }
            final double[] here = me;
            users.sort(order == 2 ? Comparator.comparingDouble((State.Account u) -> lastLoc(u.uid) == null ? 0 : -lastLoc(u.uid)[2])
                    : Comparator.comparingDouble((State.Account u) -> lastLoc(u.uid) == null || here == null ? Double.MAX_VALUE
                    : meters(here[0], here[1], lastLoc(u.uid)[0], lastLoc(u.uid)[1])));
            for (State.Account who : users) {
                JsonObject row = new JsonObject();
                row.add("user", userView(r, who, a.uid, null));
                rows.add(row);
            }
        }
        if (page == 1) {
            for (JsonElement p : ConfigHandlers.content("carlooper_popularize").getAsJsonArray()) {
                JsonObject row = new JsonObject();
                row.add("popularize", absolute(r, p.getAsJsonObject().deepCopy(), "pic", "url"));
                rows.add(0, row);
            }
        }
        JsonObject res = new JsonObject();
        res.add("items", pageOf(rows, page, size));
        r.ok(res);
    }

    /** Age band 1 18-25, 2 26-35, 3 36-45, 4 over 45 (from the birthday's year); 0 any. */
    static boolean inAgeBand(State.Account who, int band) {
        String birthday = AccountHandlers.text(who.profile, "birthday");
        if (band < 1 || band > 4) {
            return true;
        } else if (birthday == null || !birthday.matches("\\d{4}.*")) {
            return false;
        }
        int age = java.time.Year.now().getValue() - Integer.parseInt(birthday.substring(0, 4));
        int[] from = {18, 26, 36, 46}, to = {25, 35, 45, 200};
        return age >= from[band - 1] && age <= to[band - 1];
    }

    /** A car of who's: 1 of a brand, 2 of a series one of mine is; 3 of brand id, 4 of series id. */
    static boolean drivesLike(State.Account who, State.Account me, int kind, String id) {
        List<String> wanted = new ArrayList<>();
        if (kind == 3 || kind == 4) {
            wanted.add(id);
        } else {
            for (JsonObject c : AppServer.state().list("cars", me.uid).toArray(new JsonObject[0])) {
                wanted.add(carKind(c, kind == 1));
            }
        }
        for (JsonObject c : AppServer.state().list("cars", who.uid).toArray(new JsonObject[0])) {
            String k = carKind(c, kind == 1 || kind == 3);
            if (k != null && wanted.contains(k)) {
                return true;
            }
        }
        return false;
    }

    static String carKind(JsonObject car, boolean brand) {
        JsonObject[] t = CarHandlers.type(text(car, "typeid"));
        return !brand ? text(car, "typeid") : t == null ? null : text(t[0], "bid");
    }

    // ---- reports, quotes, car positions, pages

    static void inform(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject b = r.json();
        String type = text(b, "type"), id = text(b, "id");
        boolean known = "0".equals(type) ? findTopic(id) != null : "1".equals(type) ? findActivity(id) != null
                : ("2".equals(type) || "3".equals(type)) && commentById(id) != null;
        if (!known) {
            r.fail(ERR_DELETED, "举报的内容不存在");
            return;
        }
        if (empty(text(b, "content"))) {
            r.fail(Req.ERR_PARAM, "请选择举报原因");
            return;
        }
        JsonObject rec = b.deepCopy();
        rec.addProperty("uid", a.uid);
        rec.addProperty("time", now());
        AppServer.state().list("informs").add(rec);
        r.ok(null);
    }

    static JsonObject commentById(String cid) {
        for (JsonObject c : AppServer.state().list("comments").toArray(new JsonObject[0])) {
            if (cid != null && cid.equals(text(c, "cid"))) {
                return c;
            }
        }
        return null;
    }

    static JsonObject myCar(State.Account a, String cid) {
        for (JsonObject c : AppServer.state().list("cars", a.uid).toArray(new JsonObject[0])) {
            if (cid != null && cid.equals(text(c, "cid"))) {
                return c;
            }
        }
        return null;
    }

    /** status "1": the condition page of the car; "2": it cannot be read (no device bound). */
    static void quoteCondition(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject car = myCar(a, r.str("cid"));
        JsonObject res = new JsonObject();
        if (car == null || num(car, "bind") != 1) {
            res.addProperty("status", "2");
            res.addProperty("failmsg", car == null ? "车辆不存在" : "车辆未绑定设备，无法获取车况");
        } else {
            String url = "/life/page/condition/" + text(car, "cid");
            res.addProperty("status", "1");
            res.addProperty("viewurl", url);
            res.addProperty("refurl", url);
            res.addProperty("refdes", (empty(text(car, "nickname")) ? text(car, "plate") : text(car, "nickname")) + "的车况");
        }
        r.ok(absolute(r, res, "viewurl", "refurl"));
    }

    static void quotePk(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject data = r.json().has("data") ? r.json().getAsJsonObject("data") : new JsonObject();
        JsonObject car = myCar(a, text(data, "cid"));
        if (car == null) {
            r.fail(Req.ERR_PARAM, "车辆不存在");
            return;
        }
        JsonObject rec = data.deepCopy();
        rec.addProperty("uid", a.uid);
        AppServer.state().list("pk_challenges").add(rec);
        JsonObject res = new JsonObject();
        res.addProperty("des", text(car, "plate") + " 接受了PK挑战");
        res.addProperty("url", "/life/page/pk/" + text(data, "pkbatch") + "/" + text(data, "pkid") + "/" + text(car, "cid"));
        r.ok(absolute(r, res, "url"));
    }

    /** The last reported position (WGS84) of each of the user's cars that has one. */
    static void carsLocation(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonArray items = new JsonArray();
        for (JsonObject c : AppServer.state().list("cars", a.uid).toArray(new JsonObject[0])) {
            List<JsonObject> pts = TrackHandlers.positions(text(c, "cid"));
            if (!pts.isEmpty()) {
                JsonObject p = pts.get(pts.size() - 1);
                JsonObject o = new JsonObject();
                o.addProperty("cid", text(c, "cid"));
                o.addProperty("lat", num(p, "lat"));
                o.addProperty("lng", num(p, "lng"));
                items.add(o);
            }
        }
        JsonObject res = new JsonObject();
        res.add("items", items);
        r.ok(res);
    }

    /** Pages of activities (detail, ranking, payment: always unpaid), topics' car quotes and the feed's links. */
    static void page(Req r) throws Exception {
        String[] p = r.path.substring("/life/page/".length()).split("/");
        String body;
        JsonObject act = p.length > 1 ? findActivity(p[1]) : null;
        if ("activity".equals(p[0]) && act != null) {
            body = "<h1>" + text(act, "title") + "</h1><p>" + text(act, "addr") + "</p><p>已报名" + applies(p[1]).size() + "人</p>";
        } else if ("rank".equals(p[0]) && act != null) {
            StringBuilder sb = new StringBuilder("<h1>" + text(act, "title") + " 排行</h1><ol>");
            for (JsonObject ap : applies(p[1])) {
                sb.append("<li>").append(nick(text(ap, "uid"))).append("</li>");
            }
            body = sb.append("</ol>").toString();
        } else if ("pay".equals(p[0]) && act != null) {
            body = "<h1>" + text(act, "title") + "</h1><p>应付 ¥" + String.format("%.2f", num(act, "ucost"))
                    + "</p><p>支付状态：未支付</p><p>暂不支持在线支付</p>";
        } else if ("condition".equals(p[0])) {
            List<JsonObject> pts = p.length > 1 ? TrackHandlers.positions(p[1]) : new ArrayList<JsonObject>();
            body = "<h1>车况</h1><p>车辆 " + (p.length > 1 ? p[1] : "") + "</p><p>" + (pts.isEmpty() ? "暂无行驶数据"
                    : "最近位置 " + num(pts.get(pts.size() - 1), "lat") + "," + num(pts.get(pts.size() - 1), "lng")) + "</p>";
        } else {
            body = "<h1>" + String.join(" ", p) + "</h1>";
        }
        r.send(200, "text/html", new String(ConfigHandlers.html(body), StandardCharsets.UTF_8));
    }
}
