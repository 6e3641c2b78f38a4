/*
 * Runs the car screens end to end against the in-process app server. Each test logs in an account,
 * seeds a car through addCar, and opens the car home or the detail screen. It then taps through
 * the child screens and checks two things: the text on screen, and the car record the server
 * holds, read through serverCars. The inherited helpers child, click, clickInDialog and waitFor
 * carry the navigation, and waitFor polls because loads and saves finish asynchronously. One test
 * changes the static CarHandlers.licenseReviewSeconds and restores it in a finally block.
 */
package cn.obnotra.iov.app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import appserver.AppServer;
import appserver.CarHandlers;
import appserver.State;

import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.mainmenu.ContactActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.FileOutputStream;
import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** My car's home and detail, editing it, its vehicle licence. */
public class MyCarTest extends CarTestCase {

    @Test
    public void carHomeAndDetailSetDefaultAndDelete() {
        State.Account me = loggedIn("13900000011");
        CarEntity c = car("渝A11111");
        // With total mile 12000, maintain mile 9000 and mmile 5000, the home below expects 2000公里,
        // which is 9000 + 5000 − 12000.
        c.setTotalMile("12000");
        c.setMaintainMile("9000");
        c.setMmile("5000");
        c.setInsurance("平安保险");
        String cid = addCar(me, c);
        Activity host = host();
        // This test later checks the DELCAR_CLEAR_TOP_MAIN mode: after the delete, the next
        // started screen is MainActivity.
        ActivityNav.car().startUserCarHome(host, cid, EditCarActivity.DELCAR_CLEAR_TOP_MAIN, null);
        UserCarHomeActivity home = child(host, UserCarHomeActivity.class);
        waitFor("the car", () -> "渝A11111".equals(text(home, R.id.car_home_plate_text)));
        assertEquals("2000公里", text(home, R.id.car_home_next_maintain_mile_text));
        // No violation city is set on this car, so the violation line shows the no-city text.
        assertEquals(s(R.string.car_home_break_rule_no_city), text(home, R.id.car_home_breakrule_text));

        click(home, R.id.header_right_title);
        EditCarActivity edit = child(home, EditCarActivity.class);
        waitFor("the detail", () -> "渝A11111".equals(text(edit, R.id.edit_car_plate_text)));
        // These percentages follow from the fields filled above. No licence has been submitted, so
        // the licence line reads as not certified.
        assertEquals(s(R.string.car_info_integrity) + "25%", text(edit, R.id.car_insurance_info_complete));
        assertEquals(s(R.string.car_info_integrity) + "75%", text(edit, R.id.car_maintain_info_complete));
        assertEquals(s(R.string.car_license_no_certify), text(edit, R.id.car_license_info_complete));
        // Ticking the default box stores the car id in shared preferences at once, so the check
        // needs no wait.
        click(edit, R.id.edit_car_default_box);
        assertEquals(cid, SharedPreferencesUtils.getCarDefault(edit));

        // Deleting takes two dialog taps: the delete action first, then the confirm.
        click(edit, R.id.header_right_icon);
        clickInDialog(s(R.string.delete_car));
        clickInDialog(s(R.string.delete));
        waitFor("the delete", () -> edit.isFinishing());
        // The car must be gone from the server and from the app's local car list for this user.
        assertTrue(serverCars(me.uid).isEmpty());
        assertTrue(AppHelper.getInstance().getCarData().getMyCarList(me.uid).isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCarDeletedFromTheContactsGoesBackToThem() {
        State.Account me = loggedIn("13900000019");
        addCar(me, car("渝A19191"));
        // No screen of the app opens the contacts page; it is started as its own screen.
        ContactActivity contacts = start(ContactActivity.class);
        // clickRow finds the contact row by its plate text.
        clickRow((ListView) contacts.findViewById(R.id.menu_right_friend_list), "渝A19191");
        UserCarHomeActivity home = child(contacts, UserCarHomeActivity.class);
        click(home, R.id.header_right_title);
        EditCarActivity edit = child(home, EditCarActivity.class);
        waitFor("the detail", () -> "渝A19191".equals(text(edit, R.id.edit_car_plate_text)));
        click(edit, R.id.header_right_icon);
        clickInDialog(s(R.string.delete_car));
        clickInDialog(s(R.string.delete));
        waitFor("the delete", () -> edit.isFinishing());
        // Opened from the contacts, the delete returns to ContactActivity with
        // FLAG_ACTIVITY_CLEAR_TOP set, rather than to MainActivity as in the test above.
        Intent back = shadowOf(app()).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aBoundCarsHomeShowsItsFuelUseAndItIsUnboundBeforeItIsDeleted() {
        State.Account me = loggedIn("13900000012");
        CarEntity c = car("渝A12121");
        // With a device number and serial set, the delete below meets the bound-car prompt instead
        // of deleting.
        c.setDin("100000000001");
        c.setDsn("SN0000000001");
        String cid = addCar(me, c);
        // Its device has reported a drive of 2 km on 0.16 l.
        long now = System.currentTimeMillis() / 1000;
        // Between the two reports, oil rises from 0 to 0.16 and lat moves 0.018 degrees. The home
        // is expected to show 0.16 / 2 × 100 = 8.0 升/100公里.
        AppServer.state().list("positions", cid).add(point("{'lat':29.560,'lng':106.55,'oil':0}", now - 60));
        AppServer.state().list("positions", cid).add(point("{'lat':29.578,'lng':106.55,'oil':0.16}", now));
        Activity host = host();
        ActivityNav.car().startUserCarHome(host, cid, EditCarActivity.DELCAR_CLEAR_TOP_MAIN, null);
        UserCarHomeActivity home = child(host, UserCarHomeActivity.class);
        waitFor("its fuel use", () -> "8.0 升/100公里".equals(text(home, R.id.car_home_hfuel_text)));
        // A car with reported positions shows its map section.
        assertEquals(View.VISIBLE, home.findViewById(R.id.car_home_map_main_layout).getVisibility());
        click(home, R.id.header_right_title);
        EditCarActivity edit = child(home, EditCarActivity.class);
        waitFor("the detail", () -> "渝A12121".equals(text(edit, R.id.edit_car_plate_text)));
        click(edit, R.id.header_right_icon);
        clickInDialog(s(R.string.delete_car));
        // The delete dialog asks to unbind first. Choosing that opens UnBindCarDeviceActivity, no
        // /car/delete request is sent, and the server still holds the one car.
        assertTrue(dialogSays(s(R.string.delete_car_prompt_isbind)));
        clickInDialog(s(R.string.go_unbind));
        child(edit, UnBindCarDeviceActivity.class);
        assertFalse(requested("/car/delete"));
        assertEquals(1, serverCars(me.uid).size());
    }

    @Test
    public void editBaseInfo() {
        State.Account me = loggedIn("13900000013");
        EditCarActivity edit = carDetail(addCar(me, car("渝A13131")));
        click(edit, R.id.base_info_layout);
        EditCarBaseInfoActivity base = child(edit, EditCarBaseInfoActivity.class);
        // The base screen edits the plate without its first character: 渝A13131 shows as A13131,
        // and the saved B13131 comes back as 渝B13131 on the detail.
        waitFor("the car", () -> "A13131".equals(text(base, R.id.edit_car_plate_text)));
        setText(base, R.id.edit_car_car_nick_name_text, "小白");
        // B6 is refused on save with the car number error dialog, and the screen stays open for
        // the corrected plate.
        setText(base, R.id.edit_car_plate_text, "B6");
        click(base, R.id.header_right_title);
        assertTrue(dialogSays(s(R.string.mycar_info_car_num_error_tip)));
        setText(base, R.id.edit_car_plate_text, "B13131");
        click(base, R.id.edit_car_car_type_layout);
        CarTypeChooseActivity type = child(base, CarTypeChooseActivity.class);
        // Choosing the type walks the brand, series and model lists. After leaving the chooser,
        // the displacement is picked in a dialog, and the three parts join as 雅阁 2017款 1.6L.
        clickRow(((StickyListHeadersListView) type.findViewById(R.id.car_brand_choose_list_v)).getWrappedList(), "本田");
        clickRow(((StickyListHeadersListView) type.findViewById(R.id.car_series_choose_list_v)).getWrappedList(), "雅阁");
        clickRow((ListView) type.findViewById(R.id.car_model_choose_list_v), "2017款");
        back(type);
        clickInDialog("1.6L");
        assertEquals("雅阁 2017款 1.6L", text(base, R.id.edit_car_car_type_text));
        click(base, R.id.header_right_title);
        // The save finishes the base screen. back() then returns to the detail, which reloads and
        // shows the new nickname.
        waitFor("the save", () -> base.isFinishing());
        back(base);
        waitFor("the detail again", () -> "小白".equals(text(edit, R.id.edit_car_car_nick_name_text)));
        assertEquals("渝B13131", text(edit, R.id.edit_car_plate_text));
        // The server keeps the chosen model under modelid.
        assertEquals("10720171", serverCars(me.uid).get(0).get("modelid").getAsString());
    }

    @Test
    public void editInsurance() {
        State.Account me = loggedIn("13900000014");
        EditCarActivity edit = carDetail(addCar(me, car("渝A14141")));
        click(edit, R.id.car_insurance_info_layout);
        EditCarInsuranceInfoActivity insurance = child(edit, EditCarInsuranceInfoActivity.class);
        // The save button being shown is taken as the sign that the screen has loaded the car.
        waitFor("the car", () -> insurance.findViewById(R.id.header_right_title).isShown());
        click(insurance, R.id.edit_car_insurance_company_layout);
        InsuranceCompanyActivity companies = child(insurance, InsuranceCompanyActivity.class);
        ListView list = (ListView) companies.findViewById(R.id.insurance_company_list);
        // Seven companies load. Typing 太平 into the search filters the same adapter down to one
        // row.
        waitFor("the companies", () -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        setText(companies, R.id.search_input, "太平");
        assertEquals(1, list.getAdapter().getCount());
        clickRow(list, "太平洋保险");
        back(companies);
        click(insurance, R.id.edit_car_end_insure_layout);
        // Two years ahead keeps the picked month after the current date, whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        pickDate(year, 6, 1);
        // The expiry is picked by month; the day stays the one the sheet showed.
        String expiry = text(insurance, R.id.edit_car_end_insure_time_text);
        assertTrue(expiry, expiry.startsWith(year + "-06-"));
        click(insurance, R.id.header_right_title);
        waitFor("the save", () -> insurance.isFinishing());
        back(insurance);
        // With company and expiry set, the insurance line on the detail reads 50%.
        waitFor("the detail again", () -> (s(R.string.car_info_integrity) + "50%").equals(text(edit, R.id.car_insurance_info_complete)));
        JsonObject car = serverCars(me.uid).get(0);
        assertEquals("太平洋保险", car.get("insurance").getAsString());
        // The day is read back from the yyyy-MM-dd text at index 8, because the sheet chose it.
        // bxexpiretime must equal what day() gives for that date.
        assertEquals(day(year, 6, Integer.parseInt(expiry.substring(8))), car.get("bxexpiretime").getAsLong());
    }

    @Test
    public void editMaintenance() {
        State.Account me = loggedIn("13900000015");
        EditCarActivity edit = carDetail(addCar(me, car("渝A15151")));
        click(edit, R.id.car_maintain_info_layout);
        EditCarMaintainInfoActivity maintain = child(edit, EditCarMaintainInfoActivity.class);
        waitFor("the car", () -> maintain.findViewById(R.id.header_right_title).isShown());
        // The interval field already shows 5000 before any edit.
        assertEquals("5000", text(maintain, R.id.events_maintain_info_maintain_interval_tv));
        setText(maintain, R.id.events_maintain_info_total_mileage_tv, "20000");
        // A last maintenance of 25000 above a total of 20000 is refused with a dialog. The retry
        // with 18000 passes and saves.
        setText(maintain, R.id.events_maintain_info_last_maintain_tv, "25000");
        click(maintain, R.id.header_right_title);
        assertTrue(dialogSays(s(R.string.last_unable_grater_total_mil)));
        setText(maintain, R.id.events_maintain_info_last_maintain_tv, "18000");
        click(maintain, R.id.header_right_title);
        waitFor("the save", () -> maintain.isFinishing());
        back(maintain);
        waitFor("the detail again", () -> (s(R.string.car_info_integrity) + "75%").equals(text(edit, R.id.car_maintain_info_complete)));
        JsonObject car = serverCars(me.uid).get(0);
        assertEquals("20000", car.get("totalmile").getAsString());
        assertEquals("18000", car.get("maintainmile").getAsString());
    }

    @Test
    public void editAnnualInspection() {
        State.Account me = loggedIn("13900000016");
        EditCarActivity edit = carDetail(addCar(me, car("渝A16161")));
        click(edit, R.id.edit_car_annual_layout);
        EditCarAnnualInfoActivity annual = child(edit, EditCarAnnualInfoActivity.class);
        // The annual screen shows a dialog while it loads, and the taps wait until it has closed.
        waitFor("the car", () -> !dialog().isShowing());
        click(annual, R.id.events_examination_register_time_layout);
        pickDate(2015, 3, 20);
        click(annual, R.id.examination_expire_time_layout);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        pickDate(year, 3, 1);
        assertEquals("2015-03-20", text(annual, R.id.events_examination_register_time_tv));
        // The register date is shown to the day, the expiry only to the month.
        assertEquals(year + "-03", text(annual, R.id.examination_expire_time_tv));
        click(annual, R.id.header_right_title);
        waitFor("the save", () -> annual.isFinishing());
        back(annual);
        // With both dates set, the annual line on the detail reads 66%.
        waitFor("the detail again", () -> (s(R.string.car_info_integrity) + "66%").equals(text(edit, R.id.car_annual_info_complete)));
        JsonObject car = serverCars(me.uid).get(0);
        assertEquals(day(2015, 3, 20), car.get("register").getAsLong());
    }

    @Test
    public void setTheViolationCity() {
        State.Account me = loggedIn("13900000017");
        EditCarActivity edit = carDetail(addCar(me, car("粤B17171")));
        click(edit, R.id.edit_car_query_city_layout);
        BreakRulesCustomQueryChooseCityActivity city = child(edit, BreakRulesCustomQueryChooseCityActivity.class);
        clickRow((ListView) city.findViewById(R.id.list_province), "广东");
        clickRow((ListView) city.findViewById(R.id.list_city), "深圳");
        back(city);
        assertEquals("深圳", text(edit, R.id.edit_car_query_city_text));
        // 深圳 needs the engine number, which this car has not got yet.
        assertTrue(dialogSays(s(R.string.mycar_info_break_rule_fun_tip)));
        // No save button is tapped; the city is saved on its own, so the server record is polled
        // until wzcode holds GD_SZ.
        waitFor("the saved city", () -> "GD_SZ".equals(field(serverCars(me.uid).get(0), "wzcode")));
    }

    @Test
    public void certifyTheLicenceWithACameraPhoto() throws Exception {
        State.Account me = loggedIn("13900000018");
        EditCarActivity edit = carDetail(addCar(me, car("渝A18181")));
        click(edit, R.id.car_license_info_layout);
        CarLicenseIntroActivity intro = child(edit, CarLicenseIntroActivity.class);
        click(intro, R.id.certify_btn);
        CarLicenseCertifyActivity certify = child(intro, CarLicenseCertifyActivity.class);
        click(certify, R.id.add_car_license_pic_layout);
        clickInDialog(s(R.string.takephoto));
        CarLicenseTakePicActivity camera = child(certify, CarLicenseTakePicActivity.class);
        // The intent the camera screen started is kept, so that receiveResult can answer it.
        Intent capture = shadowOf(app()).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The JPEG is written to the temp capture path before the result arrives. The result
        // carries no data intent, so the picture reaches the screen only through this file.
        try (FileOutputStream out = new FileOutputStream(TempFileProvider.getTempFilePath(camera, TempFileProvider.TYPE_CAPTURE_IMAGE))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        back(camera);
        click(certify, R.id.submit_certify);
        finished(certify);
        back(certify);
        // After submit, the intro shows the certifying text and the server record has verify_state
        // 1.
        assertEquals(s(R.string.car_license_certify_ing_point), text(intro, R.id.certify_tip_text));
        assertEquals(1, serverCars(me.uid).get(0).get("verify_state").getAsInt());

        // licenseReviewSeconds is a static read by the server handlers. At 0, the reopened detail
        // sees the licence certified. The finally block puts the saved value back even when an
        // assert fails.
        long review = CarHandlers.licenseReviewSeconds;
        CarHandlers.licenseReviewSeconds = 0;
        try {
            EditCarActivity again = carDetail(serverCars(me.uid).get(0).get("cid").getAsString());
            waitFor("the certified licence", () -> s(R.string.car_license_already_certify).equals(text(again, R.id.car_license_info_complete)));
            click(again, R.id.car_license_info_layout);
            CarLicenseIntroActivity certified = child(again, CarLicenseIntroActivity.class);
            waitFor("the licence data", () -> "渝A18181".equals(text(certified, R.id.license_plate_number)));
            // The certified licence shows the account's mobile as its owner.
            assertEquals(me.mobile, text(certified, R.id.car_owner_text));
            // A certified licence fixes the register date.
            click(again, R.id.edit_car_annual_layout);
            EditCarAnnualInfoActivity annual = child(again, EditCarAnnualInfoActivity.class);
            waitFor("the annual data", () -> text(annual, R.id.events_examination_register_time_tv).length() > 0);
            click(annual, R.id.events_examination_register_time_layout);
            assertEquals("行驶证已认证，注册日期以行驶证为准", toast());
        } finally {
            CarHandlers.licenseReviewSeconds = review;
        }
    }

    @Test
    public void certifyAgainWithAnAlbumPhoto() throws Exception {
        State.Account me = loggedIn("13900000019");
        String cid = addCar(me, car("渝A19191"));
        // The server record gets an old licence url and a time an hour back. It is then certified
        // directly through CarHandlers, so the detail opens already certified.
        JsonObject car = serverCars(me.uid).get(0);
        car.addProperty("licenseurl", "/files/old.jpg");
        car.addProperty("licensetime", System.currentTimeMillis() / 1000 - 3600);
        CarHandlers.certify(car);
        EditCarActivity edit = carDetail(cid);
        waitFor("the certified licence", () -> s(R.string.car_license_already_certify).equals(text(edit, R.id.car_license_info_complete)));
        click(edit, R.id.car_license_info_layout);
        CarLicenseIntroActivity intro = child(edit, CarLicenseIntroActivity.class);
        waitFor("the licence data", () -> "渝A19191".equals(text(intro, R.id.license_plate_number)));
        // On a certified licence, the header button starts certifying again.
        click(intro, R.id.header_right_title);
        CarLicenseCertifyActivity certify = child(intro, CarLicenseCertifyActivity.class);
        click(certify, R.id.add_car_license_pic_layout);
        clickInDialog(s(R.string.album));
        // Choosing the album starts SinglepickActivity; its intent is kept to answer it.
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(SinglepickActivity.class.getName(), pick.getComponent().getClassName());
        java.io.File photo = new java.io.File(app().getCacheDir(), "licence.jpg");
        Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked picture comes back as a PictureModel extra under pictureModel, pointing at
        // the JPEG just written to the cache dir.
        shadowOf(certify).receiveResult(pick, 91, new Intent().putExtra("pictureModel", new PictureModel(photo.getPath(), true)));
        click(certify, R.id.submit_certify);
        finished(certify);
        // car is the JsonObject taken before the certify, and these asserts read the submit's
        // changes on it: verify_state back at 1, and a licenseurl other than the old file.
        assertEquals(1, car.get("verify_state").getAsInt());
        assertTrue(car.get("licenseurl").getAsString(), !car.get("licenseurl").getAsString().endsWith("/files/old.jpg"));
    }

    /** A device's report at time (seconds). */
    static JsonObject point(String json, long time) {
        JsonObject p = JsonParser.parseString(json).getAsJsonObject();
        // addProperty replaces a time key the json may already hold. A malformed json makes the
        // parse throw.
        p.addProperty("time", time);
        return p;
    }

    private static String field(JsonObject o, String key) {
        // Returns null for an absent key, so a waitFor on it stays false until the server has
        // saved the field, instead of throwing.
        return o.has(key) ? o.get(key).getAsString() : null;
    }
}
