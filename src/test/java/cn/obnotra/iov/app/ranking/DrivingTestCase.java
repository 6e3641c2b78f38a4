package cn.obnotra.iov.app.ranking;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.car.CarTestCase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** What the ranking and report tests share: cars of friends and of others, and the drives their devices report. */
public abstract class DrivingTestCase extends CarTestCase {

    /** Degrees of latitude in a kilometre. */
    private static final double KM = 1 / 111.195;

    /** Another user's car on the server (cid, plate); a friend of me (both ways) when friend. */
    protected static State.Account otherCar(State.Account me, String mobile, String cid, String plate, boolean friend) {
        State.Account other = AppServer.state().addAccount(mobile, null);
        JsonObject c = new JsonObject();
        c.addProperty("cid", cid);
        c.addProperty("plate", plate);
        AppServer.state().list("cars", other.uid).add(c);
        if (friend) {
            for (String[] p : new String[][]{{me.uid, other.uid}, {other.uid, me.uid}}) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", p[1]);
                AppServer.state().list("friends", p[0]).add(f);
            }
        }
        return other;
    }

    /**
     * The car's device reports a drive of the given minutes from start (s): a point a minute, km
     * kilometres a minute northward, 0.1 l a minute; events (1 rapid acceleration, 2 braking, 3
     * sharp turn) on the points after the first.
     */
    public static void drive(String cid, long start, int minutes, double km, int... events) throws Exception {
        JsonArray points = new JsonArray();
        for (int i = 0; i <= minutes; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("lat", 30 + i * km * KM);
            p.addProperty("lng", 120);
            p.addProperty("time", start + i * 60L);
            p.addProperty("speed", km * 60);
            p.addProperty("oil", 0.1);
            if (i >= 1 && i <= events.length) {
                p.addProperty("event", events[i - 1]);
            }
            points.add(p);
        }
        JsonObject body = new JsonObject();
        body.addProperty("cid", cid);
        body.add("points", points);
        post("/device/gps/report", body);
    }

    /** Seconds since the epoch, an hour ago (a drive then lies in today's ranking period). */
    public static long hourAgo() {
        return System.currentTimeMillis() / 1000 - 3600;
    }
}
