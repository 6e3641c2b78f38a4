/*
 * Drives the car-adding and device-binding screens end to end under Robolectric against the local
 * AppServer, then checks the car record the server holds. Each test logs in its own mobile number,
 * opens a screen through ActivityNav or a started intent, and walks the child screens with the
 * inherited CarTestCase helpers (child, click, clickRow, back, waitFor), so each step depends on
 * the previous screen having started the next one. Server state is shared through
 * AppServer.state(): tests seed it, for example with another account's car or a bound device, and
 * read it back with serverCars or listed. Checks cover server fields such as plate, modelid, din,
 * bind and isauth, as well as toasts, dialogs and view text.
 */
package cn.obnotra.iov.app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity;
import cn.obnotra.iov.app.car.libao.LiBaoBindCarDeviceActivity;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.car.typechoose.FastMatchCarModelActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.user.QRCodeUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureCodeActivity;
import com.google.zxing.client.android.camera.CameraManager;

import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Adding a car, its model, its look, its device. */
public class AddCarTest extends CarTestCase {

    @Test
    public void addCarWithModelAndViolationCity() {
        // The plate is typed in lower case with no province; the listed car later comes back as
        // 渝B23456, upper-cased and with a province prefix.
        State.Account me = loggedIn("13900000001");
        ActivityNav.car().startAddCar(app(), null);
        AddNewCarActivity add = next(AddNewCarActivity.class);
        ((EditText) add.findViewById(R.id.edit_car_plate_text)).setText("b23456");
        click(add, R.id.add_car_next_step_btn);
        // The next step first asks the server for a model by plate; no car with this plate has
        // been seeded, so the model screen opens next.
        waitFor("the plate lookup", () -> requested("/car/model/plate/get"));
        AddCarModelActivity model = child(add, AddCarModelActivity.class);

        // Brand, series and model are picked row by row from three lists; the first two are
        // sticky-header lists, so clickRow is given their wrapped ListView.
        click(model, R.id.add_car_edit_car_type_layout);
        CarTypeChooseActivity type = child(model, CarTypeChooseActivity.class);
        clickRow(((StickyListHeadersListView) type.findViewById(R.id.car_brand_choose_list_v)).getWrappedList(), "大众");
        clickRow(((StickyListHeadersListView) type.findViewById(R.id.car_series_choose_list_v)).getWrappedList(), "朗逸");
        clickRow((android.widget.ListView) type.findViewById(R.id.car_model_choose_list_v), "2017款");
        back(type);
        // Displacement is chosen in a dialog, separately from the model; the saved model name ends
        // with series, model year and this displacement.
        click(model, R.id.add_car_edit_car_displacement_layout);
        clickInDialog("2.0T");
        click(model, R.id.add_car_next_step_btn);

        BindCarDeviceGuideActivity guide = child(model, BindCarDeviceGuideActivity.class);
        // The header's right button leaves the device guide without binding and goes straight to
        // the details screen.
        click(guide, R.id.header_right_title);
        CompleteCarInfoSettingActivity complete = child(guide, CompleteCarInfoSettingActivity.class);
        // Turning on the violation check makes the city row count: the city picked here becomes
        // the car's wzcode.
        click(complete, R.id.check_btn_breakRule);
        click(complete, R.id.car_attribution_layout);
        BreakRulesCustomQueryChooseCityActivity city = child(complete, BreakRulesCustomQueryChooseCityActivity.class);
        clickRow((android.widget.ListView) city.findViewById(R.id.list_province), "重庆");
        clickRow((android.widget.ListView) city.findViewById(R.id.list_city), "重庆");
        back(city);
        // 重庆 needs the frame and engine numbers: without them nothing is sent.
        click(complete, R.id.confirm_btn);
        // The first confirm is refused with the VIN-required dialog; frame and engine numbers are
        // then filled through editItem and confirm is pressed again.
        assertTrue(dialogSays(s(R.string.activity_info_vin_not_null)));
        editItem(complete, R.id.car_frame_no_layout, "LSVAB2BR5HN123456");
        editItem(complete, R.id.car_engines_layout, "E12345");
        click(complete, R.id.confirm_btn);

        // listed waits until the app's own car list has the plate, then reads the first server
        // car, which is this account's only car.
        JsonObject car = listed(me, "渝B23456");
        assertEquals("渝B23456", car.get("plate").getAsString());
        assertTrue(car.get("modelname").getAsString(), car.get("modelname").getAsString().endsWith("朗逸 2017款 2.0T"));
        // No mileage is typed in this flow, yet the record holds 7500 for mmile.
        assertEquals("7500", car.get("mmile").getAsString());
        assertEquals("CQ", car.get("wzcode").getAsString());
        assertEquals("LSVAB2BR5HN123456", car.get("vin").getAsString());
        assertEquals("E12345", car.get("engine").getAsString());
    }

    @Test
    public void aKnownPlateGivesTheModelAndTheDeviceComesWithItsMileage() {
        // Seeds another account that owns 渝C88888 with model 11920160, so the plate lookup for the
        // same plate can return that model.
        State.Account other = AppServer.state().addAccount("13900000090", null);
        JsonObject known = new JsonObject();
        known.addProperty("cid", "39090");
        known.addProperty("plate", "渝C88888");
        known.addProperty("modelid", "11920160");
        AppServer.state().list("cars", other.uid).add(known);
        State.Account me = loggedIn("13900000009");
        ActivityNav.car().startAddCar(app(), null);
        AddNewCarActivity add = next(AddNewCarActivity.class);
        ((EditText) add.findViewById(R.id.edit_car_plate_text)).setText("c88888");
        click(add, R.id.add_car_next_step_btn);
        // The plate is known: no model choice.
        BindCarDeviceGuideActivity guide = child(add, BindCarDeviceGuideActivity.class);
        click(guide, R.id.bind_btn);
        // The QR image is fed to the camera before the scan screen starts, so the scanner reads a
        // code carrying the server's device URL with din 100000000001 and its sn.
        CameraManager.feed(QRCodeUtils.createQRCode(AppServer.baseUrl() + "/qrcode/device?din=100000000001&sn=SN0000000001", 400, 400));
        CaptureCodeActivity scan = child(guide, CaptureCodeActivity.class);
        later(300);
        // Both conditions are needed: the code is checked on the server and only then is the bind
        // screen started, so waiting on the request alone could find no started activity yet.
        waitFor("the scanned code", () -> requested("/config/qrcode/checkqrcode") && shadowOf(app()).peekNextStartedActivity() != null);
        BindCarDeviceActivity bind = child(scan, BindCarDeviceActivity.class);
        click(bind, R.id.add_car_next_step_btn);
        CompleteCarInfoSettingActivity complete = child(bind, CompleteCarInfoSettingActivity.class);
        // The maintenance check turns on the mileage fields; 30000 total and 28000 last
        // maintenance are saved as totalmile and maintainmile.
        click(complete, R.id.check_btn_maintain);
        setText(complete, R.id.car_total_mileage_text, "30000");
        setText(complete, R.id.car_last_maintain_text, "28000");
        click(complete, R.id.confirm_btn);

        JsonObject car = listed(me, "渝C88888");
        // The model id comes from the other account's car, not from any choice made in this flow.
        assertEquals("11920160", car.get("modelid").getAsString());
        assertEquals("100000000001", car.get("din").getAsString());
        assertEquals("1", car.get("bind").getAsString());
        assertEquals("30000", car.get("totalmile").getAsString());
        assertEquals("28000", car.get("maintainmile").getAsString());
    }

    @Test
    public void chooseModelByFastMatch() {
        loggedIn("13900000002");
        Activity host = host();
        // Opens the model screen directly for a result with an empty CarEntity and request code
        // 1008, skipping the plate step.
        ActivityNav.car().startCarTypeSelectForResult(host, AddNewCarActivity.LOGIN_OF_VIEW, AddCarModelActivity.PAGE_FROM_ADD_CAR,
                new CarEntity(), null, 1008);
        AddCarModelActivity model = child(host, AddCarModelActivity.class);
        click(model, R.id.add_car_next_step_btn);
        // With no model chosen, next only toasts the car-type prompt and stays on the screen.
        assertEquals(s(R.string.car_type_null_prompt), toast());
        click(model, R.id.add_car_edit_car_type_layout);
        CarTypeChooseActivity type = child(model, CarTypeChooseActivity.class);
        // The type chooser shows its header button here; that button opens fast matching.
        assertEquals(View.VISIBLE, type.findViewById(R.id.header_right_title).getVisibility());
        click(type, R.id.header_right_title);
        FastMatchCarModelActivity match = child(type, FastMatchCarModelActivity.class);
        setText(match, R.id.fast_match_editText, "朗逸 5.0");
        click(match, R.id.fast_match_search);
        // "朗逸 5.0" matches nothing and shows the no-data layout; the search is then retried with
        // "朗逸 1.4", whose result row holds the full name.
        waitFor("no match", () -> match.findViewById(R.id.result_no_data_layout).getVisibility() == View.VISIBLE);
        setText(match, R.id.fast_match_editText, "朗逸 1.4");
        click(match, R.id.fast_match_search);
        clickRow((ListView) match.findViewById(R.id.car_match_result_listView), "大众 朗逸 2017款 1.4T");
        back(match);
        back(type);
        // After returning, the chosen full name is the type row's hint, and the guide later
        // receives the LAVIDA model id in its car extra.
        assertEquals("大众 朗逸 2017款 1.4T", ((FullHorizontalButton) model.findViewById(R.id.add_car_edit_car_type_layout)).getHintText());
        click(model, R.id.add_car_next_step_btn);
        BindCarDeviceGuideActivity guide = child(model, BindCarDeviceGuideActivity.class);
        assertEquals(LAVIDA, IntentExtra.getCarinfo(guide.getIntent()).getModelId());
    }

    @Test
    public void chooseTheCarsLook() {
        State.Account me = loggedIn("13900000003");
        EditCarActivity edit = carDetail(addCar(me, car("渝A33333")));
        click(edit, R.id.base_info_layout);
        EditCarBaseInfoActivity base = child(edit, EditCarBaseInfoActivity.class);
        // The edit screen loads the car before showing it; the plate field holds A33333, the plate
        // without its province character.
        waitFor("the car", () -> "A33333".equals(text(base, R.id.edit_car_plate_text)));
        click(base, R.id.edit_car_car_shape_layout);
        CarShapeActivity shape = child(base, CarShapeActivity.class);
        GridView colors = (GridView) shape.findViewById(R.id.car_shape_color_grid);
        // Four colours must have loaded before a tap; index 2 is the third colour and shape index
        // 1 the second shape, and together they give an outline ending in red_suv.png.
        waitFor("the colours", () -> colors.getAdapter().getCount() == 4);
        clickAt(colors, 2);
        clickAt((GridView) shape.findViewById(R.id.car_shape_grid), 1);
        // The shape screen's header button keeps the choice, and the base-info screen's header
        // button then saves it to the server.
        click(shape, R.id.header_right_title);
        back(shape);
        click(base, R.id.header_right_title);
        waitFor("the saved car", () -> serverCars(me.uid).get(0).get("outline").getAsString().endsWith("/images/car_outline/red_suv.png"));
    }

    @Test
    public void bindAScannedDevice() {
        State.Account me = loggedIn("13900000004");
        String cid = addCar(me, car("渝A44444"));
        EditCarActivity edit = carDetail(cid);
        click(edit, R.id.edit_car_bind_device_ll);
        BindCarDeviceGuideActivity guide = child(edit, BindCarDeviceGuideActivity.class);
        click(guide, R.id.bind_btn);
        // Tapping bind first sends the device fit check; the QR code is fed only after that
        // request.
        waitFor("the fit check", () -> requested("/car/device/suit/get"));
        CameraManager.feed(QRCodeUtils.createQRCode(AppServer.baseUrl() + "/qrcode/device?din=100000000001&sn=SN0000000001", 400, 400));
        CaptureCodeActivity scan = child(guide, CaptureCodeActivity.class);
        later(300);
        waitFor("the scanned code", () -> requested("/config/qrcode/checkqrcode") && shadowOf(app()).peekNextStartedActivity() != null);
        BindCarDeviceActivity bind = child(scan, BindCarDeviceActivity.class);
        // The scanned din fills the device field on the bind screen.
        assertEquals("100000000001", text(bind, R.id.car_device_id));
        click(bind, R.id.add_car_next_step_btn);
        // Confirming finishes the bind screen; each screen is then closed in turn so the car
        // detail shows the bound state.
        finished(bind);
        back(bind);
        back(scan);
        back(guide);
        assertEquals(s(R.string.mycar_info_machine_binded_default), text(edit, R.id.edit_car_car_device_text));
        JsonObject car = serverCars(me.uid).get(0);
        assertEquals("1", car.get("bind").getAsString());
        assertEquals("100000000001", car.get("din").getAsString());
    }

    @Test
    public void typedDeviceOfAnOrganisationForcesConsentAndNeedsItsSn() {
        State.Account me = loggedIn("13900000005");
        String cid = addCar(me, car("渝A55555"));
        Activity host = host();
        // Opens the scan screen for a result with a car built by savedCar, so manual entry is
        // tested without going through the guide.
        ActivityNav.common().startCaptureCodeForResult(host, 4, 4900, savedCar(cid), null, false);
        CaptureCodeActivity scan = child(host, CaptureCodeActivity.class);
        click(scan, R.id.manual_filling_btn);
        BindCarDeviceActivity bind = child(scan, BindCarDeviceActivity.class);
        // The organisation area stays hidden until a device id is typed; device 100000000004
        // belongs to the organisation 捷达车队.
        assertEquals(View.GONE, bind.findViewById(R.id.server_layout).getVisibility());
        setText(bind, R.id.car_device_id, "100000000004");
        waitFor("the organisation", () -> bind.findViewById(R.id.server_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(bind, R.id.serveAuthor_textView).contains("捷达车队"));
        // Consent cannot be turned off for this device: tapping the check only toasts that the
        // right to operate is needed.
        click(bind, R.id.serveAuthor_check);
        assertEquals(s(R.string.car_bind_need_right_to_operate), toast());
        // A wrong sn is refused by the server with 设备SN不正确; the second sn binds the device and
        // sets isauth to 1.
        setText(bind, R.id.car_device_sn, "SN0000000009");
        click(bind, R.id.add_car_next_step_btn);
        waitFor("the refusal", () -> "设备SN不正确".equals(toast()));
        setText(bind, R.id.car_device_sn, "SN0000000004");
        click(bind, R.id.add_car_next_step_btn);
        finished(bind);
        assertEquals("1", serverCars(me.uid).get(0).get("bind").getAsString());
        assertEquals(1, serverCars(me.uid).get(0).get("isauth").getAsInt());
    }

    @Test
    public void bindInTheWhiteLabelFlowWithAnotherModel() {
        State.Account me = loggedIn("13900000006");
        String cid = addCar(me, car("渝A66666"));
        Activity host = host();
        // Nothing in the app opens this screen (README); it is started as a binding for a result.
        host.startActivityForResult(new Intent(host, LiBaoBindCarDeviceActivity.class).putExtra(IntentExtra.KEY_CAR_ID, cid)
                .putExtra(IntentExtra.KEY_DEVICE_ID, "100000000003").putExtra(IntentExtra.KEY_REQUEST_CODE, 4900), 4900);
        LiBaoBindCarDeviceActivity libao = child(host, LiBaoBindCarDeviceActivity.class);
        // The white-label screen loads the car by its id extra and shows its current series, 朗逸.
        waitFor("the car", () -> text(libao, R.id.edit_car_car_type_text).contains("朗逸"));
        click(libao, R.id.edit_car_car_type_layout);
        CarTypeChooseActivity type = child(libao, CarTypeChooseActivity.class);
        clickRow(((StickyListHeadersListView) type.findViewById(R.id.car_brand_choose_list_v)).getWrappedList(), "丰田");
        clickRow(((StickyListHeadersListView) type.findViewById(R.id.car_series_choose_list_v)).getWrappedList(), "凯美瑞");
        clickRow((ListView) type.findViewById(R.id.car_model_choose_list_v), "2016款");
        back(type);
        // After picking brand, series and model year, only the series name 凯美瑞 is shown on the
        // type row.
        assertEquals("凯美瑞", text(libao, R.id.edit_car_car_type_text));
        setText(libao, R.id.car_device_id, "100000000003");
        waitFor("the organisation", () -> libao.findViewById(R.id.server_layout).getVisibility() == View.VISIBLE);
        click(libao, R.id.serveAuthor_check);
        setText(libao, R.id.car_device_sn, "SN0000000003");
        click(libao, R.id.confirm_btn);
        finished(libao);
        back(libao);
        // The result intent carries the bound device id back to the caller.
        assertEquals("100000000003", IntentExtra.getDeviceId(shadowOf(libao).getResultIntent()));
        JsonObject car = serverCars(me.uid).get(0);
        assertEquals("11920160", car.get("modelid").getAsString());
        assertEquals("100000000003", car.get("din").getAsString());
        assertEquals(0, car.get("isauth").getAsInt());
    }

    @Test
    public void unbindWithTheSmsCode() {
        State.Account me = loggedIn("13900000007");
        CarEntity bound = car("渝A77777");
        // The car is seeded already bound to device 100000000002 with its sn, so the detail row
        // leads to the unbind screen.
        bound.setDin("100000000002");
        bound.setDsn("SN0000000002");
        String cid = addCar(me, bound);
        // The Me tab has loaded my profile (with my mobile), as it does after a login.
        UserWebService.getInstance().getMyInfo_V32(false, new GetMyInfoTaskCallback_V32());
        EditCarActivity edit = carDetail(cid);
        // Waits until the detail row shows the bound text before tapping, because the same row
        // opens the bind guide for an unbound car.
        waitFor("the device", () -> s(R.string.mycar_info_machine_binded_default).equals(text(edit, R.id.edit_car_car_device_text)));
        click(edit, R.id.edit_car_bind_device_ll);
        UnBindCarDeviceActivity unbind = child(edit, UnBindCarDeviceActivity.class);
        click(unbind, R.id.get_verify_code_btn);
        // The code is sent to the account's mobile and read back from the server state.
        waitFor("the code", () -> AppServer.state().lastSmsCode(me.mobile) != null);
        // Types a code that cannot match: if the real code is 000000 it types 111111, otherwise
        // 000000.
        setText(unbind, R.id.verify_code_edit, "000000".equals(AppServer.state().lastSmsCode(me.mobile)) ? "111111" : "000000");
        click(unbind, R.id.unbind_car_device_btn);
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        setText(unbind, R.id.verify_code_edit, AppServer.state().lastSmsCode(me.mobile));
        click(unbind, R.id.unbind_car_device_btn);
        waitFor("the unbind", () -> unbind.isFinishing());
        back(unbind);
        assertEquals(s(R.string.mycar_info_machine_binding_default), text(edit, R.id.edit_car_car_device_text));
        // After unbinding, the server holds bind "2" where a bind leaves "1", and the row shows
        // the unbound text.
        assertEquals("2", serverCars(me.uid).get(0).get("bind").getAsString());
    }

    /** My car of plate on the server, once the add flow has saved it and my car list has it. */
    private static JsonObject listed(State.Account me, String plate) {
        // Checking the local list makes sure the app has refreshed after saving; only the first
        // server car is returned, so callers must have a single car.
        waitFor("the car in my list", () -> AppHelper.getInstance().getCarData().getMyCarList(me.uid).stream().anyMatch(c -> plate.equals(c.plateNum)));
        return serverCars(me.uid).get(0);
    }

    /** A saved car as the bind guide hands it on. */
    private static CarEntity savedCar(String cid) {
        // Only id and model id (LAVIDA) are set; all other fields keep their CarEntity defaults.
        CarEntity car = new CarEntity();
        car.setCarId(cid);
        car.setModelId(LAVIDA);
        return car;
    }

    /**
     * Opens one row's generic edit screen, types the text, confirms with the header button and
     * returns to the details screen.
     */
    private void editItem(CompleteCarInfoSettingActivity complete, int row, String text) {
        click(complete, row);
        CommonItemEditForResultActivity edit = child(complete, CommonItemEditForResultActivity.class);
        ((EditText) edit.findViewById(R.id.common_item_input)).setText(text);
        click(edit, R.id.header_right_title);
        back(edit);
    }
}
