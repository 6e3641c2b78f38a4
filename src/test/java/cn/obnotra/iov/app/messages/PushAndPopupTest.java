/*
 * Robolectric tests that drive a fake app server and channel server and check what the app shows
 * or reports back. Each test logs an account in through the ChatTestCase helpers and sends a push,
 * a chat text or a command over the channel server or a push SDK entry point. Most tests first set
 * whether the process counts as foreground or background with appIs. They then poll with waitFor
 * until the tray, a dialog, an activity or the server's state matches. The push and shown helpers
 * build service-notice payloads and read the single tray notification. AppServer.state() and the
 * singleton channel managers carry state between the app and the fake servers.
 */
package cn.obnotra.iov.app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import appserver.AppServer;
import appserver.ChannelServer;
import appserver.State;

import cn.obnotra.iov.app.chat.ChatTestCase;
import cn.obnotra.iov.app.data.content.PushMessage;
import cn.obnotra.iov.app.data.database.DbHelperPushMessage;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.push.PushMessageIdReceiver;
import cn.obnotra.iov.app.push.UmengPushService;
import cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.webapi.tcpchannel.CmdChannelManager;
import cn.obnotra.iov.app.webapi.tcpchannel.MessengerChannelManager;
import cn.obnotra.iov.app.webapi.tcpchannel.TcpChannelManager;
import cn.cstonline.peldeno3.R;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.huawei.android.pushagent.PushManager;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.List;

/** The command channel, tray notifications over the messenger channel and the push SDKs, pop-up cards. */
public class PushAndPopupTest extends ChatTestCase {

    /** The app's process as the system sees it: in the foreground or the background. */
    private static void appIs(int importance) {
        // Builds an entry for this package and this process id, with no package list, so the
        // process list describes only this app.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        // Replaces the shadow ActivityManager's whole process list with this one entry, so the
        // importance set here is the only one any process check can see.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void tappingANotificationOpensTheAppAndThenThePageItNames() throws Exception {
        State.Account me = loggedIn("13800000001");
        serverCar(me, "30001", "小白");
        JsonObject important = new JsonObject();
        important.addProperty("type", "1");
        important.addProperty("text", "小白的电瓶电压过低");
        important.addProperty("isread", 2);
        important.addProperty("time", System.currentTimeMillis() / 1000);
        // Seeds the server's important messages for car 30001, so the page opened by the tap at
        // the end has something to list.
        AppServer.state().list("important_messages", "30001").add(important);
        waitFor("the messenger login", () -> MessengerChannelManager.getInstance(app()).isLoggedIn());
        // IMPORTANCE_CACHED puts the app in the background, where a push becomes a tray
        // notification; the foreground test at the end expects none.
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        JsonObject push = new JsonObject();
        push.addProperty("id", "p7");
        push.addProperty("msg_type", 30);
        push.addProperty("text", "小白的电瓶电压过低");
        // The url's ktrar_data query parameter holds URL-encoded JSON naming the page type and the
        // car id 30001; the asserts below expect it to open ImportCarMessageActivity for car
        // 30001.
        push.addProperty("url", "ktrar://open?ktrar_data=" + java.net.URLEncoder.encode(
                "{\"type\":\"car_special_message\",\"data\":{\"cid\":\"30001\"}}", "UTF-8"));
        // send_time is a string in milliseconds, while the seeded message's time above is in
        // seconds.
        push.addProperty("send_time", String.valueOf(System.currentTimeMillis()));
        push.addProperty("sound_timeout", "-1");
        ChannelServer.sendPush(me.uid, push);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("小白的电瓶电压过低", shadowOf(shown).getContentText().toString());

        // Sending the content intent stands in for a tap, and idle runs the main looper so the
        // starts it causes are queued.
        shown.contentIntent.send();
        idle();
        // The tap must pass through the launch screen and then the home screen before the named
        // page is started.
        next(cn.obnotra.iov.app.LaunchActivity.class);
        next(cn.obnotra.iov.app.home.MainActivity.class);
        android.content.Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(cn.obnotra.iov.app.car.ImportCarMessageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("30001", cn.obnotra.iov.app.sys.IntentExtra.getCarId(page));
        // The page lists the car's important messages that the server holds.
        String html = cn.obnotra.iov.app.webview.WebViewTest.page(
                start(cn.obnotra.iov.app.car.ImportCarMessageActivity.class, page).findViewById(R.id.load_web_wv));
        assertTrue(html, html.contains("小白的电瓶电压过低"));
    }

    /** A push of the server (as the messenger channel carries it): a service notice of the id and text. */
    private static JsonObject push(String id, String text) {
        JsonObject push = new JsonObject();
        push.addProperty("id", id);
        // Only msg_type differs from the car push above, where it is 30; the empty url gives a tap
        // no page to open.
        push.addProperty("msg_type", 20);
        push.addProperty("text", text);
        push.addProperty("url", "");
        push.addProperty("send_time", String.valueOf(System.currentTimeMillis()));
        push.addProperty("sound_timeout", "-1");
        return push;
    }

    /** The text of the one notification in the tray, or null. */
    private static String shown() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Null for zero or for several notifications, so a waitFor comparing text keeps polling
        // until exactly one is shown.
        return all.size() == 1 ? shadowOf(all.get(0)).getContentText().toString() : null;
    }

    @Test
    public void eachPushSdkHandsItsMessageToTheSameNotifications() throws Exception {
        State.Account me = loggedIn("13800000001");
        waitFor("the messenger login", () -> MessengerChannelManager.getInstance(app()).isLoggedIn());
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        // The messenger channel's push comes first; it is the first entry in the merged
        // notification.
        ChannelServer.sendPush(me.uid, push("m1", "您有新的服务通知"));
        waitFor("the messenger's notification", () -> "您有新的服务通知".equals(shown()));

        // Each SDK's message joins the same merged notification.
        PushAgent.getInstance(app()).push(app(), push("u1", "友盟的通知").toString());
        // The Umeng message is handled only once its service runs.
        runServices(UmengPushService.class);
        waitFor("Umeng's", () -> "【2条】友盟的通知".equals(shown()));
        // The payload's text is empty, yet the expected text is the SDK's message argument, so for
        // JPush the shown text comes from that argument.
        JPushInterface.push(app(), "标题", "极光的通知", push("j1", "").toString());
        waitFor("JPush's", () -> "【3条】极光的通知".equals(shown()));
        // The last argument true marks a message the app shows; x2 below passes false because the
        // Xiaomi SDK showed it itself.
        MiPushClient.push(app(), push("x1", "小米的通知").toString(), true);
        waitFor("Xiaomi's", () -> "【4条】小米的通知".equals(shown()));
        PushManager.push(app(), push("h1", "华为的通知").toString().getBytes("UTF-8"));
        waitFor("Huawei's", () -> "【5条】华为的通知".equals(shown()));

        // One the Xiaomi SDK showed itself, or another channel showed, is not shown again; nor is a test
        // message, nor one that can't be read.
        MiPushClient.push(app(), push("x2", "小米自己显示的").toString(), false);
        JsonObject test = push("h2", "测试消息");
        test.addProperty("is_test", 1);
        // x2 and u1 were already handled, once by Xiaomi itself and once by Umeng, and the h2
        // message is flagged is_test; none of the three may raise the count above five.
        for (JsonObject again : new JsonObject[]{push("x2", "小米自己显示的"), push("u1", "友盟的通知"), test}) {
            JPushInterface.push(app(), "标题", again.get("text").getAsString(), again.toString());
        }
        // Bytes that are not JSON; the Huawei path must drop them and not add to the tray.
        PushManager.push(app(), "不是推送".getBytes("UTF-8"));
        idle();
        // Called with empty text after idle so that any handling still pending is done before the
        // count is read; it adds nothing itself.
        NotifyManager.getInstance().notifyMsg(app(), NotifyManager.PushChannel.MESSENGER_THROUGH, "");
        assertEquals("【5条】华为的通知", shown());
    }

    @Test
    public void tappingTheOlderOfTwoNotificationsOpensItsOwnMessage() throws Exception {
        State.Account me = loggedIn("13800000001");
        waitFor("the messenger login", () -> MessengerChannelManager.getInstance(app()).isLoggedIn());
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        ChannelServer.sendPush(me.uid, push("m1", "您有新的服务通知"));
        waitFor("the first notification", () -> "您有新的服务通知".equals(shown()));
        JsonObject car = push("m2", "小白的电瓶电压过低");
        // Changing msg_type to 30 makes the two pushes different kinds; the wait below expects two
        // separate notifications instead of one merged one.
        car.addProperty("msg_type", 30);
        ChannelServer.sendPush(me.uid, car);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the second notification", () -> shadowOf(nm).getAllNotifications().size() == 2);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Each notification's pending intent carries a message id under KEY_MESSAGE_ID; the
            // older service notice must keep m1 and the car push m2, so a tap opens the right
            // message.
            String id = shadowOf(n.contentIntent).getSavedIntent().getStringExtra(PushMessageIdReceiver.KEY_MESSAGE_ID);
            assertEquals("您有新的服务通知".equals(shadowOf(n).getContentText().toString()) ? "m1" : "m2", id);
        }
    }

    @Test
    public void aPopupCardPushedOverTheCommandChannelShowsAndIsMarkedRead() {
        final State.Account me = loggedIn("13800000001");
        start(ServerNotifyActivity.class);
        online(me);
        JsonObject card = new JsonObject();
        card.addProperty("msgId", "p1");
        card.addProperty("instruct", "G0001");
        card.addProperty("title", "保养提醒");
        card.addProperty("txt", "您的爱车该保养了");
        JsonObject popup = new JsonObject();
        popup.addProperty("id", "p1");
        popup.addProperty("type", "94");
        // The card travels as a JSON string inside the pop-up's body field.
        popup.addProperty("body", card.toString());
        popup.addProperty("time", System.currentTimeMillis() / 1000);
        // The pop-up is queued on the server for this uid; command "2" below has no body, so the
        // app is expected to fetch the queue itself.
        AppServer.state().list("popups", me.uid).add(popup);
        assertEquals(1, ChannelServer.sendCmd(me.uid, "2", null));

        // runChannel on each poll lets the channel work advance until NotifyActivity is asked for.
        waitFor("the pop-up card", () -> {
            runChannel();
            return asked(NotifyActivity.class);
        });
        NotifyActivity shown = next(NotifyActivity.class);
        idle();
        assertTrue(texts(shown.getWindow().getDecorView()).toString(), texts(shown.getWindow().getDecorView()).contains("保养提醒"));
        // The server marks the pop-up confirmed only after the app reports it as read.
        assertTrue(popup.has("confirmed"));

        // The close button must finish the card's activity.
        shown.findViewById(R.id.dialog_close_btn).performClick();
        idle();
        assertTrue(shown.isFinishing());
    }

    /** The friend chat of a user with me, as his app asks for it; its gid. */
    private static String chatOf(State.Account user, State.Account me) throws Exception {
        // The request goes out as the friend, asking for the type "1" chat with my uid; the gid in
        // the result identifies the friend chat that sendText posts to.
        JsonObject ask = new JsonObject();
        ask.addProperty("id", me.uid);
        ask.addProperty("type", "1");
        return request(user, "/group/get", ask).getAsJsonObject("result").get("gid").getAsString();
    }

    @Test
    public void theHomesUnreadCountIsTheBadgeInTheBackground() throws Exception {
        // With the manufacturer set to samsung, the badge is expected as the BADGE_COUNT_UPDATE
        // broadcast checked at the end.
        ShadowBuild.setManufacturer("samsung");
        State.Account me = loggedIn("13800000001");
        State.Account friend = AppServer.state().addAccount("13800000002", null);
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        online(me);
        // Two messages close together, pulled one after the other: both count.
        String gid = chatOf(friend, me);
        sendText(friend, gid, "1", "明天几点出发？");
        sendText(friend, gid, "1", "在哪集合？");
        // In the foreground the two texts show as 2 on the home tab bar.
        waitForText(home.get().getTabBarView(), "2");

        // Going to the background and stopping home should make the app report the unread count to
        // the server and set the badge.
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        home.pause().stop();
        waitFor("the unread count", () -> me.device.has("unread") && me.device.get("unread").getAsInt() == 2);
        // Only the most recent broadcast is checked, so earlier ones don't matter.
        Intent badge = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(2, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void aMessageWhileTheAppIsInTheBackgroundShowsOneMergedNotification() throws Exception {
        final State.Account me = loggedIn("13800000001");
        State.Account friend = AppServer.state().addAccount("13800000002", null);
        // The nickname is set, but the expected text holds only the count and the newest text: two
        // texts give 【2条】我来接你.
        friend.profile.addProperty("nickname", "老王");
        String gid = chatOf(friend, me);
        // The messenger channel logged in when the process started (maybe before the server's reset).
        waitFor("the messenger login", () -> MessengerChannelManager.getInstance(app()).isLoggedIn());

        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);

        sendText(friend, gid, "1", "明天几点出发？");
        sendText(friend, gid, "1", "我来接你");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> {
            List<Notification> all = shadowOf(nm).getAllNotifications();
            return all.size() == 1 && "【2条】我来接你".equals(shadowOf(all.get(0)).getContentText().toString());
        });
    }

    @Test
    public void aPromptPushedOverTheCommandChannelShowsInADialog() {
        State.Account me = loggedIn("13800000001");
        start(ServerNotifyActivity.class);
        online(me);
        JsonObject prompt = new JsonObject();
        // The prompt's text goes in the pop field of command "4".
        prompt.addProperty("pop", "您预约的车辆已到达附近");
        assertEquals(1, ChannelServer.sendCmd(me.uid, "4", prompt));
        // Polls until the latest alert dialog exists and shows exactly the pushed text.
        waitFor("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您预约的车辆已到达附近".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Every custom message is acknowledged with its serial number.
        waitFor("the acknowledgement", () -> AppServer.state().list("channel_frames").toString().contains("\"msgid\":920105"));
    }

    @Test
    public void aCommandChannelLoginWithAnOldSessionIsRefused() {
        State.Account me = loggedIn("13800000001");
        // The account logged in elsewhere since: the app's session is no longer valid.
        AppServer.state().newSession(me);
        waitFor("the refused login", () -> {
            // runChannel lets the login attempt and its refusal happen between polls.
            runChannel();
            return CmdChannelManager.getInstance(app()).getStatus() == TcpChannelManager.STATUS_DISCONNECTED;
        });
        // The refused account must not be left counted as online on the server.
        assertTrue(!ChannelServer.online(me.uid));
    }

    @Test
    public void aMessageWhileTheAppIsInTheForegroundShowsNoNotification() throws Exception {
        State.Account me = loggedIn("13800000001");
        State.Account friend = AppServer.state().addAccount("13800000002", null);
        String gid = chatOf(friend, me);
        // The messenger channel logged in when the process started (maybe before the server's reset).
        waitFor("the messenger login", () -> MessengerChannelManager.getInstance(app()).isLoggedIn());
        appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

        sendText(friend, gid, "1", "在吗？");
        // The id of the first message in my inbox on the server is the key used to find the stored
        // push below.
        String id = AppServer.state().list("inbox", me.uid).get(0).get("id").getAsString();
        waitFor("the push seen", () -> {
            // The stored push having content shows that it arrived and was handled, so the lack of
            // a notification below means it was suppressed.
            PushMessage seen = DbHelperPushMessage.getMessage(me.uid, id);
            return seen != null && !seen.isEmptyContent();
        });
        // Waits out the push being handled (one at a time): nothing to show in this call.
        NotifyManager.getInstance().notifyMsg(app(), NotifyManager.PushChannel.MESSENGER_THROUGH, "");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
