package cn.obnotra.iov.app.car.condition;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import appserver.State;

import cn.obnotra.iov.app.car.CarTestCase;
import cn.obnotra.iov.app.car.EditCarActivity;
import cn.obnotra.iov.app.car.UserCarHomeActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** What the condition tests share: a car whose device reports its condition and drives, the detection screens. */
public abstract class ConditionTestCase extends CarTestCase {

    /** A place near Tiananmen (WGS84, as a device reports it). */
    static final double LAT = 39.9;
    static final double LNG = 116.4;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A day (seconds) as the server writes it. */
    static String date(long secs) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date(secs * 1000));
    }

    /** My car of plate, added through the app, with its server record completed by fields (json). */
    static String myCar(State.Account me, String plate, String fields) {
        String cid = addCar(me, car(plate));
        JsonObject extra = JsonParser.parseString(fields).getAsJsonObject();
        JsonObject c = serverCars(me.uid).get(serverCars(me.uid).size() - 1);
        for (String k : extra.keySet()) {
            c.add(k, extra.get(k));
        }
        return cid;
    }

    /** The car's device reports on its own route (json without the cid). */
    static void report(String cid, String path, String json) throws Exception {
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        body.addProperty("cid", cid);
        post(path, body);
    }

    static void report(String cid, String json) throws Exception {
        report(cid, "/device/condition/report", json);
    }

    /** The device reports a drive: n points step seconds apart from start, heading north-east, speed i*10 km/h. */
    static void drive(String cid, long start, int n, int step) throws Exception {
        StringBuilder sb = new StringBuilder("{points:[");
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "" : ",").append("{lat:").append(LAT + i * 0.001).append(",lng:").append(LNG + i * 0.001)
                    .append(",time:").append(start + (long) i * step).append(",speed:").append(i * 10).append(",head:45}");
        }
        report(cid, "/device/gps/report", sb.append("]}").toString());
    }

    /** The car's home screen, as my car list opens it, once loaded. */
    UserCarHomeActivity carHome(String cid) {
        Activity host = host();
        ActivityNav.car().startUserCarHome(host, cid, EditCarActivity.DELCAR_CLEAR_TOP_MAIN, null);
        UserCarHomeActivity home = child(host, UserCarHomeActivity.class);
        waitFor("the car", () -> text(home, R.id.car_home_plate_text).length() > 0);
        return home;
    }

    /** A detection of the car, run from its home screen's condition row, once it shows its result. */
    CarDetectionActivity detection(String cid) {
        UserCarHomeActivity home = carHome(cid);
        click(home, R.id.car_condition_layout);
        CarDetectionActivity d = child(home, CarDetectionActivity.class);
        detected(d);
        return d;
    }

    /** Lets the detection screen tick off its categories until it shows the result. */
    static void detected(CarDetectionActivity d) {
        waitFor("the detection", () -> {
            later(200);
            return d.resultLayout.getVisibility() == View.VISIBLE;
        });
    }

    /** The result of the category shown in list (error, warn or normal list of the detection). */
    CarDetectionResultActivity category(CarDetectionActivity d, ListView list, String title) {
        clickRow(list, title);
        return child(d, CarDetectionResultActivity.class);
    }

    /** Taps the finding des in the result's deal (error) or notice (warn) list; the screen it opens. */
    <T extends Activity> T finding(CarDetectionResultActivity result, int list, String des, Class<T> type) {
        clickRow((ListView) result.findViewById(list), des);
        return child(result, type);
    }

    /** Detection, category, finding: the finding's screen. */
    <T extends Activity> T open(String cid, boolean deal, String category, String des, Class<T> type) {
        CarDetectionActivity d = detection(cid);
        CarDetectionResultActivity result = category(d, deal ? d.errorList : d.warnList, category);
        return finding(result, deal ? R.id.error_list : R.id.warn_list, des, type);
    }

    /** The overlays of the screen's map. */
    static List<Overlay> overlays(Activity a) {
        BaiduMap map = ((MapFragment) a.getFragmentManager().findFragmentById(R.id.baidu_map_fragment)).getMapView().getMap();
        return map.getOverlays();
    }

    @SuppressWarnings("unchecked")
    static <T extends Overlay> List<T> overlays(Activity a, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Overlay o : overlays(a)) {
            if (type.isInstance(o)) {
                out.add((T) o);
            }
        }
        return out;
    }

    /** The row of list at i. */
    static View rowAt(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String rowText(ListView list, int i, int id) {
        return ((TextView) rowAt(list, i).findViewById(id)).getText().toString();
    }

    /** The drawable resource a view's background was made from. */
    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static void visible(View v, boolean visible) {
        assertTrue(v.getVisibility() == View.VISIBLE ? "visible" : "hidden", (v.getVisibility() == View.VISIBLE) == visible);
    }
}
