// Part of the stand-in for the app's server: driving rankings (friends board and everyone's), PKs between cars and drive reports (days, month and year pages, share pages), all computed from the positions the cars' devices reported (TrackHandlers).
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class RankHandlers {

    static final long DAY = 24 * 3600L;
    /** A ranking covers the last 7 days (today included); the one before is compared for the rank change. */
    static final int PERIOD_DAYS = 7;
    /** The measures by rank type "1" to "5" and the keys of the ranking reply. */
    static final String[] KEYS = {null, "fuel", "mile", "duration", "kmph", "comfort"};
    /** Places listed on a board. */
    static final int TOP = 10;

    static void register() {
        // Yuan per litre a report's cost is figured at.
        AppServer.state().content.putIfAbsent("fuel_price", new com.google.gson.JsonPrimitive(7.5));
        AppServer.on("/car/rank/get", RankHandlers::rank);
        AppServer.on("/car/rank/detail/get", RankHandlers::detail);
        AppServer.on("/car/rank/share", RankHandlers::rankShare);
        AppServer.on("/car/pk/history/list", RankHandlers::pkHistory);
        AppServer.on("/car/pk/share", RankHandlers::pkShare);
        AppServer.on("/car/report/day/list", RankHandlers::days);
        AppServer.on("/car/report/share", RankHandlers::reportShare);
        AppServer.on("/report/month/get", r -> reportPage(r, 2));
        AppServer.on("/report/year/get", r -> reportPage(r, 3));
        AppServer.onPrefix("/pages/rank/", ConfigHandlers::file);
        AppServer.onPrefix("/pages/report/", ConfigHandlers::file);
    }

    // ---------------------------------------------------------------- figures

    /** A car's driving from from to to (seconds): km, seconds, litres, driving events 1 to 3, trips. */
    static final class Figures {
        double km;
        long seconds;
        double litres;
        final int[] events = new int[4];
        int trips;

        double value(int type) {
            if (km <= 0) {
                return -1;
            }
            switch (type) {
                case 1:
                    return round(litres / km * 100, 100);
                case 2:
                    return round(km, 10);
                case 3:
                    return seconds;
                case 4:
                    return seconds > 0 ? round(km / (seconds / 3600.0), 10) : 0;
                default:
                    return score();
            }
        }

        /** 100 less 5 for each rapid acceleration, braking or sharp turn. */
        double score() {
            return Math.max(0, 100 - 5 * (events[1] + events[2] + events[3]));
        }

        double stars() {
            return Math.round(score() / 10) / 2.0;
        }
    }

    static Figures figures(String cid, long from, long to) {
        Figures f = new Figures();
        for (List<JsonObject> trip : TrackHandlers.trips(cid)) {
            long start = TrackHandlers.time(trip.get(0));
            if (start >= from && start < to) {
                double[] sum = TrackHandlers.sums(trip);
                f.km += sum[0] / 1000;
                f.seconds += (long) sum[3];
                f.litres += sum[1];
                f.trips++;
                for (JsonObject p : trip) {
                    int e = (int) TrackHandlers.num(p, "event");
                    if (e >= 1 && e <= 3) {
                        f.events[e]++;
                    }
                }
            }
        }
        return f;
    }

    static double round(double v, int scale) {
        return Math.round(v * scale) / (double) scale;
    }

    /** Local midnight (seconds) of the day holding t (seconds), moved by days. */
    static long midnight(long t, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis() / 1000;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Start of the current ranking period. */
    static long periodStart() {
        return midnight(now(), 1 - PERIOD_DAYS);
    }

    // ---------------------------------------------------------------- boards

    /** The caller's session and the car cid of anyone; answers the error and returns null otherwise. */
    static JsonObject anyCar(Req r, String cid) throws Exception {
        if (r.session() == null) {
            return null;
        }
        String owner = CarHandlers.ownerOf(cid);
        if (owner == null) {
            r.fail(Req.ERR_PARAM, "没有这辆车");
            return null;
        }
        return CarHandlers.car(owner, cid);
    }

    /** The cars of the owner and of the owner's friends. */
    static List<JsonObject> friendCars(String uid) {
        List<JsonObject> out = new ArrayList<>(CarHandlers.cars(uid));
        for (JsonObject f : AppServer.state().list("friends", uid).toArray(new JsonObject[0])) {
            String fuid = CarHandlers.text(f, "uid");
            if (fuid != null && !fuid.equals(uid)) {
                out.addAll(CarHandlers.cars(fuid));
            }
        }
        return out;
    }

    static List<JsonObject> allCars() {
        List<JsonObject> out = new ArrayList<>();
        for (State.Account a : AppServer.state().accounts()) {
            out.addAll(CarHandlers.cars(a.uid));
        }
        return out;
    }

    /** Whether value a beats b in the measure (less fuel, more of everything else). */
    static boolean better(int type, double a, double b) {
        return type == 1 ? a < b : a > b;
    }

    /** The car's place on the board (1 + the cars with a better value), 0 without a value. */
    static int place(List<JsonObject> board, String cid, int type, long from, long to) {
        double mine = figures(cid, from, to).value(type);
        if (mine < 0) {
            return 0;
        }
        int place = 1;
        for (JsonObject c : board) {
            double v = figures(CarHandlers.text(c, "cid"), from, to).value(type);
            if (v >= 0 && better(type, v, mine)) {
                place++;
            }
        }
        return place;
    }

    /** How far the car moved up since the period before (0 when either has no place). */
    static int diff(List<JsonObject> board, String cid, int type, long from, int place) {
        int before = place(board, cid, type, from - PERIOD_DAYS * DAY, from);
        return place > 0 && before > 0 ? before - place : 0;
    }

    static String carName(JsonObject c) {
        String n = CarHandlers.text(c, "nickname");
        return n != null ? n : CarHandlers.text(c, "plate");
    }

    /** The app's ranking of car c for the period from..from+7 days. */
    static JsonObject ranking(JsonObject c, long from) {
        String cid = CarHandlers.text(c, "cid");
        String owner = CarHandlers.ownerOf(cid);
        long to = from + PERIOD_DAYS * DAY;
        Figures f = figures(cid, from, to);
        List<JsonObject> friends = friendCars(owner);
        List<JsonObject> all = allCars();
        JsonObject res = new JsonObject();
        res.addProperty("date", from);
        for (int type = 1; type <= 5; type++) {
            String k = KEYS[type];
            int pf = place(friends, cid, type, from, to);
            int pa = place(all, cid, type, from, to);
            res.addProperty(k, type == 5 ? (f.km > 0 ? f.stars() : -1) : f.value(type));
            res.addProperty(k + "friend", pf);
            res.addProperty(k + "kartor", pa);
            res.addProperty(k + "frienddiff", diff(friends, cid, type, from, pf));
            res.addProperty(k + "kartordiff", diff(all, cid, type, from, pa));
        }
        if (f.km > 0) {
            res.addProperty("comfortdrive", f.score());
        }
        JsonArray events = new JsonArray();
        for (int e = 1; e <= 3; e++) {
            JsonObject o = new JsonObject();
            o.addProperty("event", e);
            o.addProperty("count", String.format(Locale.ENGLISH, "%02d", f.events[e]));
            events.add(o);
        }
        res.add("events", events);
        return res;
    }

    static void rank(Req r) throws Exception {
        JsonObject c = anyCar(r, r.q("cid"));
        if (c != null) {
            r.ok(ranking(c, periodStart()));
        }
    }

    static JsonObject values(int type, Figures f) {
        JsonObject v = new JsonObject();
        v.addProperty("value1", f.value(type));
        v.addProperty("value2", type == 5 ? (f.km > 0 ? round(f.km, 10) : -1) : 0);
        return v;
    }

    /** One board of the detail: the car's place, change and values, and the top places. */
    static JsonObject board(Req r, List<JsonObject> cars, JsonObject car, int type, long from) {
        long to = from + PERIOD_DAYS * DAY;
        String cid = CarHandlers.text(car, "cid");
        String owner = CarHandlers.ownerOf(cid);
        JsonObject b = new JsonObject();
        b.addProperty("uid", owner);
        int place = place(cars, cid, type, from, to);
        b.addProperty("rank", place);
        b.addProperty("rankdiff", diff(cars, cid, type, from, place));
        b.addProperty("path", DiscoveryHandlers.avatar(owner));
        b.add("values", values(type, figures(cid, from, to)));
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject c : cars) {
            Figures f = figures(CarHandlers.text(c, "cid"), from, to);
            if (f.value(type) >= 0) {
                JsonObject o = new JsonObject();
                o.addProperty("rank", place(cars, CarHandlers.text(c, "cid"), type, from, to));
                o.addProperty("uid", CarHandlers.ownerOf(CarHandlers.text(c, "cid")));
                o.addProperty("cid", CarHandlers.text(c, "cid"));
                o.addProperty("name", carName(c));
                o.addProperty("path", DiscoveryHandlers.avatar(o.get("uid").getAsString()));
                o.add("values", values(type, f));
                ranked.add(o);
            }
        }
        ranked.sort((x, y) -> x.get("rank").getAsInt() - y.get("rank").getAsInt());
        JsonArray top = new JsonArray();
        for (int i = 0; i < ranked.size() && i < TOP; i++) {
            top.add(DiscoveryHandlers.absolute(r, ranked.get(i), "path"));
        }
        b.add("top", top);
        return DiscoveryHandlers.absolute(r, b, "path");
    }

    static int type(String s) {
        try {
            int t = Integer.parseInt(s);
            return t >= 1 && t <= 5 ? t : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void detail(Req r) throws Exception {
        int type = type(r.q("type"));
        JsonObject c = anyCar(r, r.q("cid"));
        if (c == null) {
            return;
        }
        if (type == 0) {
            r.fail(Req.ERR_PARAM, "排行类型有误");
            return;
        }
        r.ok(detail(r, c, type, periodStart()));
    }

    /** The friends' and everyone's boards of one measure of car c for the period from. */
    static JsonObject detail(Req r, JsonObject c, int type, long from) {
        JsonObject res = new JsonObject();
        res.addProperty("date", from);
        res.add("friend", board(r, friendCars(CarHandlers.ownerOf(CarHandlers.text(c, "cid"))), c, type, from));
        res.add("peldeno", board(r, allCars(), c, type, from));
        return res;
    }

    /** A share page of the car's ranking: every measure (type "0") or one; none when the car has no place. */
    static void rankShare(Req r) throws Exception {
        JsonObject c = CarHandlers.myCar(r, r.str("cid"));
        if (c == null) {
            return;
        }
        long from = r.str("date") == null || "0".equals(r.str("date")) ? periodStart() : Long.parseLong(r.str("date"));
        JsonObject rank = ranking(c, from);
        int only = type(r.str("type"));
        StringBuilder body = new StringBuilder();
        for (int type = 1; type <= 5; type++) {
            String k = KEYS[type];
            if ((only == 0 || only == type) && rank.get(k + "friend").getAsInt() > 0) {
                body.append("<p>").append(k).append(": ").append(rank.get(k).getAsDouble()).append(" 好友第")
                        .append(rank.get(k + "friend").getAsInt()).append("名 总榜第").append(rank.get(k + "kartor").getAsInt()).append("名</p>");
            }
        }
        if (body.length() == 0) {
            r.ok(null);
            return;
        }
        JsonObject res = page(r, "/pages/rank/r", carName(c) + "的驾驶排行", body.toString());
        // What was shared (state list "rank_shares"): id, url, cid, type, the period's start and the ranking then (a
        // chat's ranking card carries it).
        JsonObject rec = res.deepCopy();
        rec.addProperty("cid", CarHandlers.text(c, "cid"));
        rec.addProperty("type", only);
        rec.addProperty("date", from);
        rec.add("rank", only == 0 ? rank : detail(r, c, only, from));
        AppServer.state().list("rank_shares").add(rec);
        r.ok(res);
    }

    /** Stores a page under prefix + n (.html) and answers its id and url. */
    static JsonObject page(Req r, String prefix, String title, String body) {
        String id = prefix.substring(prefix.lastIndexOf('/') + 1) + (AppServer.state().list("share_pages").size() + 1);
        AppServer.state().list("share_pages").add(new JsonObject());
        String path = prefix.substring(0, prefix.lastIndexOf('/') + 1) + id + ".html";
        AppServer.state().files.put(path, html(title, body));
        JsonObject res = new JsonObject();
        res.addProperty("id", id);
        res.addProperty("url", "http://" + r.header("Host") + path);
        res.addProperty("title", title);
        return res;
    }

    static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- PK

    static JsonObject actor(JsonObject c, int type, Figures f) {
        String cid = CarHandlers.text(c, "cid");
        JsonObject a = new JsonObject();
        a.addProperty("uid", CarHandlers.ownerOf(cid));
        a.addProperty("cid", cid);
        a.addProperty("carname", carName(c));
        a.addProperty("carpath", CarHandlers.text(c, "path"));
        a.addProperty("manpath", DiscoveryHandlers.avatar(a.get("uid").getAsString()));
        a.addProperty("dtype", CarHandlers.text(c, "dtype"));
        JsonObject v = new JsonObject();
        v.addProperty("value1", f.value(type));
        v.addProperty("value2", type == 5 ? f.stars() : 0);
        a.add("values", v);
        return a;
    }

    /**
     * A PK of car defierCid in measure type (1 to 5, this period) against the champion: the best
     * other car of its owner's friends board. Stored with its batch (the challenges against that
     * champion in that measure this period); null when there is no opponent. Its shape is the
     * PK result card's cnt (pkid, pkbatch, type, time, winner 1 won / 2 lost / 3 draw, champion,
     * defier); the chat side sends it.
     */
    public static synchronized JsonObject startPk(String defierCid, int type) {
        String owner = CarHandlers.ownerOf(defierCid);
        if (owner == null || type < 1 || type > 5) {
            return null;
        }
        long from = periodStart();
        long to = now() + 1;
        JsonObject champion = null;
        double best = -1;
        for (JsonObject c : friendCars(owner)) {
            double v = figures(CarHandlers.text(c, "cid"), from, to).value(type);
            if (!defierCid.equals(CarHandlers.text(c, "cid")) && v >= 0 && (champion == null || better(type, v, best))) {
                champion = c;
                best = v;
            }
        }
        if (champion == null) {
            return null;
        }
        Figures mine = figures(defierCid, from, to);
        double v = mine.value(type);
        JsonObject pk = new JsonObject();
        List<JsonObject> pks = AppServer.state().list("pks");
        pk.addProperty("pkid", "pk" + (pks.size() + 1));
        pk.addProperty("pkbatch", CarHandlers.text(champion, "cid") + "_" + type + "_" + from);
        pk.addProperty("type", type);
        pk.addProperty("time", now());
        pk.addProperty("winner", v < 0 ? 2 : v == best ? 3 : better(type, v, best) ? 1 : 2);
        pk.add("champion", actor(champion, type, figures(CarHandlers.text(champion, "cid"), from, to)));
        pk.add("defier", actor(CarHandlers.car(owner, defierCid), type, mine));
        pks.add(pk);
        return pk;
    }

    /** What a PK's winner (1, 2, 3) means for the challenger. */
    static final String[] PK_RESULTS = {"", "挑战成功", "挑战失败", "打成平手"};

    static JsonObject pk(String pkid) {
        for (JsonObject pk : AppServer.state().list("pks").toArray(new JsonObject[0])) {
            if (pk.get("pkid").getAsString().equals(pkid)) {
                return pk;
            }
        }
        return null;
    }

    static JsonObject historyActor(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"uid", "cid", "carname", "carpath"}) {
            o.add(k, a.get(k));
        }
        o.add("value1", a.getAsJsonObject("values").get("value1"));
        o.add("value2", a.getAsJsonObject("values").get("value2"));
        return o;
    }

    static void pkHistory(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        String batch = r.str("pkbatch");
        JsonArray list = new JsonArray();
        List<JsonObject> pks = AppServer.state().list("pks");
        for (int i = pks.size() - 1; i >= 0; i--) {
            JsonObject pk = pks.get(i);
            if (pk.get("pkbatch").getAsString().equals(batch)) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"pkid", "type", "time", "winner"}) {
                    o.add(k, pk.get(k));
                }
                o.add("champion", historyActor(pk.getAsJsonObject("champion")));
                o.add("defier", historyActor(pk.getAsJsonObject("defier")));
                list.add(o);
            }
        }
        JsonObject res = new JsonObject();
        res.add("pkhistory", list);
        r.ok(res);
    }

    static void pkShare(Req r) throws Exception {
        if (r.session() == null) {
            return;
        }
        JsonObject pk = pk(r.str("pkid"));
        if (pk == null) {
            r.fail(Req.ERR_PARAM, "PK不存在");
            return;
        }
        JsonObject d = pk.getAsJsonObject("defier");
        JsonObject c = pk.getAsJsonObject("champion");
        String result = PK_RESULTS[pk.get("winner").getAsInt()];
        r.ok(page(r, "/pages/rank/pk", d.get("carname").getAsString() + " VS " + c.get("carname").getAsString(),
                "<p>" + KEYS[pk.get("type").getAsInt()] + ": " + d.getAsJsonObject("values").get("value1") + " : "
                        + c.getAsJsonObject("values").get("value1") + "</p><p>" + result + "</p>"));
    }

    // ---------------------------------------------------------------- drive report

    static double fuelPrice() {
        JsonElement e = AppServer.state().content.get("fuel_price");
        return e == null ? 0 : e.getAsDouble();
    }

    /** A day's record as the app's ReportDataBean.Record. */
    static JsonObject record(Figures f) {
        JsonObject rec = new JsonObject();
        rec.addProperty("fule", round(f.litres, 100));
        rec.addProperty("mile", round(f.km, 10));
        rec.addProperty("speed", f.seconds > 0 ? round(f.km / (f.seconds / 3600.0), 10) : 0);
        rec.addProperty("duation", f.seconds);
        rec.addProperty("hfule", f.km > 0 ? round(f.litres / f.km * 100, 100) : 0);
        rec.addProperty("price", round(f.litres * fuelPrice(), 100));
        return rec;
    }

    /** The medals or events of the report config (state content "report_config") that have a rule. */
    static List<JsonObject> rules(String section) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement config = AppServer.state().content.get("report_config");
        if (config != null && config.getAsJsonObject().has(section)) {
            for (JsonElement e : config.getAsJsonObject().getAsJsonObject(section).getAsJsonArray("data")) {
                if (e.getAsJsonObject().has("rule")) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** A rule's bound, -1 without it. */
    static double rule(JsonObject item, String key) {
        JsonObject rule = item.getAsJsonObject("rule");
        return rule.has(key) ? rule.get(key).getAsDouble() : -1;
    }

    /** Medals earned on a day or in a month, as the app's ReportDataBean.CommonMedal. */
    static JsonObject medals(long time, JsonArray medal) {
        JsonObject o = new JsonObject();
        o.addProperty("time", time);
        o.add("medal", medal);
        return o;
    }

    static JsonObject type(JsonObject item) {
        JsonObject o = new JsonObject();
        o.add("type", item.get("id"));
        return o;
    }

    /**
     * The driven days of a car from start to end (seconds), oldest first, as ReportDataBean.DayData:
     * with the medals the day earned ("medal": day_km, a day's km; before, a drive starting before
     * that hour), the month medals reached that day ("monthmedal": month_km) and the day's events
     * ("events": first, the first day driven; total_km, the total mileage reached).
     */
    static void days(Req r) throws Exception {
        JsonObject c = anyCar(r, r.q("cid"));
        if (c == null) {
            return;
        }
        String cid = r.q("cid");
        long start = Long.parseLong(r.q("start") == null ? "0" : r.q("start"));
        long end = Long.parseLong(r.q("end") == null ? String.valueOf(now()) : r.q("end"));
        JsonArray out = new JsonArray();
        double total = 0;
        double monthKm = 0;
        long done = Long.MIN_VALUE;
        for (List<JsonObject> trip : TrackHandlers.trips(cid)) {
            long t0 = TrackHandlers.time(trip.get(0));
            long day = midnight(t0, 0);
            if (day == done) {
                continue;
            }
            boolean first = done == Long.MIN_VALUE;
            if (first || begin(day, 2) != begin(done, 2)) {
                monthKm = 0;
            }
            done = day;
            Figures f = figures(cid, day, midnight(day, 1));
            JsonArray medal = new JsonArray();
            JsonArray monthMedal = new JsonArray();
            JsonArray events = new JsonArray();
            for (JsonObject m : rules("medal")) {
                if (rule(m, "day_km") >= 0 && f.km >= rule(m, "day_km") || rule(m, "before") >= 0 && t0 < day + rule(m, "before") * 3600) {
                    medal.add(type(m));
                }
                if (rule(m, "month_km") >= 0 && monthKm < rule(m, "month_km") && monthKm + f.km >= rule(m, "month_km")) {
                    monthMedal.add(type(m));
                }
            }
            for (JsonObject e : rules("event")) {
                if (rule(e, "first") >= 0 && first || rule(e, "total_km") >= 0 && total < rule(e, "total_km") && total + f.km >= rule(e, "total_km")) {
                    JsonObject o = type(e);
                    o.addProperty("time", t0);
                    o.add("content", e.get("desc"));
                    events.add(o);
                }
            }
            total += f.km;
            monthKm += f.km;
            if (day + DAY > start && day <= end) {
                JsonObject d = new JsonObject();
                d.addProperty("time", day);
                d.addProperty("tmile", round(total, 10));
                JsonObject trace = new JsonObject();
                trace.addProperty("tracenum", f.trips);
                d.add("trace", trace);
                d.add("record", record(f));
                if (medal.size() > 0) {
                    d.add("medal", medals(day, medal));
                }
                if (monthMedal.size() > 0) {
                    d.add("monthmedal", medals(begin(day, 2), monthMedal));
                }
                if (events.size() > 0) {
                    d.add("events", events);
                }
                out.add(d);
            }
        }
        r.ok(out);
    }

    /** The start (seconds) of the report holding t: type 1 its day, 2 its month, 3 its year. */
    static long begin(long t, int type) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(midnight(t, 0) * 1000);
        if (type > 1) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (type == 3) {
            c.set(Calendar.MONTH, 0);
        }
        return c.getTimeInMillis() / 1000;
    }

    /** The end (seconds) of the report starting at start: type 1 a day, 2 a month, 3 a year. */
    static long end(long start, int type) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start * 1000);
        c.add(type == 1 ? Calendar.DAY_OF_MONTH : type == 2 ? Calendar.MONTH : Calendar.YEAR, 1);
        return c.getTimeInMillis() / 1000;
    }

    static String title(long start, int type) {
        String f = type == 1 ? "yyyy年M月d日" : type == 2 ? "yyyy年M月" : "yyyy年";
        return new SimpleDateFormat(f, Locale.CHINA).format(new Date(start * 1000)) + "驾驶报告";
    }

    static String summary(Figures f) {
        return "<p>里程 " + round(f.km, 10) + "km</p><p>时长 " + f.seconds / 60 + "分钟</p><p>油耗 " + round(f.litres, 100)
                + "L</p><p>花费 " + round(f.litres * fuelPrice(), 100) + "元</p><p>行程 " + f.trips + "次</p>";
    }

    /** A share page of the day, month or year report; none when the car was not driven then. */
    static void reportShare(Req r) throws Exception {
        JsonObject c = CarHandlers.myCar(r, r.str("cid"));
        if (c == null) {
            return;
        }
        int type = r.num("type", 0);
        if (type < 1 || type > 3) {
            r.fail(Req.ERR_PARAM, "报告类型有误");
            return;
        }
        long start = begin(Long.parseLong(r.str("start")), type);
        Figures f = figures(CarHandlers.text(c, "cid"), start, end(start, type));
        if (f.km <= 0) {
            r.ok(null);
            return;
        }
        String title = carName(c) + "的" + title(start, type);
        JsonObject res = page(r, "/pages/report/d", title, summary(f));
        String pic = "/pages/report/" + res.get("id").getAsString() + ".png";
        AppServer.state().files.put(pic, ConfigHandlers.png(0x3C8CE7));
        res.addProperty("pic", "http://" + r.header("Host") + pic);
        res.addProperty("content", "本期行驶" + round(f.km, 10) + "公里，花费" + round(f.litres * fuelPrice(), 100) + "元");
        res.addProperty("smscontent", title + " " + res.get("url").getAsString());
        r.ok(res);
    }

    /** The month (2) or year (3) report page of a car (uid, cid, start). */
    static void reportPage(Req r, int type) throws Exception {
        String cid = r.q("cid");
        String owner = CarHandlers.ownerOf(cid);
        if (owner == null || !owner.equals(r.q("uid")) || r.q("start") == null) {
            r.send(404, "text/html", new String(html("报告不存在", ""), StandardCharsets.UTF_8));
            return;
        }
        long start = begin(Long.parseLong(r.q("start")), type);
        Figures f = figures(cid, start, end(start, type));
        String body = f.km > 0 ? summary(f) : "<p>本期没有驾驶数据</p>";
        r.send(200, "text/html", new String(html(title(start, type), body), StandardCharsets.UTF_8));
    }

    /**
     * The drive report card of a car (the app's ReceivedCntDriveReport): yesterday's driving and
     * the 30 days up to yesterday; the chat side sends it.
     */
    public static JsonObject driveReport(String cid) {
        long yesterday = midnight(now(), -1);
        long monthStart = midnight(now(), -30);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Figures y = figures(cid, yesterday, yesterday + DAY);
        JsonObject yo = record(y);
        JsonObject ys = new JsonObject();
        ys.addProperty("day", day.format(new Date(yesterday * 1000)));
        ys.addProperty("duration", y.seconds);
        ys.add("fuel", yo.get("fule"));
        ys.add("mile", yo.get("mile"));
        ys.add("hfuel", yo.get("hfule"));
        ys.add("price", yo.get("price"));
        ys.add("kmph", yo.get("speed"));
        Figures m = figures(cid, monthStart, yesterday + DAY);
        JsonObject ms = new JsonObject();
        ms.addProperty("day", day.format(new Date(monthStart * 1000)));
        ms.addProperty("price", round(m.litres * fuelPrice(), 100));
        ms.addProperty("mile", round(m.km, 10));
        ms.addProperty("fuel", round(m.litres, 100));
        ms.addProperty("pricekm", m.km > 0 ? round(m.litres * fuelPrice() / m.km, 100) : 0);
        JsonObject res = new JsonObject();
        res.addProperty("cid", cid);
        res.add("yesterday", ys);
        res.add("lastmonth", ms);
        return res;
    }
}
