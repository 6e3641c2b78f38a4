/*
 * Tests of the car chat screen, run against the in-process app server. Each test logs a user in
 * and puts a car on the server. The test then reaches the screen through openCarChat, which syncs
 * the car list, brings the user's command channel online and waits for the speech utility, in that
 * order. Shortcuts, typed text and held-down speech then send requests to the car, and the tests
 * wait for the answers to appear in the chat list. Other tests follow answers into snapshot
 * screens, a bind-a-device dialog, clearing the history from settings, and a web page that leads
 * to the car's message switches.
 */
package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.obnotra.iov.app.ranking.DrivingTestCase.drive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.car.condition.CarConditionSnapshotActivity;
import cn.obnotra.iov.app.messages.voice.msc.util.ResultUtil;
import cn.obnotra.iov.app.report.ReportSnapshotActivity;
import cn.obnotra.iov.app.setting.CarNewsNotificationSettingActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.webview.WebViewTest;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Talk to my car; car chat settings and its car message switches. */
public class CarChatTest extends ChatTestCase {

    /**
     * Set by each test before openCarChat, which brings this account's command channel online; the
     * weather test opens no screen and leaves it unset.
     */
    private State.Account me;

    /**
     * The app must already hold the car list and a logged-in channel before the chat opens, so the
     * sync and online steps come first.
     */
    private CarChatActivity openCarChat(JsonObject car) {
        syncMyCars();
        online(me);
        // Each poll runs the app's services again before checking, so work they do between polls
        // can set up the speech utility.
        waitFor("the speech SDK", () -> {
            runChannel();
            return com.iflytek.cloud.SpeechUtility.getUtility() != null;
        });
        // The chat group id is "cg" plus the cid, the same gid serverCar stores, so the screen
        // matches the server's car.
        ActivityNav.chat().startCarChat(anyScreen(), "cg" + car.get("cid").getAsString(), car.get("cid").getAsString(), null);
        CarChatActivity chat = next(CarChatActivity.class);
        idle();
        return chat;
    }

    private static void tapShortcut(CarChatActivity chat, String label) {
        chat.findViewById(R.id.chat_more_type_btn).performClick();
        // Lets 100 ms of main-looper time pass so delayed work posted by the click runs before the
        // grid is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridView grid = chat.findViewById(R.id.car_chat_bar_grid);
        // Clicks the first grid cell whose texts contain the label, passing the index as both
        // position and id.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(label)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        // Lists the texts the grid did show, so a failure names the shortcuts that were there.
        throw new AssertionError("no shortcut " + label + " in " + texts(grid));
    }

    @Test
    public void talkToMyCar() {
        me = loggedIn("13800000001");
        JsonObject car = serverCar(me, "30001", "小白");
        // The answers quote these fields: the insurance and inspection dates as given, and
        // totalmile "12345" as "12345.0".
        car.addProperty("bxexpiretime", "2099-01-01");
        car.addProperty("nsexpiretime", "2099-06-01");
        car.addProperty("totalmile", "12345");
        // The app's start fetches the words that make a request to the car.
        start(cn.obnotra.iov.app.LaunchActivity.class);
        waitFor("the car chat's voice scenes", () -> ResultUtil.scenes != null);
        CarChatActivity chat = openCarChat(car);
        assertTrue(texts(chat.findViewById(R.id.header_layout)).contains("小白"));
        View list = chat.findViewById(R.id.car_chat_lv);

        tapShortcut(chat, "保险");
        waitForText(list, "小白，保险什么时候到期？");
        // The car answers from what the server knows of it, over the command channel and a pull.
        waitForText(list, "保险将于2099-01-01到期");
        // Requests are kept as method-plus-path strings, so an exact "POST /msg/confirm" entry
        // shows the app confirmed a message to the server.
        assertTrue(AppServer.state().requests.contains("POST /msg/confirm"));

        // Typed and spoken words that name a command go to the car too; its answers are read out.
        EditText typed = chat.findViewById(R.id.car_chat_msg_edit);
        typed.setText("你跑了多少公里了");
        chat.findViewById(R.id.car_chat_send_btn).performClick();
        idle();
        waitForText(list, "我的总里程是12345.0公里");
        chat.findViewById(R.id.friend_chat_voice_switch_btn).performClick();
        idle();
        View hold = chat.findViewById(R.id.car_chat_voice_input_btn);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        byte[] said = "年检什么时候到期".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        SpeechRecognizer.getRecognizer().writeAudio(said, 0, said.length);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        waitForText(list, "年检什么时候到期");
        waitForText(list, "年检将于2099-06-01到期");
        // The synthesizer is checked for null first because it may not exist until the first
        // answer is read out.
        waitFor("the answers read out", () -> SpeechSynthesizer.getSynthesizer() != null
                && SpeechSynthesizer.getSynthesizer().getSpokenTexts().toString().contains("年检将于2099-06-01到期"));
        assertTrue(SpeechSynthesizer.getSynthesizer().getSpokenTexts().toString().contains("我的总里程是12345.0公里"));

        // Typed text that names no command is understood on the phone; the car's answer is local.
        int sent = AppServer.state().list("messages").size();
        EditText edit = chat.findViewById(R.id.car_chat_msg_edit);
        edit.setText("唱首歌吧");
        chat.findViewById(R.id.car_chat_send_btn).performClick();
        idle();
        waitForText(list, "唱首歌吧");
        waitForText(list, "我没听懂，换个说法试试吧");
        assertEquals(sent, AppServer.state().list("messages").size());
    }

    @Test
    public void aWeatherAnswerWithoutItsDataGetsTheDefaultReply() {
        // Builds a recognition result by hand, with no screen: the JSON holds a city and a date
        // slot but no weather data, so filterResult falls back to the chat_voice_no_try string.
        cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult said = new cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult();
        said.type = ResultUtil.RESULT_TYPE_WEATHER;
        said.text = "北京今天天气怎么样";
        said.result = "{'text':'北京今天天气怎么样','service':'weather','semantic':{'slots':{'location':{'city':'北京'},"
                + "'datetime':{'date':'CURRENT_DAY','dateOrig':'今天'}}}}";
        assertEquals(app().getString(R.string.chat_voice_no_try), ResultUtil.filterResult(said, false).receiveTxt);
    }

    @Test
    public void theConditionAndTheReportMyCarAnswersOpenAsSnapshots() throws Exception {
        me = loggedIn("13800000001");
        JsonObject car = serverCar(me, "30001", "小白");
        // Epoch seconds of 10:00 yesterday in the local zone, so the drive and report fall on the
        // previous calendar day.
        long yesterday = java.time.LocalDate.now().minusDays(1).atTime(10, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        drive("30001", yesterday, 10, 0.9);
        JsonObject obd = new JsonObject();
        obd.addProperty("cid", "30001");
        obd.add("obd", new JsonObject());
        obd.getAsJsonObject("obd").addProperty("lve", "11.9");
        // The device's condition report carries one reading; the snapshot later expects a score of
        // 97 and one anomaly.
        post("/device/condition/report", obd);
        CarChatActivity chat = openCarChat(car);
        // chatRow walks the list's children, so it needs the RecyclerView inside the
        // pull-to-refresh wrapper and not the wrapper itself.
        View list = ((PullToRefreshRecyclerView) chat.findViewById(R.id.car_chat_lv)).getRefreshableView();

        // The check the car answers with: its score and what it found.
        tapShortcut(chat, "车况");
        // The last report time is 600 s after the drive start, turned into ms: a drive from
        // yesterday's 10:00 shows as its date with "10:10".
        String parked = "我已熄火停放，最近一次上报：" + new java.text.SimpleDateFormat("MM-dd HH:mm").format((yesterday + 600) * 1000);
        waitForText(list, parked);
        // chatRow returns the newest row with the text; its instruct_txt link opens the snapshot
        // screen.
        chatRow(list, parked).findViewById(R.id.instruct_txt).performClick();
        CarConditionSnapshotActivity check = next(CarConditionSnapshotActivity.class);
        idle();
        assertEquals("97", ((TextView) check.findViewById(R.id.car_condition_result_score_text)).getText().toString());
        assertEquals("发现1项异常", ((TextView) check.findViewById(R.id.car_condition_error_count_text)).getText().toString());

        // Yesterday's drive and the month's, with the way to the car's report calendar.
        tapShortcut(chat, "驾驶报告");
        String report = "昨天我出行1次，行驶9.0公里，用时10分钟，耗油1.0升";
        waitForText(list, report);
        chatRow(list, report).findViewById(R.id.instruct_txt).performClick();
        ReportSnapshotActivity snapshot = next(ReportSnapshotActivity.class);
        assertEquals("9.0", ((TextView) snapshot.findViewById(R.id.month_total_mileage_tv)).getText().toString());
        assertEquals(View.VISIBLE, snapshot.findViewById(R.id.car_report).getVisibility());
    }

    @Test
    public void aCommandNeedingADeviceAsksToBindOne() {
        me = loggedIn("13800000001");
        JsonObject car = serverCar(me, "30001", "小白");
        // bind "2" replaces the "1" serverCar sets; the shortcut then shows a dialog and the app
        // sends no /msg/send.
        car.addProperty("bind", "2");
        CarChatActivity chat = openCarChat(car);
        tapShortcut(chat, "车的位置");
        assertTrue(ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(AppServer.state().requests.contains("POST /msg/send"));
    }

    @Test
    public void carChatSettingsClearTheHistory() {
        me = loggedIn("13800000001");
        JsonObject car = serverCar(me, "30001", "小白");
        car.addProperty("bxexpiretime", "2099-01-01");
        CarChatActivity chat = openCarChat(car);
        View list = chat.findViewById(R.id.car_chat_lv);
        tapShortcut(chat, "保险");
        waitForText(list, "保险将于2099-01-01到期");

        chat.findViewById(R.id.header_right_icon).performClick();
        idle();
        CarChatSettingActivity settings = next(CarChatSettingActivity.class);
        // The settings screen fills in the car's name after loading, so the test polls for it
        // instead of checking at once.
        waitFor("the car's name", () -> texts(settings.getWindow().getDecorView()).contains("小白"));
        settings.findViewById(R.id.clear_chat_record_layout).performClick();
        idle();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The chat screen still exists under settings, and clearing the record must empty its
        // list; the wait runs until no insurance text remains.
        waitFor("an empty chat", () -> !texts(list).toString().contains("保险"));
    }

    @Test
    public void aCarMessageSwitchIsSetFromTheCarChatSettings() throws Exception {
        me = loggedIn("13800000001");
        JsonObject car = serverCar(me, "30001", "小白");
        CarChatActivity chat = openCarChat(car);
        chat.findViewById(R.id.header_right_icon).performClick();
        idle();
        View remind = next(CarChatSettingActivity.class).findViewById(R.id.news_notification);
        assertTrue(texts(remind).contains("消息提醒"));
        remind.performClick();
        idle();
        android.webkit.WebView page = next(cn.obnotra.iov.app.webview.CommonWebViewActivity.class).findViewById(R.id.load_web_wv);
        // Following the page's custom-scheme link is what opens the car message kinds screen.
        WebViewTest.tap(page, WebViewTest.page(page), "ktrar://car-message-setting");
        CarNewsNotificationSettingActivity kinds = next(CarNewsNotificationSettingActivity.class);
        ListView list = kinds.findViewById(R.id.lv);
        // The kinds load from the server, so the test waits until the adapter holds four of them.
        waitFor("the kinds of car messages", () -> list.getAdapter().getCount() == 4);
        // A fresh view of row 0 is passed; the click opens the first kind's switches.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        // The kind's switches, one after another; changing one saves them all.
        CarMsgSettingActivity kind = next(CarMsgSettingActivity.class);
        assertTrue(texts(kind.findViewById(R.id.header_layout)).contains("异常震动"));
        ListView switches = kind.findViewById(R.id.message_config_lv);
        assertEquals(2, switches.getAdapter().getCount());
        // The second switch row is the night reminder; it starts off.
        View night = switches.getAdapter().getView(1, null, switches);
        assertEquals("[夜间提醒, 22:00-8:00也提醒]", texts(night).subList(0, 2).toString());
        CompoundButton on = night.findViewById(R.id.car_msg_config_switch);
        assertFalse(on.isChecked());
        on.performClick();
        String states = "\"vibration\":1,\"vibration_night\":1";
        // One click saves every switch of the kind together, so the stored config must show both
        // the kind and its night switch as 1.
        waitFor("the switches saved", () -> AppServer.state().list("car_msg_config").toString().contains(states));
    }
}
