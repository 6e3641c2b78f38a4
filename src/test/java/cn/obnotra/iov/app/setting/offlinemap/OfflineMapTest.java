/*
 * Drives the offline map screen end to end from its settings entry, with free storage, the network
 * type and the car-location answer set up through Robolectric shadows and the test server. Each
 * test opens the screen, switches between the city list tab and the download manager tab, and then
 * polls view text with waitFor, because city lists, downloads and server answers arrive
 * asynchronously. cityRow does a depth-first search for a city row by its name. Both the flat city
 * list and the expandable list of finished downloads are searched through it.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import cn.obnotra.iov.app.navi.NaviTestCase;
import cn.obnotra.iov.app.setting.SettingActivity;
import cn.obnotra.iov.app.setting.SettingTest;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Offline maps: the city list (my city, the car's, hot and all cities), downloads, the downloaded ones. */
public class OfflineMapTest extends NaviTestCase {

    /** The offline maps screen, as the settings row opens it. */
    OfflineMapActivity offlineMaps() {
        // Opens settings the way a signed-in user does; next then picks up the activity that this
        // click started, so the two calls must stay in this order.
        ActivityNav.user().startSetting(host(), null);
        SettingActivity settings = next(SettingActivity.class);
        click(settings, R.id.offline_map);
        return next(OfflineMapActivity.class);
    }

    /** Room for freeBytes on the storage the maps go to. */
    static void freeSpace(long freeBytes) {
        // Converts bytes into 4096-byte blocks, rounding down: 500_000_000 gives 122070 blocks,
        // and 10_000_000 gives 2441. The blocks * 2 product is an int, so freeBytes must stay
        // below about 4.4 TB.
        int blocks = (int) (freeBytes / 4096);
        // Total blocks are twice the free ones, so the disk looks half full; free and available
        // blocks are the same count, so the whole free space counts as usable.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
    }

    static void onWifi() {
        // Makes Wi-Fi the active, connected network, which is the case the screen downloads on
        // without asking first.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The first city row (a download_list_item) under root showing the city. */
    static View cityRow(View root, String city) {
        // Checks a pre-order match on the root before its children, so the outermost matching row
        // is returned; city must not be null, since equals is called on it.
        if (root.getId() == R.id.download_data_layout && city.equals(text(root, R.id.download_city_name))) {
            return root;
        }
        // Leaf views that are not the row end the search down their branch, and null goes back up
        // so that the loop tries the next sibling.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = cityRow(((ViewGroup) root).getChildAt(i), city);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static ListView cities(OfflineMapActivity off) {
        // The list is laid out on each call so that getChildAt reflects the current adapter
        // contents after every refresh.
        return laidOut((ListView) off.findViewById(R.id.all_city_listview));
    }

    @Test
    public void downloadTheCarsCityAndDeleteIt() {
        withCar();
        carAt(place("外滩").location);
        freeSpace(500_000_000L);
        OfflineMapActivity off = offlineMaps();
        assertEquals(View.VISIBLE, off.findViewById(R.id.download_empty_text).getVisibility());
        click(off, R.id.city_list_text);
        // My city first, then the car's, the hot cities and all of them.
        waitFor("the car's city", () -> withText(cities(off), off.getString(R.string.car_position)) != null);
        ListView list = cities(off);
        assertEquals(off.getString(R.string.my_position), text(list.getChildAt(0), R.id.city_category_title));
        assertEquals("北京市", text(list.getChildAt(0), R.id.download_city_name));
        // The car is placed at 外滩, so the car category at index 1 is expected to hold the 上海市 row.
        View shanghai = cityRow(list.getChildAt(1), "上海市");
        assertNotNull(shanghai);
        // On mobile data the download waits for a yes.
        click(shanghai.findViewById(R.id.download_right_btn));
        // The test confirms through the dialog's BUTTON_NEGATIVE, and the download then starts, so
        // that slot holds the confirming choice here.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's click handler run before the download state is polled.
        idle();
        waitFor("downloaded", () -> {
            View row = cityRow(cities(off).getChildAt(1), "上海市");
            return off.getString(R.string.have_download).equals(text(row, R.id.download_right_text));
        });

        click(off, R.id.load_manage_text);
        assertEquals(View.GONE, off.findViewById(R.id.download_empty_text).getVisibility());
        ExpandableListView done = laidOut((ExpandableListView) off.findViewById(R.id.finish_download_listview));
        assertNotNull(withText(done, off.getString(R.string.common_text_directly_city)));
        // Group 0 is the group just found by its title; it has to be expanded and idled so its
        // city rows exist as child views for cityRow.
        done.expandGroup(0);
        idle();
        click(cityRow(laidOut(done), "上海市"));
        // The click on the downloaded city opens a dialog of actions; the delete entry is found by
        // its text in that dialog's window.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), off.getString(R.string.delete)));
        waitFor("deleted", () -> off.findViewById(R.id.download_empty_text).getVisibility() == View.VISIBLE);
        assertNull(cityRow(laidOut(done), "上海市"));
    }

    @Test
    public void aSearchedCityDownloadsOnWifiOnlyWhenThereIsRoom() {
        withCar();
        freeSpace(10_000_000L);
        onWifi();
        OfflineMapActivity off = offlineMaps();
        click(off, R.id.city_list_text);
        // A province row of all cities opens its cities.
        waitFor("all cities", () -> cityRow(cities(off), "广东省") != null);
        // The all-cities category is the last row of the list; until a province row is clicked,
        // its cities stay hidden, as the null check on 深圳市 shows.
        View all = cities(off).getChildAt(cities(off).getChildCount() - 1);
        assertEquals(off.getString(R.string.all_city), text(all, R.id.city_category_title));
        assertNull(cityRow(all, "深圳市"));
        click(cityRow(all, "广东省"));
        assertNotNull(cityRow(all, "深圳市"));

        click(off, R.id.search_layout);
        ((TextView) off.findViewById(R.id.search_input)).setText("杭州");
        idle();
        ListView found = laidOut((ListView) off.findViewById(R.id.search_result_listview));
        // The search for 杭州 must give exactly one result, because the clicks below take child 0 to
        // be that city.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getChildAt(0), 0, 0);
        idle();
        // With about 10 MB free the download is refused with the out_of_memory toast, and the map
        // manager holds no entry for 179 afterwards.
        assertEquals(off.getString(R.string.out_of_memory), toast());
        assertNull(cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager.getInstance(off).getCityInfo(179));
        // With room restored, the same click succeeds, and because onWifi was set, no confirmation
        // dialog gets in the way.
        freeSpace(500_000_000L);
        found.performItemClick(found.getChildAt(0), 0, 0);
        idle();
        // On Wi-Fi nothing is asked.
        waitFor("downloaded", () -> off.getString(R.string.have_download).equals(text(laidOut(found).getChildAt(0), R.id.download_right_text)));
        // Back closes the search first.
        off.onBackPressed();
        assertEquals(View.GONE, found.getVisibility());
        assertEquals(false, off.isFinishing());
    }

    @Test
    public void leavingBeforeTheCarsPositionComesIsNoCrash() throws Exception {
        withCar();
        LatLng w = wgs(place("外滩").location);
        CountDownLatch left = new CountDownLatch(1);
        // The car's position is answered only once the user has left the screen.
        AppServer.on("/car/location/list", r -> {
            left.await(10, TimeUnit.SECONDS);
            JsonObject car = new JsonObject();
            car.addProperty("cid", CID);
            car.addProperty("lat", w.latitude);
            car.addProperty("lng", w.longitude);
            JsonObject res = new JsonObject();
            res.add("items", new JsonArray());
            res.getAsJsonArray("items").add(car);
            r.ok(res);
        });
        ActivityNav.user().startSetting(host(), null);
        click(next(SettingActivity.class), R.id.offline_map);
        // Built through a controller from the intent the settings click started, so the test can
        // drive pause, stop and destroy itself, which next does not allow.
        ActivityController<OfflineMapActivity> off = Robolectric.buildActivity(OfflineMapActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        off.pause().stop().destroy();
        // Releases the held server answer only after destroy, so the car's position reaches a
        // screen that no longer exists; the test passes if nothing throws while it is handled.
        left.countDown();
        SettingTest.settled("/car/location/list");
        idle();
    }
}
