/*
 * Exercises reminder, driver-licence, completeness, medal, lock-screen, insurance-photo and
 * car-app screens under Robolectric against the local AppServer. Each test logs in its own mobile
 * number, seeds cars through addCar, opens the screen under test from a host activity or a helper
 * such as DayReportNotifySkip, and steps through it with the inherited CarTestCase helpers.
 * Results are read back from the server's car record, from toasts and dialogs, or from
 * ReportTipData events caught by the nested Tips listener, which is registered on the global event
 * bus before the action and unregistered in a finally block. Server content such as the report
 * config is put into AppServer.state() before the app fetches it.
 */
package cn.obnotra.iov.app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.applicationopen.CarAppDetailActivity;
import cn.obnotra.iov.app.car.events.AlreadyInsureActivity;
import cn.obnotra.iov.app.car.events.AlreadyLicenseActivity;
import cn.obnotra.iov.app.car.events.EventsCompleteInfoActivity;
import cn.obnotra.iov.app.car.events.MedalListActivity;
import cn.obnotra.iov.app.car.events.MedalSpecificActivity;
import cn.obnotra.iov.app.car.events.ModifyMaintainInfoActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.insure.InsuranceActivity;
import cn.obnotra.iov.app.insure.InsureInfoPerfectActivity;
import cn.obnotra.iov.app.push.model.PushExtraEntity;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.report.DayReportNotifySkip;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.report.bean.Warn;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessagePushEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.WebViewTest;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Reminders, driver licence, completeness, medals, lock-screen messages, insurance photos, car apps. */
public class CarEventsTest extends CarTestCase {

    /** Report tips the screens post on the event bus. */
    public static class Tips {
        /**
         * Every ReportTipData posted while registered, in arrival order; warns reads only the
         * latest one.
         */
        final List<ReportTipData> got = new ArrayList<>();

        /**
         * The name and signature follow the event-bus convention for main-thread delivery, so
         * posts of ReportTipData land here.
         */
        public void onEventMainThread(ReportTipData tip) {
            got.add(tip);
        }

        /**
         * Looks for a warning of the given type in the most recent tip only; if no tip has
         * arrived, got.get(-1) throws IndexOutOfBoundsException.
         */
        boolean warns(int type) {
            for (Warn w : got.get(got.size() - 1).tip) {
                if (w.type == type) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void markTheInsuranceReminderDone() {
        State.Account me = loggedIn("13900000031");
        CarEntity c = car("渝A31313");
        // Insurance expiry in Unix seconds, ten days ahead: now divided by 1000, plus 10*24*3600 =
        // 864000.
        c.setBxExpireTime(String.valueOf(System.currentTimeMillis() / 1000 + 10 * 24 * 3600));
        String cid = addCar(me, c);
        Tips tips = new Tips();
        // Registered before the dialog so a tip posted by the save is caught; unregistered in
        // finally so a failing test leaves no listener on the global bus.
        EventBusManager.global().register(tips);
        try {
            Activity report = host();
            DayReportNotifySkip.showInsuranceDialog(report, cid, 8);
            // Marking the reminder done opens the already-insured screen.
            clickInDialog(s(R.string.report_insure_done));
            AlreadyInsureActivity done = child(report, AlreadyInsureActivity.class);
            // Saving before any field is filled only toasts the complete-info tip.
            click(done, R.id.header_right_title);
            assertEquals(s(R.string.car_info_complete_tip), toast());
            click(done, R.id.events_insure_insurance_layout);
            InsuranceCompanyActivity companies = child(done, InsuranceCompanyActivity.class);
            clickRow((ListView) companies.findViewById(R.id.insurance_company_list), "平安保险");
            back(companies);
            // Dates are relative to the current year: last insured is June 1 of last year and
            // expiry is June 1 of next year.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            click(done, R.id.events_insure_this_time_layout);
            pickDate(year - 1, 6, 1);
            click(done, R.id.events_insure_expire_time_layout);
            pickDate(year + 1, 6, 1);
            click(done, R.id.header_right_title);
            waitFor("the save", () -> done.isFinishing());
            // After the save, the latest report tip no longer carries a type-1 warning.
            assertFalse(tips.warns(1));
            JsonObject car = serverCars(me.uid).get(0);
            assertEquals("平安保险", car.get("insurance").getAsString());
            // bxlasttime is compared with day(...) as a long, because the server stores the date
            // as a number.
            assertEquals(day(year - 1, 6, 1), car.get("bxlasttime").getAsLong());
        } finally {
            EventBusManager.global().unregister(tips);
        }
    }

    @Test
    public void editTheMaintenanceOfAReminder() {
        State.Account me = loggedIn("13900000032");
        String cid = addCar(me, car("渝A32323"));
        Activity report = host();
        DayReportNotifySkip.showMaintainDialog(report, cid, 8);
        clickInDialog(s(R.string.report_event_edit));
        ModifyMaintainInfoActivity edit = child(report, ModifyMaintainInfoActivity.class);
        // Waits until the car's maintenance interval has loaded as 5000 before editing.
        waitFor("the mileage", () -> "5000".equals(text(edit, R.id.events_maintain_info_maintain_interval_tv)));
        setText(edit, R.id.events_maintain_info_total_mileage_tv, "30000");
        setText(edit, R.id.events_maintain_info_last_maintain_tv, "31000");
        click(edit, R.id.header_right_title);
        // Last maintenance of 31000 above a total of 30000 is refused with a dialog; 26000 is then
        // accepted and both mileages are saved.
        assertTrue(dialogSays(s(R.string.last_unable_grater_total_mil)));
        setText(edit, R.id.events_maintain_info_last_maintain_tv, "26000");
        click(edit, R.id.header_right_title);
        waitFor("the save", () -> edit.isFinishing());
        JsonObject car = serverCars(me.uid).get(0);
        assertEquals("30000", car.get("totalmile").getAsString());
        assertEquals("26000", car.get("maintainmile").getAsString());
    }

    @Test
    public void driverLicenceDatesFromTheLicencePage() {
        State.Account me = loggedIn("13900000033");
        String cid = addCar(me, car("渝A33334"));
        EditCarActivity edit = carDetail(cid);
        click(edit, R.id.car_license_info_layout);
        CarLicenseIntroActivity intro = child(edit, CarLicenseIntroActivity.class);
        // The intro's header button leads to the licence form; saving that form empty only toasts
        // the tip.
        click(intro, R.id.header_right_title);
        AlreadyLicenseActivity licence = child(intro, AlreadyLicenseActivity.class);
        click(licence, R.id.header_right_title);
        assertEquals(s(R.string.car_info_complete_tip), toast());
        Calendar soon = Calendar.getInstance();
        // Valid-until is ten days from today; Calendar.MONTH counts from zero, so one is added for
        // pickDate.
        soon.add(Calendar.DAY_OF_MONTH, 10);
        click(licence, R.id.update_driver_license_time);
        pickDate(2010, 5, 4);
        click(licence, R.id.update_driver_license_valid_period);
        pickDate(soon.get(Calendar.YEAR), soon.get(Calendar.MONTH) + 1, soon.get(Calendar.DAY_OF_MONTH));
        Tips tips = new Tips();
        EventBusManager.global().register(tips);
        try {
            // The listener is registered only around this save, so its latest tip follows the
            // save.
            click(licence, R.id.header_right_title);
            waitFor("the save", () -> licence.isFinishing());
            // The licence expires within a month: the report warns of it.
            assertTrue(tips.warns(4));
        } finally {
            EventBusManager.global().unregister(tips);
        }
        // They are my licence's: once the app has my profile again (the My tab fetches it), the overview counts them.
        myMenu();
        waitFor("my profile", () -> String.valueOf(day(2010, 5, 4)).equals(
                cn.obnotra.iov.app.sys.UserInfoData.getInstance(app()).getMyInfo(me.uid).carLicenseTime));
        Activity host = host();
        host.startActivityForResult(new Intent(host, EventsCompleteInfoActivity.class).putExtra(IntentExtra.KEY_CAR_ID, cid), 1);
        EventsCompleteInfoActivity overview = child(host, EventsCompleteInfoActivity.class);
        // With both licence dates set, the overview shows 40% for the driver licence.
        assertEquals(s(R.string.car_info_integrity) + "40%", text(overview, R.id.driver_license_complete));
    }

    @Test
    public void completenessOverviewFollowsTheEdits() {
        State.Account me = loggedIn("13900000034");
        CarEntity c = car("渝A34343");
        // The seeded car has an insurer and an insurance city but no expiry; the overview starts
        // at 50% for insurance and 25% for maintenance, and the licence row shows not certified.
        c.setInsurance("人保");
        c.setBxCity("重庆");
        String cid = addCar(me, c);
        Activity host = host();
        // Nothing in the app opens this screen (README); it is started for a result with the car.
        host.startActivityForResult(new Intent(host, EventsCompleteInfoActivity.class).putExtra(IntentExtra.KEY_CAR_ID, cid), 1);
        EventsCompleteInfoActivity overview = child(host, EventsCompleteInfoActivity.class);
        waitFor("the car", () -> (s(R.string.car_info_integrity) + "50%").equals(text(overview, R.id.car_insurance_info_complete)));
        assertEquals(s(R.string.car_info_integrity) + "25%", text(overview, R.id.car_maintain_info_complete));
        assertEquals(s(R.string.car_license_no_certify), text(overview, R.id.car_license_info_complete));
        click(overview, R.id.car_insurance_info_layout);
        EditCarInsuranceInfoActivity insurance = child(overview, EditCarInsuranceInfoActivity.class);
        waitFor("the insurance", () -> insurance.findViewById(R.id.header_right_title).isShown());
        click(insurance, R.id.edit_car_end_insure_layout);
        // Setting only the insurance end date, March 1 of next year, lifts the insurance row from
        // 50% to 75% once the overview reloads.
        pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 3, 1);
        click(insurance, R.id.header_right_title);
        waitFor("the save", () -> insurance.isFinishing());
        back(insurance);
        waitFor("the overview again", () -> (s(R.string.car_info_integrity) + "75%").equals(text(overview, R.id.car_insurance_info_complete)));
    }

    @Test
    public void medalWallWithItsDetailAndShare() {
        State.Account me = loggedIn("13900000035");
        String cid = addCar(me, car("渝A35353"));
        // Two medals go into the server's report_config with empty event, plan and warn lists;
        // JsonParser.parseString reads leniently, so the single quotes are accepted.
        AppServer.state().content.put("report_config", JsonParser.parseString("{'medal':{'data':["
                + "{'id':1,'name':'早起','desc':'早起鸟','condition':'6点前出发','url':'/images/phiz/1.png'},"
                + "{'id':2,'name':'长途','desc':'长途达人','condition':'单日超过300公里','url':'/images/phiz/2.png'}]},"
                + "'event':{'data':[]},'plan':{'data':[]},'warn':{'data':[]}}"));
        // The report config the app fetches when it starts.
        CommonDataWebService.getInstance().getPeldenoReportConfigData(false, null);
        Activity host = host();
        // Nothing in the app opens the medal wall (README); it is started for a result with the car.
        host.startActivityForResult(new Intent(host, MedalListActivity.class).putExtra(IntentExtra.KEY_CAR_ID, cid), 1);
        MedalListActivity wall = child(host, MedalListActivity.class);
        GridView medals = (GridView) wall.findViewById(R.id.medal_list);
        // The adapter may be null until the config arrives, so the wait checks it before counting
        // two medals.
        waitFor("the medals", () -> medals.getAdapter() != null && medals.getAdapter().getCount() == 2);
        assertTrue(row(medals, "长途达人") >= 0);
        // The found row is tapped; the popup shows the get-option label followed by that medal's
        // condition.
        clickAt(medals, row(medals, "长途达人"));
        assertNotNull(withText(shadowOf(app()).getLatestPopupWindow().getContentView(),
                s(R.string.car_medal_get_option) + "单日超过300公里"));
        // The share icon opens the share sheet and records one entry in the server's medal_shares
        // list.
        click(wall, R.id.header_right_sub_icon);
        waitFor("the share sheet", () -> dialogSays(s(R.string.medal_share_title)));
        assertEquals(1, AppServer.state().list("medal_shares").size());
        dialog().dismiss();
        // The other header icon offers the medal detail screen through a dialog.
        click(wall, R.id.header_right_icon);
        clickInDialog(s(R.string.medal_specific));
        child(wall, MedalSpecificActivity.class);
    }

    @Test
    public void importantMessagesOnTheLockScreen() {
        loggedIn("13900000036");
        // The first message arrives through the start intent and the second through a
        // CarImportMessagePushEvent on the global bus; the red tip then counts 2.
        ActivityNavUser.getInstance().starLockMessageActivity(app(), lockMessage("30001", "渝A36363 车门未关"));
        LockScreenNotifyActivity lock = next(LockScreenNotifyActivity.class);
        ListView list = (ListView) lock.findViewById(R.id.lock_recycle_message);
        waitFor("the message", () -> row(list, "渝A36363 车门未关") >= 0);
        CarImportMessagePushEvent next = new CarImportMessagePushEvent();
        next.entity = lockMessage("30002", "渝A36364 非法点火");
        EventBusManager.global().post(next);
        waitFor("the second message", () -> row(list, "渝A36364 非法点火") >= 0);
        assertEquals("2", text(lock, R.id.text_lock_red_tip));
        // Go starts LaunchActivity with a notification URL naming the special-messages page and
        // both car ids.
        click(lock, R.id.lock_button_go);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra("click_notificationbar_url");
        assertTrue(url, url.contains("cars_special_message") && url.contains("30001") && url.contains("30002"));
    }

    @Test
    public void insuranceQuoteWithBothLicencePhotos() throws Exception {
        State.Account me = loggedIn("13900000037");
        CarEntity c = car("渝A37373");
        c.setInsurance("平安保险");
        String cid = addCar(me, c);
        // The insurance page the app opens for a car (events.Constant.goBuyInsurance).
        Activity host = host();
        ActivityNav.car().startInsurePage(host, WebViewUrl.getInsureUrl(cid), null);
        InsuranceActivity quote = child(host, InsuranceActivity.class);
        WebView page = (WebView) quote.findViewById(R.id.load_web_wv);
        // WebViewTest.page reads the loaded HTML, which must show plate, model name and last
        // year's insurer.
        String html = WebViewTest.page(page);
        assertTrue(html, html.contains("渝A37373 大众 朗逸 2017款 1.4T") && html.contains("上年投保：平安保险"));
        // Tapping the page's link finishes the quote page and starts the photo screen.
        WebViewTest.tap(page, html, "ktrar://insurance");
        assertTrue(quote.isFinishing());
        InsureInfoPerfectActivity photos = next(InsureInfoPerfectActivity.class);
        photo(photos, R.id.original_upload_btn, Color.RED);
        click(photos, R.id.header_right_title);
        // With only the original side photographed, saving shows the licence-missing dialog; the
        // copy side is then added.
        assertTrue(dialogSays(s(R.string.car_info_licence_minus)));
        dialog().dismiss();
        photo(photos, R.id.copy_upload_btn, Color.GREEN);
        click(photos, R.id.header_right_title);
        // Both photos reach the server before the upload dialog appears; cancelling that dialog
        // closes the screen.
        waitFor("the saved photos", () -> dialogSays(s(R.string.car_info_licence_upload)));
        JsonObject car = serverCars(me.uid).get(0);
        assertTrue(car.has("insure_license_original") && car.has("insure_license_copy"));
        clickInDialog(s(R.string.common_text_cancel));
        assertTrue(photos.isFinishing());
    }

    @Test
    public void carAppAddedToMyCarsAndOpened() {
        State.Account me = loggedIn("13900000038");
        // Nothing in the app opens a car app's detail (README). Without a car the app cannot be added.
        Activity host = host();
        // Opened with only an app id and no car, adding shows the add-a-car dialog.
        host.startActivity(new Intent(host, CarAppDetailActivity.class).putExtra(IntentExtra.KEY_APP_ID, "201"));
        CarAppDetailActivity none = child(host, CarAppDetailActivity.class);
        waitFor("the app", () -> "保养助手".equals(text(none, R.id.application_name)));
        click(none, R.id.application_add_btn);
        assertTrue(dialogSays("请先添加车辆"));

        // With two cars, adding from a detail opened without a car id gives each car one app.
        String first = addCar(me, car("渝A38381"));
        addCar(me, car("渝A38382"));
        host.startActivity(new Intent(host, CarAppDetailActivity.class).putExtra(IntentExtra.KEY_APP_ID, "201"));
        CarAppDetailActivity detail = child(host, CarAppDetailActivity.class);
        waitFor("the app", () -> "保养助手".equals(text(detail, R.id.application_name)));
        click(detail, R.id.application_add_btn);
        waitFor("the add", () -> s(R.string.app_add_success).equals(toast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.application_open_btn).getVisibility());
        click(detail, R.id.application_open_btn);
        // Opening asks which car to use; picking the first plate starts a web page whose URL
        // carries that car's id.
        clickInDialog("渝A38381");
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The id may appear percent-encoded in the intent URI (cid%3D) or plain, so either form is
        // accepted.
        assertTrue(page.toUri(0), page.toUri(0).contains("cid%3D" + first) || page.toUri(0).contains("cid=" + first));
        assertEquals(1, serverCars(me.uid).get(0).getAsJsonArray("apps").size());
        assertEquals(1, serverCars(me.uid).get(1).getAsJsonArray("apps").size());
    }

    @Test
    public void carAppNeedingANewerVersionIsNotOpened() {
        State.Account me = loggedIn("13900000039");
        String cid = addCar(me, car("渝A39393"));
        Activity host = host();
        // Here the car id comes with KEY_HAS_CAR_ID, so the app is added to this car only and a
        // different success toast is shown.
        host.startActivity(new Intent(host, CarAppDetailActivity.class).putExtra(IntentExtra.KEY_APP_ID, "203")
                .putExtra(IntentExtra.KEY_CAR_ID, cid).putExtra(IntentExtra.KEY_HAS_CAR_ID, true));
        CarAppDetailActivity detail = child(host, CarAppDetailActivity.class);
        waitFor("the app", () -> "加油优惠".equals(text(detail, R.id.application_name)));
        click(detail, R.id.application_add_btn);
        waitFor("the add", () -> s(R.string.car_app_add_success).equals(toast()));
        assertEquals(1, serverCars(me.uid).get(0).getAsJsonArray("apps").size());
        click(detail, R.id.application_open_btn);
        // App 203 needs version 9.9; opening it shows the update dialog and starts no activity.
        assertTrue(dialogSays(app().getString(R.string.car_app_need_update, "9.9")));
        assertTrue(shadowOf(app()).peekNextStartedActivity() == null);
    }

    /** Takes a photo for one side of the licence with the camera the chooser offers. */
    private void photo(InsureInfoPerfectActivity photos, int side, int colour) throws Exception {
        // Chooses take-photo in the side's dialog; the started camera intent is kept so it can be
        // answered.
        click(photos, side);
        clickInDialog(s(R.string.takephoto));
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        // A 1200x800 bitmap of one colour, RED or GREEN depending on the side, is written as JPEG
        // at quality 90 to the path TempFileProvider gives for captured images.
        Bitmap photo = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(TempFileProvider.getTempFilePath(photos, TempFileProvider.TYPE_CAPTURE_IMAGE))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result comes back as RESULT_OK with no data intent, so the photo exists only as that
        // file; idle then lets the screen handle it.
        shadowOf(photos).receiveResult(chooser, Activity.RESULT_OK, null);
        idle();
    }

    private static PushLockEntity lockMessage(String cid, String text) {
        // Builds a lock-screen message with msg_type 1, the given car id and text, received at the
        // current time.
        PushLockEntity lock = new PushLockEntity();
        lock.entity = new PushExtraEntity();
        lock.entity.car_id = cid;
        lock.entity.text = text;
        lock.entity.msg_type = 1;
        lock.receive_time = System.currentTimeMillis();
        return lock;
    }
}
