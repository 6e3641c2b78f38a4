package cn.obnotra.iov.app.car.track;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.AppTestCase;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

/** What the map and track tests share: a car with a device that reports its drives, the map stand-in's overlays. */
public abstract class TrackTestCase extends AppTestCase {

    protected static final String CID = "30001";
    /** Places of the map stand-in (BD-09). */
    protected static final double[] TIANANMEN = {39.915119, 116.403963};
    protected static final double[] WANGFUJING = {39.921180, 116.417630};
    protected static final double[] ZHONGGUANCUN = {39.989620, 116.316330};
    protected static final double[] WAITAN = {31.245060, 121.497160};

    protected State.Account me;

    /** A logged-in user with a car whose device is bound, known to the app. */
    protected void withCar() {
        me = loggedIn("13800000001");
        JsonObject c = new JsonObject();
        c.addProperty("cid", CID);
        c.addProperty("plate", "京A12345");
        c.addProperty("bind", "1");
        c.addProperty("din", "D100");
        c.addProperty("dtype", "1");
        c.addProperty("onlined", "1");
        c.addProperty("gid", "cg" + CID);
        AppServer.state().list("cars", me.uid).add(c);
        CarWebService.getInstance().getMyCarList(true, null);
        // getCarInfo answers an empty CarInfo until the car is stored.
        waitFor("the car list", () -> CID.equals(AppHelper.getInstance().getCarData().getCarInfo(me.uid, CID).carId));
    }

    /** Two drives today: Tiananmen to Wangfujing, a pause, then Wangfujing to Zhongguancun (newest). */
    protected void withTwoTracks() {
        withCar();
        drive(TIANANMEN, WANGFUJING, now() - 3000, 11);
        drive(WANGFUJING, ZHONGGUANCUN, now() - 1800, 21);
    }

    /** The WGS84 point a device reports where the map shows the BD-09 point. */
    protected static LatLng wgs(double[] bd) {
        LatLng w = new LatLng(bd[0], bd[1]);
        for (int i = 0; i < 6; i++) {
            LatLng b = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(w).convert();
            w = new LatLng(w.latitude + bd[0] - b.latitude, w.longitude + bd[1] - b.longitude);
        }
        return w;
    }

    /** The device's report of a drive: n points a minute apart from time start (s), the third one a hard braking. */
    protected static JsonArray points(double[] from, double[] to, long start, int n) {
        LatLng a = wgs(from);
        LatLng b = wgs(to);
        JsonArray points = new JsonArray();
        for (int i = 0; i < n; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("lat", a.latitude + (b.latitude - a.latitude) * i / Math.max(1, n - 1));
            p.addProperty("lng", a.longitude + (b.longitude - a.longitude) * i / Math.max(1, n - 1));
            p.addProperty("time", start + i * 60);
            p.addProperty("speed", 30 + i);
            p.addProperty("oil", 0.1);
            if (i == 2) {
                p.addProperty("event", 2);
            }
            points.add(p);
        }
        return points;
    }

    /** The drive as the server keeps it. */
    protected static void drive(double[] from, double[] to, long start, int n) {
        for (com.google.gson.JsonElement p : points(from, to, start, n)) {
            AppServer.state().list("positions", CID).add(p.getAsJsonObject());
        }
    }

    /** The car's device reports points on its own route. */
    protected static void report(JsonArray points) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("cid", CID);
        body.add("points", points);
        post("/device/gps/report", body);
    }

    protected static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Lets ms of the main looper's time pass (the app's delayed steps run). */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static View recyclerRow(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /** The map of a screen with the usual map fragment. */
    protected static BaiduMap map(Activity a) {
        return ((MapFragment) a.getFragmentManager().findFragmentById(R.id.mapFragment)).getMapView().getMap();
    }

    protected static int count(BaiduMap map, Class<? extends Overlay> type) {
        int n = 0;
        for (Overlay o : map.getOverlays()) {
            n += type.isInstance(o) ? 1 : 0;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Overlay> T first(BaiduMap map, Class<T> type) {
        for (Overlay o : map.getOverlays()) {
            if (type.isInstance(o)) {
                return (T) o;
            }
        }
        return null;
    }

    protected static long requests(String path) {
        return AppServer.state().requests.stream().filter(r -> r.endsWith(" " + path)).count();
    }

    /** The result the finished screen set, handed to the screen that started it. */
    protected static void giveBack(Activity from, Activity to) {
        assertTrue(from.getClass().getSimpleName() + " did not finish", from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }
}
