/*
 * Robolectric tests drive the car screens against the in-process AppServer, whose State holds
 * accounts, cars, positions, circles and a log of answered requests. Each test logs in its own
 * account and seeds that state, either directly or through the app's own add-car request. It then
 * opens a screen through ActivityNav from a plain host activity and picks up the started screen
 * with child(). waitFor polls until the app's asynchronous requests have been answered, and
 * assertions read the rendered views, toasts and the server's request log. The private helpers at
 * the end open screens from the app's own entry points and count list rows without pull-to-refresh
 * headers and footers.
 */
package cn.obnotra.iov.app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import appserver.AppServer;
import appserver.GroupHandlers;
import appserver.State;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** Violations (mine, and any car's), the circles of my car, another user's car. */
public class CarServicesTest extends CarTestCase {

    @Test
    public void myViolationsComeTenAPage() {
        State.Account me = loggedIn("13900000021");
        BreakRuleListActivity list = violations(me, configuredCar("渝A12345"));
        PullToRefreshListView rules = (PullToRefreshListView) list.findViewById(R.id.car_break_rule_list);
        // The first request fills ten rows; setRefreshing then loads more, and the count of 12
        // means the second page adds two.
        waitFor("the first page", () -> rows(rules) == 10);
        // Unhandled ones come first.
        assertEquals(View.VISIBLE, rowView(rules, 0).findViewById(R.id.break_rule_txt_false).getVisibility());
        // Row 0 shows the unhandled marker and row 3 hides it, so the unhandled rows at the top
        // number from one to three.
        assertEquals(View.GONE, rowView(rules, 3).findViewById(R.id.break_rule_txt_false).getVisibility());
        rules.setRefreshing();
        waitFor("the second page", () -> rows(rules) == 12);
    }

    @Test
    public void violationsNeedTheQueryCityFirst() {
        State.Account me = loggedIn("13900000022");
        // A plain car() has no violation city, so the list shows the configuration tip instead of
        // asking for violations, and no rows appear.
        BreakRuleListActivity list = violations(me, car("渝A12345"));
        waitFor("the tip", () -> withText(list.getWindow().getDecorView(), s(R.string.break_rule_config_des)) != null);
        assertEquals(0, rows((PullToRefreshListView) list.findViewById(R.id.car_break_rule_list)));
    }

    @Test
    public void queryAnyCarsViolationsWithThePictureCode() {
        State.Account me = loggedIn("13900000023");
        BreakRuleListActivity list = violations(me, configuredCar("渝B00023"));
        // Waits for the list's own request to be answered before another screen is started from
        // it.
        waitFor("my list", () -> requested("/car/violation/list"));
        click(list, R.id.query_others_break_rule_btn);
        BreakRulesCustomQueryActivity query = child(list, BreakRulesCustomQueryActivity.class);
        click(query, R.id.choose_city_layout);
        BreakRulesCustomQueryChooseCityActivity city = child(query, BreakRulesCustomQueryChooseCityActivity.class);
        clickRow((ListView) city.findViewById(R.id.list_province), "重庆");
        clickRow((ListView) city.findViewById(R.id.list_city), "重庆");
        // back() requires the city screen to have finished and hands its result to the query
        // screen, which then prefills the plate with the chosen province's 渝.
        back(city);
        assertEquals("渝", text(query, R.id.etxt_plate));
        // The waits below depend on this server-side list of picture codes for the account and
        // city CQ filling in as the app fetches a code.
        List<JsonObject> code = AppServer.state().list("violation_verify", me.uid + ":CQ");
        waitFor("the picture code", () -> query.findViewById(R.id.img_verify).getVisibility() == View.VISIBLE && !code.isEmpty());
        setText(query, R.id.etxt_plate, "渝A12345");
        setText(query, R.id.etxt_classno, "123456");
        setText(query, R.id.etxt_engineno, "654321");
        // Sends a code that surely differs from the issued one: if the server issued "0000",
        // "1111" is typed, otherwise "0000".
        setText(query, R.id.etxt_verify, "0000".equals(code.get(0).get("code").getAsString()) ? "1111" : "0000");
        click(query, R.id.query_start);
        // The toast joins the app's failure string with the server's reason after a colon.
        waitFor("the refusal", () -> (s(R.string.query_failure) + ":验证码错误").equals(toast()));
        // Each answered query loads a new picture code (the old one is spent).
        waitFor("a new picture code", () -> query.findViewById(R.id.img_verify).getVisibility() == View.VISIBLE && !code.isEmpty());
        // The list now holds the newly issued code, and this time it is typed correctly.
        setText(query, R.id.etxt_verify, code.get(0).get("code").getAsString());
        click(query, R.id.query_start);
        BreakRuleOthersListActivity others = child(query, BreakRuleOthersListActivity.class);
        // The other car's list opens only after the query succeeds, so its 12 rows are already
        // loaded.
        assertEquals(12, rows((PullToRefreshListView) others.findViewById(R.id.car_break_rule_list)));
    }

    @Test
    public void circlesThatSeeMyCarAndLeavingThemAll() {
        State.Account me = loggedIn("13900000024");
        String cid = addCar(me, car("渝A24242"));
        JsonObject friends = GroupHandlers.newGroup(me, "周末自驾");
        GroupHandlers.addMember(friends, cid, 2, 1, JsonParser.parseString("{'gps':'1','status':'1'}"));
        JsonObject work = GroupHandlers.newGroup(me, "同事车友");
        GroupHandlers.addMember(work, cid, 2, 1, JsonParser.parseString("{'status':'1'}"));
        CarCircleManageActivity circles = circles(cid);
        ListView list = (ListView) circles.findViewById(R.id.car_circle_list);
        waitFor("the circles", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int i = row(list, "周末自驾");
        // The weekend circle grants both gps and status, and its row names only the position right
        // followed by "..."; the work circle grants status alone and shows that name without the
        // dots.
        assertEquals(s(R.string.car_permission_name_car_position) + "...",
                text(list.getAdapter().getView(i, null, list), R.id.permission_name_tv));
        assertEquals(s(R.string.car_permission_name_car_status),
                text(list.getAdapter().getView(row(list, "同事车友"), null, list), R.id.permission_name_tv));
        click(circles, R.id.car_circle_exit_all_btn);
        clickInDialog(s(R.string.exit));
        waitFor("leaving", () -> list.getAdapter().getCount() == 0);
        // The server's circle object itself must no longer contain the car's cid as a quoted JSON
        // value.
        assertFalse(friends.toString().contains("\"" + cid + "\""));
    }

    @Test
    public void hidingMyCarFromAllCirclesIsKept() {
        State.Account me = loggedIn("13900000027");
        String cid = addCar(me, car("渝A27272"));
        CarCircleManageActivity circles = circles(cid);
        // The box is clicked only after the circle list has loaded, so the click changes a setting
        // the screen has already read.
        waitFor("the circles", () -> requested("/car/group/list"));
        click(circles, R.id.car_circle_privacy_cb);
        waitFor("the setting", () -> requested("/car/group/totalright/edit"));
        // Opened again, the box shows what the server keeps, and sends nothing back.
        CheckBox box = (CheckBox) circles(cid).findViewById(R.id.car_circle_privacy_cb);
        waitFor("the box", box::isChecked);
        // The single POST is the click's; reopening the screen only reads the kept setting.
        assertEquals(1, Collections.frequency(AppServer.state().requests, "POST /car/group/totalright/edit"));
    }

    @Test
    public void aRefusedPrivacyChangeIsUndone() {
        State.Account me = loggedIn("13900000028");
        String cid = addCar(me, car("渝A28282"));
        CarCircleManageActivity circles = circles(cid);
        waitFor("the circles", () -> requested("/car/group/list"));
        // The car was deleted on another phone meanwhile.
        serverCars(me.uid).clear();
        click(circles, R.id.car_circle_privacy_cb);
        waitFor("the refusal", () -> "没有这辆车".equals(toast()));
        // After the refusal the box returns to unchecked.
        assertFalse(((CheckBox) circles.findViewById(R.id.car_circle_privacy_cb)).isChecked());
        assertEquals(1, Collections.frequency(AppServer.state().requests, "POST /car/group/totalright/edit"));
    }

    @Test
    public void anotherUsersCarWithItsPosition() {
        State.Account owner = AppServer.state().addAccount("13900000025", null);
        owner.profile.addProperty("nickname", "老王");
        JsonObject car = new JsonObject();
        car.addProperty("cid", "39001");
        car.addProperty("plate", "渝A25252");
        car.addProperty("modelname", "大众 朗逸 2017款 1.4T");
        car.addProperty("bind", "1");
        car.addProperty("dtype", "1");
        AppServer.state().list("cars", owner.uid).add(car);
        // Its last drive: 1 km on 0.1 l.
        long now = System.currentTimeMillis() / 1000;
        // From lat 39.8997 to 39.9087 is 0.009 degrees north, about 1 km at roughly 111 km per
        // degree; oil goes from 0 to 0.1.
        AppServer.state().list("positions", "39001").add(MyCarTest.point("{'lat':39.8997,'lng':116.3975,'speed':40,'oil':0}", now - 60));
        AppServer.state().list("positions", "39001").add(MyCarTest.point("{'lat':39.9087,'lng':116.3975,'head':90,'speed':40,'acc':'1','oil':0.1}", now));
        State.Account me = loggedIn("13900000026");
        JsonObject circle = GroupHandlers.newGroup(owner, "车友会");
        GroupHandlers.addMember(circle, me.uid, 1, 1, null);
        GroupHandlers.addMember(circle, "39001", 2, 1, JsonParser.parseString("{'gps':'1'}"));
        OtherCarHomeActivity other = otherCar(me, owner, circle);
        waitFor("the car", () -> "渝A25252".equals(text(other, R.id.car_home_plate_text)));
        assertEquals("老王", text(other, R.id.car_home_user_nickname));
        assertEquals("大众 朗逸 2017款 1.4T", text(other, R.id.car_home_model));
        // 0.1 l over about 1 km gives 0.1 / 1 × 100 = 10.0 litres per 100 km.
        assertEquals("10.0 升/100公里", text(other, R.id.car_home_hfuel));
        assertEquals(View.VISIBLE, other.findViewById(R.id.car_home_map_main_layout).getVisibility());
        waitFor("its place", () -> text(other, R.id.car_home_car_addresss_text).startsWith("北京市东城区"));

        // Without the position right the map stays hidden and the position is not asked for.
        for (com.google.gson.JsonElement m : circle.getAsJsonArray("members")) {
            if ("39001".equals(m.getAsJsonObject().get("mid").getAsString())) {
                m.getAsJsonObject().add("rights", JsonParser.parseString("{'status':'1'}"));
            }
        }
        // Clearing the log leaves only the second screen's requests for the check at the end.
        AppServer.state().requests.clear();
        OtherCarHomeActivity hidden = otherCar(me, owner, circle);
        waitFor("the car", () -> "渝A25252".equals(text(hidden, R.id.car_home_plate_text)));
        assertEquals(View.GONE, hidden.findViewById(R.id.car_home_map_main_layout).getVisibility());
        assertFalse(requested("/car/other/status/get"));
    }

    @Test
    public void anotherUsersCarIsFollowedAgainAfterAPause() {
        State.Account owner = AppServer.state().addAccount("13900000029", null);
        JsonObject car = new JsonObject();
        car.addProperty("cid", "39009");
        car.addProperty("plate", "渝A28282");
        car.addProperty("bind", "1");
        AppServer.state().list("cars", owner.uid).add(car);
        long now = System.currentTimeMillis() / 1000;
        AppServer.state().list("positions", "39009").add(MyCarTest.point("{'lat':39.9087,'lng':116.3975,'head':90,'speed':40,'acc':'1'}", now));
        State.Account me = loggedIn("13900000028");
        JsonObject circle = GroupHandlers.newGroup(owner, "车友会");
        GroupHandlers.addMember(circle, me.uid, 1, 1, null);
        GroupHandlers.addMember(circle, "39009", 2, 1, JsonParser.parseString("{'gps':'1'}"));
        ActivityNav.car().startCarInfo(host(), me.uid, "39009", circle.get("gid").getAsString(), "", owner.uid, "渝A28282", null, null);
        // The screen is built through an ActivityController rather than child(), so the test can
        // pause and resume it.
        ActivityController<OtherCarHomeActivity> screen = Robolectric.buildActivity(OtherCarHomeActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        OtherCarHomeActivity other = screen.get();
        waitFor("its place", () -> text(other, R.id.car_home_car_addresss_text).startsWith("北京市"));
        screen.pause();
        // While I look elsewhere, the car drives to Shanghai.
        AppServer.state().list("positions", "39009").add(MyCarTest.point("{'lat':31.2400,'lng':121.4900,'head':90,'speed':40,'acc':'1'}", now + 1));
        screen.resume();
        // The address can only change if resuming asks for the position again.
        waitFor("its new place", () -> text(other, R.id.car_home_car_addresss_text).startsWith("上海市"));
    }

    /** The circles of my car, as its home screen opens them. */
    private CarCircleManageActivity circles(String cid) {
        Activity host = host();
        // Opens the car's home screen the way the app does; the circle screen is then reached by
        // tapping its entry.
        ActivityNav.car().startUserCarHome(host, cid, null, null);
        UserCarHomeActivity home = child(host, UserCarHomeActivity.class);
        click(home, R.id.car_home_circle_layout);
        return child(home, CarCircleManageActivity.class);
    }

    private OtherCarHomeActivity otherCar(State.Account me, State.Account owner, JsonObject circle) {
        Activity host = host();
        // The cid and plate are fixed to the car seeded in anotherUsersCarWithItsPosition, so this
        // helper fits only that test.
        ActivityNav.car().startCarInfo(host, me.uid, "39001", circle.get("gid").getAsString(), "", owner.uid, "渝A25252", null, null);
        return child(host, OtherCarHomeActivity.class);
    }

    /** A car whose violation city (重庆) and the numbers it needs are set. */
    private static CarEntity configuredCar(String plate) {
        CarEntity car = car(plate);
        // The code CQ here is the same one used in the picture-code key uid:CQ.
        car.setWzcode("CQ");
        car.setWzname("重庆");
        car.setCarFrameNo("LSVAB2BR5HN123456");
        car.setEngine("E12345");
        return car;
    }

    private BreakRuleListActivity violations(State.Account me, CarEntity car) {
        Activity host = host();
        // addCar sends the car to the server and returns the cid the server assigned.
        ActivityNav.car().startBreakRuleList(host, addCar(me, car), null);
        return child(host, BreakRuleListActivity.class);
    }

    private static int rows(PullToRefreshListView list) {
        ListView l = list.getRefreshListView();
        // The pull-to-refresh list wraps its adapter with header and footer views; for example, a
        // count of 12 with one header and one footer gives 10 data rows. Without an adapter the
        // result is 0.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private static View rowView(PullToRefreshListView list, int i) {
        // Unwraps the header wrapper so that index i is a data row and not a header; this requires
        // the adapter to be a HeaderViewListAdapter.
        android.widget.ListAdapter a = ((android.widget.HeaderViewListAdapter) list.getRefreshListView().getAdapter()).getWrappedAdapter();
        return a.getView(i, null, list.getRefreshListView());
    }

    private static String text(View row, int id) {
        // Takes a bare view, so it can read inside an adapter row built by getView that is not
        // attached to any screen.
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
