/*
 * Robolectric tests of the public-helper feature for a user who operates public accounts, run
 * against the in-process AppServer. The user is made an operator by adding their mobile or uid to
 * an account's "operators" array. customerWrites plays a customer who follows an account and
 * writes to it; helperItem runs the app's launch so that the app learns whether the user operates
 * accounts, then returns the home screen's helper item. The tests check that item, the per-account
 * message list, answering as the account with text or a picture, a list that picks up a new chat
 * on its periodic refresh, and the list shown for several accounts.
 */
package cn.obnotra.iov.app.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.home.publichelper.HomePublicHelperItemFragment;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperChatListActivity;
import cn.obnotra.iov.app.publics.helper.PublicMessageListActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The public-helper inbox on the home screen of a user who runs public accounts, and answering a customer. */
public class PublicHelperTest extends PublicTestCase {

    /**
     * Created on the first customerWrites of a test and reused, so every later message comes from
     * the same customer.
     */
    private State.Account customer;

    /** The customer follows the account and writes to it; returns their chat. */
    private String customerWrites(String merchantId, String text) throws Exception {
        if (customer == null) {
            customer = AppServer.state().addAccount("13800000002", null);
            customer.profile.addProperty("nickname", "小张");
            // A server session for the customer, so that requests can be made as them.
            AppServer.state().newSession(customer);
        }
        JsonObject follow = new JsonObject();
        follow.addProperty("merchantid", merchantId);
        follow.addProperty("type", "1");
        // Following answers with the gid of the customer's chat with that account; the message is
        // sent in it, and the tests compare replies against it.
        String gid = request(customer, "/public/follow/edit", follow).getAsJsonObject("result").get("gid").getAsString();
        JsonObject txt = new JsonObject();
        txt.addProperty("txt", text);
        // mid is the customer as sender and gid the chat; the text travels as a JSON string in
        // "message".
        JsonObject m = new JsonObject();
        m.addProperty("mid", customer.uid);
        m.addProperty("mtype", "1");
        m.addProperty("gid", gid);
        m.addProperty("gtype", "8");
        m.addProperty("type", "1");
        m.addProperty("message", txt.toString());
        request(customer, "/msg/send", m);
        return gid;
    }

    /**
     * The app's start, which learns from the server whether I run accounts (runs), then the helper
     * item on the first tab of the home it opens; its view is the row to tap.
     */
    private static HomePublicHelperItemFragment helperItem(State.Account me, boolean runs) {
        AppServer.state().content.remove("ad");
        SharedPreferencesUtils.setFirstLaunch(app());
        start(cn.obnotra.iov.app.LaunchActivity.class);
        // Both conditions are needed: the stored bind flag must match runs and the launch must
        // have started its next screen. Only then is the home opened with the operator status
        // known.
        waitFor("the start", () -> SharedPreferencesUtils.getBindPublic(app(), me.uid) == runs
                && shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity main = next(MainActivity.class);
        idle();
        // The helper item is a child fragment of the first home tab's fragment, tagged
        // "main_tab_0".
        return (HomePublicHelperItemFragment) main.getFragmentManager().findFragmentByTag("main_tab_0")
                .getChildFragmentManager().findFragmentById(R.id.home_public_helper_item);
    }

    private static String shownBy(HomePublicHelperItemFragment item) {
        return texts(item.getView()).toString();
    }

    @Test
    public void answerACustomerFromTheHelperInbox() throws Exception {
        // The user's mobile is added as an operator before logging in, so the app's start finds
        // that this user runs the service centre.
        account(SERVICE_CENTRE).getAsJsonArray("operators").add("13800000001");
        State.Account me = loggedIn("13800000001");
        String gid = customerWrites(SERVICE_CENTRE, "明天上午能保养吗");
        HomePublicHelperItemFragment item = helperItem(me, true);
        waitFor("the helper item", () -> shownBy(item).contains("来自：车主服务中心") && shownBy(item).contains("明天上午能保养吗"));
        // The count badge shows the one message from the customer.
        assertEquals("1", texts(item.getView().findViewById(R.id.home_list_item_pic_count_v)).get(0));

        item.getView().performClick();
        idle();
        PublicMessageListActivity chats = next(PublicMessageListActivity.class);
        waitForText(chats, "小张：明天上午能保养吗");
        // The customer's row is found by their nickname in the list of chats.
        tapRow((android.widget.ListView) chats.findViewById(R.id.list_break), "小张");
        PublicHelperChatActivity chat = next(PublicHelperChatActivity.class);
        waitForText(chat, "明天上午能保养吗");
        ((EditText) chat.findViewById(R.id.message_send_tv)).setText("可以，九点到店即可");
        idle();
        chat.findViewById(R.id.friend_chat_send_btn).performClick();
        idle();
        List<JsonObject> inbox = AppServer.state().list("inbox", customer.uid);
        waitFor("the answer in the customer's inbox", () -> inbox.toString().contains("可以，九点到店即可"));
        // The newest entry in the customer's inbox is the answer; mid being the account's id shows
        // it was sent as the account, in the same chat.
        JsonObject answer = inbox.get(inbox.size() - 1);
        assertEquals(SERVICE_CENTRE, answer.get("mid").getAsString());
        assertEquals(gid, answer.get("gid").getAsString());
        waitForText(chat, "可以，九点到店即可");

        // The customer writes again: the item shows it at its next refresh (every 10 s).
        customerWrites(SERVICE_CENTRE, "好的，谢谢");
        waitFor("the refreshed item", () -> {
            // Each check moves the main looper's clock on 2 seconds, so the 10-second refresh
            // comes within a few checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return shownBy(item).contains("好的，谢谢");
        });
        // After the refresh, the count shows one message again: the new one.
        assertEquals("1", texts(item.getView().findViewById(R.id.home_list_item_pic_count_v)).get(0));
    }

    @Test
    public void picturesFromTheAlbumGoToTheCustomerAsTheAccount() throws Exception {
        account(SERVICE_CENTRE).getAsJsonArray("operators").add("13800000001");
        loggedIn("13800000001");
        String gid = customerWrites(SERVICE_CENTRE, "发张照片看看");
        // The chat is opened directly with the account, the chat's gid and the customer's name,
        // skipping the home item.
        ActivityNav.publicAccount().startPublicHelperChatActivity(Robolectric.buildActivity(Activity.class).setup().get(), SERVICE_CENTRE, gid, "小张", null);
        PublicHelperChatActivity chat = next(PublicHelperChatActivity.class);
        waitForText(chat, "发张照片看看");
        File pic = new File(app().getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // A real 8×8 PNG is written to the cache directory so the picked path points to an
            // existing file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<PictureModel> chosen = new ArrayList<>();
        chosen.add(new PictureModel(pic.getPath(), true));
        // The album picker's answer (result code 91) to the input's request (10).
        chat.getFragmentManager().findFragmentById(R.id.public_helper_input_fragment)
                .onActivityResult(10, 91, new Intent().putParcelableArrayListExtra("chooselist", chosen));
        List<JsonObject> inbox = AppServer.state().list("inbox", customer.uid);
        // The customer's newest inbox entry having type "3" is what the test takes as the picture.
        waitFor("the picture in the customer's inbox", () -> "3".equals(inbox.get(inbox.size() - 1).get("type").getAsString()));
        assertEquals(SERVICE_CENTRE, inbox.get(inbox.size() - 1).get("mid").getAsString());
        assertEquals(gid, inbox.get(inbox.size() - 1).get("gid").getAsString());
    }

    @Test
    public void anEmptyInboxShowsACustomerWhoWritesLater() throws Exception {
        account(SERVICE_CENTRE).getAsJsonArray("operators").add("13800000001");
        loggedIn("13800000001");
        // The list of chats is opened directly before any customer has written.
        ActivityNav.publicAccount().startPublicMessageListActivity(Robolectric.buildActivity(Activity.class).setup().get(), SERVICE_CENTRE, null);
        PublicMessageListActivity chats = next(PublicMessageListActivity.class);
        waitForText(chats, "暂无消息");
        customerWrites(SERVICE_CENTRE, "在吗");
        // The next refresh (every 10 s) shows the new chat.
        waitFor("the refreshed list", () -> {
            // The looper's clock moves on 2 seconds per check so the list's periodic refresh comes
            // round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return shown(chats).contains("小张：在吗");
        });
    }

    @Test
    public void severalAccountsGoThroughTheHelperListAndNoneHidesTheItem() throws Exception {
        State.Account me = loggedIn("13800000001");
        // Running none: the item stays hidden and never asks.
        HomePublicHelperItemFragment none = helperItem(me, false);
        // Thirty seconds is three refresh periods; no request to the helper list during them shows
        // that the hidden item never polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, java.util.Collections.frequency(AppServer.state().requests, "GET /public/helper/info/list"));
        assertEquals(View.GONE, none.getView().getVisibility());

        // The same user now operates two accounts, and the launch below must learn this again.
        account(SERVICE_CENTRE).getAsJsonArray("operators").add(me.uid);
        account(INSURER).getAsJsonArray("operators").add(me.uid);
        customerWrites(INSURER, "车险多少钱");
        HomePublicHelperItemFragment item = helperItem(me, true);
        // With several accounts the item shows the general helper title instead of a single
        // account's name.
        waitFor("the helper item", () -> shownBy(item).contains("公众号助手") && shownBy(item).contains("车险多少钱"));
        assertEquals(View.VISIBLE, item.getView().findViewById(R.id.dot_alert).getVisibility());
        item.getView().performClick();
        idle();
        PublicHelperChatListActivity list = next(PublicHelperChatListActivity.class);
        waitForText(list, "来自：平安车险");
        assertTrue(shown(list), shown(list).contains("来自：车主服务中心"));
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.public_helper_list);
        // The list is laid out by hand so that its rows exist as children.
        layOut(rows);
        // Every row whose texts contain the insurer's name is clicked; the loop does not stop at
        // the first.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).toString().contains("平安车险")) {
                rows.getChildAt(i).performClick();
            }
        }
        idle();
        PublicMessageListActivity chats = next(PublicMessageListActivity.class);
        waitForText(chats, "小张：车险多少钱");
    }
}
