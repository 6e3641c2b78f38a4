package cn.obnotra.iov.app.home.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import appserver.AppServer;

import cn.obnotra.iov.app.ApplicationInitService;
import cn.obnotra.iov.app.navi.NaviTestCase;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;

import java.util.Collections;

/** Parking: lots near the car or me, their free spaces, as a list and on the map. */
public class ParkingTest extends NaviTestCase {

    /** The parking screen of the car (no screen of the first commit opens it; it takes the car id). */
    static ParkingMainActivity parking() {
        Intent intent = new Intent(app(), ParkingMainActivity.class);
        IntentExtra.setCarId(intent, CID);
        return start(ParkingMainActivity.class, intent);
    }

    static ListView lots(ParkingMainActivity p) {
        return (ListView) p.findViewById(R.id.parking_list);
    }

    /** The row of the list showing the lot. */
    static View row(ListView list, String name) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static JsonObject lot(String park) {
        for (JsonElement e : AppServer.state().content.get("parking_lots").getAsJsonArray()) {
            if (e.getAsJsonObject().get("park").getAsString().equals(park)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(park);
    }

    /** A lot reports its free spaces to the server. */
    static void lotReports(String park, int left) {
        lot(park).addProperty("left", left);
    }

    @Test
    public void findParkingNearTheCarAndGo() {
        withCar();
        carAt(place("王府井百货停车场").location);
        ParkingMainActivity p = parking();
        ListView list = lots(p);
        waitFor("the lots", () -> row(list, "北京饭店停车场") != null);
        View first = list.getChildAt(0);
        assertEquals("王府井百货停车场", text(first, R.id.parking_name_text));
        assertEquals("12", text(first, R.id.parking_remain_amount_text));
        assertEquals("300", text(first, R.id.parking_total_amount_text));
        String distance = text(first, R.id.parking_distance_text);
        assertNotNull(withText(list, "城市停车诱导平台"));
        assertNull(row(list, "中关村广场停车场"));
        // The free spaces are refreshed every ten seconds.
        lotReports("p1001", 5);
        later(10000);
        waitFor("the new count", () -> "5".equals(text(row(list, "王府井百货停车场"), R.id.parking_remain_amount_text)));
        // Still measured from the car, whose position was refreshed meanwhile.
        assertEquals(distance, text(row(list, "王府井百货停车场"), R.id.parking_distance_text));
        // A lot of the list is shown on the map, and navigated to from where I am.
        tap(list, "北京饭店停车场");
        View map = p.findViewById(R.id.vicinity_fragment2).getRootView();
        assertEquals("北京饭店停车场", text(map, R.id.parking_name));
        assertEquals("0", text(map, R.id.num_left));
        waitFor("navigation", () -> {
            click(map.findViewById(R.id.parking_nav));
            return (lot("p1003").get("lat").getAsDouble() + "," + lot("p1003").get("lng").getAsDouble()).equals(navigatedTo());
        });
    }

    /** Taps the lot's row: the map shows it. */
    static void tap(ListView list, String name) {
        View lot = row(list, name);
        list.performItemClick(lot, list.getPositionForView(lot), 0);
        idle();
    }

    @Test
    public void withVoiceOnALotWithFewFreeSpacesIsReadAloud() {
        withCar();
        runServices(ApplicationInitService.class);
        carAt(place("王府井百货停车场").location);
        ParkingMainActivity p = parking();
        ListView list = lots(p);
        waitFor("the lots", () -> row(list, "北京饭店停车场") != null);
        click(p, R.id.parking_voice_cb);
        // 12 free, more than its 10 to warn at: nothing said.
        tap(list, "王府井百货停车场");
        assertEquals("王府井百货停车场", text(p.findViewById(R.id.vicinity_fragment2).getRootView(), R.id.parking_name));
        click(p, R.id.parking_list_btn);
        // None free of its 5 to warn at.
        tap(list, "北京饭店停车场");
        assertEquals(Collections.singletonList("北京饭店停车场剩余0个车位"), SpeechSynthesizer.getSynthesizer().getSpokenTexts());
    }

    @Test
    public void pickABusinessArea() {
        withCar();
        carAt(place("王府井百货停车场").location);
        ParkingMainActivity p = parking();
        ListView list = lots(p);
        waitFor("the lots", () -> row(list, "北京饭店停车场") != null);
        click(p, R.id.vicinity_list_show_switch);
        ListView areas = (ListView) p.findViewById(R.id.vicinity_listView);
        assertNotNull(withText(areas, "前门"));
        assertNull(withText(areas, "中关村"));
        View qm = withText(areas, "前门");
        int i = areas.getPositionForView(qm);
        areas.performItemClick(areas.getChildAt(i), i, i);
        waitFor("the area's lots", () -> {
            later(500);
            return row(list, "前门大街停车场") != null && row(list, "北京饭店停车场") == null;
        });
        assertNotNull(row(list, "天安门东停车场"));
    }

    /** The map of the map tab. */
    static MapView mapView(ParkingMainActivity p) {
        Fragment map = p.getFragmentManager().findFragmentById(R.id.vicinity_fragment2);
        return ((MapFragment) map.getChildFragmentManager().findFragmentById(R.id.mapFragment)).getMapView();
    }

    /** The parking screen of the car at 王府井百货停车场, on its map tab once the lots are in. */
    ParkingMainActivity mapTab() {
        withCar();
        carAt(place("王府井百货停车场").location);
        ParkingMainActivity p = parking();
        waitFor("the lots", () -> row(lots(p), "北京饭店停车场") != null);
        click(p, R.id.parking_map_btn);
        return p;
    }

    /** The lot's marker on the map tab. */
    static Marker marker(ParkingMainActivity p, String park) {
        for (Overlay o : mapView(p).getMap().getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getPosition().latitude == lot(park).get("lat").getAsDouble()
                    && ((Marker) o).getPosition().longitude == lot(park).get("lng").getAsDouble()) {
                return (Marker) o;
            }
        }
        return null;
    }

    @Test
    public void tapAnotherLotOnTheMapThenTheFirstAgain() {
        ParkingMainActivity p = mapTab();
        View map = p.findViewById(R.id.vicinity_fragment2).getRootView();
        assertEquals("王府井百货停车场", text(map, R.id.parking_name));
        mapView(p).getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        tap(mapView(p), marker(p, "p1002"));
        assertEquals("东方广场地下停车场", text(map, R.id.parking_name));
        tap(mapView(p), marker(p, "p1001"));
        assertEquals("王府井百货停车场", text(map, R.id.parking_name));
    }

    @Test
    public void aFullLotShowsTheFullIconOnTheMap() {
        ParkingMainActivity p = mapTab();
        // None free of 120, and not the selected lot.
        View icon = marker(p, "p1003").getIcon().getView();
        assertNotNull(icon.findViewById(R.id.parking_icon_ll).getBackground());
        assertEquals("", text(icon, R.id.parking_num_left));
    }

    @Test
    public void aRefreshThatLandsAsAnAreaIsPickedOnTheMap() throws Exception {
        ParkingMainActivity p = mapTab();
        // The free spaces are asked for again; their answer is in as the area's lots are asked for.
        later(10000);
        long end = System.currentTimeMillis() + 10000;
        while (!AppServer.state().requests.stream().anyMatch(r -> r.endsWith("/get_parking")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        // What the area list does once it has folded away after a tap on 前门.
        p.onRegionItemClick("bj_qm");
        View map = p.findViewById(R.id.vicinity_fragment2).getRootView();
        waitFor("the area's nearest lot", () -> "天安门东停车场".equals(text(map, R.id.parking_name)));
    }

    @Test
    public void withoutTheCarsPositionMineIsUsedAndWithNeitherNothingIsSearched() {
        com.baidu.location.LocationClient.setDeviceLocation("off");
        withCar();
        ParkingMainActivity p = parking();
        View screen = p.getWindow().getDecorView();
        waitFor("no position", () -> withText(screen, p.getString(R.string.poi_failure)) != null);
        // The phone's last fix stands in for the car's.
        com.baidu.mapapi.model.LatLng me = place("全聚德(前门店)").location;
        SharedPreferencesUtils.saveLastLoc(app(), me.latitude, me.longitude, 0);
        ListView list = lots(parking());
        waitFor("the lots near me", () -> row(list, "前门大街停车场") != null);
        assertEquals("前门大街停车场", text(list.getChildAt(0), R.id.parking_name_text));
        // Far from every lot.
        SharedPreferencesUtils.saveLastLoc(app(), place("广州塔").location.latitude, place("广州塔").location.longitude, 0);
        ParkingMainActivity far = parking();
        waitFor("nothing near", () -> withText(far.getWindow().getDecorView(), far.getString(R.string.empty_data_suggest9)) != null);
    }
}
