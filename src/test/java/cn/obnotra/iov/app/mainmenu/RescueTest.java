/*
 * Tests the "My" menu's rescue entry against the in-process server. Cars are created on the server
 * with serverCar, each given an "sos" number, and fetched with syncMyCars before the tap. With one
 * car a confirm dialog appears at once, with two a car picker opens first, and with none the user
 * is asked to add a car. Confirming starts a call intent for the car's number and records a rescue
 * on the server with the car id, a type and the last known position.
 */
package cn.obnotra.iov.app.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import appserver.AppServer;
import appserver.State;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Roadside rescue from the "My" tab, for my one car or the car I pick. */
public class RescueTest extends FriendsTestCase {

    /**
     * Requires an alert dialog to have been shown; with none, getLatestAlertDialog gives null and
     * this throws.
     */
    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void rescueForMyOnlyCarCallsItsNumberAtOnce() {
        State.Account me = loggedIn("13800000001");
        // The car's "sos" property supplies the number quoted in the dialog and called.
        serverCar(me, "501", "粤B12345", "小白").addProperty("sos", "95518");
        syncMyCars();
        click(myMenu().findViewById(R.id.service_call_rescue));
        // The phone's last position (the location source's) goes with the call.
        PeldenoMapLatLng here = SharedPreferencesUtils.getLastLoc(app());
        // The number in the question is the single car's sos value, with no car choice in between.
        assertEquals("是否立即拨打救援电话95518？", dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent call = outside();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95518", call.getDataString());
        List<JsonObject> asked = AppServer.state().list("rescues", me.uid);
        waitFor("the rescue call on the server", () -> asked.size() == 1);
        assertEquals("501", asked.get(0).get("cid").getAsString());
        assertEquals("1005", asked.get(0).get("type").getAsString());
        // The server keeps coordinates as strings, so they are parsed and compared with the saved
        // last location to within 1e-6 degrees.
        assertEquals(here.lng, Double.parseDouble(asked.get(0).get("lng").getAsString()), 1e-6);
        assertEquals(here.lat, Double.parseDouble(asked.get(0).get("lat").getAsString()), 1e-6);
    }

    @Test
    public void withoutAnAppThatCallsAtOnceTheDialerGetsTheRescueNumber() {
        State.Account me = loggedIn("13800000001");
        serverCar(me, "501", "粤B12345", "小白").addProperty("sos", "95518");
        syncMyCars();
        click(myMenu().findViewById(R.id.service_call_rescue));
        // The phone has a dialer, but nothing takes a direct call.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.DialtactsActivity";
        // Only ACTION_DIAL with this exact tel URI resolves, so the direct ACTION_CALL intent
        // finds no activity.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:95518")), dialer);
        // With activity checking on, starting an intent that nothing resolves throws, which pushes
        // the app onto its dial fallback. It has to be set before the positive button is pressed.
        shadowOf(app()).checkActivities(true);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent dial = outside();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95518", dial.getDataString());
    }

    @Test
    public void withSeveralCarsRescueAsksWhichCar() {
        State.Account me = loggedIn("13800000001");
        serverCar(me, "501", "粤B12345", "小白").addProperty("sos", "95518");
        serverCar(me, "502", "粤B67890", "大黑").addProperty("sos", "95519");
        syncMyCars();
        click(myMenu().findViewById(R.id.service_call_rescue));
        // Two cars lead to a picker screen instead of an immediate dialog.
        RescueSelectCarActivity select = next(RescueSelectCarActivity.class);
        ListView cars = (ListView) select.findViewById(R.id.select_car_list);
        assertTrue(rows(cars).containsAll(java.util.Arrays.asList("小白", "大黑")));
        clickRow(cars, "大黑");
        // The dialog quotes the chosen car's own number: 大黑 carries 95519, not 小白's 95518.
        assertEquals("是否立即拨打救援电话95519？", dialogMessage());
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling starts nothing and leaves the picker open, so the same row can be tapped
        // again.
        assertNull(shadowOf(app()).getNextStartedActivity());
        clickRow(cars, "大黑");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:95519", outside().getDataString());
        waitFor("the rescue call on the server", () -> AppServer.state().list("rescues", me.uid).size() == 1);
        // The rescue record names the chosen car, 502.
        assertEquals("502", AppServer.state().list("rescues", me.uid).get(0).get("cid").getAsString());
    }

    @Test
    public void withoutACarRescueAsksToAddOne() {
        State.Account me = loggedIn("13800000001");
        // The sync brings an empty car list, so the app knows there is no car when the entry is
        // tapped.
        syncMyCars();
        click(myMenu().findViewById(R.id.service_call_rescue));
        assertEquals("请先添加车辆", dialogMessage());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Asking to add a car sends nothing to the server.
        assertTrue(AppServer.state().list("rescues", me.uid).isEmpty());
    }
}
