package cn.obnotra.iov.app.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.obnotra.iov.app.ApplicationInitService;
import cn.obnotra.iov.app.car.dynamic.CarDynamicMapActivity;
import cn.obnotra.iov.app.car.dynamic.MapCarDynamicController;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import org.junit.Test;

/**
 * Drive mode: nearby places around the car (DriveNearFragment): gas, parking, food, hotel, bank;
 * destination asked by voice.
 */
public class NearbyTest extends NaviTestCase {

    static MapView mapView(CarDynamicMapActivity a) {
        return ((MapFragment) a.getFragmentManager().findFragmentById(R.id.mapFragment)).getMapView();
    }

    static Marker marker(BaiduMap map, String title) {
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && title.equals(((Marker) o).getTitle())) {
                return (Marker) o;
            }
        }
        return null;
    }

    /** Drive mode with the car parked at the place, once the car is on its map. */
    CarDynamicMapActivity driveModeAt(String name) {
        // The last category searched is kept for the process (a static of the map controller).
        MapCarDynamicController.mCurrInsEnum = NearInstructionEnum.BACK;
        withCar();
        // What the app does when it starts: the speech engine is set up.
        runServices(ApplicationInitService.class);
        carAt(place(name).location);
        ActivityNav.car().startCarDynamicActivity(host(), CID, null);
        CarDynamicMapActivity drive = next(CarDynamicMapActivity.class);
        waitFor("the car", () -> {
            later(500);
            return drive.findViewById(R.id.fragment_container) != null && carKnown(drive);
        });
        return drive;
    }

    static boolean carKnown(CarDynamicMapActivity drive) {
        for (Overlay o : mapView(drive).getMap().getOverlays()) {
            if (o instanceof Marker) {
                return true;
            }
        }
        return false;
    }

    /** The near panel's category button, after opening the panel. */
    static void near(CarDynamicMapActivity drive, int category) {
        click(drive, R.id.btn_near);
        click(drive.findViewById(R.id.fragment_container).findViewById(category));
    }

    @Test
    public void findGasAndParkingNearTheCarAndGo() {
        CarDynamicMapActivity drive = driveModeAt("王府井百货停车场");
        BaiduMap map = mapView(drive).getMap();
        // The server's partner stations near the car come first.
        near(drive, R.id.gas_station_layout);
        waitFor("gas stations", () -> marker(map, "中石化合作加油站(东四站)") != null);
        assertNotNull(marker(map, "中石油合作加油站(朝阳门站)"));
        assertNull(marker(map, "中国石化加油站(东单站)"));
        // Other kinds are searched on the map around the car.
        near(drive, R.id.bank_layout);
        waitFor("banks", () -> marker(map, "中国银行(王府井支行)") != null);
        assertNull(marker(map, "中石化合作加油站(东四站)"));
        tap(mapView(drive), marker(map, "中国银行(王府井支行)"));
        assertNotNull(withText(drive.findViewById(R.id.function_layout), "中国银行(王府井支行)"));
        click(drive, R.id.address_nav_btn);
        assertEquals(at("中国银行(王府井支行)"), navigatedTo());
    }

    @Test
    public void backFromTheNearPanelClearsTheMarks() {
        CarDynamicMapActivity drive = driveModeAt("王府井百货停车场");
        BaiduMap map = mapView(drive).getMap();
        View panel = drive.findViewById(R.id.fragment_container);
        click(drive, R.id.btn_near);
        click(panel.findViewById(R.id.parking_place_layout));
        waitFor("parking", () -> marker(map, "王府井百货停车场") != null);
        click(drive, R.id.btn_near);
        assertEquals(drive.getString(R.string.back_and_clear_marks), text(panel, R.id.back_tv));
        click(panel.findViewById(R.id.back_layout));
        assertNull(marker(map, "王府井百货停车场"));
        click(drive, R.id.btn_near);
        assertEquals(drive.getString(R.string.back), text(panel, R.id.back_tv));
    }

    @Test
    public void farFromPartnerStationsTheMapIsSearched() {
        CarDynamicMapActivity drive = driveModeAt("天安门广场");
        BaiduMap map = mapView(drive).getMap();
        near(drive, R.id.gas_station_layout);
        waitFor("gas stations", () -> marker(map, "中国石化加油站(东单站)") != null);
        assertNull(marker(map, "中石化合作加油站(东四站)"));
    }

    /** Holds the talk button while saying words. */
    static void talk(View button, String words) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        NavigationTest.say(words);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void askForADestinationByVoiceAndGo() {
        CarDynamicMapActivity drive = driveModeAt("天安门广场");
        View button = drive.findViewById(R.id.voice_btn);
        // Not a place to go: answered, and nothing opens.
        talk(button, "今天天气怎么样");
        waitFor("the answer", () -> "今天天气怎么样".equals(text(drive.findViewById(R.id.function_layout), R.id.user_chat_tv)));
        later(1000);
        assertNull(org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity());
        talk(button, "导航去北京饭店");
        // Once the answer has been read aloud, the places of that name are searched.
        waitFor("the places page", () -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        NavigationTest.places(next(InputLocActivity.class), "1.北京饭店");
    }
}
