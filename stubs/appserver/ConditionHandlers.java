// Part of the stand-in for the app's server: car detection, computed from what the server holds of a car (OBD values, fault codes, body state and security events its device reported, positions, due dates, violations), live OBD data, journeys around an event, the body state at a time, and the fault and device-offline pages.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ConditionHandlers {

    static final long DAY = 24 * 3600L;
    /** Security and driving events of this many days count in a detection. */
    static final long WINDOW = 7 * DAY;
    /** OBD values that need the ignition on; the rest are read with it off too. */
    static final String[] ACC_KEYS = {"rpm", "spe", "efc", "epl", "tvp", "eap", "airp", "afl", "efp", "ofc", "enc", "ltr", "ciaa"};
    /** Normal range (min, max) of a value; a value outside it is abnormal. */
    static final String[][] RANGES = {{"lve", "11.5", "15"}, {"enc", "70", "105"}, {"ofc", "0", "130"}, {"rpm", "0", "6000"},
            {"prf", "10", "100"}, {"eno", "0", "0"}, {"spe", "0", "200"}};

    static void register() {
        // The device side: a car's box reports {cid, time, obd: {key: value}, faults: [{code, des, advice,
        // effect, cause}] (all current faults, [] when cleared), body: {arm, lfd, lbd, rfd, rbd, lbh, ubh, bd,
        // light, lst, acc}, events: [{type crash|illegal_open_door|illegal_fire|tow|security, lat, lng, time, des}]}.
        AppServer.on("/device/condition/report", ConditionHandlers::report);
        AppServer.on("/car/detection/get", ConditionHandlers::detection);
        AppServer.on("/car/condition/obd/get", ConditionHandlers::obd);
        AppServer.on("/car/journey/starttime/get", ConditionHandlers::journeyFrom);
        AppServer.on("/car/journey/endtime/get", ConditionHandlers::journeyTo);
        AppServer.on("/car/security/get", ConditionHandlers::security);
        AppServer.on("/fault_detail", ConditionHandlers::faultPage);
        AppServer.on("/device_notonline", ConditionHandlers::offlinePage);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static void report(Req r) throws Exception {
        JsonObject b = r.json();
        String cid = CarHandlers.text(b, "cid");
        if (cid == null) {
            r.fail(Req.ERR_PARAM, "cid is needed");
            return;
        }
        long time = b.has("time") ? b.get("time").getAsLong() : now();
        for (String part : new String[]{"obd", "faults", "body"}) {
            if (b.has(part)) {
                JsonObject rec = new JsonObject();
                rec.addProperty("time", time);
                rec.add("data", b.get(part));
                AppServer.state().list("condition_" + part, cid).add(rec);
            }
        }
        if (b.has("events")) {
            for (JsonElement e : b.getAsJsonArray("events")) {
                JsonObject ev = e.getAsJsonObject().deepCopy();
                if (!ev.has("time")) {
                    ev.addProperty("time", time);
                }
                AppServer.state().list("condition_events", cid).add(ev);
            }
        }
        r.ok(null);
    }

    /** The newest record of a reported part at or before time, or null. */
    static JsonObject latest(String cid, String part, long time) {
        JsonObject best = null;
        for (JsonObject rec : AppServer.state().list("condition_" + part, cid).toArray(new JsonObject[0])) {
            long t = rec.get("time").getAsLong();
            if (t <= time && (best == null || t >= best.get("time").getAsLong())) {
                best = rec;
            }
        }
        return best;
    }

    /** When the car's device last reported anything (seconds), 0 never. */
    static long lastOnline(String cid) {
        long last = 0;
        List<JsonObject> pos = TrackHandlers.positions(cid);
        if (!pos.isEmpty()) {
            last = TrackHandlers.time(pos.get(pos.size() - 1));
        }
        for (String part : new String[]{"obd", "faults", "body"}) {
            JsonObject rec = latest(cid, part, Long.MAX_VALUE);
            if (rec != null) {
                last = Math.max(last, rec.get("time").getAsLong());
            }
        }
        return last;
    }

    // ---------------------------------------------------------------- detection

    static void detection(Req r) throws Exception {
        String cid = r.q("cid");
        JsonObject car = CarHandlers.myCar(r, cid);
        if (car == null) {
            return;
        }
        r.ok(detect(car, r.q("uid")));
    }

    /** A detection of the car of uid (the car chat's condition card shows one too). */
    static JsonObject detect(JsonObject car, String uid) {
        String cid = CarHandlers.text(car, "cid");
        long now = now();
        boolean bound = "1".equals(CarHandlers.text(car, "bind"));
        JsonObject obd = latest(cid, "obd", now);
        JsonObject values = obd == null ? new JsonObject() : obd.getAsJsonObject("data");
        JsonObject res = new JsonObject();

        // OBD categories: battery voltage, coolant temperature, fuel left.
        res.add("battery", obdItem(values, "lve", "电瓶电压", "V", 11.5, 12.2, true, "电瓶电压过低（%sV），请尽快检查电瓶", "电瓶电压偏低（%sV）"));
        res.add("coolant", obdItem(values, "enc", "冷却液温度", "℃", 105, 100, false, "冷却液温度过高（%s℃），请停车检查", "冷却液温度偏高（%s℃）"));
        res.add("oil", obdItem(values, "prf", "剩余油量", "%", 10, 20, true, "油量不足（剩余%s%%），请尽快加油", "油量偏低（剩余%s%%）"));

        // Faults: codes the device reports, values out of range, a device that never came online.
        JsonObject fault = item();
        JsonObject faults = latest(cid, "faults", now);
        JsonArray codes = faults == null || !faults.get("data").isJsonArray() ? new JsonArray() : faults.getAsJsonArray("data");
        if (bound && lastOnline(cid) == 0) {
            add(fault, "deals", "deal_never_online", "设备从未上线，请检查设备是否插好", new JsonObject());
        }
        if (codes.size() > 0) {
            JsonObject first = codes.get(0).getAsJsonObject();
            JsonObject data = new JsonObject();
            data.add("codes", codes);
            for (String k : new String[]{"advice", "effect", "cause"}) {
                data.addProperty(k, CarHandlers.text(first, k));
            }
            add(fault, "deals", "deal_fault", "发现" + codes.size() + "个故障码", data);
        }
        JsonArray abnormals = new JsonArray();
        for (String key : values.keySet()) {
            if (!key.equals("lve") && !key.equals("enc") && !key.equals("prf") && abnormal(key, values.get(key).getAsString())) {
                abnormals.add(obdEntry(key, values.get(key).getAsString()));
            }
        }
        if (abnormals.size() > 0) {
            JsonObject data = new JsonObject();
            data.add("abnormals", abnormals);
            add(fault, "notices", "notice_obd", abnormals.size() + "项车况数据异常", data);
        }
        fault.add("normal", normals("故障码", codes.size() + "个", "设备最后在线", lastOnline(cid) == 0 ? "从未上线" : time(lastOnline(cid))));
        res.add("fault", fault);

        // Due dates and mileage.
        res.add("maint", maint(car));
        List<JsonObject> untreated = untreated(car);
        res.add("inspection", dueItem(CarHandlers.text(car, "nsexpiretime"), "inspection", "年检", untreated, now));
        res.add("insurance", dueItem(CarHandlers.text(car, "bxexpiretime"), "insurance", "保险", null, now));
        res.add("license", license(uid, untreated, now));
        res.add("violation", violation(cid, untreated));

        // Security and driving, from the device's events and positions.
        res.add("security", securityItem(cid, now));
        res.add("safedriving", driving(cid, now, new int[]{3, 4}, "safedriving", "急转弯、超速"));
        res.add("caredriving", driving(cid, now, new int[]{1, 2}, "caredriving", "急加速、急减速"));

        int score = 100;
        for (String k : res.keySet()) {
            JsonObject it = res.getAsJsonObject(k);
            score -= 10 * it.getAsJsonArray("deals").size() + 3 * it.getAsJsonArray("notices").size();
        }
        res.addProperty("totalscore", Math.max(0, score));
        JsonObject common = new JsonObject();
        common.add("obd", obdData(cid, values));
        res.add("commondata", common);
        return res;
    }

    static JsonObject item() {
        JsonObject it = new JsonObject();
        it.add("notices", new JsonArray());
        it.add("deals", new JsonArray());
        return it;
    }

    static void add(JsonObject item, String list, String type, String des, JsonObject data) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("des", des);
        e.add("data", data);
        item.getAsJsonArray(list).add(e);
    }

    /** A normal part as label/content items (CarNormal), plus now/limit when given. */
    static JsonObject normals(String... labelContent) {
        JsonObject n = new JsonObject();
        JsonArray items = new JsonArray();
        for (int i = 0; i + 1 < labelContent.length; i += 2) {
            JsonObject it = new JsonObject();
            it.addProperty("label", labelContent[i]);
            it.addProperty("content", labelContent[i + 1]);
            items.add(it);
        }
        n.add("items", items);
        return n;
    }

    /** One value against a deal and a notice threshold (low: below them is bad, else above). */
    static JsonObject obdItem(JsonObject values, String key, String label, String unit, double deal, double notice, boolean low,
                              String dealDes, String noticeDes) {
        JsonObject it = item();
        String v = values.has(key) ? values.get(key).getAsString() : null;
        if (v != null) {
            double d = Double.parseDouble(v);
            boolean isDeal = low ? d < deal : d > deal;
            boolean isNotice = low ? d < notice : d > notice;
            if (isDeal || isNotice) {
                JsonObject data = new JsonObject();
                JsonArray abnormals = new JsonArray();
                abnormals.add(obdEntry(key, v));
                data.add("abnormals", abnormals);
                add(it, isDeal ? "deals" : "notices", isDeal ? "deal_obd" : "notice_obd", String.format(isDeal ? dealDes : noticeDes, v), data);
            }
        }
        it.add("normal", normals(label, v == null ? "暂无数据" : v + unit));
        return it;
    }

    static String[] range(String key) {
        for (String[] r : RANGES) {
            if (r[0].equals(key)) {
                return r;
            }
        }
        return null;
    }

    static boolean abnormal(String key, String value) {
        String[] r = range(key);
        try {
            double d = Double.parseDouble(value);
            return r != null && (d < Double.parseDouble(r[1]) || d > Double.parseDouble(r[2]));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** An OBD value as the app lists it; name and unit are left to the app's own table. */
    static JsonObject obdEntry(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("type", key);
        o.addProperty("value", value);
        String[] r = range(key);
        if (r != null) {
            o.addProperty("range", r[1] + "~" + r[2]);
        }
        o.addProperty("abnormal", abnormal(key, value));
        return o;
    }

    /** Live data: the latest reported values, split by whether they need the ignition; acc 1 while driving. */
    static JsonObject obdData(String cid, JsonObject values) {
        JsonObject o = new JsonObject();
        List<JsonObject> pos = TrackHandlers.positions(cid);
        boolean acc = !pos.isEmpty() && now() - TrackHandlers.time(pos.get(pos.size() - 1)) <= TrackHandlers.OFFLINE_AFTER
                && TrackHandlers.driving(pos.get(pos.size() - 1));
        o.addProperty("acc", acc ? 1 : 0);
        JsonArray accItems = new JsonArray();
        JsonArray nonAcc = new JsonArray();
        for (String key : values.keySet()) {
            boolean needsAcc = false;
            for (String k : ACC_KEYS) {
                needsAcc |= k.equals(key);
            }
            (needsAcc ? accItems : nonAcc).add(obdEntry(key, values.get(key).getAsString()));
        }
        o.add("accitems", accItems);
        o.add("nonaccitems", nonAcc);
        return o;
    }

    static void obd(Req r) throws Exception {
        String cid = r.q("cid");
        if (CarHandlers.myCar(r, cid) == null) {
            return;
        }
        JsonObject obd = latest(cid, "obd", now());
        r.ok(obdData(cid, obd == null ? new JsonObject() : obd.getAsJsonObject("data")));
    }

    static long num(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String day(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(secs * 1000));
    }

    static String time(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(secs * 1000));
    }

    static JsonObject nowAndLimit(String now, String limit) {
        JsonObject o = new JsonObject();
        o.addProperty("now", now);
        o.addProperty("limit", limit);
        return o;
    }

    /** Maintenance: due when the mileage since the last one passes the interval; a notice within 500 km. */
    static JsonObject maint(JsonObject car) {
        JsonObject it = item();
        long interval = num(CarHandlers.text(car, "mmile"));
        long total = num(CarHandlers.text(car, "totalmile"));
        long last = num(CarHandlers.text(car, "maintainmile"));
        if (interval <= 0 || total < 0 || last < 0) {
            it.add("normal", nowAndLimit(total < 0 ? "未设置" : total + "km", "未设置"));
            return it;
        }
        long next = last + interval;
        JsonObject data = nowAndLimit(total + "km", next + "km");
        if (total > next) {
            add(it, "deals", "deal_maint_over", "已超过保养里程" + (total - next) + "km", data);
        } else if (next - total <= 500) {
            add(it, "notices", "notice_maint_over", "距离下次保养还有" + (next - total) + "km", data);
        }
        it.add("normal", data);
        return it;
    }

    /** Insurance or inspection expiry: a deal when past, a notice within 30 days; an inspection due with violations left needs them handled. */
    static JsonObject dueItem(String expire, String kind, String name, List<JsonObject> untreated, long now) {
        JsonObject it = item();
        long t = num(expire);
        if (t <= 0) {
            it.add("normal", nowAndLimit(day(now), "未设置"));
            return it;
        }
        JsonObject data = nowAndLimit(day(now), day(t));
        if (t <= now) {
            add(it, "deals", "deal_" + kind + "_expire", name + "已于" + day(t) + "到期", data);
        } else if (t - now <= 30 * DAY) {
            add(it, "notices", "notice_" + kind + "_expire", name + "将于" + day(t) + "到期", data);
        }
        if (untreated != null && !untreated.isEmpty() && t - now <= 30 * DAY) {
            add(it, "deals", "deal_" + kind + "_expire_violation", "年检前需处理" + untreated.size() + "条违章", violations(untreated, null));
        }
        it.add("normal", data);
        return it;
    }

    /** The driver licence (the user's profile): expiry as above; 12 points or more of untreated violations clear it. */
    static JsonObject license(String uid, List<JsonObject> untreated, long now) {
        JsonObject it = item();
        JsonObject profile = AppServer.state().account(uid).profile;
        boolean longterm = "1".equals(CarHandlers.text(profile, "is_license_valid"));
        long t = longterm ? -1 : num(CarHandlers.text(profile, "license_expire_time"));
        String limit = longterm ? "长期" : t <= 0 ? "未设置" : day(t);
        if (t > 0 && t - now <= 30 * DAY) {
            add(it, "deals", "deal_license_expire", t <= now ? "驾照已于" + day(t) + "到期" : "驾照将于" + day(t) + "到期",
                    nowAndLimit(day(now), day(t)));
        }
        int fen = 0;
        for (JsonObject v : untreated) {
            fen += num(CarHandlers.text(v, "fen")) > 0 ? num(CarHandlers.text(v, "fen")) : 0;
        }
        if (fen >= 12) {
            String des = "未处理违章累计扣" + fen + "分，驾照将被清分";
            add(it, "deals", "deal_license_clear_violation", des, violations(untreated, des));
        }
        it.add("normal", nowAndLimit(day(now), limit));
        return it;
    }

    /** The car's violations not yet handled, as the traffic authority holds them. */
    static List<JsonObject> untreated(JsonObject car) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject city = CarHandlers.violationCity(CarHandlers.text(car, "wzcode"));
        if (city != null && CarHandlers.text(car, "plate") != null) {
            for (JsonObject v : CarHandlers.violationsOf(CarHandlers.text(car, "plate"), CarHandlers.text(city, "city_code"))) {
                if ("0".equals(CarHandlers.text(v, "handled"))) {
                    out.add(v);
                }
            }
        }
        return out;
    }

    static long violationTime(JsonObject v) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(CarHandlers.text(v, "date")).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    static JsonObject violations(List<JsonObject> untreated, String des) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject v : untreated) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "act", "area", "fen", "money"}) {
                o.addProperty(k, CarHandlers.text(v, k));
            }
            o.addProperty("date", violationTime(v));
            list.add(o);
        }
        data.add("untreateds", list);
        if (des != null) {
            data.addProperty("des", des);
        }
        return data;
    }

    /** Untreated violations as a notice; those no detection has shown before are new. */
    static JsonObject violation(String cid, List<JsonObject> untreated) {
        JsonObject it = item();
        if (!untreated.isEmpty()) {
            List<JsonObject> seen = AppServer.state().list("condition_seen_violations", cid);
            JsonObject data = violations(untreated, null);
            for (JsonElement e : data.getAsJsonArray("untreateds")) {
                JsonObject o = e.getAsJsonObject();
                boolean known = false;
                for (JsonObject s : seen.toArray(new JsonObject[0])) {
                    known |= s.get("id").getAsString().equals(CarHandlers.text(o, "id"));
                }
                o.addProperty("isnew", !known);
                if (!known) {
                    JsonObject s = new JsonObject();
                    s.addProperty("id", CarHandlers.text(o, "id"));
                    seen.add(s);
                }
            }
            add(it, "notices", "notice_violation_untreated", untreated.size() + "条违章未处理", data);
        }
        it.add("normal", normals("未处理违章", untreated.size() + "条"));
        return it;
    }

    /** Events of one type within the window, oldest first. */
    static List<JsonObject> events(String cid, String type, long now) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : AppServer.state().list("condition_events", cid).toArray(new JsonObject[0])) {
            if (type.equals(CarHandlers.text(e, "type")) && now - e.get("time").getAsLong() <= WINDOW) {
                out.add(e);
            }
        }
        out.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
        return out;
    }

    static JsonObject point(JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", TrackHandlers.num(e, "lat"));
        o.addProperty("lng", TrackHandlers.num(e, "lng"));
        o.addProperty("time", e.get("time").getAsLong());
        return o;
    }

    /**
     * Security: an armed car with a door, the trunk or a light open is a deal; a crash, door opening,
     * ignition or tow of the last day is a deal, older ones of the window notices; security events
     * are notices.
     */
    static JsonObject securityItem(String cid, long now) {
        JsonObject it = item();
        JsonObject body = latest(cid, "body", now);
        JsonObject b = body == null ? new JsonObject() : body.getAsJsonObject("data");
        boolean armed = "1".equals(CarHandlers.text(b, "arm"));
        boolean open = false;
        for (String k : new String[]{"lfd", "lbd", "rfd", "rbd", "bd", "lbh", "ubh", "light"}) {
            open |= "1".equals(CarHandlers.text(b, k));
        }
        if (armed && open) {
            JsonObject data = b.deepCopy();
            List<JsonObject> pos = TrackHandlers.positions(cid);
            JsonObject at = pos.isEmpty() ? new JsonObject() : pos.get(pos.size() - 1);
            data.addProperty("lat", TrackHandlers.num(at, "lat"));
            data.addProperty("lng", TrackHandlers.num(at, "lng"));
            data.addProperty("head", TrackHandlers.num(at, "head"));
            data.addProperty("time", body.get("time").getAsLong());
            if (!data.has("light")) {
                data.addProperty("light", "1".equals(CarHandlers.text(b, "lbh")) || "1".equals(CarHandlers.text(b, "ubh")) ? 1 : 0);
            }
            add(it, "deals", "deal_security", "设防状态下车门、后备箱或车灯未关", data);
        }
        String[][] kinds = {{"crash", "碰撞"}, {"illegal_open_door", "非法开门"}, {"illegal_fire", "非法点火"}, {"tow", "拖车"}};
        for (String[] k : kinds) {
            List<JsonObject> list = events(cid, k[0], now);
            JsonObject newest = list.isEmpty() ? null : list.get(list.size() - 1);
            if (newest != null && now - newest.get("time").getAsLong() <= DAY) {
                add(it, "deals", "deal_" + k[0], time(newest.get("time").getAsLong()) + "发生" + k[1], point(newest));
                list.remove(newest);
            }
            if (!list.isEmpty()) {
                JsonObject data = new JsonObject();
                JsonArray evs = new JsonArray();
                for (JsonObject e : list) {
                    JsonObject p = point(e);
                    if (k[0].equals("illegal_fire") || k[0].equals("tow")) {
                        JsonObject j = journey(cid, e.get("time").getAsLong(), 0);
                        p.addProperty("distance", j.get("mile").getAsDouble());
                        p.addProperty("duration", j.get("duration").getAsLong());
                    }
                    evs.add(p);
                }
                data.add("events", evs);
                add(it, "notices", "notice_" + k[0], "近7天发生" + list.size() + "次" + k[1], data);
            }
        }
        List<JsonObject> sec = events(cid, "security", now);
        if (!sec.isEmpty()) {
            JsonObject data = new JsonObject();
            JsonArray evs = new JsonArray();
            for (JsonObject e : sec) {
                JsonObject p = point(e);
                p.addProperty("des", CarHandlers.text(e, "des"));
                evs.add(p);
            }
            data.add("events", evs);
            add(it, "notices", "notice_security", "近7天发生" + sec.size() + "次安防事件", data);
        }
        it.add("normal", normals("设防状态", armed ? "已设防" : body == null ? "暂无数据" : "未设防",
                "车门", "1".equals(CarHandlers.text(b, "lfd")) || "1".equals(CarHandlers.text(b, "lbd"))
                        || "1".equals(CarHandlers.text(b, "rfd")) || "1".equals(CarHandlers.text(b, "rbd")) ? "未关" : "已关",
                "后备箱", "1".equals(CarHandlers.text(b, "bd")) ? "未关" : "已关",
                "车灯", "1".equals(CarHandlers.text(b, "lbh")) || "1".equals(CarHandlers.text(b, "ubh")) ? "未关" : "已关"));
        return it;
    }

    /** Driving events (event codes of the reported points) of the window; the notice opens the trip of the newest. */
    static JsonObject driving(String cid, long now, int[] codes, String kind, String names) {
        JsonObject it = item();
        JsonArray evs = new JsonArray();
        JsonObject newest = null;
        for (JsonObject p : TrackHandlers.positions(cid)) {
            int code = p.has("event") ? p.get("event").getAsInt() : 0;
            if ((code == codes[0] || code == codes[1]) && now - TrackHandlers.time(p) <= WINDOW) {
                JsonObject o = point(p);
                o.addProperty("type", code);
                evs.add(o);
                newest = p;
            }
        }
        if (newest != null) {
            JsonObject data = new JsonObject();
            for (List<JsonObject> trip : TrackHandlers.trips(cid)) {
                if (TrackHandlers.time(trip.get(0)) <= TrackHandlers.time(newest) && TrackHandlers.time(trip.get(trip.size() - 1)) >= TrackHandlers.time(newest)) {
                    data.addProperty("starttime", TrackHandlers.time(trip.get(0)));
                    data.addProperty("endtime", TrackHandlers.time(trip.get(trip.size() - 1)));
                }
            }
            data.add("events", evs);
            add(it, "notices", "notice_" + kind, "近7天" + names + evs.size() + "次", data);
        }
        it.add("normal", normals("近7天" + names, evs.size() + "次"));
        return it;
    }

    // ---------------------------------------------------------------- journeys and body state

    static boolean valid(JsonObject p, int arithmetic) {
        return arithmetic != 1 || !p.has("gpsvalid") || p.get("gpsvalid").getAsInt() != 0;
    }

    /** The journey begun at start: its driving points until a pause over TRIP_GAP or the ignition off, with its figures. */
    static JsonObject journey(String cid, long start, int arithmetic) {
        List<JsonObject> pts = new ArrayList<>();
        boolean end = false;
        long lastTime = start;
        for (JsonObject p : TrackHandlers.positions(cid)) {
            long t = TrackHandlers.time(p);
            if (t < start) {
                continue;
            }
            if (t - lastTime > TrackHandlers.TRIP_GAP || !TrackHandlers.driving(p)) {
                end = true;
                break;
            }
            lastTime = t;
            if (valid(p, arithmetic)) {
                pts.add(p);
            }
        }
        end |= now() - lastTime > TrackHandlers.TRIP_GAP;
        double m = 0;
        for (int i = 1; i < pts.size(); i++) {
            m += TrackHandlers.meters(pts.get(i - 1), pts.get(i));
        }
        JsonObject j = new JsonObject();
        j.addProperty("duration", lastTime - start);
        j.addProperty("mile", Math.round(m / 100) / 10.0);
        j.addProperty("end", end);
        JsonArray points = new JsonArray();
        for (JsonObject p : pts) {
            points.add(TrackHandlers.point(p));
        }
        j.add("points", points);
        return j;
    }

    static void journeyFrom(Req r) throws Exception {
        String cid = r.q("cid");
        if (CarHandlers.myCar(r, cid) == null) {
            return;
        }
        long start = TrackHandlers.parseLong(r.q("tracestart"), 0);
        long after = TrackHandlers.parseLong(r.q("pointstart"), start);
        JsonObject j = journey(cid, start, r.num("isarithmetic", 0));
        JsonArray newer = new JsonArray();
        for (JsonElement e : j.getAsJsonArray("points")) {
            if (e.getAsJsonObject().get("time").getAsLong() > after) {
                newer.add(e);
            }
        }
        j.add("points", newer);
        r.ok(j);
    }

    /** The driving points that led up to endtime without a pause over TRIP_GAP, oldest first. */
    static void journeyTo(Req r) throws Exception {
        String cid = r.q("cid");
        if (CarHandlers.myCar(r, cid) == null) {
            return;
        }
        long end = TrackHandlers.parseLong(r.q("endtime"), now());
        int arithmetic = r.num("isarithmetic", 0);
        List<JsonObject> before = new ArrayList<>();
        for (JsonObject p : TrackHandlers.positions(cid)) {
            if (TrackHandlers.time(p) <= end) {
                before.add(p);
            }
        }
        List<JsonObject> run = new ArrayList<>();
        long next = end;
        for (int i = before.size() - 1; i >= 0; i--) {
            JsonObject p = before.get(i);
            if (next - TrackHandlers.time(p) > TrackHandlers.TRIP_GAP || !TrackHandlers.driving(p)) {
                break;
            }
            next = TrackHandlers.time(p);
            if (valid(p, arithmetic)) {
                run.add(0, p);
            }
        }
        JsonArray points = new JsonArray();
        for (JsonObject p : run) {
            points.add(TrackHandlers.point(p));
        }
        JsonObject res = new JsonObject();
        res.add("points", points);
        r.ok(res);
    }

    static void security(Req r) throws Exception {
        String cid = r.q("cid");
        if (CarHandlers.myCar(r, cid) == null) {
            return;
        }
        long time = TrackHandlers.parseLong(r.q("time"), 0);
        JsonObject body = latest(cid, "body", time <= 0 ? now() : time);
        if (body == null) {
            r.fail(Req.ERR_PARAM, "暂无车辆安防数据");
            return;
        }
        JsonObject b = body.getAsJsonObject("data");
        JsonObject res = new JsonObject();
        res.addProperty("arm", b.has("arm") ? b.get("arm").getAsInt() : -1);
        for (String k : new String[]{"lfd", "lbd", "rfd", "rbd", "lbh", "ubh", "bd"}) {
            res.addProperty(k, b.has(k) ? b.get(k).getAsInt() : 0);
        }
        r.ok(res);
    }

    // ---------------------------------------------------------------- pages

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void page(Req r, String title, String body) throws Exception {
        r.send(200, "text/html", ("<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>"));
    }

    /** The fault detail page: the codes and the advice the detection sent in data. */
    static void faultPage(Req r) throws Exception {
        StringBuilder sb = new StringBuilder();
        JsonObject data = r.q("data") == null ? new JsonObject() : com.google.gson.JsonParser.parseString(r.q("data")).getAsJsonObject();
        if (data.has("codes")) {
            sb.append("<ul>");
            for (JsonElement e : data.getAsJsonArray("codes")) {
                JsonObject c = e.getAsJsonObject();
                sb.append("<li><b>").append(esc(CarHandlers.text(c, "code"))).append("</b> ").append(esc(CarHandlers.text(c, "des"))).append("</li>");
            }
            sb.append("</ul>");
        }
        String[][] parts = {{"cause", "可能原因"}, {"effect", "影响"}, {"advice", "建议"}};
        for (String[] p : parts) {
            if (CarHandlers.text(data, p[0]) != null) {
                sb.append("<p>").append(p[1]).append("：").append(esc(CarHandlers.text(data, p[0]))).append("</p>");
            }
        }
        page(r, "故障详情", sb.length() == 0 ? "<p>暂无故障</p>" : sb.toString());
    }

    /** Why a device may not come online, with the caller's bound cars and when each was last online. */
    static void offlinePage(Req r) throws Exception {
        StringBuilder sb = new StringBuilder("<p>请确认设备已插入车辆OBD接口，并在信号良好处启动车辆行驶几分钟。</p><ul>");
        for (JsonObject c : CarHandlers.cars(r.q("uid")).toArray(new JsonObject[0])) {
            if ("1".equals(CarHandlers.text(c, "bind"))) {
                long t = lastOnline(CarHandlers.text(c, "cid"));
                sb.append("<li>").append(esc(CarHandlers.text(c, "plate"))).append("：").append(t == 0 ? "从未上线" : "最后在线 " + time(t)).append("</li>");
            }
        }
        page(r, "设备未上线", sb.append("</ul>").toString());
    }
}
