/*
 * Checks the car's live position on the home map and in drive mode against the test servers. A
 * saved chat message from the car puts the car on the home screen. The tests then report GPS
 * points, start MainActivity and read the overlays of the home map fragment. nextPoll lets the
 * map's next state request go out and waits until the trace reaches a given size. Other tests
 * cover switching cars, a parked car, a car with no fix, and the command channel through which
 * ignition opens drive mode and pushes appear there.
 */
package cn.obnotra.iov.app.car.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import appserver.AppServer;
import appserver.ChannelServer;

import cn.obnotra.iov.app.car.track.TrackTestCase;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.home.PeldenoMenuFragment;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Map: the car's live position and trace on the home map and in drive mode. */
public class MapTest extends TrackTestCase {

    /** The car has said something: its chat, and with it the car, is on the home screen. */
    void carChat() {
        carChat(CID);
    }

    /**
     * Stores a message as if it were received from the car's group. The ids derive from cid, so
     * each car gets its own chat, and repeated calls reuse the same ids.
     */
    void carChat(String cid) {
        Message m = new Message();
        m.msgId = "m" + cid;
        m.msgSource = "2";
        m.senderId = cid;
        m.senderType = "2";
        m.groupId = "cg" + cid;
        m.groupType = "2";
        m.unreadNeedCount = "0";
        AppHelper.getInstance().groupChatData().saveGroupChatByReceivedMessage(me.uid, m, true);
    }

    static PeldenoMenuFragment home(MainActivity main) {
        // The home tab is found by its tag, so MainActivity must have added it already.
        return (PeldenoMenuFragment) main.getFragmentManager().findFragmentByTag("main_tab_0");
    }

    static BaiduMap homeMap(MainActivity main) {
        return ((MapFragment) home(main).getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMapView().getMap();
    }

    /** The map polls the car's state: lets the next poll go out and waits for its answer. */
    static void nextPoll(BaiduMap map, int tracePoints) {
        // Counts requests before waiting, so only a poll sent after this point ends the first
        // wait. 3 s of clock are run so the poll comes due.
        long polls = requests("/car/dynamic/get");
        later(3000);
        waitFor("a poll", () -> requests("/car/dynamic/get") > polls);
        // Then waits for a single line of exactly tracePoints points, e.g. 5 old plus 2 new = 7 in
        // the first test.
        waitFor(tracePoints + " trace points", () -> count(map, Polyline.class) == 1
                && first(map, Polyline.class).getPoints().size() == tracePoints);
    }

    static boolean markerAt(BaiduMap map, double[] p) {
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && near(((Marker) o).getPosition(), p)) {
                return true;
            }
        }
        return false;
    }

    static boolean near(LatLng a, double[] b) {
        // Within 1e-5 degrees on both axes, about a metre.
        return Math.abs(a.latitude - b[0]) < 1e-5 && Math.abs(a.longitude - b[1]) < 1e-5;
    }

    @Test
    public void watchTheCarOnTheHomeMap() throws Exception {
        withCar();
        carChat();
        // Five points from 400 s ago, recent enough to be drawn as a trace, unlike the hour-old
        // points of the parked test.
        report(points(TIANANMEN, WANGFUJING, now() - 400, 5));
        MainActivity main = start(MainActivity.class);
        BaiduMap map = homeMap(main);
        waitFor("the car's trace", () -> {
            later(300);
            return count(map, Polyline.class) == 1;
        });
        assertEquals(5, first(map, Polyline.class).getPoints().size());
        assertTrue(near(first(map, Polyline.class).getPoints().get(4), WANGFUJING));
        // The "A" at the start, the car (and its speed) at the last point.
        assertTrue(markerAt(map, TIANANMEN));
        assertTrue(markerAt(map, WANGFUJING));
        View function = home(main).getView().findViewById(R.id.function_layout);
        // Once the trace is in, the mileage field shows a value instead of the -- placeholder.
        assertFalse("--".equals(((android.widget.TextView) function.findViewById(R.id.track_mile_tv)).getText().toString()));

        // The car drives on: the next poll brings only the new points.
        report(points(WANGFUJING, ZHONGGUANCUN, now() - 100, 2));
        // 5 + 2 = 7 points, with index 6 the newest.
        nextPoll(map, 7);
        assertTrue(near(first(map, Polyline.class).getPoints().get(6), ZHONGGUANCUN));

        // Tapping the map opens it full screen; the device is asked for fast fixes meanwhile.
        main.findViewById(R.id.home_main_map_click).performClick();
        idle();
        // An extra second for the switch to full screen and the request to the device.
        later(1000);
        assertTrue(home(main).isMapAllScreen());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_map_all_screen_layout).getVisibility());
        waitFor("fast fixes", () -> requests("/car/gps/control") > 0);
        // The server keeps each fast-fix request. The first request's cars entry maps CID to 1.
        assertEquals(1, AppServer.state().list("gps_control", me.uid).get(0).getAsJsonArray("cars").get(0).getAsJsonObject().get(CID).getAsInt());
    }

    @Test
    public void theMessageOfTheCarLeftIsNotShownForTheNextOne() {
        withCar();
        carChat();
        // A second car, listed without its car group, has said something too.
        JsonObject other = new JsonObject();
        other.addProperty("cid", "30002");
        other.addProperty("plate", "京B22222");
        AppServer.state().list("cars", me.uid).add(other);
        // Forces a refresh of my car list so the app caches the second car. The wait ends once its
        // carId is stored.
        CarWebService.getInstance().getMyCarList(true, null);
        waitFor("the second car", () -> "30002".equals(AppHelper.getInstance().getCarData().getCarInfo(me.uid, "30002").carId));
        carChat("30002");
        MainActivity main = start(MainActivity.class);
        View panel = main.findViewById(R.id.home_map_no_screen_layout);
        // The cars are switched while no state request is on its way.
        waitFor("the car's state", () -> {
            later(300);
            // No points were reported, so the state request ends in the no-position toast.
            return main.getString(R.string.car_poi_failure).equals(ShadowToast.getTextOfLatestToast());
        });
        // chooseCar skips the car already shown, so choosing the first plate and then the second
        // passes through both.
        chooseCar(main, "京A12345");
        assertEquals(View.VISIBLE, panel.getVisibility());
        chooseCar(main, "京B22222");
        // After the switch the panel is INVISIBLE: the first car's message does not carry over to
        // the second.
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    /** Picks the car of plate in the home title's car list, unless it is the current one. */
    static void chooseCar(MainActivity main, String plate) {
        if (!plate.equals(((android.widget.TextView) main.findViewById(R.id.home_title_car)).getText().toString())) {
            main.findViewById(R.id.home_title_car).performClick();
            // The car list opens in a popup window, whose content is a ListView of CarInfo items.
            android.widget.ListView cars = (android.widget.ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
            for (int i = 0; i < cars.getAdapter().getCount(); i++) {
                if (plate.equals(((CarInfo) cars.getAdapter().getItem(i)).plateNum)) {
                    // Clicks each row whose plate matches, passing a null view and the index as
                    // both position and id.
                    cars.performItemClick(null, i, i);
                }
            }
            // Runs the work the click queued, so the switch is done when this returns.
            idle();
        }
    }

    @Test
    public void aParkedCarStandsAlone() throws Exception {
        withCar();
        carChat();
        // The points are an hour old: only the car at the end point is expected, with no trace and
        // no start marker.
        report(points(TIANANMEN, WANGFUJING, now() - 3600, 5));
        MainActivity main = start(MainActivity.class);
        BaiduMap map = homeMap(main);
        waitFor("the parked car", () -> {
            later(300);
            return markerAt(map, WANGFUJING);
        });
        assertEquals(0, count(map, Polyline.class));
        assertFalse(markerAt(map, TIANANMEN));
        // A parked car still has a fix, so there is no failure toast.
        assertFalse(main.getString(R.string.car_poi_failure).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCarWithoutAnyFixSaysSo() {
        withCar();
        carChat();
        // No points at all: the state request ends in the failure toast and nothing is drawn.
        MainActivity main = start(MainActivity.class);
        waitFor("the car's state", () -> {
            later(300);
            return main.getString(R.string.car_poi_failure).equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(0, count(homeMap(main), Polyline.class));
    }

    @Test
    public void driveModeOpensWhenTheCarStartsAndShowsPushes() throws Exception {
        withCar();
        MainActivity main = start(MainActivity.class);
        waitFor("the command channel", () -> {
            // Runs the watch service on each round until the test channel sees my user online.
            runServices(CmdChannelWatchService.class);
            return ChannelServer.online(me.uid);
        });
        // With drive mode's auto-enter switched off, an ignition leaves the home screen as it is.
        DbHelperKPlayerConfig.saveAutoEnterDriveMode(me.uid, "0");
        report(points(TIANANMEN, WANGFUJING, now() - 1000, 3));
        waitFor("the ignition", () -> shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(i -> "cn.cstonline.peldeno3.Intent.CAR_IGNITION".equals(i.getAction())));
        idle();
        assertNull(shadowOf(main).peekNextStartedActivity());

        DbHelperKPlayerConfig.saveAutoEnterDriveMode(me.uid, "1");
        // Points two minutes old with auto-enter on: this ignition must start
        // CarDynamicMapActivity for the same car.
        report(points(TIANANMEN, WANGFUJING, now() - 120, 3));
        waitFor("drive mode", () -> shadowOf(main).peekNextStartedActivity() != null);
        CarDynamicMapActivity drive = next(CarDynamicMapActivity.class);
        assertEquals(CID, IntentExtra.getCarId(drive.getIntent()));
        BaiduMap map = map(drive);
        waitFor("the trace", () -> count(map, Polyline.class) == 1 && first(map, Polyline.class).getPoints().size() == 3);
        assertTrue(markerAt(map, WANGFUJING));

        JsonObject push = new JsonObject();
        push.addProperty("title", "保养提醒");
        push.addProperty("text", "您的爱车该保养了");
        // The push goes through the command channel, and drive mode shows its text in the banner.
        ChannelServer.sendCmd(me.uid, "6", push);
        waitFor("the banner", () -> text(drive, R.id.notify_message_tv).contains("您的爱车该保养了"));

        // Going back finishes drive mode with RESULT_OK and a result that flags the user as only
        // in the drive mode page.
        drive.onBackPressed();
        assertTrue(drive.isFinishing());
        Intent result = shadowOf(drive).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(drive).getResultCode());
        assertTrue(IntentExtra.getIsOnlyInDriveModePage(result));
    }
}
