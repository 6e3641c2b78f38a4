/*
 * Tests the app's sharing paths against the in-process server and the WeChat and QQ SDK classes,
 * whose static SENT and SHARED lists record what the app hands them. It covers the recommend
 * screen's share panel and SelectSharingPlatformActivity, which forwards a card or text to a
 * recent chat, a friend, a new circle or a group found by name. It also covers a car position
 * shared for a chosen time, and pictures sent in by other apps to a chat or a topic. Chats are
 * prepared by having the friend message me through the server while the channel services run; what
 * the app sent is then read back from the server's "messages" list with lastSentTo.
 */
package cn.obnotra.iov.app.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import appserver.AppServer;
import appserver.State;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.setting.RecommendActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.share.ShareSelectTimeActivity;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webview.ShareWebViewActivity;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The share panel, sending to a chat, sharing my car's position, pictures from other apps. */
public class ShareTest extends FriendsTestCase {

    /** What the social stand-ins recorded stays from test to test. */
    @Before
    public void forgetShares() {
        // Emptied before each test so that get(0) below is the first share of the current test.
        WXAPIFactory.SENT.clear();
        Tencent.SHARED.clear();
    }

    @Test
    public void sharePanelHandsTheAppToWeChatQqSmsOrTheClipboard() {
        loggedIn("13800000001");
        click(myMenu().findViewById(R.id.setting));
        click(next(cn.obnotra.iov.app.setting.SettingActivity.class), R.id.about);
        // The recommend screen is reached the way a user gets there: My, then settings, about and
        // recommend.
        click(next(cn.obnotra.iov.app.setting.AboutActivity.class), R.id.mainmenu_about_recommend);
        RecommendActivity recommend = next(RecommendActivity.class);
        // The download link from the app's resources is what every target in the panel must carry.
        String url = recommend.getString(R.string.app_download_url);
        click(recommend, R.id.share_more_btn);
        List<String> offered = rows(ShadowDialog.getLatestDialog().findViewById(R.id.action_dialog_list));
        assertTrue(offered.toString(), offered.containsAll(Arrays.asList("微信好友", "朋友圈", "QQ好友", "短信", "复制链接")));
        // This panel offers no in-app friends entry, while the news page's panel at the card test
        // does.
        assertFalse(offered.contains("车主好友"));
        choose("微信好友");
        // The request is recorded even though the toast below says WeChat is missing.
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
        assertEquals(url, ((WXWebpageObject) wx.message.mediaObject).webpageUrl);
        // The scene is a one-to-one chat, not the moments feed offered as 朋友圈.
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
        // No WeChat on this phone: the user is told.
        assertEquals("未安装微信或微信版本过低", toast());

        click(recommend, R.id.share_more_btn);
        choose("QQ好友");
        Bundle qq = Tencent.SHARED.get(0);
        assertEquals("qq", qq.getString("target"));
        assertEquals(url, qq.getString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL));
        // QQ reports success right away, unlike WeChat and Weibo.
        assertEquals("分享成功", toast());

        click(recommend, R.id.share_more_btn);
        choose("新浪微博");
        assertEquals("未安装微博客户端", toast());

        click(recommend, R.id.share_more_btn);
        choose("短信");
        Intent sms = outside();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the slogan, a newline, then the link.
        assertEquals("车主服务，随时掌握爱车动态\n" + url, sms.getStringExtra("sms_body"));

        click(recommend, R.id.share_more_btn);
        choose("复制链接");
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives the bare link without the slogan.
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A chat of friend with me, as a message of his makes it: it is among my recent chats. Returns its gid. */
    static String chatFrom(State.Account friend, State.Account me, String text) throws Exception {
        // Asks the server, as the friend, for the one-to-one chat ("type" 1) with me, then sends
        // the text there so the chat shows among my recent ones. The gid is returned so that later
        // sends to it can be found.
        JsonObject which = new JsonObject();
        which.addProperty("id", me.uid);
        which.addProperty("type", "1");
        String gid = request(friend, "/group/get", which).getAsJsonObject("result").get("gid").getAsString();
        messageTo(friend, gid, "1", text);
        return gid;
    }

    /** A text of from to the chat gid of type gtype, received by my app. */
    static void messageTo(State.Account from, String gid, String gtype, String text) throws Exception {
        // The message field is itself the JSON text of {"txt": text}.
        JsonObject txt = new JsonObject();
        txt.addProperty("txt", text);
        JsonObject body = new JsonObject();
        body.addProperty("mid", from.uid);
        body.addProperty("mtype", "1");
        body.addProperty("gid", gid);
        body.addProperty("gtype", gtype);
        body.addProperty("type", "1");
        body.addProperty("message", txt.toString());
        request(from, "/msg/send", body);
        // Receipt is polled by running the channel services until the server's request log holds
        // the app's confirm call.
        waitFor("the message received", () -> {
            runChannel();
            return AppServer.state().requests.contains("POST /msg/confirm");
        });
    }

    /** The last message sent to the chat gid. */
    static JsonObject lastSentTo(String gid) {
        JsonObject last = null;
        // Iterates over an array copy of the list and keeps overwriting the match, so the latest
        // message to the gid wins. It returns null when none matches and throws if a message has
        // no gid.
        for (JsonObject m : AppServer.state().list("messages").toArray(new JsonObject[0])) {
            if (gid.equals(m.get("gid").getAsString())) {
                last = m;
            }
        }
        return last;
    }

    @Test
    public void forwardANewsCardToARecentChat() throws Exception {
        State.Account me = loggedIn("13800000001");
        State.Account wang = user("13800000002", "老王");
        // The friendship, the synced friend list and a first message are all set up so that 老王
        // appears in the picker's recent chats.
        friends(me, wang);
        syncFriends();
        String gid = chatFrom(wang, me, "在吗");
        MessageBody.NewsCard card = new MessageBody.NewsCard();
        card.url = AppServer.baseUrl() + "/news/1";
        ActivityNav.chat().startCardNewsDetailAbleToShare(anyScreen(), "新车上市", card.url, "十款新车", card, null);
        ShareWebViewActivity page = next(ShareWebViewActivity.class);
        click(page, R.id.header_right_icon);
        // This panel lists in-app friends, which opens the chat picker.
        choose("车主好友");
        SelectSharingPlatformActivity picker = next(SelectSharingPlatformActivity.class);
        ListView recent = (ListView) picker.findViewById(R.id.recent_chat_list);
        clickRow(recent, "老王");
        // The confirm dialog names the target chat.
        assertEquals("老王", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The incoming text has type "1", so the wait ends only once something else is the newest
        // message in the chat.
        waitFor("the card sent", () -> lastSentTo(gid) != null && !"1".equals(lastSentTo(gid).get("type").getAsString()));
        // The forwarded card is sent as type "5", with its URL inside the message.
        assertEquals("5", lastSentTo(gid).get("type").getAsString());
        assertTrue(lastSentTo(gid).get("message").getAsString().contains(card.url));
        assertEquals("已发送", toast());
        assertTrue(picker.isFinishing());
    }

    static NewChatListHelper newChat(SelectSharingPlatformActivity picker) {
        ListView recent = (ListView) picker.findViewById(R.id.recent_chat_list);
        layout(recent);
        // The new-chat row sits in the recent list, which is laid out first so the row exists. Its
        // page is then read from the picker's fragment container.
        click(recent.findViewById(R.id.share_new_chat_layout));
        return new NewChatListHelper(picker.getFragmentManager().findFragmentById(R.id.fragment_container).getView());
    }

    /** The new-chat page over the picker: its A-Z friend list and its confirm button. */
    static class NewChatListHelper {
        /**
         * The root view of the new-chat fragment, which holds the confirm button in its header.
         */
        final android.view.View page;
        final ListView friends;

        NewChatListHelper(android.view.View page) {
            this.page = page;
            this.friends = (ListView) page.findViewById(R.id.friend_lv);
        }

        /**
         * Confirms the friends ticked in the list.
         */
        void confirm() {
            click(page.findViewById(R.id.header_right_title));
        }
    }

    @Test
    public void sendToOneFriendOrToSeveralInANewCircle() {
        State.Account me = loggedIn("13800000001");
        State.Account wang = user("13800000002", "老王");
        State.Account zhang = user("13800000003", "老张");
        friends(me, wang);
        friends(me, zhang);
        syncFriends();
        ActivityNav.common().startSelectSharingPlatfrom(anyScreen(), null, "周末自驾去海边");
        SelectSharingPlatformActivity picker = next(SelectSharingPlatformActivity.class);
        NewChatListHelper chat = newChat(picker);
        // A single friend sends straight into the one-to-one chat ("gtype" 1), and the dialog
        // names that friend.
        clickRow(chat.friends, "老王");
        chat.confirm();
        assertEquals("老王", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the text sent", () -> AppServer.state().list("messages").size() == 1);
        JsonObject sent = AppServer.state().list("messages").get(0);
        assertEquals("1", sent.get("gtype").getAsString());
        assertTrue(sent.get("message").getAsString().contains("周末自驾去海边"));
        assertTrue(picker.isFinishing());

        ActivityNav.common().startSelectSharingPlatfrom(anyScreen(), null, "一起去吗");
        SelectSharingPlatformActivity again = next(SelectSharingPlatformActivity.class);
        NewChatListHelper both = newChat(again);
        clickRow(both.friends, "老王");
        clickRow(both.friends, "老张");
        both.confirm();
        // With two friends the dialog offers to create a group and send, instead of naming anyone.
        assertEquals("创建群并发送", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the circle's text", () -> AppServer.state().list("messages").size() == 2);
        JsonObject toCircle = AppServer.state().list("messages").get(1);
        // The text goes to the newly created group ("gtype" 6), whose gid matches the first group
        // on the server and whose record holds both friends' uids.
        assertEquals("6", toCircle.get("gtype").getAsString());
        assertTrue(toCircle.get("message").getAsString().contains("一起去吗"));
        JsonObject circle = AppServer.state().list("groups").get(0);
        assertEquals(circle.get("gid").getAsString(), toCircle.get("gid").getAsString());
        assertTrue(circle.toString(), circle.toString().contains(wang.uid) && circle.toString().contains(zhang.uid));
    }

    @Test
    public void sendToOneOfMyGroupsFoundByName() {
        State.Account me = loggedIn("13800000001");
        JsonObject drive = appserver.GroupHandlers.newGroup(me, "周末自驾群");
        appserver.GroupHandlers.newGroup(me, "洗车群");
        ActivityNav.common().startSelectSharingPlatfrom(anyScreen(), null, "出发了");
        SelectSharingPlatformActivity picker = next(SelectSharingPlatformActivity.class);
        NewChatListHelper chat = newChat(picker);
        layout(chat.friends);
        // The row at position 0 of the new-chat list opens the group list.
        chat.friends.performItemClick(chat.friends.getChildAt(0), 0, 0);
        idle();
        FocusCirclesActivity groups = next(FocusCirclesActivity.class);
        ListView list = (ListView) groups.findViewById(R.id.list_circles);
        waitFor("my groups", () -> rows(list).contains("洗车群"));
        // The search keeps only groups whose name contains the text, so 洗车群 drops out.
        type(groups, R.id.search_input, "自驾");
        assertFalse(rows(list).contains("洗车群"));
        clickRow(list, "周末自驾群");
        // The group picked is handed back to the picker as an activity result, and the picker then
        // asks for confirmation with the group's name.
        returnResult(picker, groups);
        assertEquals("周末自驾群", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the text sent", () -> AppServer.state().list("messages").size() == 1);
        // The text is sent to the chosen group's gid.
        assertEquals(drive.get("gid").getAsString(), AppServer.state().list("messages").get(0).get("gid").getAsString());
    }

    @Test
    public void searchFindsARecentCircleChatWithNoRecentFriendChat() throws Exception {
        State.Account me = loggedIn("13800000001");
        State.Account wang = user("13800000002", "老王");
        JsonObject circle = appserver.GroupHandlers.newGroup(wang, "周末自驾群");
        appserver.GroupHandlers.addMember(circle, me.uid, 1, 1, null);
        String gid = circle.get("gid").getAsString();
        messageTo(wang, gid, "6", "出发吗");
        // The app learns the circle's name as its chat screen does.
        cn.obnotra.iov.app.webapi.GroupWebService.getInstance().getGroupInfoAndMember(true, gid, null);
        // The circle is ready once the app's local group data has an entry for this gid.
        waitFor("the circle", () -> gid.equals(cn.obnotra.iov.app.sys.AppHelper.getInstance().getGroupData().getGroupInfo(me.uid, gid).groupId));
        ActivityNav.common().startSelectSharingPlatfrom(anyScreen(), null, "出发了");
        SelectSharingPlatformActivity picker = next(SelectSharingPlatformActivity.class);
        ListView recent = (ListView) picker.findViewById(R.id.recent_chat_list);
        layout(recent);
        // The search row opens a search page in the picker's fragment container; its input is then
        // filled directly.
        click(recent.findViewById(R.id.share_search_layout));
        android.view.View page = picker.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ((android.widget.TextView) page.findViewById(R.id.search_input)).setText("自驾");
        ListView found = (ListView) page.findViewById(R.id.recent_chat_person_search_list);
        waitFor("the circle found", () -> rows(found).contains("周末自驾群"));
        clickRow(found, "周末自驾群");
        // Picking a search result asks for confirmation like any other target.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the text sent", () -> lastSentTo(gid).get("message").getAsString().contains("出发了"));
    }

    @Test
    public void shareMyCarsPositionForAChosenTime() throws Exception {
        State.Account me = loggedIn("13800000001");
        serverCar(me, "501", "粤B12345", "小白");
        // No screen of the app opens this page; it is started as the car card would start it.
        Intent intent = new Intent(app(), ShareSelectTimeActivity.class);
        IntentExtra.setCarId(intent, "501");
        intent.putExtra(IntentExtra.KEY_FROM_CAR_CARD, true);
        intent.putExtra(IntentExtra.KEY_EXTENAL_SHARE_TYPE, ShareUtils.PLATFORM_SMS);
        intent.putExtra(IntentExtra.KEY_SHARE_TYPE, ShareUtils.ShareType.CIRCLE_TEAM);
        ShareSelectTimeActivity time = start(ShareSelectTimeActivity.class, intent);
        // The time page starts at two hours.
        assertEquals("2小时0分钟", text(time, R.id.select_time));
        click(time, R.id.team_time_select_confirm_btn);
        waitFor("the share", time::isFinishing);
        JsonObject share = AppServer.state().list("outer_shares").get(0);
        assertEquals("501", share.get("cid").getAsString());
        // Two hours is 7200 s, so the share must expire at about now plus 7200 s, allowing 60 s of
        // slack.
        assertEquals(System.currentTimeMillis() / 1000 + 7200, share.get("until").getAsLong(), 60);
        String body = outside().getStringExtra("sms_body");
        // The SMS ends with the outer share page link built from the new share's id.
        assertTrue(body, body.endsWith(AppServer.baseUrl() + "/team/outer/page/" + share.get("id").getAsString()));

        // Without saying what is shared the page refuses and closes.
        ShareSelectTimeActivity wrong = start(ShareSelectTimeActivity.class, new Intent(app(), ShareSelectTimeActivity.class));
        assertTrue(wrong.isFinishing());
        assertEquals("数据参数错误", toast());
        // The refused page creates no second share.
        assertEquals(1, AppServer.state().list("outer_shares").size());
    }

    @Test
    public void sharingMyPositionInACircleStartsItsTeamOnceTheCircleAllowsIt() {
        State.Account me = loggedIn("13800000001");
        serverCar(me, "501", "粤B12345", "小白");
        JsonObject circle = appserver.GroupHandlers.newGroup(me, "周末自驾群");
        // With "gx" at 0 the circle is treated as having position sharing off, and the first tap
        // is refused.
        circle.addProperty("gx", 0);
        Intent intent = new Intent(app(), ShareSelectTimeActivity.class);
        IntentExtra.setGroupId(intent, circle.get("gid").getAsString());
        IntentExtra.setCarId(intent, "501");
        intent.putExtra(IntentExtra.KEY_SHARE_TYPE, ShareUtils.ShareType.CIRCLE_TEAM);
        ShareSelectTimeActivity time = start(ShareSelectTimeActivity.class, intent);
        click(time, R.id.team_time_select_confirm_btn);
        waitFor("the refusal", () -> "该群未开启位置共享".equals(toast()));
        // The page stays open after the refusal so the user can try again.
        assertFalse(time.isFinishing());

        // The second tap depends on this change to the returned circle object being visible to the
        // server.
        circle.addProperty("gx", 1);
        click(time, R.id.team_time_select_confirm_btn);
        waitFor("the team", time::isFinishing);
        Intent map = shadowOf(app()).getNextStartedActivity();
        assertEquals(cn.obnotra.iov.app.chat.CircleChatActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(circle.get("gid").getAsString(), IntentExtra.getGroupId(map));
        // The car 501 becomes the circle's team car, and the circle's chat screen opens on that
        // gid.
        assertEquals("501", circle.getAsJsonObject("team").get("cid").getAsString());
    }

    @Test
    public void picturesAnotherAppSharesGoToAChat() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        // Before anyone logged in the app starts instead.
        start(cn.obnotra.iov.app.outshare.SharePicToFriendActivity.class, send);
        // Without a login, the share screen hands over to the launch screen.
        next(cn.obnotra.iov.app.LaunchActivity.class);
        State.Account me = loggedIn("13800000001");
        State.Account wang = user("13800000002", "老王");
        friends(me, wang);
        syncFriends();
        String gid = chatFrom(wang, me, "发张图看看");
        send.putExtra(Intent.EXTRA_STREAM, picture("beach.png"));
        start(cn.obnotra.iov.app.outshare.SharePicToFriendActivity.class, send);
        SelectSharingPlatformActivity picker = next(SelectSharingPlatformActivity.class);
        clickRow((ListView) picker.findViewById(R.id.recent_chat_list), "老王");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The picture arrives in 老王's chat as type "3", sent from my uid.
        waitFor("the picture sent", () -> lastSentTo(gid) != null && "3".equals(lastSentTo(gid).get("type").getAsString()));
        assertEquals(me.uid, lastSentTo(gid).get("mid").getAsString());
    }

    /** A picture in the phone, as another app shares it. */
    static Uri picture(String name) throws Exception {
        // Writes an 8×8 PNG into the app's cache and returns its file URI. A repeated name
        // overwrites the earlier file.
        java.io.File pic = new java.io.File(app().getCacheDir(), name);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pic)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(pic);
    }

    @Test
    public void picturesAnotherAppSharesGoToATopicNineAtMost() throws Exception {
        State.Account me = loggedIn("13800000001");
        java.util.ArrayList<Uri> pics = new java.util.ArrayList<>();
        // Ten pictures are offered, one more than a topic accepts.
        for (int i = 0; i < 10; i++) {
            pics.add(picture("p" + i + ".png"));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, pics);
        start(cn.obnotra.iov.app.outshare.SharePicToTopicActivity.class, send);
        // The app warns and keeps the first nine, which is the count the server records for the
        // topic.
        assertEquals("最多只能选择9张图片", toast());
        cn.obnotra.iov.app.discovery.topic.PublishTopicActivity topic = next(cn.obnotra.iov.app.discovery.topic.PublishTopicActivity.class);
        click(topic, R.id.header_right_title);
        waitFor("the topic", topic::isFinishing);
        assertEquals(9, AppServer.state().list("topics", me.uid).get(0).getAsJsonArray("pics").size());
    }

    @Test
    public void aPictureFromAnotherAppsOwnProviderGoesToATopic() throws Exception {
        State.Account me = loggedIn("13800000001");
        // This authority belongs to no app here; the URI is resolved through the content resolver,
        // which serves bytes registered for it.
        Uri pic = Uri.parse("content://com.example.gallery/pictures/7");
        // The bytes are those of a real PNG written by picture, so the app can decode what it
        // reads from the URI.
        byte[] png = java.nio.file.Files.readAllBytes(new java.io.File(picture("gallery.png").getPath()).toPath());
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(pic, () -> new java.io.ByteArrayInputStream(png));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, pic);
        start(cn.obnotra.iov.app.outshare.SharePicToTopicActivity.class, send);
        cn.obnotra.iov.app.discovery.topic.PublishTopicActivity topic = next(cn.obnotra.iov.app.discovery.topic.PublishTopicActivity.class);
        click(topic, R.id.header_right_title);
        waitFor("the topic", topic::isFinishing);
        // The single picture from the provider ends up in the published topic.
        assertEquals(1, AppServer.state().list("topics", me.uid).get(0).getAsJsonArray("pics").size());
    }
}
