// Part of the stand-in for the app's server: the KPlay music catalogue (channels, collections, audios, Ximalaya track lookup), favourites, play/like counts, collection share pages, the copyright page, tiny generated audio files, and the growth-point events.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.List;

final class KPlayHandlers {

    static void register() {
        seed();
        AppServer.on("/kplay/list/get", KPlayHandlers::list);
        AppServer.on("/kplay/favorite/list", KPlayHandlers::favorites);
        AppServer.on("/kplay/favorite/edit", KPlayHandlers::editFavorite);
        AppServer.on("/kplay/action/add", KPlayHandlers::action);
        AppServer.on("/kplay/xm/tracks/get", KPlayHandlers::xmTracks);
        AppServer.on("/share/request", KPlayHandlers::share);
        AppServer.onPrefix("/share/page/", KPlayHandlers::sharePage);
        AppServer.on("/copy_right_kplay", r -> r.send(200, "text/html; charset=utf-8",
                ConfigHandlers.html("<h1>酷音版权声明</h1><p>酷音中的音频内容版权归原作者及内容提供方所有，仅供个人收听。</p>")));
        AppServer.onPrefix("/kplay/audio/", ConfigHandlers::file);
        AppServer.onPrefix("/kplay/live/", ConfigHandlers::file);
        AppServer.onPrefix("/kplay/img/", ConfigHandlers::file);
        AppServer.on("/user/growup/points/send", KPlayHandlers::growUp);
    }

    /** Records a growth-point event (type, data) of the user; answers how many of that type they have. */
    static void growUp(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        List<JsonObject> events = AppServer.state().list("growup", a.uid);
        JsonObject e = new JsonObject();
        e.addProperty("type", r.num("type", 0));
        e.addProperty("data", r.str("data"));
        e.addProperty("time", System.currentTimeMillis() / 1000);
        int count = 0;
        synchronized (events) {
            events.add(e);
            for (JsonObject x : events) {
                count += x.get("type").getAsInt() == r.num("type", 0) ? 1 : 0;
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("count", count);
        r.ok(res);
    }

    /**
     * The catalogue ("kplay": ad, datalst) and the Ximalaya tracks it names ("kplay_xm", by trackid),
     * until a test changes them; every audio file is a short generated WAV tone.
     */
    static void seed() {
        State s = AppServer.state();
        s.content.putIfAbsent("kplay", ConfigHandlers.parse("{'ad':[{'id':'ad1','title':'本周推荐：三国故事',"
                + "'pic':'/kplay/img/ad1.png','channelid':'c1001','playid':'p2001'}],'datalst':["
                + "{'demand':{'channelid':'c1001','cname':'有声小说','cpath':'/kplay/img/c1001.png','desc':'每天更新的有声故事',"
                + "'collections':["
                + "{'playid':'p2001','playname':'三国故事','pubtime':'2016-05-01','pnum':120,'ppath':'/kplay/img/p2001.png','znum':8,'author':'张老师','audioes':["
                + "{'adid':'a3001','adname':'第一回 桃园结义','author':'张老师','download':'1'},"
                + "{'adid':'a3002','adname':'第二回 三英战吕布','author':'张老师','download':'1'},"
                + "{'adid':'a3003','adname':'第三回 三顾茅庐','author':'张老师','download':'1'}]},"
                + "{'playid':'p2002','playname':'西游故事','pubtime':'2016-05-08','pnum':64,'ppath':'/kplay/img/p2002.png','znum':3,'author':'李老师','audioes':["
                + "{'adid':'a3004','adname':'石猴出世','author':'李老师','download':'1'},"
                + "{'adid':'a3005','adname':'大闹天宫','author':'李老师','download':'0'}]}]}},"
                + "{'demand':{'channelid':'c1002','cname':'音乐电台','cpath':'/kplay/img/c1002.png','desc':'开车听的轻音乐',"
                + "'collections':["
                + "{'playid':'p2003','playname':'轻音乐精选','pubtime':'2016-06-01','pnum':300,'ppath':'/kplay/img/p2003.png','znum':21,'author':'电台','audioes':["
                + "{'adid':'a3006','adname':'清晨','author':'电台','download':'1'},"
                + "{'adid':'a3007','adname':'海边','author':'电台','download':'1'}]},"
                + "{'playid':'p2004','playname':'喜马拉雅精选','pubtime':'2016-06-02','pnum':15,'ppath':'/kplay/img/p2004.png','znum':1,'author':'喜马拉雅','audioes':["
                + "{'adid':'a3008','xmFlag':'2','trackid':'xm9001','download':'1'},"
                + "{'adid':'a3009','xmFlag':'2','trackid':'xm9002','download':'1'}]}]}},"
                + "{'live':{'channelid':'c1003','cname':'交通广播','cpath':'/kplay/img/c1003.png','desc':'实时路况直播',"
                + "'liveurl':'/kplay/live/c1003.wav'}}]}"));
        s.content.putIfAbsent("kplay_xm", ConfigHandlers.parse("{'xm9001':{'trackid':'xm9001','adname':'路上的故事','author':'主播小喜',"
                + "'adpath':'/kplay/img/xm9001.png','adurl':'/kplay/audio/xm9001.wav'},"
                + "'xm9002':{'trackid':'xm9002','adname':'城市夜话','author':'主播小喜','adpath':'/kplay/img/xm9002.png',"
                + "'adurl':'/kplay/audio/xm9002.wav'}}"));
        int tone = 0;
        for (JsonObject audio : audios()) {
            if (!audio.has("xmFlag")) {
                String path = "/kplay/audio/" + audio.get("adid").getAsString() + ".wav";
                s.files.putIfAbsent(path, wav(2 + tone % 3, 330 + 40 * tone++));
                audio.addProperty("adurl", path);
                audio.addProperty("size", s.files.get(path).length);
            }
        }
        for (java.util.Map.Entry<String, JsonElement> e : ConfigHandlers.content("kplay_xm").getAsJsonObject().entrySet()) {
            JsonObject t = e.getValue().getAsJsonObject();
            s.files.putIfAbsent(t.get("adurl").getAsString(), wav(3, 500 + 40 * tone++));
            t.addProperty("size", s.files.get(t.get("adurl").getAsString()).length);
        }
        s.files.putIfAbsent("/kplay/live/c1003.wav", wav(5, 440));
        for (String img : new String[]{"ad1", "c1001", "c1002", "c1003", "p2001", "p2002", "p2003", "p2004", "xm9001", "xm9002"}) {
            s.files.putIfAbsent("/kplay/img/" + img + ".png", ConfigHandlers.png(0x3060A0 + img.hashCode() % 0x8080));
        }
    }

    static void list(Req r) throws Exception {
        if (r.session() != null) {
            r.ok(ConfigHandlers.absolute(r, ConfigHandlers.content("kplay")));
        }
    }

    /** The user's favourites, newest first, as full audios with their collection's name. */
    static void favorites(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonArray list = new JsonArray();
        List<JsonObject> favs = AppServer.state().list("kplay_fav", a.uid);
        synchronized (favs) {
            for (int i = favs.size() - 1; i >= 0; i--) {
                JsonObject audio = audio(favs.get(i).get("adid").getAsString());
                if (audio != null) {
                    list.add(ConfigHandlers.absolute(r, withXm(audio)));
                }
            }
        }
        JsonObject res = new JsonObject();
        res.add("audioes", list);
        r.ok(res);
    }

    /** type 2 adds the audios to the favourites, type 1 removes them; an unknown audio fails the whole request. */
    static void editFavorite(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        int type = r.num("type", 0);
        JsonElement ids = r.json().get("adids");
        if ((type != 1 && type != 2) || ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            r.fail(Req.ERR_PARAM, "参数错误");
            return;
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            if (audio(id.getAsString()) == null) {
                r.fail(Req.ERR_PARAM, "音频不存在");
                return;
            }
        }
        List<JsonObject> favs = AppServer.state().list("kplay_fav", a.uid);
        synchronized (favs) {
            for (JsonElement id : ids.getAsJsonArray()) {
                int at = indexOf(favs, id.getAsString());
                if (type == 2 && at < 0) {
                    JsonObject fav = new JsonObject();
                    fav.addProperty("adid", id.getAsString());
                    fav.addProperty("time", System.currentTimeMillis() / 1000);
                    favs.add(fav);
                } else if (type == 1 && at >= 0) {
                    favs.remove(at);
                }
            }
        }
        r.ok(null);
    }

    /**
     * type "1" play: the audio's and its collection's play counts go up; type "2" like: the
     * collection's (or audio's) like count goes up, once per user.
     */
    static void action(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String type = r.str("type");
        String idType = r.str("idtype");
        String id = r.str("id");
        JsonObject target = "2".equals(idType) ? collection(id) : "3".equals(idType) ? audio(id) : channel(id);
        if (target == null || !("1".equals(type) || "2".equals(type))) {
            r.fail(Req.ERR_PARAM, "参数错误");
            return;
        }
        synchronized (KPlayHandlers.class) {
            if ("1".equals(type)) {
                inc(target, "pnum");
                if ("3".equals(idType)) {
                    inc(collectionOf(id), "pnum");
                }
            } else {
                List<JsonObject> zans = AppServer.state().list("kplay_zan", a.uid);
                if (indexOf(zans, idType + ":" + id) >= 0) {
                    r.fail(Req.ERR_PARAM, "已经赞过了");
                    return;
                }
                JsonObject zan = new JsonObject();
                zan.addProperty("adid", idType + ":" + id);
                zans.add(zan);
                inc(target, "znum");
            }
        }
        r.ok(null);
    }

    /** Ximalaya tracks by comma-separated trackid; unknown ids are left out. */
    static void xmTracks(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        JsonObject xm = ConfigHandlers.content("kplay_xm").getAsJsonObject();
        JsonArray tracks = new JsonArray();
        String ids = r.str("ids");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (xm.has(id.trim())) {
                tracks.add(ConfigHandlers.absolute(r, xm.get(id.trim())));
            }
        }
        JsonObject res = new JsonObject();
        res.add("tracks", tracks);
        r.ok(res);
    }

    /** Keeps the shared content and answers its share page: url, picture, title, summary. */
    static void share(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject body = r.json();
        JsonElement data = body.get("data");
        if (data == null || !data.isJsonObject() || !body.has("id")) {
            r.fail(Req.ERR_PARAM, "参数错误");
            return;
        }
        JsonObject d = data.getAsJsonObject();
        List<JsonObject> shares = AppServer.state().list("shares");
        JsonObject kept = body.deepCopy();
        kept.addProperty("uid", a.uid);
        int n;
        synchronized (shares) {
            shares.add(kept);
            n = shares.size();
        }
        int count = d.has("audioes") ? d.getAsJsonArray("audioes").size() : 0;
        JsonObject res = new JsonObject();
        res.addProperty("url", "http://" + r.header("Host") + "/share/page/" + n + ".html");
        res.addProperty("pic", d.has("ppath") ? d.get("ppath").getAsString() : "");
        res.addProperty("title", "酷音专辑《" + text(d, "playname") + "》");
        res.addProperty("content", text(d, "author") + " · 共" + count + "个音频");
        r.ok(res);
    }

    static void sharePage(Req r) throws Exception {
        String name = r.path.substring("/share/page/".length()).replace(".html", "");
        List<JsonObject> shares = AppServer.state().list("shares");
        int n;
        try {
            n = Integer.parseInt(name);
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1 || n > shares.size()) {
            r.send(404, "text/plain", "not found");
            return;
        }
        JsonObject d = shares.get(n - 1).getAsJsonObject("data");
        StringBuilder sb = new StringBuilder("<h1>" + text(d, "playname") + "</h1><p>" + text(d, "author") + "</p><ol>");
        if (d.has("audioes")) {
            for (JsonElement e : d.getAsJsonArray("audioes")) {
                sb.append("<li>").append(text(e.getAsJsonObject(), "adname")).append("</li>");
            }
        }
        r.send(200, "text/html; charset=utf-8", ConfigHandlers.html(sb.append("</ol>").toString()));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static void inc(JsonObject o, String key) {
        if (o != null) {
            o.addProperty(key, (o.has(key) ? o.get(key).getAsInt() : 0) + 1);
        }
    }

    private static int indexOf(List<JsonObject> list, String adid) {
        for (int i = 0; i < list.size(); i++) {
            if (adid.equals(list.get(i).get("adid").getAsString())) {
                return i;
            }
        }
        return -1;
    }

    private static JsonArray channels() {
        JsonElement l = ConfigHandlers.content("kplay").getAsJsonObject().get("datalst");
        return l == null ? new JsonArray() : l.getAsJsonArray();
    }

    private static JsonObject channel(String id) {
        for (JsonElement e : channels()) {
            for (String kind : new String[]{"demand", "live"}) {
                JsonObject c = e.getAsJsonObject().getAsJsonObject(kind);
                if (c != null && c.get("channelid").getAsString().equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static java.util.List<JsonObject> collections() {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : channels()) {
            JsonObject d = e.getAsJsonObject().getAsJsonObject("demand");
            if (d != null && d.has("collections")) {
                for (JsonElement c : d.getAsJsonArray("collections")) {
                    out.add(c.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static JsonObject collection(String id) {
        for (JsonObject c : collections()) {
            if (c.get("playid").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject collectionOf(String adid) {
        for (JsonObject c : collections()) {
            for (JsonElement a : c.getAsJsonArray("audioes")) {
                if (a.getAsJsonObject().get("adid").getAsString().equals(adid)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static java.util.List<JsonObject> audios() {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject c : collections()) {
            for (JsonElement a : c.getAsJsonArray("audioes")) {
                out.add(a.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject audio(String adid) {
        for (JsonObject a : audios()) {
            if (a.get("adid").getAsString().equals(adid)) {
                return a;
            }
        }
        return null;
    }

    /** A copy of the audio with its collection's name and, for a Ximalaya track, its name, address and cover. */
    private static JsonObject withXm(JsonObject audio) {
        JsonObject out = audio.deepCopy();
        JsonObject c = collectionOf(audio.get("adid").getAsString());
        if (c != null) {
            out.addProperty("playid", c.get("playid").getAsString());
            out.addProperty("playname", c.get("playname").getAsString());
            out.addProperty("colectionName", c.get("playname").getAsString());
        }
        JsonObject xm = ConfigHandlers.content("kplay_xm").getAsJsonObject();
        if (audio.has("trackid") && xm.has(audio.get("trackid").getAsString())) {
            for (java.util.Map.Entry<String, JsonElement> e : xm.getAsJsonObject(audio.get("trackid").getAsString()).entrySet()) {
                if (!out.has(e.getKey())) {
                    out.add(e.getKey(), e.getValue());
                }
            }
        }
        return out;
    }

    /** A mono 8 kHz 8-bit WAV: seconds of a sine tone at hz (placeholder audio). */
    static byte[] wav(int seconds, int hz) {
        int n = 8000 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
        int[] header = {0x46464952, 36 + n, 0x45564157, 0x20746d66, 16, 0x00010001, 8000, 8000, 0x00080001, 0x61746164, n};
        for (int v : header) {
            for (int i = 0; i < 4; i++) {
                out.write(v >> (8 * i));
            }
        }
        for (int i = 0; i < n; i++) {
            out.write((int) (128 + 100 * Math.sin(2 * Math.PI * hz * i / 8000.0)));
        }
        return out.toByteArray();
    }
}
