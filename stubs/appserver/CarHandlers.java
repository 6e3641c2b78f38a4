// Part of the stand-in for the app's server: my cars (add, edit, delete), the model catalogue, car looks, devices, violations (and the violation crawler), licence certification, reminders, circles of a car, other users' cars, important messages (and their page), medal share, car apps.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public final class CarHandlers {

    /** Violations per page of a car's list. */
    static final int PAGE_SIZE = 10;
    /** Seconds a licence photo waits before the stand-in reviewer certifies it. */
    public static volatile long licenseReviewSeconds = 30;
    /** Fields a car record keeps as dates (epoch seconds in text), answered as yyyy-MM-dd. */
    static final String[] DATE_FIELDS = {"register", "nsexpiretime", "bxexpiretime", "bxlasttime", "lastmiletime", "insure"};
    /** Fields an edit may change. */
    static final String[] EDITABLE = {"plate", "nickname", "path", "outline", "modelname", "modelid", "gasno", "mmile", "temp",
            "wzname", "wzcode", "needvin", "needengine", "needvfn", "vin", "engine", "vfn", "insurance", "insure", "bxcity", "bxcode",
            "bxexpiretime", "bxlasttime", "register", "nsexpiretime", "nsthistime", "totalmile", "maintainmile", "lastmiletime"};

    static void register() {
        seed();
        AppServer.on("/config/car/brand/list", r -> r.ok(ConfigHandlers.absolute(r, brands())));
        AppServer.on("/config/car/series/list", CarHandlers::series);
        AppServer.on("/config/car/series/model/year", CarHandlers::modelYears);
        AppServer.on("/config/car/outline/list", r -> r.ok(ConfigHandlers.absolute(r, ConfigHandlers.content("car_outlines"))));
        AppServer.on("/car/model/find", CarHandlers::findModel);
        AppServer.on("/car/model/plate/get", CarHandlers::modelByPlate);
        AppServer.on("/car/add", CarHandlers::add);
        AppServer.on("/car/detail/get", CarHandlers::detail);
        AppServer.on("/car/edit", CarHandlers::edit);
        AppServer.on("/car/delete", CarHandlers::delete);
        AppServer.on("/car/device/belong/get", CarHandlers::belong);
        AppServer.on("/car/device/suit/get", CarHandlers::suit);
        AppServer.on("/car/device/bind", CarHandlers::bind);
        AppServer.on("/car/device/unbind", CarHandlers::unbind);
        AppServer.on("/car/status/get", CarHandlers::status);
        AppServer.on("/car/insurance/company/list", r -> r.ok(ConfigHandlers.content("insurers")));
        AppServer.on("/car/insurance/license/upload", CarHandlers::insuranceLicense);
        AppServer.on("/get_compare_price", CarHandlers::comparePrice);
        AppServer.on("/car/license_verify/desc_query", r -> r.ok(ConfigHandlers.absolute(r, ConfigHandlers.content("license_awards"))));
        AppServer.on("/car/license_verify/state/get", CarHandlers::licenseState);
        AppServer.on("/car/license_verify/upload", CarHandlers::licenseUpload);
        AppServer.on("/car/violation/city/list", r -> r.ok(violationCities()));
        AppServer.on("/car/violation/list", CarHandlers::violations);
        AppServer.on("/crawler/violation/city/list", r -> r.ok(crawlerCities()));
        AppServer.on("/crawler/violation/verifyimage", CarHandlers::verifyImage);
        AppServer.on("/crawler/violation/query", CarHandlers::crawlerQuery);
        AppServer.on("/life/violation/quote/get", CarHandlers::quoteViolation);
        AppServer.on("/car/report/notify/edit", CarHandlers::notifyEdit);
        AppServer.on("/car/report/tip/get", CarHandlers::tip);
        AppServer.on("/user/license/edit", CarHandlers::driverLicense);
        AppServer.on("/car/group/list", CarHandlers::circles);
        AppServer.on("/car/group/exitall", CarHandlers::exitCircles);
        AppServer.on("/car/group/totalright/edit", CarHandlers::totalRight);
        AppServer.on("/car/other/detail/get", CarHandlers::otherDetail);
        AppServer.on("/car/other/status/get", CarHandlers::otherStatus);
        AppServer.on("/car/message/important/list", CarHandlers::importantMessages);
        AppServer.on("/car/message/important/clear", CarHandlers::clearImportant);
        AppServer.on("/message_important", CarHandlers::importantPage);
        AppServer.on("/car/medal/share", CarHandlers::medalShare);
        AppServer.onPrefix("/pages/car/", ConfigHandlers::file);
        AppServer.on("/openapp/app/detail/get", CarHandlers::appDetail);
        AppServer.on("/openapp/app/cars/add", CarHandlers::addAppToCars);
        AppServer.on("/openapp/car/app/detail/get", CarHandlers::carAppDetail);
        AppServer.on("/openapp/car/app/add", r -> carApp(r, true));
        AppServer.on("/openapp/car/app/del", r -> carApp(r, false));
    }

    // ---------------------------------------------------------------- catalogue

    /** Brands, their makers and series, model years and displacements; car looks; cities; insurers; devices; violations held by the traffic authority; car apps. */
    static void seed() {
        State s = AppServer.state();
        if (!s.content.containsKey("car_brands")) {
            String[][] brands = {
                    {"1", "奥迪", "A", "一汽-奥迪:A4L,A6L;奥迪(进口):Q7"},
                    {"2", "宝马", "B", "华晨宝马:3系,5系;宝马(进口):X5"},
                    {"3", "本田", "B", "广汽本田:雅阁,飞度;东风本田:思域,CR-V"},
                    {"4", "长安", "C", "长安汽车:逸动,CS75"},
                    {"5", "大众", "D", "一汽-大众:速腾,迈腾;上汽大众:朗逸,帕萨特"},
                    {"6", "丰田", "F", "一汽丰田:卡罗拉,RAV4;广汽丰田:凯美瑞"}};
            String[][] dpms = {{"1.4T", "95"}, {"1.6L", "92"}, {"2.0T", "95"}};
            JsonArray all = new JsonArray();
            int t = 100;
            for (String[] b : brands) {
                JsonObject brand = new JsonObject();
                brand.addProperty("bid", b[0]);
                brand.addProperty("name", b[1]);
                brand.addProperty("letter", b[2]);
                brand.addProperty("path", "/images/brand/" + b[0] + ".png");
                JsonArray makers = new JsonArray();
                for (String m : b[3].split(";")) {
                    JsonObject maker = new JsonObject();
                    maker.addProperty("name", m.split(":")[0]);
                    JsonArray types = new JsonArray();
                    for (String tna : m.split(":")[1].split(",")) {
                        JsonObject type = new JsonObject();
                        type.addProperty("tid", String.valueOf(++t));
                        type.addProperty("tna", tna);
                        JsonArray years = new JsonArray();
                        for (int y = 2016; y <= 2017; y++) {
                            JsonObject year = new JsonObject();
                            year.addProperty("yearName", y + "款");
                            JsonArray allDpm = new JsonArray();
                            // The older year comes in one displacement only.
                            int n = y == 2016 ? 1 : dpms.length;
                            for (int d = 0; d < n; d++) {
                                JsonObject dpm = new JsonObject();
                                dpm.addProperty("kid", t + "" + y + d);
                                dpm.addProperty("dpm", dpms[d][0]);
                                dpm.addProperty("fuelType", dpms[d][1]);
                                dpm.addProperty("interval", d == 2 ? "7500" : "5000");
                                allDpm.add(dpm);
                            }
                            if (n == 1) {
                                JsonObject only = allDpm.get(0).getAsJsonObject();
                                for (String k : new String[]{"kid", "fuelType", "interval"}) {
                                    year.add(k, only.get(k));
                                }
                            } else {
                                year.add("allDpm", allDpm);
                            }
                            year.add("dpms", allDpm);
                            years.add(year);
                        }
                        type.add("years", years);
                        types.add(type);
                    }
                    maker.add("types", types);
                    makers.add(maker);
                }
                brand.add("makers", makers);
                all.add(brand);
                s.files.putIfAbsent("/images/brand/" + b[0] + ".png", ConfigHandlers.png(0x204060 + Integer.parseInt(b[0]) * 0x151515));
            }
            s.content.put("car_brands", all);
        }
        if (!s.content.containsKey("car_outlines")) {
            String[][] colors = {{"white", "白色", "F5F5F5"}, {"black", "黑色", "202020"}, {"red", "红色", "D03030"}, {"blue", "蓝色", "3060D0"}};
            String[] shapes = {"sedan", "suv", "mpv"};
            JsonArray list = new JsonArray();
            for (String[] c : colors) {
                JsonObject color = new JsonObject();
                color.addProperty("name", c[1]);
                color.addProperty("color", "/images/car_outline/" + c[0] + ".png");
                s.files.putIfAbsent("/images/car_outline/" + c[0] + ".png", ConfigHandlers.png(Integer.parseInt(c[2], 16)));
                JsonArray outlines = new JsonArray();
                for (String shape : shapes) {
                    JsonObject o = new JsonObject();
                    o.addProperty("caroutline", "/images/car_outline/" + c[0] + "_" + shape + ".png");
                    s.files.putIfAbsent("/images/car_outline/" + c[0] + "_" + shape + ".png", ConfigHandlers.png(Integer.parseInt(c[2], 16) ^ shape.length()));
                    outlines.add(o);
                }
                color.add("outline", outlines);
                list.add(color);
            }
            JsonObject res = new JsonObject();
            res.addProperty("colorhalo", "/images/car_outline/halo.png");
            s.files.putIfAbsent("/images/car_outline/halo.png", ConfigHandlers.png(0x3388FF));
            res.add("colors", list);
            s.content.put("car_outlines", res);
        }
        // Cities of violation queries: code, name, plate abbreviation, and whether the frame number
        // (with how many last characters, 0 all), the engine number and a picture code are needed.
        s.content.putIfAbsent("violation_cities", ConfigHandlers.parse("["
                + "{'pcode':'BJ','province':'北京','city_code':'BJ','city_name':'北京','abbr':'京','class':'0','classno':'0','engine':'1','engineno':'6','verify':'0'},"
                + "{'pcode':'CQ','province':'重庆','city_code':'CQ','city_name':'重庆','abbr':'渝','class':'1','classno':'6','engine':'1','engineno':'6','verify':'1'},"
                + "{'pcode':'GD','province':'广东','city_code':'GD_GZ','city_name':'广州','abbr':'粤A','class':'1','classno':'0','engine':'0','engineno':'0','verify':'0'},"
                + "{'pcode':'GD','province':'广东','city_code':'GD_SZ','city_name':'深圳','abbr':'粤B','class':'0','classno':'0','engine':'1','engineno':'0','verify':'0'},"
                + "{'pcode':'SH','province':'上海','city_code':'SH','city_name':'上海','abbr':'沪','class':'0','classno':'0','engine':'1','engineno':'6','verify':'0'},"
                + "{'pcode':'SC','province':'四川','city_code':'SC_CD','city_name':'成都','abbr':'川A','class':'1','classno':'6','engine':'0','engineno':'0','verify':'0'}]"));
        s.content.putIfAbsent("insurers", ConfigHandlers.parse("[{'name':'中国人保'},{'name':'平安保险'},{'name':'太平洋保险'},"
                + "{'name':'中华联合保险'},{'name':'大地保险'},{'name':'阳光保险'},{'name':'天安保险'}]"));
        // Devices made for the app: id, serial, the service organisation that owns it (if any), whether
        // its authorisation is forced, and the models (fuel grades) it does not fit.
        s.content.putIfAbsent("devices", ConfigHandlers.parse("["
                + "{'din':'100000000001','dsn':'SN0000000001','organization':'','isForce':0},"
                + "{'din':'100000000002','dsn':'SN0000000002','organization':'','isForce':0},"
                + "{'din':'100000000003','dsn':'SN0000000003','organization':'安心车服','authUrl':'/pages/car/auth_agreement.html','isForce':0},"
                + "{'din':'100000000004','dsn':'SN0000000004','organization':'捷达车队','authUrl':'/pages/car/auth_agreement.html','isForce':1}]"));
        s.content.putIfAbsent("device_unsuited_fuel", ConfigHandlers.parse("['0']"));
        s.files.putIfAbsent("/pages/car/auth_agreement.html", ConfigHandlers.html("<h1>服务授权协议</h1><p>授权服务机构查看车辆数据，为您提供车辆服务。</p>"));
        s.files.putIfAbsent("/pages/car/violation_config.html", ConfigHandlers.html("<h1>违章查询设置</h1><p>请在车辆详情中设置违章查询城市，并补全车架号和发动机号。</p>"));
        // What the traffic authorities hold: violations by plate and city.
        if (!s.content.containsKey("violations")) {
            JsonArray v = new JsonArray();
            String[][] acts = {{"解放碑路口", "机动车违反禁止标线指示的", "1345", "3", "200"}, {"嘉陵江大桥", "机动车不按规定车道行驶的", "1208", "2", "100"},
                    {"渝中区较场口", "违反规定停放车辆的", "1039", "0", "150"}, {"内环快速", "超过规定时速50%以下的", "1352", "6", "200"}};
            for (int i = 0; i < 12; i++) {
                String[] a = acts[i % acts.length];
                JsonObject o = new JsonObject();
                o.addProperty("id", "V" + (1000 + i));
                o.addProperty("plate", "渝A12345");
                o.addProperty("city", "CQ");
                o.addProperty("date", String.format(Locale.ENGLISH, "2016-%02d-%02d 0%d:30:00", 1 + i % 12, 1 + i, i % 9));
                o.addProperty("area", a[0]);
                o.addProperty("act", a[1]);
                o.addProperty("code", a[2]);
                o.addProperty("fen", a[3]);
                o.addProperty("money", a[4]);
                o.addProperty("handled", i < 3 ? "0" : "1");
                v.add(o);
            }
            s.content.put("violations", v);
        }
        s.content.putIfAbsent("license_awards", ConfigHandlers.parse("[{'title':'违章查询','desc':'认证后自动填入车架号和发动机号，随时查询违章','icon':'/images/license_award/1.png'},"
                + "{'title':'年审提醒','desc':'按行驶证注册日期提醒年审','icon':'/images/license_award/2.png'},"
                + "{'title':'车主身份','desc':'在圈子中显示已认证车主','icon':'/images/license_award/3.png'}]"));
        for (int i = 1; i <= 3; i++) {
            s.files.putIfAbsent("/images/license_award/" + i + ".png", ConfigHandlers.png(0x40A040 + i * 0x1010));
        }
        if (!s.content.containsKey("car_apps")) {
            JsonArray apps = new JsonArray();
            String[][] list = {{"201", "保养助手", "按里程提醒保养，记录每次保养", "车服科技", ""},
                    {"202", "违章代办", "在线办理违章罚款和扣分", "安心车服", ""},
                    {"203", "加油优惠", "附近加油站的优惠价格", "油惠网", "9.9"}};
            for (String[] a : list) {
                JsonObject o = new JsonObject();
                o.addProperty("app_id", a[0]);
                o.addProperty("app_name", a[1]);
                o.addProperty("app_detail", a[2]);
                o.addProperty("app_intro", a[2]);
                o.addProperty("app_org", a[3]);
                o.addProperty("app_org_authorize", a[0].equals("202") ? 1 : 0);
                o.addProperty("app_status", 0);
                o.addProperty("app_req_version", a[4]);
                o.addProperty("app_icon", "/images/app/" + a[0] + ".png");
                o.add("app_pics", ConfigHandlers.parse("['/images/app/" + a[0] + "_1.png','/images/app/" + a[0] + "_2.png']"));
                o.add("labels", ConfigHandlers.parse("[{'label_icon':'/images/app/label.png','label_name':'车主服务'}]"));
                apps.add(o);
                for (String f : new String[]{"", "_1", "_2"}) {
                    s.files.putIfAbsent("/images/app/" + a[0] + f + ".png", ConfigHandlers.png(0x8040C0 + Integer.parseInt(a[0]) + f.length()));
                }
                s.files.putIfAbsent("/pages/car/app/" + a[0] + ".html", ConfigHandlers.html("<h1>" + a[1] + "</h1><p>" + a[2] + "</p>"));
            }
            s.files.putIfAbsent("/images/app/label.png", ConfigHandlers.png(0xFF9900));
            s.content.put("car_apps", apps);
        }
    }

    static JsonArray brands() {
        JsonArray out = new JsonArray();
        for (JsonElement e : ConfigHandlers.content("car_brands").getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"bid", "name", "letter", "path"}) {
                o.add(k, b.get(k));
            }
            out.add(o);
        }
        return out;
    }

    static void series(Req r) throws Exception {
        for (JsonElement e : ConfigHandlers.content("car_brands").getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("bid").getAsString().equals(r.q("bid"))) {
                JsonArray makers = new JsonArray();
                for (JsonElement m : b.getAsJsonArray("makers")) {
                    JsonObject maker = new JsonObject();
                    maker.add("name", m.getAsJsonObject().get("name"));
                    JsonArray types = new JsonArray();
                    for (JsonElement t : m.getAsJsonObject().getAsJsonArray("types")) {
                        JsonObject type = new JsonObject();
                        type.add("tid", t.getAsJsonObject().get("tid"));
                        type.add("tna", t.getAsJsonObject().get("tna"));
                        types.add(type);
                    }
                    maker.add("types", types);
                    makers.add(maker);
                }
                r.ok(makers);
                return;
            }
        }
        r.fail(Req.ERR_PARAM, "没有这个品牌");
    }

    /** The model years of series tid, those whose name contains key when given. */
    static void modelYears(Req r) throws Exception {
        JsonObject[] t = type(r.q("tid"));
        if (t == null) {
            r.fail(Req.ERR_PARAM, "没有这个车系");
            return;
        }
        JsonArray out = new JsonArray();
        String key = r.q("key");
        for (JsonElement y : t[2].getAsJsonArray("years")) {
            JsonObject year = y.getAsJsonObject().deepCopy();
            year.remove("dpms");
            if (key == null || key.isEmpty() || year.get("yearName").getAsString().contains(key)) {
                out.add(year);
            }
        }
        r.ok(out);
    }

    /** brand, maker, type of series tid. */
    static JsonObject[] type(String tid) {
        for (JsonElement e : ConfigHandlers.content("car_brands").getAsJsonArray()) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("makers")) {
                for (JsonElement t : m.getAsJsonObject().getAsJsonArray("types")) {
                    if (t.getAsJsonObject().get("tid").getAsString().equals(tid)) {
                        return new JsonObject[]{e.getAsJsonObject(), m.getAsJsonObject(), t.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /** Every model as {kid, tna (full name), fuelType, interval, path (brand logo), tid, typename}. */
    static List<JsonObject> models() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ConfigHandlers.content("car_brands").getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            for (JsonElement m : b.getAsJsonArray("makers")) {
                for (JsonElement t : m.getAsJsonObject().getAsJsonArray("types")) {
                    JsonObject type = t.getAsJsonObject();
                    for (JsonElement y : type.getAsJsonArray("years")) {
                        JsonObject year = y.getAsJsonObject();
                        for (JsonElement d : year.getAsJsonArray("dpms")) {
                            JsonObject dpm = d.getAsJsonObject();
                            JsonObject o = new JsonObject();
                            o.add("kid", dpm.get("kid"));
                            o.addProperty("tna", b.get("name").getAsString() + " " + type.get("tna").getAsString() + " "
                                    + year.get("yearName").getAsString() + " " + dpm.get("dpm").getAsString());
                            o.add("fuelType", dpm.get("fuelType"));
                            o.add("interval", dpm.get("interval"));
                            o.add("path", b.get("path"));
                            o.add("tid", type.get("tid"));
                            o.add("typename", type.get("tna"));
                            out.add(o);
                        }
                    }
                }
            }
        }
        return out;
    }

    static JsonObject model(String kid) {
        for (JsonObject m : models()) {
            if (m.get("kid").getAsString().equals(kid)) {
                return m;
            }
        }
        return null;
    }

    /** Models whose full name has every word of the typed text. */
    static void findModel(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        String name = r.q("name") == null ? "" : r.q("name").trim();
        JsonArray out = new JsonArray();
        if (!name.isEmpty()) {
            for (JsonObject m : models()) {
                boolean all = true;
                for (String w : name.split("\\s+")) {
                    all &= m.get("tna").getAsString().toUpperCase(Locale.ENGLISH).contains(w.toUpperCase(Locale.ENGLISH));
                }
                if (all) {
                    out.add(ConfigHandlers.absolute(r, m));
                }
            }
        }
        r.ok(out);
    }

    /** A plate seen before (on any account) gives the model it was added with. */
    static void modelByPlate(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        JsonObject res = new JsonObject();
        res.addProperty("is_find", 0);
        String plate = r.q("plate");
        for (State.Account a : AppServer.state().accounts()) {
            for (JsonObject c : cars(a.uid)) {
                JsonObject m = model(text(c, "modelid"));
                if (plate != null && plate.equalsIgnoreCase(text(c, "plate")) && m != null) {
                    res.addProperty("is_find", 1);
                    res.add("kid", m.get("kid"));
                    res.add("fuelType", m.get("fuelType"));
                    res.add("interval", m.get("interval"));
                }
            }
        }
        r.ok(res);
    }

    // ---------------------------------------------------------------- my cars

    static List<JsonObject> cars(String uid) {
        return AppServer.state().list("cars", uid);
    }

    static JsonObject car(String uid, String cid) {
        for (JsonObject c : cars(uid).toArray(new JsonObject[0])) {
            if (cid != null && cid.equals(text(c, "cid"))) {
                return c;
            }
        }
        return null;
    }

    /** The caller's car cid, or null after answering the error. */
    static JsonObject myCar(Req r, String cid) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return null;
        }
        JsonObject c = car(a.uid, cid);
        if (c == null) {
            r.fail(Req.ERR_PARAM, "没有这辆车");
        }
        return c;
    }

    /** The uid owning car cid, or null. */
    static String ownerOf(String cid) {
        for (State.Account a : AppServer.state().accounts()) {
            if (car(a.uid, cid) != null) {
                return a.uid;
            }
        }
        return null;
    }

    static void add(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject body = r.json();
        String plate = text(body, "plate");
        if (!empty(plate)) {
            plate = plate.toUpperCase(Locale.ENGLISH);
            for (JsonObject c : cars(a.uid)) {
                if (plate.equals(text(c, "plate"))) {
                    r.fail(Req.ERR_PARAM, "您已添加过车牌为" + plate + "的车辆");
                    return;
                }
            }
        }
        JsonObject m = model(text(body, "modelid"));
        if (m == null) {
            r.fail(Req.ERR_PARAM, "请选择车型");
            return;
        }
        String din = text(body, "din");
        JsonObject device = null;
        if (!empty(din)) {
            device = device(r, din, text(body, "dsn"), null);
            if (device == null) {
                return;
            }
        }
        JsonObject c = new JsonObject();
        String cid = String.valueOf(30001 + AppServer.state().list("car_ids").size());
        AppServer.state().list("car_ids").add(new JsonObject());
        c.addProperty("cid", cid);
        c.addProperty("addtime", System.currentTimeMillis() / 1000);
        c.addProperty("plate", empty(plate) ? "" : plate);
        c.addProperty("bind", "2");
        c.addProperty("verify_state", 0);
        c.addProperty("cannotdeletecar", "0");
        c.addProperty("gid", "cg" + cid);
        // The roadside rescue line the app dials for this car (MyMenu's rescue row).
        c.addProperty("sos", "4000000000");
        c.add("apps", new JsonArray());
        for (String k : EDITABLE) {
            if (body.has(k) && !body.get(k).isJsonNull() && !k.equals("plate")) {
                c.addProperty(k, body.get(k).getAsString());
            }
        }
        model(r, c, m);
        if (empty(text(c, "outline"))) {
            c.addProperty("outline", "http://" + r.header("Host") + "/images/car_outline/white_sedan.png");
        }
        if (device != null) {
            device(c, device, body.has("isauth") ? body.get("isauth").getAsInt() : 0);
        }
        cars(a.uid).add(c);
        r.ok(null);
    }

    /** Model fields of a car from catalogue entry m; the brand logo as a URL on the host the app uses. */
    static void model(Req r, JsonObject c, JsonObject m) {
        c.add("modelid", m.get("kid"));
        c.add("modelname", m.get("tna"));
        c.add("typeid", m.get("tid"));
        c.add("typename", m.get("typename"));
        c.add("path", ConfigHandlers.absolute(r, m.get("path")));
        c.add("cbrand", ConfigHandlers.absolute(r, m.get("path")));
        if (empty(text(c, "gasno"))) {
            c.add("gasno", m.get("fuelType"));
        }
        if (empty(text(c, "mmile"))) {
            c.add("mmile", m.get("interval"));
        }
    }

    /** The car as the detail request answers it: dates as yyyy-MM-dd, the locked items with why. */
    static void detail(Req r) throws Exception {
        JsonObject c = myCar(r, r.q("cid"));
        if (c == null) {
            return;
        }
        review(c);
        JsonObject o = ConfigHandlers.absolute(r, c).getAsJsonObject();
        o.remove("apps");
        for (String k : DATE_FIELDS) {
            if (!empty(text(c, k))) {
                o.addProperty(k, day(text(c, k)));
            }
        }
        if (!empty(text(c, "updatemiletime"))) {
            o.addProperty("updatemiletime", day(text(c, "updatemiletime")));
        }
        o.addProperty("owner", ownerName(r.session()));
        // What the car's violation query city needs.
        JsonObject city = violationCity(text(c, "wzcode"));
        if (city != null) {
            o.addProperty("needvin", text(city, "class"));
            o.addProperty("needengine", text(city, "engine"));
            o.addProperty("needvfn", "0");
        }
        JsonArray limits = new JsonArray();
        if (c.get("verify_state").getAsInt() == 2) {
            limit(limits, "register", "行驶证已认证，注册日期以行驶证为准");
        }
        if ("1".equals(text(c, "bind"))) {
            limit(limits, "totalmile", "已绑定设备，总里程由设备上报");
        }
        o.add("limititem", limits);
        r.ok(o);
    }

    static void limit(JsonArray limits, String item, String msg) {
        JsonObject l = new JsonObject();
        l.addProperty("item", item);
        l.addProperty("msg", msg);
        limits.add(l);
    }

    static String ownerName(State.Account a) {
        String n = a == null ? null : AccountHandlers.text(a.profile, "nickname");
        return empty(n) ? (a == null ? "" : a.mobile) : n;
    }

    /** Changes the fields sent; a plate or model change also checks them, a locked item is refused. */
    static void edit(Req r) throws Exception {
        JsonObject body = r.json();
        JsonObject c = myCar(r, text(body, "cid"));
        if (c == null) {
            return;
        }
        review(c);
        boolean certified = c.get("verify_state").getAsInt() == 2;
        if (certified && body.has("register") && !text(body, "register").equals(text(c, "register"))) {
            r.fail(Req.ERR_PARAM, "行驶证已认证，注册日期不可修改");
            return;
        }
        if (body.has("modelid") && !text(body, "modelid").equals(text(c, "modelid"))) {
            JsonObject m = model(text(body, "modelid"));
            if (m == null) {
                r.fail(Req.ERR_PARAM, "没有这个车型");
                return;
            }
            model(r, c, m);
        }
        edit(c, body);
        r.ok(null);
    }

    static void edit(JsonObject c, JsonObject body) {
        for (String k : EDITABLE) {
            if (body.has(k) && !body.get(k).isJsonNull() && !k.equals("modelid") && !k.equals("modelname")) {
                String v = body.get(k).getAsString();
                if (k.equals("plate")) {
                    v = v.toUpperCase(Locale.ENGLISH);
                }
                if (k.equals("totalmile") && !v.equals(text(c, k))) {
                    c.addProperty("updatemiletime", String.valueOf(System.currentTimeMillis() / 1000));
                }
                c.addProperty(k, v);
            }
        }
        // Completeness flags of the car list: maintenance (by) and insurance (bx) data given.
        c.addProperty("byfill", empty(text(c, "totalmile")) || empty(text(c, "maintainmile")) ? 0 : 1);
        c.addProperty("bxfill", empty(text(c, "insurance")) || empty(text(c, "bxexpiretime")) ? 0 : 1);
    }

    static void delete(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject c = car(a.uid, r.str("cid"));
        if (c == null) {
            r.fail(Req.ERR_PARAM, "没有这辆车");
        } else if ("1".equals(text(c, "bind"))) {
            r.fail(Req.ERR_PARAM, "车辆已绑定设备，请先解除绑定");
        } else {
            cars(a.uid).remove(c);
            r.ok(null);
        }
    }

    // ---------------------------------------------------------------- devices

    static JsonObject deviceById(String din) {
        for (JsonElement e : ConfigHandlers.content("devices").getAsJsonArray()) {
            if (e.getAsJsonObject().get("din").getAsString().equalsIgnoreCase(din)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The device din with serial dsn, free or bound to car cid; null after answering why not. */
    static JsonObject device(Req r, String din, String dsn, String cid) throws Exception {
        JsonObject d = deviceById(din);
        if (d == null) {
            r.fail(Req.ERR_PARAM, "设备ID不存在，请核对后重新输入");
            return null;
        }
        if (dsn == null || !dsn.equalsIgnoreCase(d.get("dsn").getAsString())) {
            r.fail(Req.ERR_PARAM, "设备SN不正确");
            return null;
        }
        for (State.Account a : AppServer.state().accounts()) {
            for (JsonObject c : cars(a.uid)) {
                if ("1".equals(text(c, "bind")) && din.equalsIgnoreCase(text(c, "din")) && !text(c, "cid").equals(cid)) {
                    r.fail(Req.ERR_PARAM, "该设备已绑定其他车辆");
                    return null;
                }
            }
        }
        return d;
    }

    static void device(JsonObject c, JsonObject d, int isauth) {
        c.add("din", d.get("din"));
        c.add("dsn", d.get("dsn"));
        c.addProperty("bind", "1");
        c.addProperty("onlined", "1");
        c.addProperty("dtype", empty(text(d, "organization")) ? "1" : "2");
        c.addProperty("isauth", d.get("isForce").getAsInt() == 1 ? 1 : isauth);
        c.addProperty("orgid", text(d, "organization"));
    }

    static void belong(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        JsonObject d = deviceById(r.str("din"));
        JsonObject res = new JsonObject();
        res.addProperty("organization", d == null ? "" : text(d, "organization"));
        res.addProperty("authUrl", d == null || empty(text(d, "authUrl")) ? "" : "http://" + r.header("Host") + text(d, "authUrl"));
        res.addProperty("isForce", d == null ? 0 : d.get("isForce").getAsInt());
        r.ok(res);
    }

    /** A model fits the device unless its fuel grade is one the device cannot read. */
    static void suit(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        JsonObject m = model(r.q("modelid"));
        JsonObject res = new JsonObject();
        boolean unsuited = m != null && ConfigHandlers.content("device_unsuited_fuel").getAsJsonArray().contains(m.get("fuelType"));
        res.addProperty("match", unsuited ? 0 : 1);
        r.ok(res);
    }

    static void bind(Req r) throws Exception {
        JsonObject body = r.json();
        JsonObject c = myCar(r, text(body, "cid"));
        if (c == null) {
            return;
        }
        JsonObject d = device(r, text(body, "din"), text(body, "dsn"), text(c, "cid"));
        if (d == null) {
            return;
        }
        device(c, d, body.has("isauth") ? body.get("isauth").getAsInt() : 0);
        r.ok(ConfigHandlers.absolute(r, c));
    }

    /** The SMS code last sent to the owner's mobile proves the request. */
    static void unbind(Req r) throws Exception {
        JsonObject body = r.json();
        State.Account a = r.session();
        JsonObject c = myCar(r, text(body, "cid"));
        if (c == null) {
            return;
        }
        String code = AppServer.state().lastSmsCode(text(body, "mobile"));
        if (a.mobile == null || !a.mobile.equals(text(body, "mobile")) || code == null || !code.equals(text(body, "code"))) {
            r.fail(Req.ERR_PARAM, "验证码错误");
        } else if (!"1".equals(text(c, "bind"))) {
            r.fail(Req.ERR_PARAM, "车辆没有绑定设备");
        } else {
            c.addProperty("bind", "2");
            c.addProperty("din", "");
            c.addProperty("dsn", "");
            c.addProperty("isauth", 0);
            r.ok(null);
        }
    }

    /** My car's last reported position and state. */
    static void status(Req r) throws Exception {
        JsonObject c = myCar(r, r.q("cid"));
        if (c != null) {
            r.ok(lastPosition(c));
        }
    }

    /** Litres per 100 km over the car's trips, "-" before it has driven. */
    static String hfuel(String cid) {
        RankHandlers.Figures f = RankHandlers.figures(cid, Long.MIN_VALUE, Long.MAX_VALUE);
        return f.km > 0 ? String.valueOf(TrackHandlers.round(f.litres / f.km * 100)) : "-";
    }

    static JsonObject lastPosition(JsonObject c) {
        List<JsonObject> all = TrackHandlers.positions(text(c, "cid"));
        JsonObject res = new JsonObject();
        res.addProperty("bind", text(c, "bind"));
        res.addProperty("acc", "0");
        res.addProperty("hfuel", hfuel(text(c, "cid")));
        if (!all.isEmpty() && "1".equals(text(c, "bind"))) {
            JsonObject last = all.get(all.size() - 1);
            JsonObject p = TrackHandlers.point(last);
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                res.add(e.getKey(), e.getValue());
            }
            res.addProperty("accuracy", last.has("accuracy") ? last.get("accuracy").getAsInt() : 30);
            boolean online = System.currentTimeMillis() / 1000 - p.get("time").getAsLong() <= 300;
            res.addProperty("acc", online && TrackHandlers.driving(last) ? "1" : "0");
        }
        return res;
    }

    // ---------------------------------------------------------------- licence, insurance photos

    /** A licence photo waiting longer than licenseReviewSeconds is certified by the stand-in reviewer. */
    static void review(JsonObject c) {
        if (c.get("verify_state").getAsInt() == 1 && System.currentTimeMillis() / 1000 - c.get("licensetime").getAsLong() >= licenseReviewSeconds) {
            certify(c);
        }
    }

    /** Certifies the car's licence now: what it shows (plate, frame and engine number, register date) becomes fixed. */
    public static void certify(JsonObject c) {
        c.addProperty("verify_state", 2);
        if (empty(text(c, "register"))) {
            c.addProperty("register", String.valueOf(c.get("licensetime").getAsLong() - 3 * 365 * 24 * 3600L));
        }
    }

    static void licenseState(Req r) throws Exception {
        JsonObject c = myCar(r, r.q("cid"));
        if (c != null) {
            review(c);
            JsonObject res = new JsonObject();
            res.add("license_verify_state", c.get("verify_state"));
            r.ok(res);
        }
    }

    static void licenseUpload(Req r) throws Exception {
        JsonObject body = r.json();
        JsonObject c = myCar(r, text(body, "cid"));
        if (c == null) {
            return;
        }
        review(c);
        if (c.get("verify_state").getAsInt() == 1) {
            r.fail(Req.ERR_PARAM, "行驶证正在认证中，请耐心等待");
        } else if (empty(text(body, "url"))) {
            r.fail(Req.ERR_PARAM, "请上传行驶证照片");
        } else {
            c.addProperty("licenseurl", text(body, "url"));
            c.addProperty("licensetime", System.currentTimeMillis() / 1000);
            c.addProperty("verify_state", 1);
            r.ok(null);
        }
    }

    /** The insurance host's compare-price page of the viewer's car, with the link asking the app for the licence photos. */
    static void comparePrice(Req r) throws Exception {
        State.Account a = SettingHandlers.viewer(r);
        JsonObject c = a == null ? null : car(a.uid, r.q("cid"));
        if (c == null) {
            ConditionHandlers.page(r, "车险比价", "<p>没有这辆车</p>");
            return;
        }
        String insurer = empty(text(c, "insurance")) ? "未填写" : text(c, "insurance");
        ConditionHandlers.page(r, "车险比价", "<p>" + ConditionHandlers.esc(text(c, "plate") + " " + text(c, "modelname"))
                + "</p><p>上年投保：" + ConditionHandlers.esc(insurer) + "</p><a href=\"ktrar://insurance?status=1&amp;cid="
                + text(c, "cid") + "\">上传行驶证，获取报价</a>");
    }

    static void insuranceLicense(Req r) throws Exception {
        JsonObject body = r.json();
        JsonObject c = myCar(r, text(body, "cid"));
        if (c == null) {
            return;
        }
        if (empty(text(body, "original")) || empty(text(body, "copy"))) {
            r.fail(Req.ERR_PARAM, "请上传行驶证正本和副本");
            return;
        }
        c.addProperty("insure_license_original", text(body, "original"));
        c.addProperty("insure_license_copy", text(body, "copy"));
        r.ok(null);
    }

    // ---------------------------------------------------------------- violations

    static JsonObject violationCities() {
        JsonArray provinces = new JsonArray();
        for (JsonElement e : ConfigHandlers.content("violation_cities").getAsJsonArray()) {
            JsonObject city = e.getAsJsonObject();
            JsonObject prov = null;
            for (JsonElement p : provinces) {
                if (p.getAsJsonObject().get("acronym").getAsString().equals(text(city, "pcode"))) {
                    prov = p.getAsJsonObject();
                }
            }
            if (prov == null) {
                prov = new JsonObject();
                prov.addProperty("name", text(city, "province"));
                prov.addProperty("acronym", text(city, "pcode"));
                prov.add("cities", new JsonArray());
                provinces.add(prov);
            }
            JsonObject c = new JsonObject();
            c.addProperty("city", text(city, "city_name"));
            c.addProperty("citycode", text(city, "city_code"));
            c.addProperty("vin", text(city, "class"));
            c.addProperty("ein", text(city, "engine"));
            c.addProperty("rin", "0");
            prov.getAsJsonArray("cities").add(c);
        }
        return wrap("provinces", provinces);
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static JsonObject violationCity(String code) {
        for (JsonElement e : ConfigHandlers.content("violation_cities").getAsJsonArray()) {
            if (e.getAsJsonObject().get("city_code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The violations the authorities hold for plate in city. */
    static List<JsonObject> violationsOf(String plate, String city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ConfigHandlers.content("violations").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (text(v, "plate").equalsIgnoreCase(plate) && text(v, "city").equals(city)) {
                out.add(v);
            }
        }
        // Unhandled first, then the newest.
        out.sort((a, b) -> !text(a, "handled").equals(text(b, "handled")) ? text(a, "handled").compareTo(text(b, "handled"))
                : text(b, "date").compareTo(text(a, "date")));
        return out;
    }

    /** One page of my car's violations, once its query city and the numbers that city needs are set. */
    static void violations(Req r) throws Exception {
        JsonObject c = myCar(r, r.q("cid"));
        if (c == null) {
            return;
        }
        JsonObject res = new JsonObject();
        JsonObject city = violationCity(text(c, "wzcode"));
        boolean configured = city != null && !empty(text(c, "plate"))
                && (!"1".equals(text(city, "class")) || !empty(text(c, "vin")))
                && (!"1".equals(text(city, "engine")) || !empty(text(c, "engine")));
        res.addProperty("isconfig", configured ? "0" : "1");
        res.addProperty("config_url", "http://" + r.header("Host") + "/pages/car/violation_config.html");
        res.addProperty("fillwz", configured ? 1 : 0);
        JsonArray lists = new JsonArray();
        if (configured) {
            List<JsonObject> all = violationsOf(text(c, "plate"), text(city, "city_code"));
            int page = Math.max(1, r.num("page", 1));
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                JsonObject v = all.get(i).deepCopy();
                v.remove("plate");
                v.remove("city");
                lists.add(v);
            }
        }
        res.add("lists", lists);
        r.ok(res);
    }

    /** Cities of the custom query, by province code, as the crawler answers them. */
    static JsonObject crawlerCities() {
        JsonObject res = new JsonObject();
        for (JsonElement e : ConfigHandlers.content("violation_cities").getAsJsonArray()) {
            JsonObject city = e.getAsJsonObject();
            JsonObject prov = res.has(text(city, "pcode")) ? res.getAsJsonObject(text(city, "pcode")) : null;
            if (prov == null) {
                prov = new JsonObject();
                prov.addProperty("province", text(city, "province"));
                prov.add("citys", new JsonArray());
                res.add(text(city, "pcode"), prov);
            }
            JsonObject c = new JsonObject();
            for (String k : new String[]{"city_name", "city_code", "abbr", "classno", "engine", "engineno", "verify"}) {
                c.addProperty(k, text(city, k));
            }
            c.addProperty("Class", text(city, "class"));
            c.addProperty("regist", "0");
            c.addProperty("registno", "0");
            c.addProperty("searchtype", text(city, "city_code"));
            prov.getAsJsonArray("citys").add(c);
        }
        return res;
    }

    /** A new 4-digit picture code for uid's query in city. */
    static void verifyImage(Req r) throws Exception {
        String code = String.format("%04d", new Random().nextInt(10000));
        JsonObject rec = new JsonObject();
        rec.addProperty("code", code);
        List<JsonObject> l = AppServer.state().list("violation_verify", r.q("uid") + ":" + r.q("city"));
        l.clear();
        l.add(rec);
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLUE);
        g.drawString(code, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        r.send(200, "image/png", out.toByteArray());
    }

    /** Juhe-style answer: resultcode "200" with the plate's violations, or a reason. */
    static void crawlerQuery(Req r) throws Exception {
        JsonObject res = new JsonObject();
        JsonObject city = violationCity(r.q("city"));
        String plate = r.q("hphm") == null ? "" : r.q("hphm").toUpperCase(Locale.ENGLISH);
        String reason = null;
        List<JsonObject> codes = AppServer.state().list("violation_verify", r.q("uid") + ":" + r.q("city"));
        if (city == null) {
            reason = "不支持该城市的查询";
        } else if (!plate.startsWith(text(city, "abbr").substring(0, 1))) {
            reason = "车牌号与查询城市不符";
        } else if ("1".equals(text(city, "verify")) && (codes.isEmpty() || !text(codes.get(0), "code").equals(r.q("verify")))) {
            reason = "验证码错误";
        } else {
            reason = checkNumbers(city, plate, r.q("classno"), r.q("engineno"));
        }
        if (reason != null) {
            res.addProperty("resultcode", "201");
            res.addProperty("reason", reason);
        } else {
            res.addProperty("resultcode", "200");
            res.addProperty("reason", "查询成功");
            JsonObject result = new JsonObject();
            result.addProperty("city", text(city, "city_name"));
            result.addProperty("hphm", plate);
            JsonArray lists = new JsonArray();
            for (JsonObject v : violationsOf(plate, text(city, "city_code"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"date", "area", "act", "code", "fen", "money", "handled"}) {
                    o.add(k, v.get(k));
                }
                lists.add(o);
            }
            result.add("lists", lists);
            res.add("result", result);
        }
        codes.clear();
        r.json(res);
    }

    /** The numbers must match those of a car registered with that plate, if one is; null when right. */
    static String checkNumbers(JsonObject city, String plate, String classno, String engineno) {
        for (State.Account a : AppServer.state().accounts()) {
            for (JsonObject c : cars(a.uid)) {
                if (plate.equals(text(c, "plate"))) {
                    if ("1".equals(text(city, "class")) && !tailMatches(text(c, "vin"), classno, text(city, "classno"))) {
                        return "车架号不正确";
                    }
                    if ("1".equals(text(city, "engine")) && !tailMatches(text(c, "engine"), engineno, text(city, "engineno"))) {
                        return "发动机号不正确";
                    }
                }
            }
        }
        if ("1".equals(text(city, "class")) && empty(classno) || "1".equals(text(city, "engine")) && empty(engineno)) {
            return "车辆信息不完整";
        }
        return null;
    }

    static boolean tailMatches(String known, String given, String len) {
        if (empty(known)) {
            return true;
        }
        if (given == null) {
            return false;
        }
        int n = len == null || "0".equals(len) ? known.length() : Integer.parseInt(len);
        known = known.toUpperCase(Locale.ENGLISH);
        return known.substring(Math.max(0, known.length() - n)).equals(given.toUpperCase(Locale.ENGLISH));
    }

    /** A quote card of the violations sent, kept among the quotes. */
    static void quoteViolation(Req r) throws Exception {
        JsonObject body = r.json();
        JsonObject c = myCar(r, text(body, "cid"));
        if (c == null) {
            return;
        }
        JsonArray lists = body.has("lists") ? body.getAsJsonArray("lists") : new JsonArray();
        if (lists.size() == 0) {
            r.fail(Req.ERR_PARAM, "请选择违章");
            return;
        }
        JsonObject v = lists.get(0).getAsJsonObject();
        String id = "q" + (AppServer.state().list("violation_quotes").size() + 1);
        JsonObject q = body.deepCopy();
        q.addProperty("id", id);
        AppServer.state().list("violation_quotes").add(q);
        String des = text(c, "plate") + " " + text(v, "date") + " " + text(v, "area") + " " + text(v, "act");
        AppServer.state().files.put("/pages/car/quote/" + id + ".html", ConfigHandlers.html("<h1>违章</h1><p>" + des + "</p>"));
        JsonObject res = new JsonObject();
        res.addProperty("des", des);
        res.addProperty("url", "http://" + r.header("Host") + "/pages/car/quote/" + id + ".html");
        r.ok(res);
    }

    // ---------------------------------------------------------------- reminders

    /** A done reminder (opt 1) or edited data (opt 2): the car's fields change as the body says. */
    static void notifyEdit(Req r) throws Exception {
        JsonObject body = r.json();
        JsonObject c = myCar(r, text(body, "cid"));
        if (c == null) {
            return;
        }
        JsonObject e = new JsonObject();
        String[][] map = {{"insurance", "insurance"}, {"bxcity", "bxcity"}, {"bxcitycode", "bxcode"}, {"bxexpiretime", "bxexpiretime"},
                {"bxthistime", "bxlasttime"}, {"bxlasttime", "bxlasttime"}, {"register", "register"}, {"nsexpiretime", "nsexpiretime"},
                {"nsthistime", "nsthistime"}, {"mile", "totalmile"}, {"mmile", "mmile"}, {"mlast", "maintainmile"},
                {"lastmiletime", "lastmiletime"}, {"repairtime", "lastmiletime"}, {"repairmile", "maintainmile"}};
        for (String[] m : map) {
            if (body.has(m[0]) && !body.get(m[0]).isJsonNull() && !empty(body.get(m[0]).getAsString())) {
                e.add(m[1], body.get(m[0]));
            }
        }
        if (c.get("verify_state").getAsInt() == 2 && e.has("register") && !text(e, "register").equals(text(c, "register"))) {
            r.fail(Req.ERR_PARAM, "行驶证已认证，注册日期不可修改");
            return;
        }
        edit(c, e);
        if (body.has("repairtime")) {
            JsonObject rec = body.deepCopy();
            rec.addProperty("time", System.currentTimeMillis() / 1000);
            AppServer.state().list("maintenances", text(c, "cid")).add(rec);
        }
        r.ok(null);
    }

    /**
     * Warnings of the car's report, from its data now: 1 insurance expires within 30 days, 2 the
     * annual inspection is due within 30 days, 3 maintenance is due (within 500 km), 4 the
     * driver licence expires within 30 days; 5 violations not handled.
     */
    static void tip(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject c = myCar(r, r.q("cid"));
        if (c == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        long month = 30 * 24 * 3600L;
        JsonArray tip = new JsonArray();
        if (due(text(c, "bxexpiretime"), now + month)) {
            tip.add(warn(1));
        }
        if (due(text(c, "nsexpiretime"), now + month)) {
            tip.add(warn(2));
        }
        try {
            long left = Long.parseLong(text(c, "mmile")) - (Long.parseLong(text(c, "totalmile")) - Long.parseLong(text(c, "maintainmile")));
            if (left <= 500) {
                tip.add(warn(3));
            }
        } catch (NumberFormatException | NullPointerException e) {
            // Maintenance data not complete: nothing to say.
        }
        if (!"1".equals(text(a.profile, "is_license_valid")) && due(text(a.profile, "license_expire_time"), now + month)) {
            tip.add(warn(4));
        }
        JsonObject city = violationCity(text(c, "wzcode"));
        if (city != null) {
            for (JsonObject v : violationsOf(text(c, "plate"), text(city, "city_code"))) {
                if ("0".equals(text(v, "handled"))) {
                    tip.add(warn(5));
                    break;
                }
            }
        }
        r.ok(wrap("tip", tip));
    }

    static boolean due(String secs, long before) {
        try {
            return !empty(secs) && Long.parseLong(secs) > 0 && Long.parseLong(secs) <= before;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static JsonObject warn(int type) {
        JsonObject w = new JsonObject();
        w.addProperty("type", type);
        return w;
    }

    /**
     * The driver licence dates of the user (epoch seconds), kept in the profile as the licence editor keeps them
     * (license_time, license_expire_time, is_license_valid "1" long-term), which get_v32, the reminders and the detection read.
     */
    static void driverLicense(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject body = r.json().deepCopy();
        if (!"1".equals(text(body, "longterm")) && !empty(text(body, "gettime")) && !empty(text(body, "expiretime"))
                && Long.parseLong(text(body, "expiretime")) <= Long.parseLong(text(body, "gettime"))) {
            r.fail(Req.ERR_PARAM, "有效期必须晚于领证日期");
            return;
        }
        for (String[] k : new String[][]{{"gettime", "license_time"}, {"expiretime", "license_expire_time"}, {"longterm", "is_license_valid"}}) {
            if (body.has(k[0])) {
                a.profile.add(k[1], body.get(k[0]));
            }
        }
        r.ok(null);
    }

    // ---------------------------------------------------------------- circles, other cars

    /** The circles (GroupHandlers' groups) that have car cid as a member (mtype 2). */
    static List<JsonObject> circlesOf(String cid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : AppServer.state().list("groups").toArray(new JsonObject[0])) {
            if (carEntry(g, cid) != null) {
                out.add(g);
            }
        }
        return out;
    }

    static JsonObject carEntry(JsonObject group, String cid) {
        return group.has("members") ? GroupHandlers.member(group, cid, 2) : null;
    }

    static void circles(Req r) throws Exception {
        JsonObject c = myCar(r, r.q("cid"));
        if (c == null) {
            return;
        }
        JsonArray groups = new JsonArray();
        for (JsonObject g : circlesOf(text(c, "cid"))) {
            JsonObject o = new JsonObject();
            o.add("gid", g.get("gid"));
            o.addProperty("name", text(g, "gname") != null ? text(g, "gname") : text(g, "name"));
            o.add("gpic", ConfigHandlers.absolute(r, g.has("gpic") ? g.get("gpic") : new JsonPrimitive("")));
            JsonObject entry = carEntry(g, text(c, "cid"));
            o.add("rights", entry.has("rights") ? entry.get("rights") : new JsonObject());
            groups.add(o);
        }
        JsonObject res = new JsonObject();
        res.addProperty("totalright", c.has("totalright") ? c.get("totalright").getAsInt() : 0);
        res.add("groups", groups);
        r.ok(res);
    }

    static void exitCircles(Req r) throws Exception {
        JsonObject c = myCar(r, r.str("cid"));
        if (c == null) {
            return;
        }
        for (JsonObject g : circlesOf(text(c, "cid"))) {
            GroupHandlers.removeMember(g, text(c, "cid"), 2);
        }
        r.ok(null);
    }

    static void totalRight(Req r) throws Exception {
        JsonObject c = myCar(r, r.str("cid"));
        if (c != null) {
            c.addProperty("totalright", r.num("totalright", 0));
            r.ok(null);
        }
    }

    /** Another user's car, seen by a member of circle gid that the car is in. */
    static JsonObject[] otherCar(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return null;
        }
        String cid = r.q("cid");
        String owner = ownerOf(cid);
        JsonObject group = null;
        for (JsonObject g : circlesOf(cid == null ? "" : cid)) {
            if (g.get("gid").getAsString().equals(r.q("gid"))) {
                group = g;
            }
        }
        if (owner == null || group == null) {
            r.fail(Req.ERR_PARAM, "无法查看这辆车");
            return null;
        }
        return new JsonObject[]{car(owner, cid), carEntry(group, cid)};
    }

    static void otherDetail(Req r) throws Exception {
        JsonObject[] x = otherCar(r);
        if (x == null) {
            return;
        }
        JsonObject c = x[0];
        JsonObject rights = x[1].has("rights") ? x[1].getAsJsonObject("rights") : new JsonObject();
        if (c.has("totalright") && c.get("totalright").getAsInt() == 1) {
            rights = new JsonObject();
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"cid", "plate", "nickname", "path", "dtype", "bind"}) {
            o.addProperty(k, text(c, k));
        }
        o.addProperty("model", text(c, "modelname"));
        o.addProperty("owernick", ownerName(AppServer.state().account(ownerOf(text(c, "cid")))));
        o.addProperty("hfuel", hfuel(text(c, "cid")));
        o.add("rights", rights);
        r.ok(ConfigHandlers.absolute(r, o));
    }

    static void otherStatus(Req r) throws Exception {
        JsonObject[] x = otherCar(r);
        if (x == null) {
            return;
        }
        JsonObject rights = x[1].has("rights") ? x[1].getAsJsonObject("rights") : new JsonObject();
        boolean hidden = x[0].has("totalright") && x[0].get("totalright").getAsInt() == 1;
        if (hidden || !"1".equals(text(rights, "gps"))) {
            r.fail(Req.ERR_PARAM, "车主没有开放车辆位置");
            return;
        }
        r.ok(lastPosition(x[0]));
    }

    /**
     * The latest important message of each car asked about: state list "important_messages:CID"
     * of {type, text, isread (2 unread, 1 read), time}, filled by the car's events.
     */
    static void importantMessages(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonArray out = new JsonArray();
        JsonElement ids = r.json().get("carids");
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            List<JsonObject> msgs = AppServer.state().list("important_messages", id.getAsString());
            if (car(a.uid, id.getAsString()) != null && !msgs.isEmpty()) {
                JsonObject m = msgs.get(msgs.size() - 1).deepCopy();
                m.addProperty("carid", id.getAsString());
                out.add(m);
            }
        }
        r.ok(out);
    }

    static void clearImportant(Req r) throws Exception {
        State.Account a = r.session();
        JsonObject c = myCar(r, r.str("cid"));
        if (c != null) {
            AppServer.state().list("important_messages", text(c, "cid")).clear();
            AppServer.state().list("important_cleared", a.uid).add(wrap("cid", new JsonPrimitive(text(c, "cid"))));
            r.ok(null);
        }
    }

    /** /message_important?carid: the page of the viewer's car's important messages, newest first. */
    static void importantPage(Req r) throws Exception {
        State.Account a = SettingHandlers.viewer(r);
        JsonObject c = a == null ? null : car(a.uid, r.q("carid"));
        List<JsonObject> msgs = c == null ? new ArrayList<>() : AppServer.state().list("important_messages", text(c, "cid"));
        StringBuilder sb = new StringBuilder();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            SettingHandlers.item(sb, ConditionHandlers.time(msgs.get(i).get("time").getAsLong()) + " " + text(msgs.get(i), "text"), null);
        }
        ConditionHandlers.page(r, "重要消息", sb.length() == 0 ? "<p>暂无内容</p>" : "<ul>" + sb + "</ul>");
    }

    /** A share page of the car's medal wall. */
    static void medalShare(Req r) throws Exception {
        JsonObject c = myCar(r, r.str("cid"));
        if (c == null) {
            return;
        }
        String id = "m" + (AppServer.state().list("medal_shares").size() + 1);
        AppServer.state().list("medal_shares").add(wrap("cid", new JsonPrimitive(text(c, "cid"))));
        String name = empty(text(c, "nickname")) ? text(c, "plate") : text(c, "nickname");
        AppServer.state().files.put("/pages/car/medal/" + id + ".html", ConfigHandlers.html("<h1>" + name + "的勋章墙</h1>"));
        JsonObject res = new JsonObject();
        res.addProperty("id", id);
        res.addProperty("url", "http://" + r.header("Host") + "/pages/car/medal/" + id + ".html");
        res.addProperty("title", name + "的勋章墙");
        res.addProperty("content", "来看看我的爱车获得的勋章");
        res.addProperty("smscontent", name + "的勋章墙 http://" + r.header("Host") + "/pages/car/medal/" + id + ".html");
        res.addProperty("pic", text(c, "path"));
        r.ok(res);
    }

    // ---------------------------------------------------------------- car apps

    static JsonObject app(String appid) {
        for (JsonElement e : ConfigHandlers.content("car_apps").getAsJsonArray()) {
            if (e.getAsJsonObject().get("app_id").getAsString().equals(appid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The app as added to car cid: its page for that car. */
    static JsonObject appOnCar(Req r, JsonObject app, String cid) {
        JsonObject o = ConfigHandlers.absolute(r, app).getAsJsonObject();
        o.addProperty("app_url", "http://" + r.header("Host") + "/pages/car/app/" + text(app, "app_id") + ".html?cid=" + cid);
        return o;
    }

    static JsonObject appOf(JsonObject car, String appid) {
        for (JsonElement e : car.getAsJsonArray("apps")) {
            if (appid.equals(text(e.getAsJsonObject(), "app_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An app for the user: added to all cars (1), to some (0), or not addable without a car (3). */
    static void appDetail(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject app = app(r.q("appid"));
        if (app == null) {
            r.fail(Req.ERR_PARAM, "没有这个应用");
            return;
        }
        JsonObject res = new JsonObject();
        res.add("info", ConfigHandlers.absolute(r, app));
        List<JsonObject> cars = cars(a.uid);
        JsonArray urls = new JsonArray();
        for (JsonObject c : cars) {
            if (appOf(c, text(app, "app_id")) != null) {
                urls.add(appUrl(r, app, text(c, "cid")));
            }
        }
        res.addProperty("app_cars_status", cars.isEmpty() ? 3 : urls.size() == cars.size() ? 1 : 0);
        res.addProperty("prompt", cars.isEmpty() ? "请先添加车辆" : "");
        res.add("app_urls", urls);
        r.ok(res);
    }

    static JsonObject appUrl(Req r, JsonObject app, String cid) {
        JsonObject u = new JsonObject();
        u.addProperty("cid", cid);
        u.add("url", appOnCar(r, app, cid).get("app_url"));
        return u;
    }

    static void addAppToCars(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject app = app(r.str("appid"));
        if (app == null || cars(a.uid).isEmpty()) {
            r.fail(Req.ERR_PARAM, app == null ? "没有这个应用" : "请先添加车辆");
            return;
        }
        JsonArray urls = new JsonArray();
        for (JsonObject c : cars(a.uid)) {
            if (appOf(c, text(app, "app_id")) == null) {
                c.getAsJsonArray("apps").add(appOnCar(r, app, text(c, "cid")));
            }
            urls.add(appUrl(r, app, text(c, "cid")));
        }
        r.ok(wrap("app_urls", urls));
    }

    static void carAppDetail(Req r) throws Exception {
        JsonObject c = myCar(r, r.q("cid"));
        if (c == null) {
            return;
        }
        JsonObject app = app(r.q("appid"));
        if (app == null) {
            r.fail(Req.ERR_PARAM, "没有这个应用");
        } else {
            r.ok(wrap("info", appOnCar(r, app, text(c, "cid"))));
        }
    }

    static void carApp(Req r, boolean add) throws Exception {
        JsonObject body = r.json();
        JsonObject c = myCar(r, text(body, "cid"));
        if (c == null) {
            return;
        }
        JsonObject app = app(text(body, "appid"));
        JsonObject have = app == null ? null : appOf(c, text(app, "app_id"));
        if (app == null) {
            r.fail(Req.ERR_PARAM, "没有这个应用");
        } else if (add && have == null) {
            c.getAsJsonArray("apps").add(appOnCar(r, app, text(c, "cid")));
            r.ok(null);
        } else if (!add && have != null) {
            c.getAsJsonArray("apps").remove(have);
            r.ok(null);
        } else {
            r.fail(Req.ERR_PARAM, add ? "应用已添加" : "应用未添加");
        }
    }

    // ---------------------------------------------------------------- helpers

    static String text(JsonObject o, String key) {
        return AccountHandlers.text(o, key);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String day(String secs) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(Long.parseLong(secs) * 1000));
        } catch (NumberFormatException e) {
            return secs;
        }
    }
}
