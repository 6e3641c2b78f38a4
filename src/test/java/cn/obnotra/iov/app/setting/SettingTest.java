/*
 * Exercises the Settings screens end to end under Robolectric against the in-process test server,
 * checking both what the screens show and what `AppServer.state()` holds afterwards. `login` and
 * `car` seed the server and then make the app fetch the data, waiting until its local caches
 * agree, so later screens start from known data. Navigation helpers click through real views and
 * pick up the activity each click starts. `settled` and `waitWithClock` cover the two kinds of
 * asynchronous work: Volley requests in flight, and main-looper tasks posted with a delay. Tests
 * that turn a switch on the server also check that a refused or failing request puts the switch
 * back.
 */
package cn.obnotra.iov.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.Req;
import appserver.State;

import cn.obnotra.iov.app.AppTestCase;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.WelcomeActivity;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.kplay.normal.CopyRightStatementActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.user.ClearPatternActivity;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;
import cn.obnotra.iov.app.webview.WebViewTest;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;

/** Settings: notifications, privacy, hiding a car, clearing data, KPlay, about, log out. */
public class SettingTest extends AppTestCase {

    /**
     * Set by `login` and read by helpers such as `car` and `profile`; each test calls `login`
     * before using it.
     */
    State.Account me;

    /** A logged-in user whose profile the app has fetched, as after a login. */
    void login(String... profile) {
        me = loggedIn("13800000001");
        // Takes key, value pairs, so an odd number of arguments throws an index error at
        // `profile[i + 1]`.
        for (int i = 0; i < profile.length; i += 2) {
            me.profile.addProperty(profile[i], profile[i + 1]);
        }
        // The pairs go onto the server profile before this fetch, so the profile the app caches
        // already holds them.
        UserWebService.getInstance().getMyInfo_V32(true, null);
        waitFor("my profile", () -> me.uid.equals(AppHelper.getInstance().getUserInfoData().getMyInfo(me.uid).userId));
    }

    /** A car of mine (bind "1" with a device of type dtype, else no device), known to the app. */
    void car(String cid, String plate, String bind, String dtype) {
        JsonObject c = new JsonObject();
        c.addProperty("cid", cid);
        c.addProperty("plate", plate);
        c.addProperty("bind", bind);
        c.addProperty("dtype", dtype);
        // Cars are appended in call order, so tests later read the first car at index 0, the
        // second at index 1, and so on.
        AppServer.state().list("cars", me.uid).add(c);
        // Forces a refresh of the app's car list and waits until the new car id is in its cache,
        // so screens opened next see it.
        CarWebService.getInstance().getMyCarList(true, null);
        waitFor("the car list", () -> cid.equals(AppHelper.getInstance().getCarData().getCarInfo(me.uid, cid).carId));
    }

    /** The main screen on its My tab (the last one), coming to the foreground. */
    public static MainActivity myTab() {
        MainActivity main = start(MainActivity.class);
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.main_tab_bar);
        // The My tab is the tab bar's last child, whatever the number of tabs.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle();
        // Each call removes one recorded start; looping until null empties the queue, so later
        // peeks see only activities the test's own clicks start.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // What the main screen started on its own is not looked at here.
        }
        return main;
    }

    static SettingActivity openSettings() {
        return openSettings(myTab());
    }

    /** Settings, from the My tab's row. */
    static SettingActivity openSettings(MainActivity main) {
        return click(main, R.id.setting, SettingActivity.class);
    }

    static <T extends Activity> T click(Activity a, int id, Class<T> next) {
        a.findViewById(id).performClick();
        idle();
        // With a null class nothing is looked up and null is returned; otherwise the activity the
        // click started is handed back through `next`.
        return next == null ? null : next(next);
    }

    static void toast(String text) {
        // Compares with `text.equals` so a null latest toast just keeps the wait going.
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper, letting its clock go on, until the condition holds. */
    static void waitWithClock(String what, java.util.concurrent.Callable<Boolean> condition) {
        waitFor(what, () -> {
            // Each poll moves the paused main looper's clock on by 200 ms, so tasks posted with a
            // delay come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.call();
        });
    }

    /** Runs the main looper until every request the app sent to path is answered and its answer handled. */
    public static void settled(String path) throws Exception {
        // Reads Volley's private queue and its set of current requests by reflection; the same set
        // object is then polled.
        Field field = VolleyRequestManager.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        Object queue = field.get(VolleyRequestManager.getInstance());
        field = RequestQueue.class.getDeclaredField("mCurrentRequests");
        field.setAccessible(true);
        Set<?> current = (Set<?>) field.get(queue);
        waitFor("the app's requests to " + path, () -> {
            // `toArray` takes a copy, so Volley adding or removing requests during the check does
            // not disturb the loop; any URL containing `path` keeps the wait going.
            for (Object r : current.toArray()) {
                if (((Request<?>) r).getUrl().contains(path)) {
                    return false;
                }
            }
            return true;
        });
    }

    static String profile(State.Account a, String key) {
        // Null when the server profile has no such key, which lets tests tell an unset value from
        // "0".
        return a.profile.has(key) ? a.profile.get(key).getAsString() : null;
    }

    @Test
    public void logOut() {
        login();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_sign_out_btn).performClick();
        idle();
        // Logging out starts the login screen through the application, so the wait peeks at its
        // started activities.
        waitFor("the login screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must clear the task, so no earlier screen stays under it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
        // A null session id on the server means the logout reached it, not just the local state.
        assertNull(AppServer.state().account(me.uid).sid);
    }

    @Test
    public void newMessageNotifications() {
        // With "pushtype" at "1" the push switch starts checked.
        login("pushtype", "1");
        NewsNotificationActivity news = click(openSettings(), R.id.setting_message, NewsNotificationActivity.class);
        CheckBox push = (CheckBox) news.findViewById(R.id.setting_news_notification_layout);
        assertTrue(push.isChecked());
        push.performClick();
        toast(news.getString(R.string.set_success));
        // Turning push off writes "0" both to the server profile and to the app's cached profile.
        assertEquals("0", profile(me, "pushtype"));
        assertEquals("0", AppHelper.getInstance().getUserInfoData().getMyInfo(me.uid).newMessagePushType);

        CheckBox sound = (CheckBox) news.findViewById(R.id.setting_news_notification_switch_sound);
        assertTrue(sound.isChecked());
        sound.performClick();
        // Switching the sound off stores sound_mode "2" on the server, and then the local
        // notification switch at index 1 turns false.
        waitFor("the sound off", () -> "2".equals(profile(me, "sound_mode")));
        waitFor("the stored switch", () -> !SharedPreferencesUtils.getNotificationSetting(app(), me.uid).parserSwitch(1));
        // Shown again as set.
        news.finish();
        // A newly opened screen must read the changed values back, not the defaults.
        NewsNotificationActivity again = click(openSettings(), R.id.setting_message, NewsNotificationActivity.class);
        assertFalse(((CheckBox) again.findViewById(R.id.setting_news_notification_layout)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.setting_news_notification_switch_sound)).isChecked());
    }

    @Test
    public void carMessageSwitches() throws Exception {
        login();
        car("30001", "渝A11111", "1", "1");
        car("30002", "渝B22222", "1", "1");
        NewsNotificationActivity news = click(openSettings(), R.id.setting_message, NewsNotificationActivity.class);
        ListView cars = (ListView) news.findViewById(R.id.car_list_view);
        // Both seeded cars have a device bound, and both are listed.
        assertEquals(2, cars.getAdapter().getCount());
        View row = cars.getAdapter().getView(1, null, cars);
        assertEquals("渝B22222", ((TextView) row.findViewById(R.id.car_plate_num)).getText().toString());
        // The second row is the second car seeded, and its message page opens as a web view.
        cars.performItemClick(row, 1, 1);
        waitFor("the car's message page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        CommonWebViewActivity web = next(CommonWebViewActivity.class);
        WebView page = (WebView) web.findViewById(R.id.load_web_wv);
        String html = WebViewTest.page(page);
        assertTrue(html, html.contains("渝B22222：已开启"));
        // Tapping the page's custom-scheme link opens the native setting screen for that car.
        WebViewTest.tap(page, html, "ktrar://car-message-setting");

        CarNewsNotificationSettingActivity setting = next(CarNewsNotificationSettingActivity.class);
        ListView items = (ListView) setting.findViewById(R.id.lv);
        // The car's four switches arrive from the server asynchronously.
        waitFor("the car's switches", () -> items.getAdapter().getCount() == 4);
        CheckBox all = (CheckBox) setting.findViewById(R.id.setting_news_notification_switch_notification);
        assertTrue(all.isChecked());
        // The user changes it once the load is answered.
        settled("/car/message/config/");
        // Waiting for the load's request to finish first keeps its answer from overwriting the
        // user's change.
        all.performClick();
        waitFor("the switches hidden", () -> setting.findViewById(R.id.setting_list_area).getVisibility() == View.GONE);
        settled("/car/message/config/");
        // Turning everything off sets "overallright" to "0" on the second car, the one whose page
        // was opened.
        assertEquals("0", AppServer.state().list("cars", me.uid).get(1).get("overallright").getAsString());
        // Reading the same web view again shows the car's status updated to off.
        assertTrue(WebViewTest.page(page).contains("渝B22222：未开启"));
        // The other car keeps its switches.
        assertFalse(AppServer.state().list("cars", me.uid).get(0).has("overallright")
                && "0".equals(AppServer.state().list("cars", me.uid).get(0).get("overallright").getAsString()));
    }

    @Test
    public void aRefusedCarMessageSwitchGoesBack() throws Exception {
        login();
        car("30001", "渝A11111", "1", "1");
        ListView cars = (ListView) click(openSettings(), R.id.setting_message, NewsNotificationActivity.class).findViewById(R.id.car_list_view);
        cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
        waitFor("the car's message page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        WebView page = (WebView) next(CommonWebViewActivity.class).findViewById(R.id.load_web_wv);
        WebViewTest.tap(page, WebViewTest.page(page), "ktrar://car-message-setting");
        CarNewsNotificationSettingActivity setting = next(CarNewsNotificationSettingActivity.class);
        ListView items = (ListView) setting.findViewById(R.id.lv);
        waitFor("the car's switches", () -> items.getAdapter().getCount() == 4);
        // Waiting for the load to finish lets the check below confirm that showing loaded values
        // sent no edit.
        settled("/car/message/config/");
        // Showing the loaded state sends nothing.
        assertFalse(AppServer.state().requests.toString().contains("/car/message/config/edit"));
        // Deleted on another phone meanwhile.
        AppServer.state().list("cars", me.uid).clear();
        // Once the server has no cars, turning the switch off is refused.
        CheckBox all = (CheckBox) setting.findViewById(R.id.setting_news_notification_switch_notification);
        all.performClick();
        toast("不是您的车辆");
        // After the refusal the switch is checked again and the list of switches stays visible.
        assertTrue(all.isChecked());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_list_area).getVisibility());
    }

    @Test
    public void aRefusedSoundSwitchGoesBack() {
        login();
        NewsNotificationActivity news = click(openSettings(), R.id.setting_message, NewsNotificationActivity.class);
        CheckBox sound = (CheckBox) news.findViewById(R.id.setting_news_notification_switch_sound);
        // Makes the server fail only this privacy edit, so the click's request gets a server
        // error.
        AppServer.on("/user/privacy/disturb/edit", r -> r.fail(Req.ERR_SERVER, "服务器忙"));
        sound.performClick();
        toast("服务器忙");
        assertTrue(sound.isChecked());
        // The locally stored sound switch also stays on, so a failed request leaves nothing
        // half-changed.
        assertTrue(SharedPreferencesUtils.getNotificationSetting(app(), me.uid).parserSwitch(1));
    }

    @Test
    public void turningFriendVerificationOffCanFail() {
        login("validate", "1");
        PrivacyActivity privacy = click(openSettings(), R.id.setting_privacy, PrivacyActivity.class);
        CheckBox verify = (CheckBox) privacy.findViewById(R.id.privacy_friend_switch);
        AppServer.on("/user/privacy/friend/authorize/edit", r -> r.fail(Req.ERR_SERVER, "服务器忙"));
        verify.performClick();
        // `endsWith` lets the toast carry text before the server's message; `String.valueOf` turns
        // a missing toast into "null" instead of throwing.
        waitFor("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("服务器忙"));
        assertTrue(verify.isChecked());
        // The server profile keeps "1", so the failure changed nothing on either side.
        assertEquals("1", profile(me, "validate"));
    }

    @Test
    public void friendVerificationAndAuthorisedApps() throws Exception {
        login("validate", "0");
        PrivacyActivity privacy = click(openSettings(), R.id.setting_privacy, PrivacyActivity.class);
        CheckBox verify = (CheckBox) privacy.findViewById(R.id.privacy_friend_switch);
        assertFalse(verify.isChecked());
        verify.performClick();
        toast(privacy.getString(R.string.save_success));
        assertEquals("1", profile(me, "validate"));
        assertTrue(AppHelper.getInstance().getUserInfoData().getMyInfo(me.uid).needFriendValidate());

        JsonObject app = new JsonObject();
        app.addProperty("name", "爱加油");
        // An app put into the user's authorisation list on the server must appear on the
        // authorised apps page.
        AppServer.state().list("userauthlist", me.uid).add(app);
        CommonWebViewActivity list = click(privacy, R.id.auth_app_list, CommonWebViewActivity.class);
        String html = WebViewTest.page((WebView) list.findViewById(R.id.load_web_wv));
        assertTrue(html, html.contains("已授权的应用") && html.contains("爱加油"));
    }

    @Test
    public void clearTrackPassword() {
        login();
        JsonObject pattern = new JsonObject();
        pattern.addProperty("status", 0);
        pattern.addProperty("fails", 0);
        pattern.addProperty("password", "0123");
        // Seeds a saved track pattern on the server, so the privacy row reports one as set.
        AppServer.state().list("track_password", me.uid).add(pattern);
        PrivacyActivity privacy = click(openSettings(), R.id.setting_privacy, PrivacyActivity.class);
        privacy.findViewById(R.id.setting_privacy_layout).performClick();
        idle();
        waitFor("the password status", () -> shadowOf(app()).peekNextStartedActivity() != null);
        GesturePasswordActivity gesture = next(GesturePasswordActivity.class);
        // With a pattern set, the update row is shown.
        assertEquals(View.VISIBLE, gesture.findViewById(R.id.update_layout).getVisibility());
        ClearPatternActivity clear = click(gesture, R.id.privacy_gesture_pwd_switch, ClearPatternActivity.class);
        EditText pwd = (EditText) clear.findViewById(R.id.clear_pattern_login_password_input);

        // An empty password is rejected on the screen with a toast.
        clear.findViewById(R.id.clear_pattern_save_btn).performClick();
        toast(clear.getString(R.string.password_unable_empty));
        pwd.setText("654321");
        clear.findViewById(R.id.clear_pattern_save_btn).performClick();
        // A wrong password gets the failure toast and the screen stays open, so the user can try
        // again.
        toast(clear.getString(R.string.cleaning_failure));
        assertFalse(clear.isFinishing());

        pwd.setText("123456");
        clear.findViewById(R.id.clear_pattern_save_btn).performClick();
        waitFor("the password cleared", clear::isFinishing);
        // The right password clears the pattern and the screen finishes with `RESULT_OK`.
        assertEquals(Activity.RESULT_OK, shadowOf(clear).getResultCode());
        assertEquals(clear.getString(R.string.cleaning_success), ShadowToast.getTextOfLatestToast());
        // Asked again, the server has none.
        privacy.findViewById(R.id.setting_privacy_layout).performClick();
        idle();
        waitFor("the password status", () -> shadowOf(app()).peekNextStartedActivity() != null);
        GesturePasswordActivity none = next(GesturePasswordActivity.class);
        // Asked again, the server has no pattern, so the update row is hidden.
        assertEquals(View.GONE, none.findViewById(R.id.update_layout).getVisibility());
        // Without one, the switch sets a new one.
        LockPatternActivity create = click(none, R.id.privacy_gesture_pwd_switch, LockPatternActivity.class);
        // Without a pattern the switch opens the pattern screen in create mode.
        assertEquals(LockPatternActivity.TYPE_CREATE, IntentExtra.getLockPatternType(create.getIntent()));
    }

    @Test
    public void hideMyCar() {
        login();
        car("30001", "渝A11111", "1", "1");
        PrivacyActivity privacy = click(openSettings(), R.id.setting_privacy, PrivacyActivity.class);
        InvisibilitySelectTimeActivity time = click(privacy, R.id.setting_invisibility_layout, InvisibilitySelectTimeActivity.class);
        // `now` is read before the click, so the test's running time only narrows the window
        // checked below.
        long now = System.currentTimeMillis() / 1000;
        time.findViewById(R.id.track_share_time_star_btn).performClick();
        waitFor("the car hidden", () -> AppServer.state().list("cars", me.uid).get(0).has("invisible_end"));
        long end = AppServer.state().list("cars", me.uid).get(0).get("invisible_end").getAsLong();
        // The start button hides the car for 45 minutes: the end must be at least 2700 s and under
        // 2760 s after `now`.
        assertTrue(end - now >= 45 * 60 && end - now < 46 * 60);
        toast(time.getString(R.string.setting_hide_success));
        // After hiding, the app returns to Privacy with `CLEAR_TOP` set, closing the screens above
        // it.
        Intent back = shadowOf(app()).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void hideOneOfSeveralCars() {
        login();
        // Three cars with different bind and device values give the select screen a row for each.
        car("30001", "渝A11111", "1", "2");
        car("30002", "渝B22222", "2", "1");
        car("30003", "渝C33333", "1", "1");
        PrivacyActivity privacy = click(openSettings(), R.id.setting_privacy, PrivacyActivity.class);
        SelectCarActivity select = click(privacy, R.id.setting_invisibility_layout, SelectCarActivity.class);
        ListView list = (ListView) select.findViewById(R.id.select_car_list);
        assertEquals(3, list.getAdapter().getCount());
        // An enterprise device is refused, a car without a device is asked to bind one.
        list.performItemClick(null, 0, 0);
        // The first car, with bind "1" and dtype "2", is refused with the enterprise-device
        // message.
        assertEquals(select.getString(R.string.car_bind_company_no_support),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();
        list.performItemClick(null, 1, 1);
        // The second car, with bind "2", gets a dialog about binding, and no screen is started.
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("绑定"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        // The third car is accepted and opens the time screen.
        list.performItemClick(null, 2, 2);
        InvisibilitySelectTimeActivity time = next(InvisibilitySelectTimeActivity.class);
        time.findViewById(R.id.track_share_time_star_btn).performClick();
        waitFor("the car hidden", () -> AppServer.state().list("cars", me.uid).get(2).has("invisible_end"));
        // Only the chosen car gets an end time; the first car stays visible.
        assertFalse(AppServer.state().list("cars", me.uid).get(0).has("invisible_end"));
    }

    @Test
    public void hidingACarNoLongerMineFails() {
        login();
        car("30001", "渝A11111", "1", "1");
        PrivacyActivity privacy = click(openSettings(), R.id.setting_privacy, PrivacyActivity.class);
        InvisibilitySelectTimeActivity time = click(privacy, R.id.setting_invisibility_layout, InvisibilitySelectTimeActivity.class);
        // Deleted on another phone meanwhile.
        AppServer.state().list("cars", me.uid).clear();
        time.findViewById(R.id.track_share_time_star_btn).performClick();
        // With no cars left on the server, the request is refused with this toast.
        toast("不是您的车辆");
        // The screen stays open and nothing new is started, so the user can go back themselves.
        assertFalse(time.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Picks the one choice of the clear sheet the screen shows. */
    static void confirmClear(SettingActivity settings, int row, String prompt) {
        settings.findViewById(row).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's prompt tells which clear it asks about, so a wrong row fails here.
        assertEquals(prompt, ((TextView) sheet.findViewById(R.id.action_dialog_top_prompt)).getText().toString());
        RecyclerView list = (RecyclerView) sheet.findViewById(R.id.action_dialog_list);
        // The sheet's list is measured and laid out at 480 by 800 by hand; without layout it has
        // no view holders to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        // Exactly one choice is expected, and that choice is clicked.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void clearChatHistoryAndCaches() throws Exception {
        login();
        Message m = new Message();
        m.msgId = "m1";
        m.groupId = "chat1";
        m.msgType = "1";
        m.msgBody = "{}";
        m.msgSendTime = "1700000000";
        // The message goes straight into the local database, so only the clear action can remove
        // it.
        DbHelperMessage.insertMessage(me.uid, m);
        assertEquals(1, DbHelperMessage.getGroupMessageList(me.uid, "chat1").size());
        SettingActivity settings = openSettings();
        confirmClear(settings, R.id.setting_clean_chat_record, settings.getString(R.string.clear_chat_records));
        // Clearing finishes in work posted with a delay, so the wait lets the looper's clock run
        // until the success toast appears.
        waitWithClock("the chat history cleared", () -> settings.getString(R.string.cleaning_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, DbHelperMessage.getGroupMessageList(me.uid, "chat1").size());

        // An empty offline page file in the offline H5 folder stands for cached data the cache
        // clear must delete.
        File page = new File(LocalFliePathConfig.getOfflineH5Path(), LocalFliePathConfig.createXPFileName("a1", "30001"));
        page.getParentFile().mkdirs();
        new FileOutputStream(page).close();
        confirmClear(settings, R.id.setting_clean_temp_data, settings.getString(R.string.clear_cache_data));
        // The cache clear has its own success toast text, and the file must be gone once it shows.
        waitWithClock("the caches cleared", () -> settings.getString(R.string.chat_message_clear_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.exists());
    }

    @Test
    public void kplaySettings() {
        login();
        KPlaySettingActivity kplay = click(openSettings(), R.id.setting_kplay_setting, KPlaySettingActivity.class);
        CheckBox wifi = (CheckBox) kplay.findViewById(R.id.check_wifi_switch);
        // The Wi-Fi switch starts on, and turning it off below is stored.
        assertTrue(wifi.isChecked());
        wifi.performClick();
        idle();
        kplay.findViewById(R.id.check_auto_switch).performClick();
        idle();
        // Both toggled switches are stored as "0" in the local player config for this user.
        assertEquals("0", DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(me.uid));
        assertEquals("0", DbHelperKPlayerConfig.queryKMusicSetAutoSwitch(me.uid));
        // A fresh screen reads the stored values; the switch not touched keeps its checked state.
        KPlaySettingActivity again = start(KPlaySettingActivity.class);
        assertFalse(((CheckBox) again.findViewById(R.id.check_wifi_switch)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.check_auto_switch)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.check_auto_enter_switch)).isChecked());
        click(again, R.id.copyright_statement, CopyRightStatementActivity.class);
    }

    @Test
    public void aboutOffersTheUpdate() {
        login();
        JsonObject version = new JsonObject();
        version.addProperty("version", "991");
        version.addProperty("versionname", "99.1.0");
        version.addProperty("url", "/download/app.apk");
        version.addProperty("desc", "修复了一些问题");
        // Puts a newer version on the server; the app finds it in the check it makes on coming to
        // the foreground.
        AppServer.state().content.put("version", version);
        // The app checks on coming to the foreground.
        MainActivity main = myTab();
        waitFor("the update check", () -> SharedPreferencesUtils.getLatestVersonData(app()) != null);

        SettingActivity settings = openSettings(main);
        // Until About is opened, a dot on its row marks the pending update.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.about).findViewById(R.id.tips_dot).getVisibility());
        AboutActivity about = click(settings, R.id.about, AboutActivity.class);
        // Seen once, the version no longer marks Settings.
        assertEquals(View.GONE, settings.findViewById(R.id.about).findViewById(R.id.tips_dot).getVisibility());
        FullHorizontalButton update = (FullHorizontalButton) about.findViewById(R.id.mainmenu_about_update);
        // The hint joins the update text and the server's version name.
        assertEquals(about.getString(R.string.about_tip_update) + "99.1.0", update.getHintText());
        update.performClick();
        idle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.update_find_new_version, "99.1.0"), shadowOf(offer).getTitle().toString());
        // Accepting the offer shows a second dialog warning that the connection is not Wi-Fi.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // On mobile data the user is asked first.
        AlertDialog mobile = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.update_not_wifi), shadowOf(mobile).getMessage().toString());
        mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
        assertEquals(AppServer.baseUrl().replaceAll(":\\d+$", "") , shadowOf(request).getUri().toString().replaceAll(":\\d+/.*$", ""));
        assertTrue(shadowOf(request).getUri().toString().endsWith("/download/app.apk"));
        // Once the download is queued, a progress dialog is the latest dialog shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDownloadProgressDialog);
    }

    @Test
    public void aboutWithoutANewerVersion() {
        login();
        // No version is put on the server here, so the check finds nothing newer.
        MainActivity main = myTab();
        waitFor("the update check", () -> SharedPreferencesUtils.getLatestVersonData(app()) != null);
        AboutActivity about = click(openSettings(main), R.id.about, AboutActivity.class);
        FullHorizontalButton update = (FullHorizontalButton) about.findViewById(R.id.mainmenu_about_update);
        // The hint ends with the up-to-date text, and the row cannot be clicked.
        assertTrue(update.getHintText().endsWith(about.getString(R.string.about_tip_update_new)));
        assertFalse(update.isClickable());
    }

    @Test
    public void aboutPages() throws Exception {
        login();
        AboutActivity about = click(openSettings(), R.id.about, AboutActivity.class);
        AboutClauseActivity clause = click(about, R.id.mainmenu_about_protocol, AboutClauseActivity.class);
        // The terms page is read from its web view's loaded content.
        String terms = WebViewTest.page((WebView) clause.findViewById(R.id.load_web_wv));
        assertTrue(terms, terms.contains("服务条款"));
        click(about, R.id.mainmenu_about_welcome, WelcomeActivity.class);

        RecommendActivity recommend = click(about, R.id.mainmenu_about_recommend, RecommendActivity.class);
        // Sent requests are cleared first, so only this share is counted.
        WXAPIFactory.SENT.clear();
        recommend.findViewById(R.id.share_weixin_btn).performClick();
        idle();
        // One tap sends exactly one request to WeChat.
        assertEquals(1, WXAPIFactory.SENT.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
        assertEquals(recommend.getString(R.string.app_download_url), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The share links the download page and goes to a single chat.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }
}
