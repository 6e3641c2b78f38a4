// Part of the stand-in for the app's server: car positions as devices report them, the live state and tracks computed from them, track names, deletions, merges, shares, the track password and the ignition push.
package appserver;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class TrackHandlers {

    /** A pause longer than this (seconds) between two reported points ends a track. */
    static final long TRIP_GAP = 300;
    /** Without a fresh report for this long (seconds) the device counts as offline. */
    static final long OFFLINE_AFTER = 600;
    /** Wrong patterns allowed before the track password freezes. */
    static final int PATTERN_TRIES = 5;
    static final int PAGE = 10;

    static void register() {
        // The device side: a car's box reports its points (WGS84) {cid, points:[{lat, lng, time,
        // speed, head, acc "1"/"0", oil (L since the last point), event (driving event code), accuracy}]}.
        AppServer.on("/device/gps/report", TrackHandlers::report);
        AppServer.on("/car/dynamic/get", TrackHandlers::dynamic);
        AppServer.on("/car/gps/control", r -> {
            State.Account a = r.session();
            if (a != null) {
                JsonObject rec = r.json().deepCopy();
                rec.addProperty("time", System.currentTimeMillis() / 1000);
                AppServer.state().list("gps_control", a.uid).add(rec);
                r.ok(null);
            }
        });
        AppServer.on("/car/track/list", TrackHandlers::list);
        AppServer.on("/car/track/merge/list", r -> pagedList(r, "track_merged"));
        AppServer.on("/car/track/collect/list", r -> pagedList(r, "track_collected"));
        AppServer.on("/car/track/search", TrackHandlers::search);
        AppServer.on("/car/track/points/get", TrackHandlers::points);
        AppServer.on("/car/track/action/list", TrackHandlers::actions);
        AppServer.on("/car/track/delete", TrackHandlers::delete);
        AppServer.on("/car/track/name/edit", TrackHandlers::rename);
        AppServer.on("/car/track/merge", TrackHandlers::merge);
        AppServer.on("/car/track/share", TrackHandlers::share);
        AppServer.onPrefix("/car/track/share/page/", TrackHandlers::sharePage);
        AppServer.on("/car/track/password/get", r -> {
            State.Account a = r.session();
            if (a != null) {
                JsonObject res = new JsonObject();
                res.addProperty("status", pattern(a).get("status").getAsInt());
                r.ok(res);
            }
        });
        AppServer.on("/car/track/password/set", TrackHandlers::setPattern);
        AppServer.on("/car/track/password/verify", TrackHandlers::verifyPattern);
    }

    // ---------------------------------------------------------------- positions and tracks

    static void report(Req r) throws Exception {
        String cid = r.str("cid");
        JsonElement points = r.json().get("points");
        if (cid == null || points == null || !points.isJsonArray()) {
            r.fail(Req.ERR_PARAM, "cid and points are needed");
            return;
        }
        List<JsonObject> before = positions(cid);
        JsonObject last = before.isEmpty() ? null : before.get(before.size() - 1);
        List<JsonObject> all = AppServer.state().list("positions", cid);
        for (JsonElement p : points.getAsJsonArray()) {
            all.add(p.getAsJsonObject());
        }
        // A drive starting after a stop is an ignition: the owner's app hears of it on the command channel.
        JsonObject first = points.getAsJsonArray().size() > 0 ? points.getAsJsonArray().get(0).getAsJsonObject() : null;
        String owner = CarHandlers.ownerOf(cid);
        if (first != null && owner != null && driving(first) && (last == null || !driving(last) || time(first) - time(last) > TRIP_GAP)) {
            JsonObject ignition = new JsonObject();
            ignition.addProperty("cid", cid);
            ChannelServer.sendCmd(owner, "5", ignition);
        }
        r.ok(null);
    }

    /** The car's reported points, oldest first. */
    static List<JsonObject> positions(String cid) {
        List<JsonObject> list = new ArrayList<>(AppServer.state().list("positions", cid));
        list.sort(Comparator.comparingLong(p -> p.get("time").getAsLong()));
        return list;
    }

    static boolean driving(JsonObject p) {
        return !p.has("acc") || !"0".equals(p.get("acc").getAsString());
    }

    /** The car's trips: runs of driving points with no pause over TRIP_GAP, at least two points each. */
    static List<List<JsonObject>> trips(String cid) {
        List<List<JsonObject>> trips = new ArrayList<>();
        List<JsonObject> cur = new ArrayList<>();
        for (JsonObject p : positions(cid)) {
            if (!cur.isEmpty() && (!driving(p) || time(p) - time(cur.get(cur.size() - 1)) > TRIP_GAP)) {
                if (cur.size() > 1) {
                    trips.add(cur);
                }
                cur = new ArrayList<>();
            }
            if (driving(p)) {
                cur.add(p);
            }
        }
        if (cur.size() > 1) {
            trips.add(cur);
        }
        return trips;
    }

    static long time(JsonObject p) {
        return p.get("time").getAsLong();
    }

    static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    static double meters(JsonObject a, JsonObject b) {
        return DistanceUtil.getDistance(new LatLng(num(a, "lat"), num(a, "lng")), new LatLng(num(b, "lat"), num(b, "lng")));
    }

    /** What a track's points add up to, unrounded: {metres, litres, top speed, seconds}. */
    static double[] sums(List<JsonObject> pts) {
        double[] sum = new double[4];
        for (int i = 0; i < pts.size(); i++) {
            sum[2] = Math.max(sum[2], num(pts.get(i), "speed"));
            sum[1] += i > 0 ? num(pts.get(i), "oil") : 0;
            // Legs across a stop (a merged track's pauses) add neither distance nor time.
            if (i > 0 && time(pts.get(i)) - time(pts.get(i - 1)) <= TRIP_GAP) {
                sum[0] += meters(pts.get(i - 1), pts.get(i));
                sum[3] += time(pts.get(i)) - time(pts.get(i - 1));
            }
        }
        return sum;
    }

    /** A track as the lists show it, from its points; id and name as given. */
    static JsonObject figures(String traceId, List<JsonObject> pts, String name) {
        double[] sum = sums(pts);
        double oil = sum[1];
        double top = sum[2];
        long duration = (long) sum[3];
        JsonObject first = pts.get(0);
        JsonObject last = pts.get(pts.size() - 1);
        double km = sum[0] / 1000;
        JsonObject t = new JsonObject();
        t.addProperty("traceid", traceId);
        t.addProperty("sti", String.valueOf(time(first)));
        t.addProperty("eti", String.valueOf(time(last)));
        t.addProperty("slat", num(first, "lat"));
        t.addProperty("slng", num(first, "lng"));
        t.addProperty("elat", num(last, "lat"));
        t.addProperty("elng", num(last, "lng"));
        t.addProperty("mil", round(km));
        t.addProperty("duration", duration);
        t.addProperty("asp", duration > 0 ? round(km / (duration / 3600.0)) : 0);
        t.addProperty("mspeed", round(top));
        t.addProperty("oil", round(oil));
        t.addProperty("hfuel", km > 0 ? round(oil / km * 100) : 0);
        if (name != null) {
            t.addProperty("trackname", name);
        }
        return t;
    }

    static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** The car's tracks that are not deleted, oldest first, with their names. */
    static List<JsonObject> tracks(String cid) {
        List<JsonObject> out = new ArrayList<>();
        for (List<JsonObject> trip : trips(cid)) {
            String id = cid + "_" + time(trip.get(0));
            if (find("track_deleted", cid, id) == null) {
                JsonObject named = find("track_names", cid, id);
                out.add(figures(id, trip, named == null ? null : named.get("name").getAsString()));
            }
        }
        return out;
    }

    /** The points of a time range, oldest first. */
    static List<JsonObject> pointsIn(String cid, long start, long end) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : positions(cid)) {
            if (time(p) >= start && time(p) <= end) {
                out.add(p);
            }
        }
        return out;
    }

    /** A merged or collected record as a track: the figures of its time range. */
    static JsonObject recordTrack(String cid, JsonObject rec) {
        long start = rec.get("sti").getAsLong();
        long end = rec.get("eti").getAsLong();
        List<JsonObject> pts = new ArrayList<>();
        for (JsonObject p : pointsIn(cid, start, end)) {
            if (driving(p)) {
                pts.add(p);
            }
        }
        String name = rec.has("name") ? rec.get("name").getAsString() : null;
        if (pts.size() < 2) {
            JsonObject t = new JsonObject();
            t.addProperty("traceid", rec.get("traceid").getAsString());
            t.addProperty("sti", String.valueOf(start));
            t.addProperty("eti", String.valueOf(end));
            if (name != null) {
                t.addProperty("trackname", name);
            }
            return t;
        }
        JsonObject t = figures(rec.get("traceid").getAsString(), pts, name);
        t.addProperty("sti", String.valueOf(start));
        t.addProperty("eti", String.valueOf(end));
        return t;
    }

    static JsonObject find(String kind, String cid, String traceId) {
        for (JsonObject o : AppServer.state().list(kind, cid).toArray(new JsonObject[0])) {
            if (traceId.equals(o.get("traceid").getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** The car's id inside a trace id (CID_...). */
    static String cidOf(String traceId) {
        int i = traceId == null ? -1 : traceId.lastIndexOf('_');
        return i < 0 ? null : traceId.substring(0, i);
    }

    /** The caller's account when the car is one of theirs; answers the error otherwise. */
    static State.Account owner(Req r, String cid) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return null;
        }
        for (JsonObject c : AppServer.state().list("cars", a.uid).toArray(new JsonObject[0])) {
            if (c.has("cid") && c.get("cid").getAsString().equals(cid)) {
                return a;
            }
        }
        r.fail(Req.ERR_PARAM, "没有这辆车的轨迹");
        return null;
    }

    // ---------------------------------------------------------------- live state

    static void dynamic(Req r) throws Exception {
        String cid = r.q("cid");
        if (owner(r, cid) == null) {
            return;
        }
        long start = parseLong(r.q("start"), 0);
        List<JsonObject> all = positions(cid);
        JsonObject res = new JsonObject();
        if (all.isEmpty()) {
            res.addProperty("acc", "0");
            r.ok(res);
            return;
        }
        JsonObject last = all.get(all.size() - 1);
        long now = System.currentTimeMillis() / 1000;
        boolean online = now - time(last) <= OFFLINE_AFTER;
        boolean acc = online && driving(last);
        res.addProperty("acc", acc ? "1" : "0");
        res.addProperty("speed", String.valueOf(acc ? num(last, "speed") : 0));
        res.addProperty("accuracy", num(last, "accuracy"));
        res.addProperty("gpsvalid", last.has("gpsvalid") ? last.get("gpsvalid").getAsInt() : 1);
        res.addProperty("gprs", online ? 1 : 0);
        res.addProperty("nogprsduration", online ? 0 : now - time(last));
        res.addProperty("invalidduration", 0);
        res.add("current", point(last));
        List<List<JsonObject>> trips = trips(cid);
        if (!trips.isEmpty()) {
            List<JsonObject> trip = trips.get(trips.size() - 1);
            JsonObject f = figures(cid + "_" + time(trip.get(0)), trip, null);
            res.addProperty("ignition", time(trip.get(0)));
            res.addProperty("flameout", acc ? 0 : time(trip.get(trip.size() - 1)));
            res.addProperty("mile", String.valueOf(f.get("mil").getAsDouble()));
            res.addProperty("duration", f.get("duration").getAsLong());
            res.addProperty("hfuel", String.valueOf(f.get("hfuel").getAsDouble()));
            // While driving, the trace is the current trip after start; parked, the car stands alone.
            JsonArray trace = new JsonArray();
            if (acc && time(trip.get(trip.size() - 1)) == time(last)) {
                for (JsonObject p : trip) {
                    if (time(p) > start) {
                        trace.add(point(p));
                    }
                }
            }
            res.add("trace", trace);
        }
        r.ok(res);
    }

    static JsonObject point(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", num(p, "lat"));
        o.addProperty("lng", num(p, "lng"));
        o.addProperty("time", time(p));
        o.addProperty("head", num(p, "head"));
        o.addProperty("speed", num(p, "speed"));
        return o;
    }

    static long parseLong(String s, long def) {
        try {
            return s == null || s.isEmpty() ? def : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- lists

    /** querytype 1: size tracks that ended before t, newest first; 2: after t, oldest first. */
    static void list(Req r) throws Exception {
        String cid = r.q("cid");
        if (owner(r, cid) == null) {
            return;
        }
        long t = parseLong(r.q("t"), System.currentTimeMillis() / 1000);
        int size = r.num("size", PAGE);
        boolean older = !"2".equals(r.q("querytype"));
        List<JsonObject> all = tracks(cid);
        if (older) {
            Collections.reverse(all);
        }
        JsonArray out = new JsonArray();
        for (JsonObject track : all) {
            long eti = Long.parseLong(track.get("eti").getAsString());
            if ((older ? eti < t : eti > t) && out.size() < size) {
                out.add(track);
            }
        }
        r.ok(out);
    }

    static void pagedList(Req r, String kind) throws Exception {
        String cid = r.q("cid");
        if (owner(r, cid) == null) {
            return;
        }
        List<JsonObject> recs = new ArrayList<>(AppServer.state().list(kind, cid));
        Collections.reverse(recs);
        List<JsonObject> tracks = new ArrayList<>();
        for (JsonObject rec : recs) {
            tracks.add(recordTrack(cid, rec));
        }
        r.ok(page(tracks, r.q("param"), null));
    }

    /** {param, tracelist[, total]}: PAGE rows from the offset in param; the next offset goes back as param. */
    static JsonObject page(List<JsonObject> tracks, String param, Integer total) {
        int from = (int) parseLong(param, 0);
        JsonArray list = new JsonArray();
        for (int i = from; i < tracks.size() && i < from + PAGE; i++) {
            list.add(tracks.get(i));
        }
        JsonObject res = new JsonObject();
        res.addProperty("param", String.valueOf(from + list.size()));
        if (total != null) {
            res.addProperty("total", total);
        }
        res.add("tracelist", list);
        return res;
    }

    /**
     * Tracks between start and end (either may be missing or 0) that pass within 1 km of the address
     * (Baidu coordinates; 0,0 for any place), newest first.
     */
    static void search(Req r) throws Exception {
        String cid = r.q("cid");
        if (owner(r, cid) == null) {
            return;
        }
        long start = parseLong(r.q("start"), 0);
        long end = parseLong(r.q("end"), 0);
        end = end <= 0 ? Long.MAX_VALUE : end;
        JsonObject place = r.q("address") == null ? new JsonObject() : Req.GSON.fromJson(r.q("address"), JsonObject.class);
        double lat = num(place, "lat");
        double lng = num(place, "lng");
        List<JsonObject> hits = new ArrayList<>();
        List<JsonObject> all = tracks(cid);
        Collections.reverse(all);
        for (JsonObject track : all) {
            long sti = Long.parseLong(track.get("sti").getAsString());
            long eti = Long.parseLong(track.get("eti").getAsString());
            if (sti >= start && eti <= end && (lat == 0 && lng == 0 || passesNear(cid, sti, eti, lat, lng))) {
                hits.add(track);
            }
        }
        r.ok(page(hits, r.q("param"), hits.size()));
    }

    static boolean passesNear(String cid, long sti, long eti, double bdLat, double bdLng) {
        LatLng place = new LatLng(bdLat, bdLng);
        for (JsonObject p : pointsIn(cid, sti, eti)) {
            LatLng bd = CoordinateConverter.gcj02ToBd09(CoordinateConverter.wgs84ToGcj02(new LatLng(num(p, "lat"), num(p, "lng"))));
            if (DistanceUtil.getDistance(bd, place) <= 1000) {
                return true;
            }
        }
        return false;
    }

    static void points(Req r) throws Exception {
        String cid = r.q("cid");
        if (owner(r, cid) == null) {
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : pointsIn(cid, parseLong(r.q("start"), 0), parseLong(r.q("end"), Long.MAX_VALUE))) {
            if (driving(p)) {
                out.add(point(p));
            }
        }
        r.ok(out);
    }

    static void actions(Req r) throws Exception {
        String cid = r.q("cid");
        if (owner(r, cid) == null) {
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : pointsIn(cid, parseLong(r.q("start"), 0), parseLong(r.q("end"), Long.MAX_VALUE))) {
            if (num(p, "event") > 0) {
                JsonObject a = new JsonObject();
                a.addProperty("id", cid + "_" + time(p));
                a.addProperty("event", (int) num(p, "event"));
                a.addProperty("time", time(p));
                a.addProperty("lat", num(p, "lat"));
                a.addProperty("lng", num(p, "lng"));
                out.add(a);
            }
        }
        r.ok(out);
    }

    // ---------------------------------------------------------------- changes

    /** type 0: the track leaves the all list; 1 / 2: the merged / collected record goes. */
    static void delete(Req r) throws Exception {
        String traceId = r.str("traceid");
        String cid = r.str("cid");
        if (owner(r, cid) == null) {
            return;
        }
        int type = r.num("type", 0);
        if (type == 0) {
            if (find("track_deleted", cid, traceId) == null) {
                JsonObject rec = new JsonObject();
                rec.addProperty("traceid", traceId);
                AppServer.state().list("track_deleted", cid).add(rec);
            }
        } else {
            JsonObject rec = find(type == 1 ? "track_merged" : "track_collected", cid, traceId);
            if (rec == null) {
                r.fail(Req.ERR_PARAM, "轨迹不存在");
                return;
            }
            AppServer.state().list(type == 1 ? "track_merged" : "track_collected", cid).remove(rec);
        }
        r.ok(null);
    }

    static void rename(Req r) throws Exception {
        String traceId = r.str("traceid");
        String name = r.str("name");
        String cid = cidOf(traceId);
        if (owner(r, cid) == null) {
            return;
        }
        if (name == null || name.trim().isEmpty()) {
            r.fail(Req.ERR_PARAM, "请输入轨迹名称");
            return;
        }
        int type = r.num("type", 0);
        String kind = type == 1 ? "track_merged" : type == 2 ? "track_collected" : "track_names";
        JsonObject rec = find(kind, cid, traceId);
        if (rec == null && type != 0) {
            r.fail(Req.ERR_PARAM, "轨迹不存在");
            return;
        }
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("traceid", traceId);
            AppServer.state().list(kind, cid).add(rec);
        }
        rec.addProperty("name", name.trim());
        r.ok(null);
    }

    /** At least two tracks with no other track between them become one merged track. */
    static void merge(Req r) throws Exception {
        String cid = r.str("cid");
        if (owner(r, cid) == null) {
            return;
        }
        JsonElement picked = r.json().get("tracks");
        List<String> ids = new ArrayList<>();
        if (picked != null && picked.isJsonArray()) {
            for (JsonElement e : picked.getAsJsonArray()) {
                ids.add(e.getAsJsonObject().get("traceid").getAsString());
            }
        }
        if (ids.size() < 2) {
            r.fail(Req.ERR_PARAM, "请至少选择两条轨迹");
            return;
        }
        List<JsonObject> all = tracks(cid);
        int first = -1;
        int last = -1;
        for (int i = 0; i < all.size(); i++) {
            if (ids.contains(all.get(i).get("traceid").getAsString())) {
                first = first < 0 ? i : first;
                last = i;
            }
        }
        int found = 0;
        for (JsonObject t : all) {
            found += ids.contains(t.get("traceid").getAsString()) ? 1 : 0;
        }
        if (found != ids.size() || last - first + 1 != ids.size()) {
            r.fail(Req.ERR_PARAM, "只能合并相邻的轨迹");
            return;
        }
        String sti = all.get(first).get("sti").getAsString();
        String eti = all.get(last).get("eti").getAsString();
        String traceId = cid + "_m" + sti + "-" + eti;
        JsonObject rec = find("track_merged", cid, traceId);
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("traceid", traceId);
            rec.addProperty("sti", Long.parseLong(sti));
            rec.addProperty("eti", Long.parseLong(eti));
            rec.add("tracks", Req.GSON.toJsonTree(ids));
            AppServer.state().list("track_merged", cid).add(rec);
        }
        JsonObject res = new JsonObject();
        res.addProperty("traceid", rec.get("traceid").getAsString());
        r.ok(res);
    }

    /** A shared track gets a page and joins the car's collected tracks. */
    static void share(Req r) throws Exception {
        JsonObject body = r.json();
        String cid = r.str("cid");
        if (owner(r, cid) == null) {
            return;
        }
        long start = body.has("start") ? body.get("start").getAsLong() : 0;
        long end = body.has("end") ? body.get("end").getAsLong() : 0;
        if (start <= 0 || end < start) {
            r.fail(Req.ERR_PARAM, "轨迹时间不正确");
            return;
        }
        List<JsonObject> shares = AppServer.state().list("track_shares");
        String id = String.valueOf(shares.size() + 1);
        JsonObject rec = body.deepCopy();
        rec.addProperty("id", id);
        shares.add(rec);
        JsonObject collected = new JsonObject();
        collected.addProperty("traceid", cid + "_c" + id);
        collected.addProperty("sti", start);
        collected.addProperty("eti", end);
        AppServer.state().list("track_collected", cid).add(collected);
        JsonObject res = new JsonObject();
        res.addProperty("id", id);
        res.addProperty("url", "http://" + r.header("Host") + "/car/track/share/page/" + id);
        r.ok(res);
    }

    static void sharePage(Req r) throws Exception {
        String id = r.path.substring("/car/track/share/page/".length());
        for (JsonObject s : AppServer.state().list("track_shares").toArray(new JsonObject[0])) {
            if (id.equals(s.get("id").getAsString())) {
                String html = "<html><body><h1>行驶轨迹</h1><p>" + text(s, "saddress") + " → " + text(s, "eaddress")
                        + "</p><p>里程 " + num(s, "mile") + " km，用时 " + Math.round(num(s, "duration") / 60) + " 分钟</p></body></html>";
                r.send(200, "text/html", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        r.send(404, "text/html", "<html><body>没有这条轨迹</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---------------------------------------------------------------- track password

    /** {password, status 0 set / 1 not set / 2 frozen, fails}. */
    static JsonObject pattern(State.Account a) {
        List<JsonObject> l = AppServer.state().list("track_password", a.uid);
        synchronized (l) {
            if (l.isEmpty()) {
                JsonObject p = new JsonObject();
                p.addProperty("status", 1);
                p.addProperty("fails", 0);
                l.add(p);
            }
            return l.get(0);
        }
    }

    static void setPattern(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        String pwd = r.str("password");
        if (pwd == null || pwd.isEmpty()) {
            r.fail(Req.ERR_PARAM, "请绘制轨迹密码");
            return;
        }
        JsonObject p = pattern(a);
        p.addProperty("password", pwd);
        p.addProperty("status", 0);
        p.addProperty("fails", 0);
        r.ok(null);
    }

    static void verifyPattern(Req r) throws Exception {
        State.Account a = r.session();
        if (a == null) {
            return;
        }
        JsonObject p = pattern(a);
        int status = p.get("status").getAsInt();
        if (status == 1) {
            r.fail(Req.ERR_PARAM, "还没有设置轨迹密码");
            return;
        }
        boolean match = status == 0 && p.get("password").getAsString().equals(r.str("password"));
        int fails = match ? 0 : p.get("fails").getAsInt() + (status == 0 ? 1 : 0);
        p.addProperty("fails", fails);
        if (fails >= PATTERN_TRIES) {
            p.addProperty("status", 2);
        }
        JsonObject res = new JsonObject();
        res.addProperty("match", match);
        res.addProperty("remain", Math.max(0, PATTERN_TRIES - fails));
        res.addProperty("status", p.get("status").getAsInt());
        r.ok(res);
    }
}
