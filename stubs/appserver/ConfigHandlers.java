// Part of the stand-in for the app's server: domains, launch ad, branding, init data, update check, sounds, emotion/car-action/report files.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Registers handlers on AppServer for the config, sound, report and static-file routes, after
 * seed() puts default entries into the shared state with putIfAbsent so that values set beforehand
 * are kept. Each handler reads its data through content(), which gives an empty JsonObject for a
 * missing name, and replies through the Req it is given. Strings beginning with "/" are turned
 * into URLs on the Host header's server by absolute(), so seeded paths such as /images/phiz/1.png
 * resolve against whatever address the caller used. The domain config is replied as null when the
 * caller's confighash already matches, and holidays and branding compare md5 digests so that only
 * changed data counts as new.
 */
final class ConfigHandlers {

    /** The host fields of the app's BaseAppServerUrl; the domain config points each at this server. */
    static final String[] HOSTS = {"hostAppServer", "hostLogin", "hostUser", "hostConfig", "hostTeam",
            "hostFriend", "hostPark", "hostCustomize", "hostCustomizeH5", "hostAppView", "hostAd",
            "hostBehaviorStat", "hostFileUpLoad", "hostChat", "hostDiscover", "hostAuthList", "hostCarBoxBuy",
            "hostUserH5", "hostCarCheckH5", "hostMessageH5", "hostSpsH5", "hostInsuranceH5", "hostCarReportH5",
            "hostKplayH5", "hostConfigH5", "hostSsoH5"};

    static void register() {
        seed();
        AppServer.on("/config/domain/get", r -> {
            JsonObject cfg = domainConfig(r);
            r.ok(cfg.get("confighash").getAsString().equals(r.q("confighash")) ? null : cfg);
        });
        AppServer.on("/config/ad/get", ConfigHandlers::ad);
        AppServer.on("/config/customize/get", ConfigHandlers::customize);
        AppServer.on("/config/initialize/get", ConfigHandlers::init);
        AppServer.on("/config/version/update/get", ConfigHandlers::version);
        AppServer.on("/sound/list", ConfigHandlers::sounds);
        AppServer.on("/sound/local/upload", r -> AccountHandlers.upload(r, "sounds_local"));
        AppServer.on("/images/phiz/dynamic-phiz.json", r -> r.json(absolute(r, content("emotion"))));
        AppServer.on("/images/car_habit/car_habit.json", r -> r.json(absolute(r, content("car_habit"))));
        AppServer.on("/car/report/config/get", r -> r.ok(absolute(r, content("report_config"))));
        AppServer.on("/car/report/holiday/get", ConfigHandlers::holidays);
        for (String dir : new String[]{"/ad/", "/sounds/", "/images/"}) {
            AppServer.onPrefix(dir, ConfigHandlers::file);
        }
    }

    /** What the server offers until a test changes it: state().content and state().files by these names. */
    static void seed() {
        State s = AppServer.state();
        s.content.putIfAbsent("ad", parse("{'url':'/ad/launch.html','ad_url':'/ad/landing.html','dur':3}"));
        s.files.putIfAbsent("/ad/launch.html", html("<h1>车主服务</h1><a href=\"/ad/landing.html\">了解详情</a>"));
        s.files.putIfAbsent("/ad/landing.html", html("<h1>车主服务详情</h1>"));
        // Branding tag -> data (e.g. home_title -> {"title":"..."}); empty: the app keeps its own.
        s.content.putIfAbsent("customize", new JsonObject());
        // The newest app version: {version, versionname, url, desc, force}; empty: none newer.
        s.content.putIfAbsent("version", new JsonObject());
        s.content.putIfAbsent("secretary_name", parse("'小秘书'"));
        s.content.putIfAbsent("sms_port", parse("'106900001234'"));
        s.content.putIfAbsent("pinned_publics", new JsonArray());
        s.content.putIfAbsent("emotion", parse("{'version':'1','groups':[{'name':'默认','icon':'/images/phiz/0.png','items':["
                + "{'code':'[微笑]','name':'微笑','url':'/images/phiz/1.png'},{'code':'[大笑]','name':'大笑','url':'/images/phiz/2.png'},"
                + "{'code':'[点赞]','name':'点赞','url':'/images/phiz/3.png'}]}]}"));
        s.content.putIfAbsent("car_habit", parse("{'events':[{'type':'1','content':'急加速','url':'/images/car_habit/1.png'},"
                + "{'type':'2','content':'急减速','url':'/images/car_habit/2.png'},{'type':'3','content':'急转弯','url':'/images/car_habit/3.png'},"
                + "{'type':'4','content':'超速','url':'/images/car_habit/4.png'}]}"));
        // A medal's or event's "rule" (server only) is what earns it: RankHandlers.days.
        s.content.putIfAbsent("report_config", parse("{'medal':{'data':["
                + "{'id':1,'name':'长途','desc':'长途达人','condition':'单日行驶超过100公里','url':'/images/phiz/1.png','rule':{'day_km':100}},"
                + "{'id':2,'name':'早起','desc':'早起鸟','condition':'早上6点前出发','url':'/images/phiz/2.png','rule':{'before':6}},"
                + "{'id':3,'name':'月行千里','desc':'月行千里','condition':'一个月行驶超过1000公里','url':'/images/phiz/3.png','rule':{'month_km':1000}}]},"
                + "'event':{'data':[{'id':1,'name':'首次出行','desc':'第一次驾车出行','url1':'/images/phiz/1.png','url2':'/images/phiz/1.png','rule':{'first':1}},"
                + "{'id':2,'name':'里程碑','desc':'累计行驶1000公里','url1':'/images/phiz/4.png','url2':'/images/phiz/4.png','rule':{'total_km':1000}}]},"
                + "'plan':{'data':[]},'warn':{'data':[]}}"));
        s.content.putIfAbsent("report_holidays", new JsonArray());
        for (int i = 0; i < 5; i++) {
            s.files.putIfAbsent("/images/phiz/" + i + ".png", png(0xFFC040 + i * 0x101010));
            s.files.putIfAbsent("/images/car_habit/" + i + ".png", png(0x4080FF - i * 0x101000));
        }
    }

    /** configresult: every host at the base this request came to (its Host header), with the config's id and hash. */
    static JsonObject domainConfig(Req r) {
        String base = "http://" + r.header("Host");
        JsonObject hosts = new JsonObject();
        for (String h : HOSTS) {
            hosts.addProperty(h, base);
        }
        JsonObject cfg = new JsonObject();
        cfg.addProperty("configid", "appserver");
        cfg.addProperty("confighash", Req.md5(hosts.toString()));
        cfg.add("domains", hosts);
        return cfg;
    }

    /** The launch ad (content "ad") if its city_code/province_code, when it has them, match the caller's. */
    static void ad(Req r) throws Exception {
        JsonElement ad = AppServer.state().content.get("ad");
        JsonObject res = new JsonObject();
        if (ad != null && ad.isJsonObject() && matches(ad.getAsJsonObject(), r, "city_code")
                && matches(ad.getAsJsonObject(), r, "province_code")) {
            res.add("data", absolute(r, ad));
        }
        r.ok(res);
    }

    /**
     * Branding (content "customize": tag -> data). A tag's info is the md5 of its data; the reply
     * modifies the tags whose info the app lacks and deletes those the server no longer has.
     */
    static void customize(Req r) throws Exception {
        JsonObject items = content("customize").getAsJsonObject();
        JsonObject have = r.json().has("items") && r.json().get("items").isJsonObject()
                ? r.json().getAsJsonObject("items") : new JsonObject();
        JsonObject modify = new JsonObject();
        JsonObject delete = new JsonObject();
        StringBuilder all = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : items.entrySet()) {
            String info = Req.md5(e.getValue().toString());
            all.append(e.getKey()).append(info);
            JsonElement old = have.has(e.getKey()) && have.get(e.getKey()).isJsonObject()
                    ? have.getAsJsonObject(e.getKey()).get("info") : null;
            if (old == null || !info.equals(old.getAsString())) {
                JsonObject item = new JsonObject();
                item.add("data", e.getValue());
                item.addProperty("info", info);
                modify.add(e.getKey(), item);
            }
        }
        for (String tag : have.keySet()) {
            if (!items.has(tag)) {
                delete.add(tag, new JsonObject());
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("clear", false);
        res.add("modify_items", modify);
        res.add("delete_items", delete);
        res.addProperty("info", items.size() == 0 ? "" : Req.md5(all.toString()));
        r.ok(res);
    }

    /** Start-up data: the secretary (an account of this server; its chat group with the caller is "sa" + uid) and pinned publics. */
    static void init(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        State s = AppServer.state();
        String name = content("secretary_name").getAsString();
        State.Account sa = null;
        for (State.Account b : s.accounts()) {
            if ("secretary".equals(b.comefrom)) {
                sa = b;
            }
        }
        if (sa == null) {
            sa = s.addAccount(null, null);
            sa.comefrom = "secretary";
            sa.profile.addProperty("nickname", name);
        }
        JsonObject sec = new JsonObject();
        sec.addProperty("id", sa.uid);
        sec.addProperty("name", name);
        sec.addProperty("path", "");
        sec.addProperty("gid", "sa" + a.uid);
        JsonObject res = new JsonObject();
        res.add("secretary", sec);
        res.add("publics", content("pinned_publics"));
        r.ok(res);
    }

    /** The update check: content "version" against the caller's ver header; update 1 (2 when force) if newer, else 0. */
    static void version(Req r) throws Exception {
        JsonObject res = content("version").getAsJsonObject().deepCopy();
        String mine = r.header("ver");
        String latest = res.has("versionname") ? res.get("versionname").getAsString()
                : res.has("version") ? res.get("version").getAsString() : null;
        boolean newer = latest != null && (mine == null || compare(latest, mine) > 0);
        res.addProperty("update", !newer ? 0 : res.has("force") && res.get("force").getAsBoolean() ? 2 : 1);
        if (latest == null) {
            res.addProperty("version", mine);
        }
        absolute(r, res, "url");
        r.ok(res);
    }

    /** The push-sound list: every file under /sounds/ with its url and md5 (abstract_info). */
    static void sounds(Req r) throws Exception {
        JsonArray list = new JsonArray();
        synchronized (AppServer.state().files) {
            for (Map.Entry<String, byte[]> e : AppServer.state().files.entrySet()) {
                if (e.getKey().startsWith("/sounds/")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("url", "http://" + r.header("Host") + e.getKey());
                    o.addProperty("filename", e.getKey().substring("/sounds/".length()));
                    o.addProperty("abstract_info", Req.md5(e.getValue()));
                    list.add(o);
                }
            }
        }
        r.ok(list);
    }

    /** Holidays (content "report_holidays"); info is their md5, change 2 when it differs from the caller's info. */
    static void holidays(Req r) throws Exception {
        JsonElement list = content("report_holidays");
        String info = Req.md5(list.toString());
        JsonObject res = new JsonObject();
        res.addProperty("info", info);
        res.addProperty("change", info.equals(r.q("info")) ? 0 : 2);
        res.add("data", list);
        r.ok(res);
    }

    static void file(Req r) throws Exception {
        byte[] b = AppServer.state().files.get(r.path);
        String p = r.path;
        if (b == null) {
            r.send(404, "text/plain", "not found");
        } else {
            r.send(200, p.endsWith(".html") ? "text/html; charset=utf-8" : p.endsWith(".png") ? "image/png"
                    : p.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream", b);
        }
    }

    static JsonElement content(String name) {
        JsonElement e = AppServer.state().content.get(name);
        return e == null ? new JsonObject() : e;
    }

    static boolean matches(JsonObject o, Req r, String key) {
        return !o.has(key) || o.get(key).getAsString().equals(r.str(key));
    }

    /** A copy with every string starting with "/" made a URL on this server. */
    static JsonElement absolute(Req r, JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new com.google.gson.JsonPrimitive("http://" + r.header("Host") + e.getAsString());
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(absolute(r, x));
            }
            return a;
        } else if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), absolute(r, x.getValue()));
            }
            return o;
        }
        return e;
    }

    static void absolute(Req r, JsonObject o, String key) {
        if (o.has(key)) {
            o.add(key, absolute(r, o.get(key)));
        }
    }

    /** Compares dotted version names numerically (3.10 > 3.9). */
    static int compare(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    static JsonElement parse(String singleQuoted) {
        return JsonParser.parseString(singleQuoted.replace('\'', '"'));
    }

    static byte[] html(String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** A plain one-colour 16x16 PNG (placeholder picture). */
    static byte[] png(int rgb) {
        try {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 256; i++) {
                img.setRGB(i % 16, i / 16, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
