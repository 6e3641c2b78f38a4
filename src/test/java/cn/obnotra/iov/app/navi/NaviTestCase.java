package cn.obnotra.iov.app.navi;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.AppTestCase;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.CarWebService;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

/** What the navigation and parking tests share: a car, its saved addresses, clicks, texts, the navigation the app hands out. */
public abstract class NaviTestCase extends AppTestCase {

    protected static final String CID = "8001";
    protected State.Account me;

    @After
    public void deviceBackHome() {
        // The device position is a system property: back to the map stand-in's default.
        System.clearProperty(LocationClient.PROPERTY);
    }

    /** A logged-in user with a car (bound device), known to the app. */
    protected void withCar() {
        me = loggedIn("13900000801");
        JsonObject c = new JsonObject();
        c.addProperty("cid", CID);
        c.addProperty("plate", "京N80010");
        c.addProperty("bind", "1");
        c.addProperty("din", "D801");
        c.addProperty("dtype", "1");
        c.addProperty("onlined", "1");
        c.addProperty("gid", "cg" + CID);
        AppServer.state().list("cars", me.uid).add(c);
        CarWebService.getInstance().getMyCarList(true, null);
        // getCarInfo answers an empty CarInfo until the car is stored.
        waitFor("the car list", () -> CID.equals(AppHelper.getInstance().getCarData().getCarInfo(me.uid, CID).carId));
    }

    /** The car's device reported it stands at p (Baidu coordinates), an hour ago. */
    protected static void carAt(LatLng p) {
        LatLng w = wgs(p);
        JsonObject fix = new JsonObject();
        fix.addProperty("lat", w.latitude);
        fix.addProperty("lng", w.longitude);
        fix.addProperty("time", System.currentTimeMillis() / 1000 - 3600);
        fix.addProperty("acc", "0");
        AppServer.state().list("positions", CID).add(fix);
    }

    /** The WGS84 point (what a device reports) the map shows at the Baidu point bd. */
    protected static LatLng wgs(LatLng bd) {
        LatLng w = bd;
        for (int i = 0; i < 6; i++) {
            LatLng b = new CoordinateConverter()
                    .from(CoordinateConverter.CoordType.GPS).coord(w).convert();
            w = new LatLng(w.latitude + bd.latitude - b.latitude, w.longitude + bd.longitude - b.longitude);
        }
        return w;
    }

    /** A place of the map stand-in by name. */
    protected static PoiInfo place(String name) {
        for (PoiInfo p : PlaceTable.PLACES) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new AssertionError("no place " + name);
    }

    /** The car's saved addresses on the server: settype 0 home, 1 company, 2 common. */
    protected List<JsonObject> savedAddrs() {
        return AppServer.state().list("navi_addr", me.uid + ":" + CID);
    }

    /** Saves place on the server as the app saves a searched one (Baidu coordinates). */
    protected void saved(int setType, String name) {
        PoiInfo p = place(name);
        JsonObject a = new JsonObject();
        a.addProperty("id", savedAddrs().size() + 1);
        a.addProperty("settype", setType);
        a.addProperty("address", p.name);
        a.addProperty("sub_address", p.address);
        a.addProperty("cityName", p.city);
        a.addProperty("cityCode", "");
        a.addProperty("lat", p.location.latitude);
        a.addProperty("lng", p.location.longitude);
        a.addProperty("type", 2);
        a.addProperty("recommend", 0);
        savedAddrs().add(a);
    }

    /** Taps v, or the view around it that takes the tap (as a finger on a row's text does). */
    protected static void click(View v) {
        assertNotNull(v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static <V extends View> V laidOut(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
        return v;
    }

    /** A finger taps the map where the marker is. */
    protected static void tap(MapView view, Marker m) {
        laidOut(view);
        android.graphics.Point p = view.getMap().getProjection().toScreenLocation(m.getPosition());
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle();
    }

    /** The shown view under root (lists laid out first) whose text is text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof RecyclerView || root instanceof AbsListView) {
            laidOut(root);
        }
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Where the navigation the app handed to Baidu (its map app, or its web page when the app is not
     * installed) leads: "lat,lng" of the destination; null when none was started.
     */
    public static String navigatedTo() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                    && String.valueOf(intent.getData()).contains("direction")) {
                return intent.getData().getQueryParameter("destination");
            }
        }
        return null;
    }

    protected static String at(String name) {
        PoiInfo p = place(name);
        return p.location.latitude + "," + p.location.longitude;
    }
}
