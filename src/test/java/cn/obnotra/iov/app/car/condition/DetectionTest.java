/*
 * Drives the detection screen against the test server. Each test logs in an account, adds a car
 * with extra server fields through myCar, and lets its device report condition data. It then opens
 * the detection from the car's home screen and checks the score, the count and rows of each list,
 * and the category result screens. pull fakes the refresh gesture so that a second detection reads
 * newer reports. Further tests cover a car removed on the server and how error, warning and normal
 * categories look.
 */
package cn.obnotra.iov.app.car.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import appserver.State;

import cn.obnotra.iov.app.car.UserCarHomeActivity;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.cstonline.peldeno3.R;

import org.junit.Test;

/** A car detection, from the data the server holds for the car, and its result per category. */
public class DetectionTest extends ConditionTestCase {

    /** Pulls the detection's content down from its top. */
    static void pull(CarDetectionActivity d) {
        // One down time t ties the three events into a single gesture. The drag spans at least 400
        // pixels even before layout: a height of 0 gives a move to y=200 and a release at y=400.
        long t = SystemClock.uptimeMillis();
        float to = Math.max(400, d.refreshView.getHeight());
        // Touching down at y=5 starts the drag at the view's top edge, as a pull from the top
        // would.
        d.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        d.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to / 2, 0));
        d.refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
        // Runs the queued main-looper work so the release is handled before the caller waits for a
        // result.
        idle();
    }

    @Test
    public void runADetection() throws Exception {
        State.Account me = loggedIn("13900000601");
        // The mileage fields are the only server data besides the plate. The report below supplies
        // the battery voltage, the coolant temperature and one fault code.
        String cid = myCar(me, "渝A60001", "{totalmile:'12600',maintainmile:'7000',mmile:'5000'}");
        // lve 11.0 comes back as the low-voltage finding checked below, and enc 102 is the value
        // the coolant notice quotes in another test.
        report(cid, "{obd:{lve:'11.0',enc:'102',prf:'50'},faults:[{code:'P0300',des:'多缸失火',advice:'检查点火线圈'}]}");
        CarDetectionActivity d = detection(cid);
        // Three error rows at indices 0 to 2 match the count of 3. The three counts, 3, 1 and 8,
        // add up to twelve.
        assertEquals("67分", text(d, R.id.check_text_progress));
        assertEquals("3项", d.errorTime.getText().toString());
        assertEquals(0, row(d.errorList, s(R.string.detection_title_maint)));
        assertEquals(1, row(d.errorList, s(R.string.detection_title_battery)));
        assertEquals(2, row(d.errorList, s(R.string.detection_title_fault)));
        assertEquals("1项", d.warnTime.getText().toString());
        assertEquals(0, row(d.warnList, s(R.string.detection_title_coolant)));
        assertEquals("8项", d.normalTime.getText().toString());
        assertEquals(PageInfo.ColorStatus.ERROR, d.getPageInfo().getStatus());

        CarDetectionResultActivity battery = category(d, d.errorList, s(R.string.detection_title_battery));
        // The finding quotes the reported voltage exactly as given, 11.0 with its one decimal.
        assertTrue(row((ListView) battery.findViewById(R.id.error_list), "电瓶电压过低（11.0V），请尽快检查电瓶") >= 0);

        // The battery is changed and the fault cleared; pulling runs the detection again.
        report(cid, "{obd:{lve:'12.6',enc:'90',prf:'50'},faults:[]}");
        pull(d);
        detected(d);
        // With the voltage at 12.6, the coolant at 90 and no faults, the score rises to 90 and one
        // error row remains. The warn list is empty, so its whole layout is hidden.
        assertEquals("90分", text(d, R.id.check_text_progress));
        assertEquals("1项", d.errorTime.getText().toString());
        visible(d.warnLayout, false);
    }

    @Test
    public void aCarDeletedElsewhereCannotBeDetected() {
        State.Account me = loggedIn("13900000602");
        String cid = myCar(me, "渝A60002", "{}");
        UserCarHomeActivity home = carHome(cid);
        // The app still holds the car from the loaded home screen, while the server no longer
        // knows it, so the detection has nothing to run on.
        serverCars(me.uid).clear();
        click(home, R.id.car_condition_layout);
        CarDetectionActivity d = child(home, CarDetectionActivity.class);
        // Waits on the progress text rather than the result, since a failed detection leaves
        // resultLayout hidden, as the last check confirms.
        waitFor("the failure", () -> s(R.string.detection_failed).equals(text(d, R.id.check_text_progress)));
        assertEquals("没有这辆车", toast());
        visible(d.resultLayout, false);
    }

    /** A category's result is red with something to deal with, yellow with notices only. */
    @Test
    public void aResultTakesTheColourOfItsWorstFinding() throws Exception {
        State.Account me = loggedIn("13900000603");
        String cid = myCar(me, "渝A60003", "{}");
        // rpm 7000 lies outside the 0~6000 range the breakdown list shows for it in another test,
        // which gives one abnormal data item. enc 102 gives the coolant notice.
        report(cid, "{obd:{enc:'102',rpm:'7000'},faults:[{code:'P0300',des:'多缸失火'}]}");
        CarDetectionActivity d = detection(cid);

        // The fault category holds both kinds: its error list has the fault-code count and its
        // warn list the abnormal data. Hence the red status and the deal subtitle.
        CarDetectionResultActivity fault = category(d, d.errorList, s(R.string.detection_title_fault));
        assertEquals(PageInfo.ColorStatus.ERROR, fault.getPageInfo().getStatus());
        assertEquals(s(R.string.detect_deal_change_subtitle), text(fault, R.id.detect_title));
        assertTrue(row((ListView) fault.findViewById(R.id.error_list), "发现1个故障码") >= 0);
        assertTrue(row((ListView) fault.findViewById(R.id.warn_list), "1项车况数据异常") >= 0);

        // Coolant has a notice only, so its page is yellow, its error layout is hidden and the
        // notice subtitle is shown.
        CarDetectionResultActivity coolant = category(d, d.warnList, s(R.string.detection_title_coolant));
        assertEquals(PageInfo.ColorStatus.WARN, coolant.getPageInfo().getStatus());
        assertEquals(s(R.string.detect_notice_change_subtitle), text(coolant, R.id.detect_title));
        visible(coolant.findViewById(R.id.error_layout), false);
        assertTrue(row((ListView) coolant.findViewById(R.id.warn_list), "冷却液温度偏高（102℃）") >= 0);
    }

    @Test
    public void aNormalCategoryShowsItsData() throws Exception {
        State.Account me = loggedIn("13900000604");
        // 200 days ahead, 17,280,000 seconds, far enough that the insurance sits in the normal
        // list that the test opens below.
        long expiry = now() + 200 * 24 * 3600L;
        // bxexpiretime holds epoch seconds as a string, the same value date() turns into the
        // yyyy-MM-dd day the screen shows.
        String cid = myCar(me, "渝A60004", "{bxexpiretime:'" + expiry + "'}");
        report(cid, "{body:{arm:1,lfd:0,bd:0}}");
        CarDetectionActivity d = detection(cid);

        // Normal rows open their screen straight from the detection list, with no result screen in
        // between.
        clickRow(d.normalList, s(R.string.detection_title_insurance));
        DetectNormalMaintainActivity insurance = child(d, DetectNormalMaintainActivity.class);
        assertEquals(s(R.string.insurance_time), text(insurance, R.id.end_text));
        assertEquals(date(expiry), text(insurance, R.id.end_value));

        clickRow(d.normalList, s(R.string.detection_title_security));
        CarConditionSecurityNormalActivity security = child(d, CarConditionSecurityNormalActivity.class);
        ListView rows = (ListView) security.findViewById(R.id.car_security_normal_list);
        // arm 1 in the body report appears on this screen as the armed state.
        assertTrue(row(rows, "已设防") >= 0);
    }
}
