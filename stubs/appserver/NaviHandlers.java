// Part of the stand-in for the app's server: a car's navigation addresses (home, company, common ones kept per user and car, places the car often goes to computed from its tracks), parking lots with their free spaces and the partner gas stations.
package appserver;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class NaviHandlers {

    /** How many favourites the destination list shows. */
    static final int MAX_FAVORITES = 5;
    /** Trip ends closer than this (metres) count as the same place. */
    static final int PLACE_RADIUS = 300;
    static final int RECOMMEND_MAX = 5;
    /** Business areas and nearest lots are looked for within these radii (metres). */
    static final int REGION_RADIUS = 5000;
    static final int NEAREST_RADIUS = 3000;
    static final String PROVIDER = "城市停车诱导平台";

    static void register() {
        seedParking();
        AppServer.on("/car/navi/addr/list", NaviHandlers::list);
        AppServer.on("/car/navi/addr/add", NaviHandlers::add);
        AppServer.on("/car/navi/addr/delete", NaviHandlers::delete);
        AppServer.on("/get_parking_region", NaviHandlers::regions);
        AppServer.on("/get_nearest_parking", r -> parks(r, "nearest"));
        AppServer.on("/get_region_parking", r -> parks(r, "region"));
        AppServer.on("/get_parking", r -> parks(r, "ids"));
        // The lot operators' side: a lot reports its free spaces {park, left}.
        AppServer.on("/parking/report", NaviHandlers::report);
        AppServer.on("/car/gasstation/list", NaviHandlers::gasStations);
    }

    // ---------------------------------------------------------------- gas stations

    /** The partner stations (Baidu coordinates): name, address, lat, lng. */
    static final Object[][] GAS_STATIONS = {
            {"中石化合作加油站(东四站)", "东城区东四北大街100号", 39.93000, 116.43000},
            {"中石油合作加油站(朝阳门站)", "东城区朝阳门内大街18号", 39.92600, 116.43500},
            {"中石化合作加油站(陆家嘴站)", "浦东新区陆家嘴环路100号", 31.23800, 121.50500}};

    /**
     * The partner stations within range metres of lat/lng, nearest first (source 1); where there are
     * none the app is told to search the map itself (source 2).
     */
    static void gasStations(Req r) throws Exception {
        LatLng p = point(r);
        if (r.session() == null) {
            return;
        }
        if (p == null) {
            r.fail(Req.ERR_PARAM, "缺少位置");
            return;
        }
        int range = r.num("range", 2000);
        List<JsonObject> found = new ArrayList<>();
        for (Object[] g : GAS_STATIONS) {
            double d = DistanceUtil.getDistance(new LatLng((Double) g[2], (Double) g[3]), p);
            if (d <= range) {
                JsonObject o = new JsonObject();
                o.addProperty("name", (String) g[0]);
                o.addProperty("addr", (String) g[1]);
                o.addProperty("lat", (Double) g[2]);
                o.addProperty("lng", (Double) g[3]);
                o.addProperty("distance", (int) Math.round(d));
                found.add(o);
            }
        }
        found.sort((a, b) -> Integer.compare(a.get("distance").getAsInt(), b.get("distance").getAsInt()));
        JsonArray pois = new JsonArray();
        found.forEach(pois::add);
        JsonObject res = new JsonObject();
        res.addProperty("source", found.isEmpty() ? 2 : 1);
        res.add("pois", pois);
        r.ok(res);
    }

    // ---------------------------------------------------------------- navigation addresses

    static List<JsonObject> addrs(String uid, String cid) {
        return AppServer.state().list("navi_addr", uid + ":" + cid);
    }

    static void list(Req r) throws Exception {
        String cid = r.str("cid");
        if (CarHandlers.myCar(r, cid) == null) {
            return;
        }
        List<JsonObject> saved = new ArrayList<>(addrs(r.q("uid"), cid));
        JsonObject res = new JsonObject();
        // Home and company are always answered; unset ones have no address and 0,0.
        for (String key : Arrays.asList("home", "company")) {
            JsonObject unset = new JsonObject();
            unset.addProperty("id", -1);
            unset.addProperty("address", "");
            unset.addProperty("sub_address", "");
            unset.addProperty("lat", 0);
            unset.addProperty("lng", 0);
            res.add(key, unset);
        }
        JsonArray common = new JsonArray();
        for (JsonObject a : saved) {
            int setType = a.get("settype").getAsInt();
            if (setType == 0) {
                res.add("home", a);
            } else if (setType == 1) {
                res.add("company", a);
            } else {
                common.add(a);
            }
        }
        res.add("common", common);
        res.add("recommend", recommend(cid, saved));
        res.addProperty("maxNum", MAX_FAVORITES);
        r.ok(res);
    }

    /**
     * The places the car's trips end at most often (WGS84, without names), busiest first, leaving
     * out those near an address already saved.
     */
    static JsonArray recommend(String cid, List<JsonObject> saved) {
        List<double[]> places = new ArrayList<>();
        for (List<JsonObject> trip : TrackHandlers.trips(cid)) {
            JsonObject end = trip.get(trip.size() - 1);
            double lat = TrackHandlers.num(end, "lat");
            double lng = TrackHandlers.num(end, "lng");
            double[] hit = null;
            for (double[] p : places) {
                if (DistanceUtil.getDistance(new LatLng(p[0], p[1]), new LatLng(lat, lng)) <= PLACE_RADIUS) {
                    hit = p;
                    break;
                }
            }
            if (hit == null) {
                places.add(new double[]{lat, lng, 1});
            } else {
                hit[2]++;
            }
        }
        places.sort((a, b) -> Double.compare(b[2], a[2]));
        JsonArray out = new JsonArray();
        for (double[] p : places) {
            if (out.size() < RECOMMEND_MAX && !nearSaved(p[0], p[1], saved)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", -1);
                o.addProperty("lat", p[0]);
                o.addProperty("lng", p[1]);
                o.addProperty("type", 1);
                out.add(o);
            }
        }
        return out;
    }

    static boolean nearSaved(double lat, double lng, List<JsonObject> saved) {
        LatLng gps = new LatLng(lat, lng);
        LatLng bd = CoordinateConverter.gcj02ToBd09(CoordinateConverter.wgs84ToGcj02(gps));
        // Saved points may be in either datum (the app saves a recommended place in Baidu's).
        for (JsonObject a : saved) {
            LatLng s = new LatLng(a.get("lat").getAsDouble(), a.get("lng").getAsDouble());
            if (DistanceUtil.getDistance(bd, s) <= PLACE_RADIUS || DistanceUtil.getDistance(gps, s) <= PLACE_RADIUS) {
                return true;
            }
        }
        return false;
    }

    /** Saves home (settype 0) or company (1), replacing the old one, or adds a common address (2). */
    static void add(Req r) throws Exception {
        JsonObject b = r.json();
        String cid = r.str("cid");
        if (CarHandlers.myCar(r, cid) == null) {
            return;
        }
        int setType = r.num("settype", -1);
        double lat = b.has("lat") ? b.get("lat").getAsDouble() : 0;
        double lng = b.has("lng") ? b.get("lng").getAsDouble() : 0;
        if (setType < 0 || setType > 2 || Math.abs(lat) < 1e-6 || Math.abs(lng) < 1e-6) {
            r.fail(Req.ERR_PARAM, "地址无效");
            return;
        }
        List<JsonObject> list = addrs(r.q("uid"), cid);
        long id = 1;
        synchronized (list) {
            for (JsonObject a : list) {
                id = Math.max(id, a.get("id").getAsLong() + 1);
            }
            if (setType < 2) {
                list.removeIf(a -> a.get("settype").getAsInt() == setType);
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", id);
            a.addProperty("settype", setType);
            for (String k : Arrays.asList("address", "sub_address", "cityName", "cityCode")) {
                a.addProperty(k, r.str(k) == null ? "" : r.str(k));
            }
            a.addProperty("lat", lat);
            a.addProperty("lng", lng);
            a.addProperty("type", r.num("type", 2));
            a.addProperty("recommend", r.num("recommend", 0));
            list.add(a);
        }
        r.ok(null);
    }

    /** Deletes home (type 0), company (1) or the common address id (2). */
    static void delete(Req r) throws Exception {
        String cid = r.str("cid");
        if (CarHandlers.myCar(r, cid) == null) {
            return;
        }
        int type = r.num("type", -1);
        String id = r.str("id");
        boolean removed = addrs(r.q("uid"), cid).removeIf(a -> type < 2 ? a.get("settype").getAsInt() == type
                : a.get("settype").getAsInt() == 2 && a.get("id").getAsString().equals(id));
        if (removed) {
            r.ok(null);
        } else {
            r.fail(Req.ERR_PARAM, "地址不存在");
        }
    }

    // ---------------------------------------------------------------- parking

    static void seedParking() {
        JsonArray regions = new JsonArray();
        region(regions, "bj_wfj", "王府井", 39.91520, 116.41500);
        region(regions, "bj_qm", "前门", 39.90000, 116.40400);
        region(regions, "bj_zgc", "中关村", 39.98400, 116.31600);
        region(regions, "sh_ljz", "陆家嘴", 31.23970, 121.49980);
        AppServer.state().content.put("parking_regions", regions);
        JsonArray lots = new JsonArray();
        lot(lots, "p1001", "bj_wfj", "王府井百货停车场", "东城区王府井大街255号", 39.92118, 116.41763, 300, 12, 10);
        lot(lots, "p1002", "bj_wfj", "东方广场地下停车场", "东城区东长安街1号", 39.91380, 116.41330, 800, 260, 20);
        lot(lots, "p1003", "bj_wfj", "北京饭店停车场", "东城区东长安街33号", 39.91452, 116.41705, 120, 0, 5);
        lot(lots, "p1004", "bj_qm", "前门大街停车场", "东城区前门大街30号", 39.90516, 116.40432, 200, 45, 10);
        lot(lots, "p1005", "bj_qm", "天安门东停车场", "东城区东长安街", 39.91100, 116.40800, 150, 8, 10);
        lot(lots, "p1006", "bj_zgc", "中关村广场停车场", "海淀区中关村大街27号", 39.98962, 116.31633, 1000, 420, 30);
        lot(lots, "p2001", "sh_ljz", "陆家嘴中心停车场", "浦东新区世纪大道100号", 31.24097, 121.51472, 600, 150, 20);
        AppServer.state().content.put("parking_lots", lots);
    }

    static void region(JsonArray out, String regid, String name, double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("regid", regid);
        o.addProperty("name", name);
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        out.add(o);
    }

    static void lot(JsonArray out, String park, String regid, String name, String adress, double lat, double lng,
                    int total, int left, int remind) {
        JsonObject o = new JsonObject();
        o.addProperty("park", park);
        o.addProperty("regid", regid);
        o.addProperty("name", name);
        o.addProperty("adress", adress);
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        o.addProperty("total", total);
        o.addProperty("left", left);
        o.addProperty("remind", remind);
        out.add(o);
    }

    static double meters(JsonObject o, LatLng p) {
        return DistanceUtil.getDistance(new LatLng(o.get("lat").getAsDouble(), o.get("lng").getAsDouble()), p);
    }

    static LatLng point(Req r) {
        try {
            return new LatLng(Double.parseDouble(r.q("lat")), Double.parseDouble(r.q("lng")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The business areas within REGION_RADIUS of lat/lng. */
    static void regions(Req r) throws Exception {
        LatLng p = point(r);
        if (r.session() == null) {
            return;
        }
        if (p == null) {
            r.fail(Req.ERR_PARAM, "缺少位置");
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : AppServer.state().content.get("parking_regions").getAsJsonArray()) {
            if (meters(e.getAsJsonObject(), p) <= REGION_RADIUS) {
                out.add(e);
            }
        }
        r.ok(out);
    }

    /** Lots nearest to lat/lng, of a business area (regid), or of the given ids (parks), with distences. */
    static void parks(Req r, String how) throws Exception {
        LatLng p = point(r);
        if (r.session() == null) {
            return;
        }
        if (p == null) {
            r.fail(Req.ERR_PARAM, "缺少位置");
            return;
        }
        Set<String> ids = new HashSet<>(Arrays.asList(String.valueOf(r.q("parks")).split(",")));
        List<JsonObject> found = new ArrayList<>();
        JsonArray lots = AppServer.state().content.get("parking_lots").getAsJsonArray();
        synchronized (lots) {
            for (JsonElement e : lots) {
                JsonObject lot = e.getAsJsonObject();
                double d = meters(lot, p);
                boolean take = "nearest".equals(how) ? d <= NEAREST_RADIUS
                        : "region".equals(how) ? lot.get("regid").getAsString().equals(r.q("regid"))
                        : ids.contains(lot.get("park").getAsString());
                if (take) {
                    JsonObject o = lot.deepCopy();
                    o.addProperty("distence", (int) Math.round(d));
                    found.add(o);
                }
            }
        }
        found.sort((a, b) -> Integer.compare(a.get("distence").getAsInt(), b.get("distence").getAsInt()));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        JsonObject res = new JsonObject();
        res.addProperty("provider", PROVIDER);
        res.add("parks", out);
        r.ok(res);
    }

    static void report(Req r) throws Exception {
        String park = r.str("park");
        int left = r.num("left", -1);
        JsonArray lots = AppServer.state().content.get("parking_lots").getAsJsonArray();
        synchronized (lots) {
            for (JsonElement e : lots) {
                JsonObject lot = e.getAsJsonObject();
                if (lot.get("park").getAsString().equals(park) && left >= 0 && left <= lot.get("total").getAsInt()) {
                    lot.addProperty("left", left);
                    r.ok(null);
                    return;
                }
            }
        }
        r.fail(Req.ERR_PARAM, "没有这个停车场或车位数无效");
    }
}
