/*
 * Robolectric tests of a one-to-one chat run against the in-process AppServer; after each action
 * the tests check the server lists inbox, messages, groups, chat_remind and files as well as the
 * screen. friends() seeds the two accounts and their mutual friendship, and openFriendChat()
 * reaches the chat through the friend's profile, calling friends() only when a test has not
 * already done so. Tests that need cars, contacts or drives call friends() first, add their data,
 * and only then open the chat. chatOf() switches the app to the other user after stopping my
 * network services, so the friend's view is checked on the same app. shareToTheFriend() drives the
 * common share panel, which needs the chat to already be among my recent chats.
 */
package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.obnotra.iov.app.ranking.DrivingTestCase.drive;
import static cn.obnotra.iov.app.ranking.DrivingTestCase.hourAgo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import appserver.Req;
import appserver.State;

import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.ranking.PKDetailActivity;
import cn.obnotra.iov.app.ranking.RankDetailActivity;
import cn.obnotra.iov.app.ranking.RankPageAdapter;
import cn.obnotra.iov.app.ranking.RankingActivity;
import cn.obnotra.iov.app.ranking.RankingShareActivity;
import cn.obnotra.iov.app.ranking.SnapshootRankDetailActivity;
import cn.obnotra.iov.app.report.DriveReportWebViewActivity;
import cn.obnotra.iov.app.report.ReportSnapshotActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.cstonline.peldeno3.R;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * Chat with a friend (text, voice, emoji, photos, position, my cars);
 * its reminder switch and history; a PK from the chat; a news card's page.
 */
public class FriendChatTest extends ChatTestCase {

    /**
     * Both stay null until friends() runs; openFriendChat uses a null me to decide whether it
     * still has to seed them.
     */
    private State.Account me, friend;

    /** Me and my friend 老王, logged in; openFriendChat does this when a test has not. */
    private void friends() {
        me = loggedIn("13800000001");
        me.profile.addProperty("nickname", "小李");
        friend = AppServer.state().addAccount("13800000002", null);
        friend.profile.addProperty("nickname", "老王");
        // The relation is written twice, once under each uid's friends list, so each account sees
        // the other as a friend; time is in epoch seconds.
        for (State.Account[] p : new State.Account[][]{{me, friend}, {friend, me}}) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", p[1].uid);
            f.addProperty("time", System.currentTimeMillis() / 1000);
            AppServer.state().list("friends", p[0].uid).add(f);
        }
    }

    private ManChatActivity openFriendChat() {
        // A test that already called friends() keeps its accounts and whatever it added to them.
        if (me == null) {
            friends();
        }
        online(me);
        // Enters through the friend's profile page; its send button starts the chat, which is then
        // taken as the next activity.
        ActivityNav.user().startFriendHomeNotFromPublic(anyScreen(), friend.uid, "老王", null,
                FriendHomeActivity.NOT_RECORDE_JUMP_TYPE);
        FriendHomeActivity home = next(FriendHomeActivity.class);
        waitFor("the friend's profile", () -> texts(home.findViewById(R.id.user_name)).contains("老王"));
        home.findViewById(R.id.friend_home_send_btn).performClick();
        waitFor("the friend chat", () -> asked(ManChatActivity.class));
        ManChatActivity chat = next(ManChatActivity.class);
        idle();
        return chat;
    }

    /**
     * Returns the text so a caller can send and wait for it in one expression, as in
     * waitForText(list, typeAndSend(...)).
     */
    private static String typeAndSend(ManChatActivity chat, String text) {
        EditText edit = chat.findViewById(R.id.message_send_tv);
        edit.setText(text);
        idle();
        chat.findViewById(R.id.friend_chat_send_btn).performClick();
        idle();
        return text;
    }

    @Test
    public void chatWithAFriend() throws Exception {
        ManChatActivity chat = openFriendChat();
        View list = chat.findViewById(R.id.chat_recycle_view);
        waitForText(list, typeAndSend(chat, "今晚一起吃饭吗"));
        List<JsonObject> inbox = AppServer.state().list("inbox", friend.uid);
        waitFor("the friend's inbox", () -> inbox.size() == 1);
        assertTrue(inbox.get(0).get("message").getAsString().contains("今晚一起吃饭吗"));
        // The inbox item stores the sender's uid as mid and the chat's gid, which the reply below
        // reuses.
        assertEquals(me.uid, inbox.get(0).get("mid").getAsString());

        // The friend answers; the server tells my app over the command channel and it pulls.
        sendText(friend, inbox.get(0).get("gid").getAsString(), "1", "好啊，七点见");
        waitForText(list, "好啊，七点见");
    }

    @Test
    public void aMessageTheServerRefusesForThePhonesTimeIsShownFailed() {
        ManChatActivity chat = openFriendChat();
        // From now on every /msg/send fails with ERR_TIMESTAMP; the message still shows in the
        // chat, and its row gets the failed mark.
        AppServer.on("/msg/send", r -> r.fail(Req.ERR_TIMESTAMP, "手机时间与服务器时间不一致，请校准手机时间"));
        View list = chat.findViewById(R.id.chat_recycle_view);
        waitForText(list, typeAndSend(chat, "今晚一起吃饭吗"));
        waitFor("the failed mark", () -> chatRow(list, "今晚一起吃饭吗")
                .findViewById(R.id.chat_status_failed).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sendAPhotoAndViewTheChatsPhotos() throws Exception {
        ManChatActivity chat = openFriendChat();
        chat.findViewById(R.id.chat_more_type_btn).performClick();
        idle();
        chat.findViewById(R.id.choose_more_type_msg_capture_photo).performClick();
        idle();
        // The camera app takes the picture where the app asked.
        android.content.Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(
                cn.obnotra.iov.app.data.content.TempFileProvider.getTempFilePath(chat, 101))) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        idle();

        // The friend gets it once it is uploaded: an image message naming the file on the server.
        List<JsonObject> inbox = AppServer.state().list("inbox", friend.uid);
        waitFor("the photo in the friend's inbox", () -> inbox.size() == 1);
        // Type "3" is the image message. Its message field is a JSON string whose cnt.path is a
        // URL, and that URL's path part keys AppServer's files map.
        assertEquals("3", inbox.get(0).get("type").getAsString());
        String path = com.google.gson.JsonParser.parseString(inbox.get(0).get("message").getAsString())
                .getAsJsonObject().getAsJsonObject("cnt").get("path").getAsString();
        assertTrue(path, AppServer.state().files.containsKey(java.net.URI.create(path).getPath()));

        // The friend sends one too: the chat's photos are both.
        JsonObject img = new JsonObject();
        img.add("cnt", new JsonObject());
        img.getAsJsonObject("cnt").addProperty("path", path);
        // The friend's photo points at the same uploaded file, sent into the chat's gid with type
        // "3".
        send(friend, inbox.get(0).get("gid").getAsString(), "1", "3", img);
        View list = chat.findViewById(R.id.chat_recycle_view);
        waitFor("both photos", () -> {
            // Each poll runs the command channel so the app learns of the new message and pulls
            // it.
            runChannel();
            return shown(list, R.id.chat_image).size() == 2;
        });
        // Tapping the first photo opens the viewer, whose pager holds both of the chat's photos.
        shown(list, R.id.chat_image).get(0).performClick();
        idle();
        cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity viewer = next(cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity.class);
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    /** The shown views of the id in the chat's rows (pictures, voices), top to bottom. */
    private static List<View> shown(View v, int id) {
        // Searches depth-first. A visible view with the id is taken without looking inside it; a
        // hidden one, or any other group, is searched through its children. A parent's own
        // visibility is never checked.
        List<View> out = new java.util.ArrayList<>();
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            out.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(shown(((android.view.ViewGroup) v).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The message of the friend's inbox item, as JSON. */
    private JsonObject received(int i) {
        // Parses the message string of inbox item i; an index past the end throws.
        return JsonParser.parseString(AppServer.state().list("inbox", friend.uid).get(i).get("message").getAsString())
                .getAsJsonObject();
    }

    @Test
    public void readANewsCardMyFriendShared() throws Exception {
        ManChatActivity chat = openFriendChat();
        // Type "5" carries the card; Gson's parser accepts the single-quoted JSON.
        JsonObject card = JsonParser.parseString("{'from':1,'cnt':[{'id':'n1','title':'春季保养小贴士','summary':'换季记得检查空调滤芯。'}]}")
                .getAsJsonObject();
        send(friend, IntentExtra.getGroupId(chat.getIntent()), "1", "5", card);
        View list = chat.findViewById(R.id.chat_recycle_view);
        waitForText(list, "春季保养小贴士");
        chatRow(list, "春季保养小贴士").findViewById(R.id.new_card_read_layout).performClick();
        idle();
        cn.obnotra.iov.app.webview.ShareWebViewActivity page = next(cn.obnotra.iov.app.webview.ShareWebViewActivity.class);
        // Reads the HTML loaded into the page's WebView, which must hold the card's title and
        // summary.
        String html = cn.obnotra.iov.app.webview.WebViewTest.page(page.findViewById(R.id.load_web_wv));
        assertTrue(html, html.contains("春季保养小贴士") && html.contains("换季记得检查空调滤芯。"));
    }

    @Test
    public void recordAVoiceMessageAndPlayItBack() throws Exception {
        ManChatActivity chat = voiceChat();
        View hold = chat.findViewById(R.id.friend_chat_voice_input_btn);
        // A press that another window interrupts is cancelled.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        later(300);
        hold.dispatchWindowFocusChanged(false);
        idle();
        assertEquals(chat.getString(R.string.audio_record_cancel), toast());

        // Held for 1.6 s: a voice of 2 s reaches the friend once uploaded.
        recordVoice(hold);
        List<JsonObject> inbox = AppServer.state().list("inbox", friend.uid);
        waitFor("the voice in the friend's inbox", () -> inbox.size() == 1);
        // Type "2" is the voice message; cnt.len is 2 and cnt.path names the uploaded file.
        assertEquals("2", inbox.get(0).get("type").getAsString());
        JsonObject cnt = received(0).getAsJsonObject("cnt");
        assertEquals(2, cnt.get("len").getAsInt());
        assertTrue(AppServer.state().files.containsKey(java.net.URI.create(cnt.get("path").getAsString()).getPath()));

        // Tapped, it plays until its end.
        View list = chat.findViewById(R.id.chat_recycle_view);
        // The row labels the voice "2″" and adds 播放中 while it plays; 2500 ms is past the 2000 ms
        // every source reports.
        waitForText(list, "2″");
        shown(list, R.id.chat_voice_layout).get(0).performClick();
        waitForText(list, "2″ 播放中");
        later(2500);
        waitFor("the voice played", () -> !texts(list).toString().contains("播放中"));
    }

    /** A friend chat switched to voice input, whose voices play for 2 s. */
    private ManChatActivity voiceChat() throws Exception {
        // Every media source reports a duration of 2000 ms with no preparation delay, so playback
        // ends after 2 s of simulated time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ManChatActivity chat = openFriendChat();
        chat.findViewById(R.id.friend_chat_voice_switch_btn).performClick();
        idle();
        return chat;
    }

    /** Holds the voice button for 1.6 s, while the microphone hears, and lets it go. */
    private void recordVoice(View hold) throws Exception {
        // Before release, waits up to 10 s for the latch microphone() returned, so the recording
        // has heard audio when the finger lifts.
        java.util.concurrent.CountDownLatch heard = microphone();
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The two steps advance 300 + 1500 ms while the button stays down.
        later(300);
        later(1500);
        assertTrue(heard.await(10, java.util.concurrent.TimeUnit.SECONDS));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void aPressWhileTheVoiceIsSavedDoesNotSendItAgain() throws Exception {
        ManChatActivity chat = voiceChat();
        View hold = chat.findViewById(R.id.friend_chat_voice_input_btn);
        recordVoice(hold);
        // Pressed and let go again at once, while the voice is still being saved: it is sent once.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        List<JsonObject> inbox = AppServer.state().list("inbox", friend.uid);
        // Waits only for the inbox to be non-empty; the exact count of 1 is asserted once the row
        // is shown, which gives a duplicate time to arrive.
        waitFor("the voice in the friend's inbox", () -> !inbox.isEmpty());
        View list = chat.findViewById(R.id.chat_recycle_view);
        waitForText(list, "2″");
        assertEquals(1, shown(list, R.id.chat_voice_layout).size());
        assertEquals(1, inbox.size());
    }

    @Test
    public void sendAnEmojiAndPhotosFromTheAlbum() throws Exception {
        // Seeds and logs in first, so the emoji fetch runs for me; it counts as done once the set
        // is cached in shared preferences.
        friends();
        // The app's start fetches the emoji set.
        cn.obnotra.iov.app.webapi.CommonDataWebService.getInstance().getPeldenoEmotionData(true, null);
        waitFor("the emoji set", () -> cn.obnotra.iov.app.util.SharedPreferencesUtils.getPeldenoEmotionData(app()) != null);
        ManChatActivity chat = openFriendChat();
        chat.findViewById(R.id.friend_chat_smile_switch_btn).performClick();
        idle();
        android.support.v4.view.ViewPager pager = chat.findViewById(R.id.my_viewpager);
        // The pager creates no pages until it has a size, so it is measured and laid out at
        // 480×400 before the first grid is read.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 400);
        GridView emojis = (GridView) pager.getChildAt(0);
        // Grid item 1 sends "[大笑]" as the message's txt.
        emojis.performItemClick(emojis.getAdapter().getView(1, null, emojis), 1, 1);
        idle();
        waitForText(chat.findViewById(R.id.chat_recycle_view), "[大笑]");
        List<JsonObject> inbox = AppServer.state().list("inbox", friend.uid);
        waitFor("the emoji in the friend's inbox", () -> inbox.size() == 1);
        assertEquals("[大笑]", received(0).get("txt").getAsString());

        // Two photos picked in the album; a pick cancelled sends nothing.
        chat.findViewById(R.id.chat_more_type_btn).performClick();
        idle();
        chat.findViewById(R.id.choose_more_type_msg_choose_pic).performClick();
        idle();
        // Both results answer the same album request: first a cancel, then two 50×30 JPEGs from
        // the cache dir passed as the choose list.
        android.content.Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(album, android.app.Activity.RESULT_CANCELED, null);
        java.util.ArrayList<PictureModel> picked = new java.util.ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            java.io.File f = new java.io.File(chat.getCacheDir(), name);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                android.graphics.Bitmap.createBitmap(50, 30, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.add(new PictureModel(f.getAbsolutePath(), true));
        }
        shadowOf(chat).receiveResult(album, AlbumPickerActivity.ALBUM_RESULT_OK,
                new android.content.Intent().putParcelableArrayListExtra(AlbumPickerActivity.INTENT_EXTRA_CHOOSE_LIST, picked));
        // Three inbox items in all: the emoji at 0 and one image message per photo at 1 and 2.
        waitFor("the photos in the friend's inbox", () -> inbox.size() == 3);
        for (int i = 1; i < 3; i++) {
            assertEquals("3", inbox.get(i).get("type").getAsString());
            String path = received(i).getAsJsonObject("cnt").get("path").getAsString();
            assertTrue(path, AppServer.state().files.containsKey(java.net.URI.create(path).getPath()));
        }
    }

    @Test
    public void callAFriendWhoIsInMyPhoneContacts() throws Exception {
        friends();
        JsonObject contact = new JsonObject();
        // The contact holds the friend's phone under another name; syncFriends brings it in, and
        // the chat then knows his mobile.
        contact.addProperty("phone", friend.mobile);
        contact.addProperty("name", "王哥");
        AppServer.state().list("contacts", me.uid).add(contact);
        CircleChatTest.syncFriends();
        ManChatActivity chat = openFriendChat();
        String gid = cn.obnotra.iov.app.sys.IntentExtra.getGroupId(chat.getIntent());
        // The dial entry depends on the chat's member info holding a mobile, so the chat is
        // reopened only after that arrives.
        waitFor("the chat's members", () -> AppHelper.getInstance().getGroupData()
                .getUserInfoInPersonToPersonGroup(me.uid, gid).getMobileNum() != null);
        // Opened again (from the home card list), the chat offers to call the friend.
        ActivityNav.chat().startCircleChat(anyScreen(), gid, "1", null);
        chat = next(ManChatActivity.class);
        chat.findViewById(R.id.chat_more_type_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.more_type_dial_ll).getVisibility());
        chat.findViewById(R.id.more_type_dial_btn).performClick();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button confirms here, and the dial intent carries the friend's number as a
        // tel: URI.
        assertEquals("tel:" + friend.mobile, shadowOf(app()).getNextStartedActivity().getDataString());
    }

    /** Opens the more panel, picks my car of the name in its car bar and taps the command. */
    private static void carCommand(ManChatActivity chat, String car, int command) {
        // Taps every car whose texts include the name, then the command. If no car matches, the
        // command goes to whichever car the bar already had selected.
        chat.findViewById(R.id.chat_more_type_btn).performClick();
        idle();
        android.view.ViewGroup bar = chat.findViewById(R.id.more_type_car_choose_bar_ll);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (texts(bar.getChildAt(i)).contains(car)) {
                bar.getChildAt(i).performClick();
            }
        }
        idle();
        chat.findViewById(command).performClick();
        idle();
    }

    @Test
    public void askMyCarsFromAFriendChat() throws Exception {
        friends();
        serverCar(me, "30001", "小白");
        // 老爷车 gets bind "2"; the test later expects it to be treated as a car without a device.
        serverCar(me, "30002", "老爷车").addProperty("bind", "2");
        JsonObject parked = new JsonObject();
        parked.addProperty("lat", 22.54);
        parked.addProperty("lng", 114.05);
        // One point ten minutes old with speed 0 and acc "0", posted as 30001's GPS report; the
        // condition reply reads it as parked (我已熄火停放).
        parked.addProperty("time", System.currentTimeMillis() / 1000 - 600);
        parked.addProperty("speed", 0);
        parked.addProperty("acc", "0");
        JsonObject report = new JsonObject();
        report.addProperty("cid", "30001");
        report.add("points", new com.google.gson.JsonArray());
        report.getAsJsonArray("points").add(parked);
        post("/device/gps/report", report);
        syncMyCars();
        ManChatActivity chat = openFriendChat();
        View list = chat.findViewById(R.id.chat_recycle_view);

        // The car answers both of us from what it reported.
        carCommand(chat, "小白", R.id.p_choose_more_type_msg_car_condition);
        waitForText(list, "我已熄火停放");
        waitFor("the answer in the friend's inbox", () -> AppServer.state().list("inbox", friend.uid).toString().contains("我已熄火停放"));
        carCommand(chat, "小白", R.id.p_choose_more_type_msg_car_place);
        // The place reply must begin with 我在, have more than two characters and contain no "$", so
        // an unfilled template does not pass.
        waitFor("the car's place", () -> {
            runChannel();
            return texts(list).stream().anyMatch(t -> t.startsWith("我在") && t.length() > 2 && !t.contains("$"));
        });

        carCommand(chat, "小白", R.id.p_choose_more_type_msg_track);
        // The car's tracks, to send into this chat, behind the track password check.
        android.content.Intent tracks = shadowOf(app()).getNextStartedActivity();
        assertEquals(cn.obnotra.iov.app.car.track.LockPatternActivity.class.getName(), tracks.getComponent().getClassName());
        assertEquals("30001", cn.obnotra.iov.app.sys.IntentExtra.getCarId(tracks));
        assertEquals(cn.obnotra.iov.app.car.track.TrackListActivity.StartType.CHAT_PERSON,
                cn.obnotra.iov.app.sys.IntentExtra.getTrackListStartType(tracks));

        // A car without a device can't answer: the app offers to bind one and sends nothing.
        int sent = AppServer.state().list("messages").size();
        carCommand(chat, "老爷车", R.id.p_choose_more_type_msg_car_condition);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        ShadowAlertDialog.getLatestDialog().dismiss();
        assertEquals(sent, AppServer.state().list("messages").size());

        // Sharing the position with the friend makes a team of the friend and my car.
        carCommand(chat, "小白", R.id.p_location_sharing_btn);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the team map", () -> asked(CircleChatActivity.class));
        // The first group on the server is taken as the team; the test checks its members by
        // quoted mid.
        String team = AppServer.state().list("groups").get(0).getAsJsonArray("members").toString();
        assertTrue(team, team.contains("\"mid\":\"" + friend.uid + "\"") && team.contains("\"mid\":\"30001\""));
    }

    @Test
    public void shareMyPositionInAFriendChat() {
        // The device is at the location stand-in's default place.
        System.clearProperty(LocationClient.PROPERTY);
        ManChatActivity chat = openFriendChat();
        chat.findViewById(R.id.chat_more_type_btn).performClick();
        idle();
        chat.findViewById(R.id.choose_more_type_msg_my_pos).performClick();
        idle();
        DevicePositionActivity map = next(DevicePositionActivity.class);
        TextView place = map.findViewById(R.id.pos_tv);
        // The address is filled in after the map resolves it, and it is then captured for every
        // later comparison.
        waitFor("my address", () -> place.getText().length() > 0);
        String address = place.getText().toString();
        map.findViewById(R.id.header_right_title).performClick();
        idle();
        // The dialog's buttons are "cancel" then "confirm": confirm is the negative one.
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(map.isFinishing());
        waitForText(chat.findViewById(R.id.chat_recycle_view), app().getString(R.string.i_am_in) + address);
        waitFor("the friend's inbox", () -> AppServer.state().list("inbox", friend.uid).size() == 1);
        JsonObject got = AppServer.state().list("inbox", friend.uid).get(0);
        // Type "4" is the position message, and its message text includes the address.
        assertEquals("4", got.get("type").getAsString());
        assertTrue(got.get("message").getAsString().contains(address));

        // On the friend's phone the row opens the map on that place.
        View his = chatOf(friend, got);
        String shared = app().getString(R.string.i_am_in) + address;
        waitForText(his, shared);
        chatRow(his, shared).findViewById(R.id.instruct_txt).performClick();
        MapLocationActivity on = next(MapLocationActivity.class);
        assertTrue(texts(on.findViewById(R.id.header_layout)).contains(address));
        // The map opens in device mode, at exactly the latitude that was sent.
        assertEquals(MapLocationActivity.LOCATION_TYPE_DEVICE, IntentExtra.getPositionType(on.getIntent()));
        assertEquals(received(0).getAsJsonObject("cnt").get("lat").getAsDouble(), IntentExtra.getPositionLat(on.getIntent()), 0);
    }

    /** The rows of a message's chat, opened on the phone of the user who got it (from his home's chat list). */
    private static View chatOf(State.Account user, JsonObject got) {
        // My phone's channels close first.
        AppHelper.getInstance().stopNetworkServices(app());
        // Runs the channel after stopping my services and before logging in as the other user, so
        // the switch happens with my phone's channel already closed.
        runChannel();
        loggedInAs(user);
        online(user);
        ActivityNav.chat().startCircleChat(anyScreen(), got.get("gid").getAsString(), "1", null);
        // Returns the RecyclerView inside the pull-to-refresh wrapper, which is where the message
        // rows live.
        return ((PullToRefreshRecyclerView) next(ManChatActivity.class).findViewById(R.id.chat_recycle_view)).getRefreshableView();
    }

    /** A chat of mine with the friend once he answered my text: one of my recent chats. Returns his inbox. */
    private List<JsonObject> chatWithTheFriend() throws Exception {
        ManChatActivity chat = openFriendChat();
        typeAndSend(chat, "在吗");
        List<JsonObject> inbox = AppServer.state().list("inbox", friend.uid);
        waitFor("the friend's inbox", () -> inbox.size() == 1);
        // The friend's answer goes to the gid of my first message, so the share list below can
        // offer this chat.
        sendText(friend, inbox.get(0).get("gid").getAsString(), "1", "我在");
        waitForText(chat.findViewById(R.id.chat_recycle_view), "我在");
        return inbox;
    }

    /** Shares what the screen shows to 老王: its share button, 车主好友 in the panel, our chat among my recent ones. */
    private static void shareToTheFriend(Activity page) {
        page.findViewById(R.id.header_right_icon).performClick();
        // The panel is ready only once the latest dialog both shows and contains the action list.
        waitFor("the share panel", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.action_dialog_list) != null);
        View panel = ShadowDialog.getLatestDialog().findViewById(R.id.action_dialog_list);
        // Laid out at 480 wide and up to 2000 tall so its rows exist before the message entry is
        // looked up by text.
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, 480, 2000);
        chatRow(panel, app().getString(R.string.share_platform_message)).performClick();
        idle();
        ListView recent = next(SelectSharingPlatformActivity.class).findViewById(R.id.recent_chat_list);
        // Takes the recent list's item at position 1 as the chat with 老王 and confirms with the
        // positive button.
        recent.performItemClick(recent.getAdapter().getView(1, null, recent), 1, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aRankingSharedIntoTheChatShowsItsValueAndOpensForTheFriend() throws Exception {
        friends();
        serverCar(me, "30001", "小白");
        syncMyCars();
        // Car 30001 gets a drive an hour ago, which the boards later show as 9.0.
        drive("30001", hourAgo(), 10, 0.9);
        List<JsonObject> inbox = chatWithTheFriend();
        ActivityNav.chat().startRankMileageActivity(anyScreen(), "30001", "2", null);
        shareToTheFriend(next(RankDetailActivity.class));
        waitFor("the card in the friend's inbox", () -> inbox.size() == 2);
        // The card's code is the rank share code followed by "2", the value passed when the
        // mileage ranking was opened.
        assertEquals(OutgoingMessageFactory.CODE_RANK_SHARE + 2, received(1).get("code").getAsString());

        // On the friend's phone: my mileage, which opens the boards as they were shared.
        View his = chatOf(friend, inbox.get(1));
        waitForText(his, "9.0");
        ((android.view.ViewGroup) chatRow(his, "9.0").findViewById(R.id.content_container)).getChildAt(0).performClick();
        SnapshootRankDetailActivity shared = next(SnapshootRankDetailActivity.class);
        idle();
        // Page 0 of the shared boards; its first row must show 9.0.
        View boards = ((RankPageAdapter) ((ViewPager) shared.findViewById(R.id.rank_view_pager)).getAdapter()).getItem(0).getView();
        ListView board = boards.findViewById(R.id.rank_friend_mileage_list);
        assertEquals("9.0", ((TextView) board.getAdapter().getView(0, null, board).findViewById(R.id.rank_mileage)).getText().toString());
        // A card, not a command: my car did not answer it.
        assertFalse(AppServer.state().list("messages").toString().contains("\"mid\":\"30001\""));
    }

    @Test
    public void aWholeRankingAndADriveReportSharedIntoTheChatOpenForTheFriend() throws Exception {
        friends();
        serverCar(me, "30001", "小白");
        syncMyCars();
        // 10:00 yesterday as epoch seconds. The report URL and the expected month text are both
        // built from this one value, so they agree even on the first day of a month.
        long yesterday = java.time.LocalDate.now().minusDays(1).atTime(10, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        drive("30001", yesterday, 10, 0.9);
        List<JsonObject> inbox = chatWithTheFriend();
        // Nothing in the app opens the ranking (README); it is started with the car.
        anyScreen().startActivity(new Intent(anyScreen(), RankingActivity.class).putExtra(IntentExtra.KEY_CAR_ID, "30001"));
        shareToTheFriend(next(RankingActivity.class));
        ActivityNav.car().startDriveReportWebView(anyScreen(), "30001", me.uid, WebViewUrl.getCarReportMonth("30001", yesterday), 2, yesterday, null);
        shareToTheFriend(next(DriveReportWebViewActivity.class));
        // Three inbox items: my "在吗" at 0, the ranking at 1 and the report at 2.
        waitFor("the cards in the friend's inbox", () -> inbox.size() == 3);

        View his = chatOf(friend, inbox.get(1));
        String ranking = app().getString(R.string.rank_share_msg_content, "小白");
        waitForText(his, ranking);
        chatRow(his, ranking).findViewById(R.id.instruct_txt).performClick();
        RankingShareActivity whole = next(RankingShareActivity.class);
        assertEquals("9.0", ((TextView) whole.findViewById(R.id.rank_mileage_tv)).getText().toString());
        // TimeUtils takes milliseconds, hence the factor of 1000.
        String report = app().getString(R.string.p2p_report_my_message_in_friend, "小白", TimeUtils.getYYYYMMCN(yesterday * 1000));
        chatRow(his, report).findViewById(R.id.instruct_txt).performClick();
        ReportSnapshotActivity snapshot = next(ReportSnapshotActivity.class);
        assertEquals("9.0", ((TextView) snapshot.findViewById(R.id.month_total_mileage_tv)).getText().toString());
        // The car's report calendar is its owner's, in the car chat.
        assertEquals(View.GONE, snapshot.findViewById(R.id.car_report).getVisibility());
        assertFalse(AppServer.state().list("messages").toString().contains("\"mid\":\"30001\""));
    }

    @Test
    public void friendChatSettingsTurnOffTheReminderAndClearTheHistory() {
        ManChatActivity chat = openFriendChat();
        View list = chat.findViewById(R.id.chat_recycle_view);
        waitForText(list, typeAndSend(chat, "在吗"));
        waitFor("the message on the server", () -> !AppServer.state().list("messages").isEmpty());
        // The chat's gid is read from the first stored message, so the reminder entry can be
        // matched against it.
        String gid = AppServer.state().list("messages").get(0).get("gid").getAsString();

        chat.findViewById(R.id.header_right_icon).performClick();
        idle();
        FriendChatSettingActivity settings = next(FriendChatSettingActivity.class);
        CheckBox remind = settings.findViewById(R.id.check_btn);
        waitFor("the friend's name", () -> texts(settings.findViewById(R.id.friend_name)).contains("老王"));
        // The reminder starts checked; one click stores remind "0" for this gid under my uid.
        assertTrue(remind.isChecked());
        remind.performClick();
        idle();
        List<JsonObject> reminds = AppServer.state().list("chat_remind", me.uid);
        waitFor("the reminder switch on the server", () -> reminds.size() == 1);
        assertEquals(gid, reminds.get(0).get("gid").getAsString());
        assertEquals("0", reminds.get(0).get("remind").getAsString());

        settings.findViewById(R.id.clear_chat_record_layout).performClick();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor("an empty chat", () -> !texts(list).toString().contains("在吗"));
    }

    @Test
    public void pkOfMyCarAgainstMyFriendsAndItsDetail() throws Exception {
        friends();
        serverCar(me, "30001", "小白");
        // 小黑 gets bind "0"; the test expects the PK command on it to show the bind offer and send
        // nothing.
        serverCar(me, "30003", "小黑").addProperty("bind", "0");
        serverCar(friend, "30002", "老王的车");
        syncMyCars();
        drive("30001", hourAgo(), 10, 0.9);
        drive("30002", hourAgo(), 10, 2);
        ManChatActivity chat = openFriendChat();
        View list = chat.findViewById(R.id.chat_recycle_view);

        // A car without a device cannot PK: the app offers to bind one and sends nothing.
        carCommand(chat, "小黑", R.id.choose_more_type_msg_pk);
        // The offer's text is car_bind_complete_experience with the device name filled into both
        // of its slots.
        assertEquals(app().getString(R.string.car_bind_complete_experience, app().getString(R.string.odb_device_name), app().getString(R.string.odb_device_name)),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(AppServer.state().list("messages").isEmpty());

        // A mileage PK: my 9 km against the friend's 20 km lose; after 15 km more they win.
        carCommand(chat, "小白", R.id.choose_more_type_msg_pk);
        ShadowDialog.getLatestDialog().findViewById(R.id.pk_mile).performClick();
        waitForText(list, "小白 VS 老王的车：挑战失败");
        // A further drive 20 minutes after the first (hourAgo() + 1200 s) brings 小白 past 老王的车 in
        // the second mileage PK.
        drive("30001", hourAgo() + 1200, 10, 1.5);
        carCommand(chat, "小白", R.id.choose_more_type_msg_pk);
        ShadowDialog.getLatestDialog().findViewById(R.id.pk_mile).performClick();
        waitForText(list, "小白 VS 老王的车：挑战成功");
        waitFor("the result in the friend's inbox", () -> AppServer.state().list("inbox", friend.uid).toString().contains("挑战成功"));

        // The result opens its detail: both cars, and the history of PKs against that champion.
        chatRow(list, "小白 VS 老王的车：挑战成功").findViewById(R.id.instruct_txt).performClick();
        idle();
        PKDetailActivity detail = next(PKDetailActivity.class);
        assertEquals("小白", ((TextView) detail.findViewById(R.id.pk_participant_car_name)).getText().toString());
        assertEquals("老王的车", ((TextView) detail.findViewById(R.id.pk_sponsor_car_name)).getText().toString());
        ListView history = detail.findViewById(R.id.pk_history_list);
        // The history holds three rows; row 1 reads as a win and row 2 as a loss, and row 0 is not
        // checked.
        waitFor("the history", () -> history.getAdapter().getCount() == 3);
        assertEquals(app().getString(R.string.pk_win), ((TextView) history.getAdapter().getView(1, null, history).findViewById(R.id.pk_item_result)).getText().toString());
        assertEquals(app().getString(R.string.pk_lose), ((TextView) history.getAdapter().getView(2, null, history).findViewById(R.id.pk_item_result)).getText().toString());
        // The detail's header icon opens the share panel, identified by the PK share title.
        detail.findViewById(R.id.header_right_icon).performClick();
        waitFor("the share panel", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app().getString(R.string.PK_share_title)));
    }
}
