/*
 * Follows a detection past the category screens into the screen each finding opens. Those screens
 * are the fault page and its abnormal-value list, a never-online device's help page, the insurance
 * and licence due screens with their renewal actions, and the violation lists with their new
 * markers. Further screens are the maps for an open door, an illegal ignition and a crash. Each
 * test seeds a car and device reports, then goes through detection, category and finding using the
 * shared base. The map tests let the screen's polling run with later before reading the overlays
 * it has drawn.
 */
package cn.obnotra.iov.app.car.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import appserver.State;

import cn.obnotra.iov.app.car.events.AlreadyInsureActivity;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.user.UpdateDriverLicenseActivity;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webview.WebViewTest;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;

import org.junit.Test;

import java.util.Calendar;

/** Each finding of a detection opens its own screen; a licence renewed from its finding. */
public class FindingsTest extends ConditionTestCase {

    /** The list of violations a violation screen's fragment shows. */
    static ListView violationList(android.app.Activity a) {
        // The violation list sits inside a fragment under lin_detection_content and has no id of
        // its own, so it is found by type. The result is null if the fragment has not attached it
        // yet.
        return find((ViewGroup) a.findViewById(R.id.lin_detection_content), ListView.class);
    }

    /**
     * Depth-first search in child order. A child is checked itself before its subtree, so the
     * first match in that order is returned. Returns null when no view matches.
     */
    static <V extends View> V find(ViewGroup root, Class<V> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View c = root.getChildAt(i);
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            V v = c instanceof ViewGroup ? find((ViewGroup) c, type) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** How many violation rows are marked new. */
    static int newMarkers(ListView list) {
        int n = 0;
        // Asks the adapter for every row afresh, so rows that are off screen are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View marker = list.getAdapter().getView(i, null, list).findViewById(R.id.break_rule_new);
            // A row without a break_rule_new view counts as not new.
            n += marker != null && marker.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aFaultOpensItsPageAndAbnormalValuesTheirList() throws Exception {
        State.Account me = loggedIn("13900000611");
        String cid = myCar(me, "渝A61001", "{}");
        report(cid, "{obd:{rpm:'7000'},faults:[{code:'P0300',des:'多缸失火',advice:'检查点火线圈'}]}");
        CarDetectionActivity d = detection(cid);
        CarDetectionResultActivity fault = category(d, d.errorList, s(R.string.detection_title_fault));

        // Both findings start from the same result screen, which stays underneath each one.
        CarConditionFaultWebviewActivity page = finding(fault, R.id.error_list, "发现1个故障码", CarConditionFaultWebviewActivity.class);
        assertEquals("发现1个故障码", text(page, R.id.detect_title));
        // The page's html holds the code next to the advice, which carries the 建议 prefix.
        String html = WebViewTest.page((WebView) page.findViewById(R.id.load_web_wv));
        assertTrue(html, html.contains("P0300") && html.contains("建议：检查点火线圈"));

        CarBreakdownActivity codes = finding(fault, R.id.warn_list, "1项车况数据异常", CarBreakdownActivity.class);
        ListView rows = (ListView) codes.findViewById(R.id.car_breakdown_list);
        // Row 0 is the only abnormal item, rpm. Its value carries the rpm unit, and its range line
        // shows 0~6000.
        assertEquals(s(R.string.data_item_title_rpm), rowText(rows, 0, R.id.breakdown_name));
        assertEquals("7000rpm", rowText(rows, 0, R.id.breakdown_value));
        assertEquals("正常范围：0~6000", rowText(rows, 0, R.id.breakdown_range));
    }

    @Test
    public void aDeviceNeverOnlineOpensItsHelpPage() throws Exception {
        State.Account me = loggedIn("13900000612");
        // The device has a number but never reports in this test, which gives the never-online
        // finding under faults.
        String cid = myCar(me, "渝A61002", "{bind:'1',din:'100000000001'}");
        CarConditionDealNeverOnline page = open(cid, true, s(R.string.detection_title_fault), "设备从未上线，请检查设备是否插好",
                CarConditionDealNeverOnline.class);
        String html = WebViewTest.page((WebView) page.findViewById(R.id.load_web_wv));
        // The help page names the car by its plate.
        assertTrue(html, html.contains("渝A61002：从未上线"));
    }

    @Test
    public void anExpiredInsuranceOpensItsDatesAndTheRenewal() throws Exception {
        State.Account me = loggedIn("13900000613");
        // Two days back, so the expiry has passed and the insurance sits in the error list with
        // its day in the finding text.
        long expired = now() - 2 * 24 * 3600L;
        String cid = myCar(me, "渝A61003", "{bxexpiretime:'" + expired + "'}");
        String des = "保险已于" + date(expired) + "到期";
        CommonDetectionActivity due = open(cid, true, s(R.string.detection_title_insurance), des, CommonDetectionActivity.class);
        assertEquals(des, text(due, R.id.detect_title));
        // current_value is today and end_value the expiry, both in date()'s day format.
        assertEquals(date(now()), text(due, R.id.current_value));
        assertEquals(s(R.string.insurance_time), text(due, R.id.end_text));
        assertEquals(date(expired), text(due, R.id.end_value));
        assertEquals(s(R.string.deal_insurance), text(due, R.id.common_tip));

        // The handle button raises a dialog. Choosing the already-insured entry must open
        // AlreadyInsureActivity, which child asserts.
        click(due, R.id.handle_btn);
        clickInDialog(s(R.string.report_insure_done));
        child(due, AlreadyInsureActivity.class);
    }

    @Test
    public void aLicenceRenewedFromItsFindingIsNoDealAtTheNextDetection() throws Exception {
        State.Account me = loggedIn("13900000618");
        long expired = now() - 2 * 24 * 3600L;
        // The licence expiry lives on the profile, not the car, as epoch seconds in a string.
        me.profile.addProperty("license_expire_time", String.valueOf(expired));
        String cid = myCar(me, "渝A61008", "{}");
        // The licence editor reads my profile as the app keeps it (the My tab fetches it).
        myMenu();
        waitFor("my profile", () -> UserInfoData.getInstance(app()).getMyInfo(me.uid) != null);
        CommonDetectionActivity due = open(cid, true, s(R.string.detection_title_license), "驾照已于" + date(expired) + "到期",
                CommonDetectionActivity.class);
        click(due, R.id.handle_btn);
        clickInDialog(s(R.string.report_license_update));
        UpdateDriverLicenseActivity licence = child(due, UpdateDriverLicenseActivity.class);
        click(licence, R.id.update_driver_license_valid_period);
        // Six years from now, early in the year, is well past today, so the next detection finds
        // nothing due.
        pickDate(Calendar.getInstance().get(Calendar.YEAR) + 6, 1, 1);
        click(licence, R.id.header_right_title);
        // Waits for the editor to finish after saving, before the second detection reads the
        // profile.
        waitFor("the licence saved", licence::isFinishing);
        CarDetectionActivity again = detection(cid);
        // -1 means that no error row carries the licence title.
        assertEquals(-1, row(again.errorList, s(R.string.detection_title_license)));
    }

    @Test
    public void violationsOpenTheirListsAndAreNewOnlyOnce() throws Exception {
        State.Account me = loggedIn("13900000614");
        // The inspection expiry is ten days ahead. The inspection category below then asks for the
        // same three violations to be handled first.
        String cid = myCar(me, "渝A12345", "{wzcode:'CQ',vin:'LSVAB2180E2100001',engine:'E12345',nsexpiretime:'" + (now() + 10 * 24 * 3600L) + "'}");
        CarDetectionActivity d = detection(cid);
        CarDetectionResultActivity violation = category(d, d.warnList, s(R.string.detection_title_violation));
        CarConditionBreakRulesNoticeActivity notice = finding(violation, R.id.warn_list, "3条违章未处理", CarConditionBreakRulesNoticeActivity.class);
        ListView list = violationList(notice);
        // The list fills after its own request, so the test waits for a known violation before
        // counting. All three are new on this first view.
        waitFor("the violations", () -> row(list, "机动车违反禁止标线指示的") >= 0);
        assertEquals(3, newMarkers(list));

        CarDetectionResultActivity inspection = category(d, d.errorList, s(R.string.detection_title_inspection));
        CarConditionBreakRulesLicenseActivity before = finding(inspection, R.id.error_list, "年检前需处理3条违章",
                CarConditionBreakRulesLicenseActivity.class);
        ListView mustHandle = violationList(before);
        // The must-handle list shows its subtitle row once loaded.
        waitFor("the violations", () -> row(mustHandle, s(R.string.break_rules_license_subtitle)) >= 0);

        // A second detection has shown them already.
        CarDetectionActivity again = detection(cid);
        CarDetectionResultActivity seen = category(again, again.warnList, s(R.string.detection_title_violation));
        ListView list2 = violationList(finding(seen, R.id.warn_list, "3条违章未处理", CarConditionBreakRulesNoticeActivity.class));
        waitFor("the violations", () -> row(list2, "机动车违反禁止标线指示的") >= 0);
        // Viewing the violations once clears every new marker, so the count drops from 3 to 0.
        assertEquals(0, newMarkers(list2));
    }

    @Test
    public void anOpenDoorOfAnArmedCarShowsOnTheMapWithTheWayThere() throws Exception {
        State.Account me = loggedIn("13900000615");
        String cid = myCar(me, "渝A61005", "{}");
        // Ten minutes back. Five points 60 s apart run from t to t+240, and the body report is
        // stamped t+240, the time of the last fix.
        long t = now() - 600;
        drive(cid, t, 5, 60);
        // arm 1 with lfd 1 and the other doors 0 gives the armed-with-something-open finding. The
        // map's pop-up shows only the left front door open.
        report(cid, "{time:" + (t + 240) + ",body:{arm:1,lfd:1,rfd:0,lbd:0,rbd:0,bd:0,acc:0,lst:1}}");
        CarConditionDealSecurityActivity map = open(cid, true, s(R.string.detection_title_security), "设防状态下车门、后备箱或车灯未关",
                CarConditionDealSecurityActivity.class);
        assertEquals(s(R.string.security_summary_des), text(map, R.id.summary_descript));
        // The body report's time appears in the app's date-time format, given in milliseconds.
        assertEquals(TimeUtils.getYYYYMMDDCNHM((t + 240) * 1000L), text(map, R.id.parameter_value_01));
        View pop = null;
        // The car pop-up is the marker drawn from a view. The loop keeps the last such marker, and
        // pop stays null if there is none.
        for (Marker m : overlays(map, Marker.class)) {
            pop = m.getIcon() != null && m.getIcon().getView() != null ? m.getIcon().getView() : pop;
        }
        assertNotNull(pop);
        assertEquals(R.drawable.car_left_front_door_open, background(pop.findViewById(R.id.condition_car_left_front_door)));
        assertEquals(R.drawable.car_right_front_door_close, background(pop.findViewById(R.id.condition_car_right_front_door)));
        // The way there is drawn after its own request, so the test waits for it. It holds 5 + 1 =
        // 6 points, the five driven ones plus one more.
        waitFor("the way there", () -> overlays(map, Polyline.class).size() == 1);
        assertEquals(5 + 1, overlays(map, Polyline.class).get(0).getPoints().size());
    }

    @Test
    public void anIgnitionOfTheLastDayShowsItsTrackAsItGrows() throws Exception {
        State.Account me = loggedIn("13900000616");
        String cid = myCar(me, "渝A61006", "{}");
        long t = now() - 600;
        CarConditionIllegalFireTowActivity fire = ignition(cid, t);
        assertEquals(s(R.string.drive_time), text(fire, R.id.parameter_title_01));
        // Before any track is drawn there is a single marker.
        assertEquals(1, overlays(fire, Marker.class).size());

        // Lets the screen's poll come due. The track then has 1 + 8 = 9 points, one for each point
        // driven.
        later(3000);
        waitFor("the track", () -> overlays(fire, Polyline.class).size() == 1);
        assertEquals(1 + 8, overlays(fire, Polyline.class).get(0).getPoints().size());
        // Drive time runs from t to the last point at t+480: 480 s, shown as 00:08.
        assertEquals("00:08", text(fire, R.id.parameter_value_01));

        // The car drives on: the next poll adds its new point.
        drive(cid, t + 540 + 30, 1, 60);
        later(3000);
        waitFor("the grown track", () -> overlays(fire, Polyline.class).get(0).getPoints().size() == 1 + 9);
    }

    /** An ignition of the car at t, with 9 points driven since, opened from its finding. */
    private CarConditionIllegalFireTowActivity ignition(String cid, long t) throws Exception {
        // The event is stamped t at the base spot. The finding text below shows the same minute.
        report(cid, "{events:[{type:'illegal_fire',lat:" + LAT + ",lng:" + LNG + ",time:" + t + "}]}");
        // Nine points from t to t+480, 60 s apart.
        drive(cid, t, 9, 60);
        return open(cid, true, s(R.string.detection_title_security),
                TimeUtils.getDate(t * 1000L, "yyyy-MM-dd HH:mm") + "发生非法点火", CarConditionIllegalFireTowActivity.class);
    }

    @Test
    public void anIgnitionTrackLeftAndReopenedAtOnceIsDrawnOnce() throws Exception {
        CarConditionIllegalFireTowActivity fire = ignition(myCar(loggedIn("13900000619"), "渝A61009", "{}"), now() - 600);
        // Left for a moment and back before the first poll.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(fire);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(fire);
        later(3000);
        waitFor("the track", () -> overlays(fire, Polyline.class).size() == 1);
        // An extra second gives a second poll, if the resume started one, time to land, so a track
        // drawn twice would show in the counts.
        later(1000);
        assertEquals(1 + 8, overlays(fire, Polyline.class).get(0).getPoints().size());
        // The start point and the car.
        assertEquals(2, overlays(fire, Marker.class).size());
    }

    @Test
    public void aCrashOfTheLastDayShowsWhereItHappened() throws Exception {
        State.Account me = loggedIn("13900000617");
        String cid = myCar(me, "渝A61007", "{}");
        // An hour back, still within the last day.
        long t = now() - 3600;
        report(cid, "{events:[{type:'crash',lat:" + LAT + ",lng:" + LNG + ",time:" + t + "}]}");
        CarConditionCrashIllegalOpenDoorActivity crash = open(cid, true, s(R.string.detection_title_security),
                TimeUtils.getDate(t * 1000L, "yyyy-MM-dd HH:mm") + "发生碰撞", CarConditionCrashIllegalOpenDoorActivity.class);
        assertEquals(TimeUtils.getYYYYMMDDCNHM(t * 1000L), text(crash, R.id.parameter_value_01));
        assertEquals(1, overlays(crash, Marker.class).size());
        // The one marker is the crash icon, checked by the resource it was made from.
        assertEquals(R.drawable.car_condition_crash_icon, overlays(crash, Marker.class).get(0).getIcon().getResourceId());
    }
}
