/*
 * Exercises the car condition screens against the in-process app server. Tests log in, create a
 * car with myCar, and push device data with report and drive. They then open a screen through the
 * car home, ActivityNav or the security events list, and check rows, texts, backgrounds and
 * toasts. Times are kept in seconds from now() and multiplied by 1000 wherever TimeUtils formats
 * them. Album is set up as the media provider only in the crash test, so the saved reconstruction
 * picture can be caught in a byte stream. failed() finds a page's error view, and events() reaches
 * the security events list.
 */
package cn.obnotra.iov.app.car.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import appserver.State;

import cn.obnotra.iov.app.car.UserCarHomeActivity;
import cn.obnotra.iov.app.car.condition.faultRevert.CarConditionCrashActivity;
import cn.obnotra.iov.app.car.condition.faultRevert.CrashFragment;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.widget.custiomDataEmpty.ExceptionLayout;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.Polyline;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;

/** Live OBD data, a stored snapshot, the body state at a security event, crash reconstruction. */
public class ConditionScreensTest extends ConditionTestCase {

    /**
     * One day in seconds, 86400. The 3600L makes the product long, and it is added directly to
     * second-based now() values.
     */
    static final long DAY = 24 * 3600L;

    /** The phone's picture store as MediaStore uses it (the pictures' bytes go to the streams the test registers). */
    public static class Album extends ContentProvider {
        /**
         * Counts inserts. The first insert returns id 1, the id whose output stream the crash test
         * registers.
         */
        private int count;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert returns the given URI with the next id appended: …/1, then …/2.
            return ContentUris.withAppendedId(uri, ++count);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // update reports one changed row whatever it is asked.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No cursor is ever returned for a query.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The list of security events behind the security category's notice des. */
    CarSecurityStateActivity events(String cid, String des) {
        // Opens the car's security category and then the notice whose text is des.
        return open(cid, false, s(R.string.detection_title_security), des, CarSecurityStateActivity.class);
    }

    @Test
    public void liveObdData() throws Exception {
        State.Account me = loggedIn("13900000621");
        String cid = myCar(me, "渝A62001", "{}");
        // The parked car reports a voltage and an rpm; 7000 rpm is the value the list marks
        // abnormal.
        report(cid, "{obd:{lve:'12.5',rpm:'7000'}}");
        UserCarHomeActivity home = carHome(cid);
        click(home, R.id.car_home_car_header_img);
        DetailInCarConditionActivity obd = child(home, DetailInCarConditionActivity.class);
        ListView list = (ListView) obd.findViewById(R.id.detail_list);
        // Four rows are expected: a section title, the voltage, a second section title, then the
        // rpm.
        waitFor("the data", () -> list.getAdapter().getCount() == 4);
        assertEquals(s(R.string.condition_section_unrelated_fire), rowText(list, 0, R.id.condition_section_title));
        assertEquals(s(R.string.data_item_title_lve), rowText(list, 1, R.id.condition_item_title));
        assertEquals("12.5V", rowText(list, 1, R.id.condition_item_value));
        // The car is parked: the ignition values are those of its last drive; one is out of range.
        assertEquals(s(R.string.condition_section_related_fire_off), rowText(list, 2, R.id.condition_section_title));
        assertEquals("7000rpm", rowText(list, 3, R.id.condition_item_value));
        assertEquals(app().getResources().getColor(R.color.condition_value_abnormal),
                ((TextView) rowAt(list, 3).findViewById(R.id.condition_item_value)).getCurrentTextColor());

        // After a drive begun two minutes ago, a fresh screen is started with the same intent. Its
        // second section is now titled as the ignition-on one.
        drive(cid, now() - 120, 3, 60);
        DetailInCarConditionActivity driving = start(DetailInCarConditionActivity.class, obd.getIntent());
        ListView list2 = (ListView) driving.findViewById(R.id.detail_list);
        waitFor("the data", () -> list2.getAdapter().getCount() == 4);
        assertEquals(s(R.string.condition_section_related_fire), rowText(list2, 2, R.id.condition_section_title));
    }

    @Test
    public void liveDataOfACarRemovedMeanwhileFailsUntilItIsBack() throws Exception {
        State.Account me = loggedIn("13900000627");
        String cid = myCar(me, "渝A62007", "{}");
        report(cid, "{obd:{lve:'12.5'}}");
        UserCarHomeActivity home = carHome(cid);
        // Removing the car from the server after the home has loaded makes the detail request
        // fail.
        JsonObject car = serverCars(me.uid).remove(0);
        click(home, R.id.car_home_car_header_img);
        DetailInCarConditionActivity obd = child(home, DetailInCarConditionActivity.class);
        ViewGroup main = (ViewGroup) obd.findViewById(R.id.detail_main_layout);
        // The failure shows as a visible ExceptionLayout among the page's children, while the data
        // layout stays hidden.
        waitFor("the failure", () -> failed(main) != null);
        visible(obd.findViewById(R.id.detail_data_layout), false);

        // With the car back, tapping the failure view retries. The list then holds two rows, for
        // the one reported voltage.
        serverCars(me.uid).add(car);
        click(failed(main));
        ListView list = (ListView) obd.findViewById(R.id.detail_list);
        waitFor("the data", () -> list.getAdapter().getCount() == 2);
        visible(obd.findViewById(R.id.detail_data_layout), true);
    }

    /** The failed view of a page's tip module, when it shows. */
    static View failed(ViewGroup main) {
        // Only direct children are checked, and the first visible ExceptionLayout is returned.
        // Hidden ones are skipped, so null means no failure is showing.
        for (int i = 0; i < main.getChildCount(); i++) {
            View v = main.getChildAt(i);
            if (v instanceof ExceptionLayout && v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void aStoredSnapshot() {
        loggedIn("13900000622");
        // dl and xc carry one item each, matching the count of 2 abnormalities. cs, with an empty
        // item list, still gets the warn background, while xh, given no items key, gets the
        // success one.
        CarConditionScoreModel check = MyJsonUtils.jsonToBean("{score:'86',dl:{items:[{title:'电瓶电压偏低',des:'请检查电瓶'}]},"
                + "cs:{items:[]},xh:{},dp:{},sj:{},xc:{items:[{title:'节气门脏污',des:'请清洗节气门'}]}}", CarConditionScoreModel.class);
        GetCarConditionDetailTask.ResJO.Result table = MyJsonUtils.jsonToBean(
                "{acc:0,nonaccitems:[{type:'lve',value:'11.9',abnormal:false}],accitems:[{type:'rpm',value:'780',abnormal:false}]}",
                GetCarConditionDetailTask.ResJO.Result.class);
        long time = now() - 2 * DAY;
        ActivityNav.car().startCarConditionSnapshot(host(), "30001", check, table, time, null);
        CarConditionSnapshotActivity snapshot = next(CarConditionSnapshotActivity.class);
        // idle() runs the pending UI work, since these reads use no waitFor.
        idle();
        assertEquals("86", text(snapshot, R.id.car_condition_result_score_text));
        assertEquals(TimeUtils.getDate(time * 1000L, "MM月dd日 HH:mm"), text(snapshot, R.id.car_condition_time_text));
        assertEquals("发现2项异常", text(snapshot, R.id.car_condition_error_count_text));
        assertEquals(R.drawable.check_warn_bg, background(snapshot.findViewById(R.id.car_condition_dl_result_img)));
        assertEquals(R.drawable.check_warn_bg, background(snapshot.findViewById(R.id.car_condition_cs_result_img)));
        assertEquals(R.drawable.check_success_bg, background(snapshot.findViewById(R.id.car_condition_xh_result_img)));
        ListView errors = (ListView) snapshot.findViewById(R.id.car_condition_error_list);
        // The throttle item is expected at row 1 of the error list.
        assertEquals(1, row(errors, "节气门脏污"));

        click(snapshot, R.id.car_condition_detail_text);
        CarConditionDetailActivity detail = next(CarConditionDetailActivity.class);
        idle();
        ListView obd = (ListView) detail.findViewById(R.id.condition_detail_list);
        // The detail lays out the table like the live list: row 1 holds the non-ignition voltage,
        // row 3 the ignition rpm.
        assertEquals("11.9V", rowText(obd, 1, R.id.condition_item_value));
        assertEquals("780rpm", rowText(obd, 3, R.id.condition_item_value));
    }

    @Test
    public void aSnapshotWithoutItsCheckCannotBeShown() {
        loggedIn("13900000623");
        // With no check and no table, the snapshot finishes at once with the cannot-check toast.
        ActivityNav.car().startCarConditionSnapshot(host(), "30001", null, null, now(), null);
        CarConditionSnapshotActivity snapshot = next(CarConditionSnapshotActivity.class);
        assertTrue(snapshot.isFinishing());
        assertEquals(s(R.string.common_text_cannot_check), toast());
    }

    @Test
    public void theBodyStateAtASecurityEvent() throws Exception {
        State.Account me = loggedIn("13900000624");
        String cid = myCar(me, "渝A62004", "{}");
        long t = now() - 2 * DAY;
        // The first alarm came before the device had reported any body state.
        report(cid, "{events:[{type:'security',lat:" + LAT + ",lng:" + LNG + ",time:" + (t - DAY) + ",des:'震动报警'}]}");
        // Body reports come at t − 60 and t + 60, around the door alarm at t. The images below
        // match the t − 60 report (armed, left front door and trunk open), not the closed-up one
        // after the alarm.
        report(cid, "{time:" + (t - 60) + ",body:{arm:1,lfd:1,rfd:0,lbd:0,rbd:0,bd:1,lbh:0,ubh:0}}");
        report(cid, "{events:[{type:'security',lat:" + LAT + ",lng:" + LNG + ",time:" + t + ",des:'车门未关报警'}]}");
        report(cid, "{time:" + (t + 60) + ",body:{arm:1,lfd:0,rfd:0,lbd:0,rbd:0,bd:0,lbh:0,ubh:0}}");
        CarSecurityStateActivity list = events(cid, "近7天发生2次安防事件");
        ListView rows = (ListView) list.findViewById(R.id.car_security_state_list);
        assertEquals("震动报警", rowText(rows, 0, R.id.security_state_event));
        // Row 1 is the alarm at t, formatted by getYYYYMMDDCNHM from milliseconds.
        assertEquals(TimeUtils.getYYYYMMDDCNHM(t * 1000L), rowText(rows, 1, R.id.security_state_time));

        click(rowAt(rows, 0));
        // Tapping the first alarm only gives the no-body-data toast.
        waitFor("the answer", () -> "暂无车辆安防数据".equals(toast()));
        click(rowAt(rows, 1));
        CarConditionSecurityActivity body = child(list, CarConditionSecurityActivity.class);
        assertEquals(R.drawable.public_car_lock_close, background(body.findViewById(R.id.condition_car_lock)));
        assertEquals(R.drawable.public_car_left_front_door_open_abnormal, background(body.findViewById(R.id.condition_car_left_front_door)));
        assertEquals(R.drawable.public_car_trunk_open_abnormal, background(body.findViewById(R.id.condition_car_trunk)));
        visible(body.findViewById(R.id.condition_car_red_layout), true);
    }

    @Test
    public void aCrashReconstruction() throws Exception {
        State.Account me = loggedIn("13900000625");
        String cid = myCar(me, "渝A62005", "{}");
        long start = now() - 3 * DAY;
        // The crash falls 40 seconds into the drive begun at start.
        long crash = start + 40;
        drive(cid, start, 11, 5);
        report(cid, "{events:[{type:'crash',lat:" + LAT + ",lng:" + LNG + ",time:" + crash + "}]}");
        CarSecurityStateActivity list = events(cid, "近7天发生1次碰撞");
        ListView rows = (ListView) list.findViewById(R.id.car_security_state_list);
        View revert = rowAt(rows, 0).findViewById(R.id.security_state_revert);
        visible(revert, true);
        click(revert);
        CarConditionCrashActivity revertScreen = child(list, CarConditionCrashActivity.class);
        // The summary gives the crash time as HH:mm:ss, and a speed of 80 km/h both at the crash
        // and as the highest before it.
        String summary = "碰撞发生于" + TimeUtils.getDate(crash * 1000L, "HH:mm:ss") + "，碰撞时车速80km/h，碰撞前最高车速80km/h";
        waitFor("the reconstruction", () -> summary.equals(text(revertScreen, R.id.crash_text_content)));
        visible(revertScreen.findViewById(R.id.crash_bottom), false);
        ViewPager pager = (ViewPager) revertScreen.findViewById(R.id.crash_pager);
        // The reconstruction pager is expected to hold seven pages. The current page shows 80km/h
        // with its tips visible.
        assertEquals(7, pager.getAdapter().getCount());
        CrashFragment page = (CrashFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertEquals("80km/h", page.mSpeed.getText().toString());
        visible(page.mTips, true);

        // The year button shows the bottom bar with the save button and hides the head tip.
        click(revertScreen, R.id.button_crash_year);
        visible(revertScreen.findViewById(R.id.crash_bottom), true);
        visible(revertScreen.findViewById(R.id.lin_crash_head_tip), false);
        // The provider is installed under the media authority. The stream is registered for
        // EXTERNAL_CONTENT_URI/1, the URI its first insert returns, so the saved picture's bytes
        // land in picture.
        Robolectric.setupContentProvider(Album.class, "media");
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        shadowOf(app().getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
        click(revertScreen, R.id.crash_text_button);
        assertEquals(s(R.string.crash_revert_saved), toast());
        assertTrue(picture.size() > 0);
    }

    @Test
    public void anOlderTowIsListedWithItsDriveAndOpensItsTrack() throws Exception {
        State.Account me = loggedIn("13900000629");
        String cid = myCar(me, "渝A62009", "{}");
        long t = now() - 2 * DAY;
        report(cid, "{events:[{type:'tow',lat:" + LAT + ",lng:" + LNG + ",time:" + t + "}]}");
        drive(cid, t, 5, 60);
        ListView rows = (ListView) events(cid, "近7天发生1次拖车").findViewById(R.id.car_security_state_list);
        assertEquals(s(R.string.security_state_tow), rowText(rows, 0, R.id.security_state_event));
        // The tow row also shows the drive added after it, as a duration and a distance.
        assertEquals("行驶00:04，0.6km", rowText(rows, 0, R.id.security_state_drive));

        click(rowAt(rows, 0));
        CarConditionIllegalFireTowActivity track = next(CarConditionIllegalFireTowActivity.class);
        assertEquals(s(R.string.tow_time), text(track, R.id.parameter_title_01));
        // later(3000) moves the clock three seconds on before the track values are polled.
        later(3000);
        waitFor("the track", () -> "0.6km".equals(text(track, R.id.parameter_value_02)));
        assertEquals("00:04", text(track, R.id.parameter_value_01));
        assertEquals(1 + 4, overlays(track, Polyline.class).get(0).getPoints().size());
    }

    @Test
    public void aCrashWithoutItsDriveCannotBeReconstructed() throws Exception {
        State.Account me = loggedIn("13900000628");
        String cid = myCar(me, "渝A62008", "{}");
        report(cid, "{events:[{type:'crash',lat:" + LAT + ",lng:" + LNG + ",time:" + (now() - 3 * DAY) + "}]}");
        ListView rows = (ListView) events(cid, "近7天发生1次碰撞").findViewById(R.id.car_security_state_list);
        // With no drive around the crash, the screen shows the no-data text and hides both the
        // save button and the head tip.
        click(rowAt(rows, 0).findViewById(R.id.security_state_revert));
        CarConditionCrashActivity revert = next(CarConditionCrashActivity.class);
        waitFor("the answer", () -> s(R.string.crash_revert_no_data).equals(text(revert, R.id.crash_text_content)));
        visible(revert.findViewById(R.id.crash_text_button), false);
        visible(revert.findViewById(R.id.lin_crash_head_tip), false);
    }

    /** A safe-driving notice opens the trip of its events. */
    @Test
    public void aDrivingNoticeOpensItsTrip() throws Exception {
        State.Account me = loggedIn("13900000626");
        String cid = myCar(me, "渝A62006", "{}");
        long start = now() - 3600;
        drive(cid, start, 5, 60);
        // A point carrying an event at start + 300 yields the notice below. The trip it opens runs
        // from the drive's start to that point's time.
        report(cid, "/device/gps/report", "{points:[{lat:" + LAT + ",lng:" + LNG + ",time:" + (start + 300) + ",speed:60,event:3}]}");
        CarDetectionActivity d = detection(cid);
        CarDetectionResultActivity safe = category(d, d.warnList, s(R.string.detection_title_safedriving));
        clickRow((ListView) safe.findViewById(R.id.warn_list), "近7天急转弯、超速1次");
        Intent trip = shadowOf(app()).getNextStartedActivity();
        assertEquals(TrackDetailActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(start, IntentExtra.getTraceStartTime(trip));
        assertEquals(start + 300, IntentExtra.getTraceEndTime(trip));
    }
}
