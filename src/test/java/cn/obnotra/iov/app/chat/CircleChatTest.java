/*
 * Tests of circle chats, run against the in-process app server. friend() stores friend records in
 * both directions, circle() creates a circle of one user and one car through /group/add, and ask()
 * posts a card with a command code, as a member's app sends it. The tests build a circle from a
 * friend chat's settings through the friend picker and the car rights screen. They also keep a
 * pick across a search, narrow a car's rights and check what it then answers, and take part in a
 * PK from its result rows. Each test sets me first, and friend reads it.
 */
package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.obnotra.iov.app.ranking.DrivingTestCase.drive;
import static cn.obnotra.iov.app.ranking.DrivingTestCase.hourAgo;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.car.CarCircleManageActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Circle chat; manage a circle (create it, a car's rights in it); take part in a PK of the circle. */
public class CircleChatTest extends ChatTestCase {

    /**
     * Must be set before friend() is called, because friend writes records for this account.
     */
    private State.Account me;

    /**
     * Adds the account and its nickname, then one friend record each way, first under my uid and
     * then under the friend's, each holding the other's uid and the current epoch seconds.
     */
    private State.Account friend(String mobile, String nickname) {
        State.Account f = AppServer.state().addAccount(mobile, null);
        f.profile.addProperty("nickname", nickname);
        for (State.Account[] p : new State.Account[][]{{me, f}, {f, me}}) {
            JsonObject o = new JsonObject();
            o.addProperty("uid", p[1].uid);
            o.addProperty("time", System.currentTimeMillis() / 1000);
            AppServer.state().list("friends", p[0].uid).add(o);
        }
        return f;
    }

    /**
     * Only the success callback sets the flag, so a failed fetch leaves the wait unsatisfied.
     */
    static void syncFriends() {
        final boolean[] done = {false};
        UserWebService.getInstance().getFriendsList(true, new MyAppServerTaskCallback<GetFriendsListTask.QueryParams, Void, GetFriendsListTask.ResJO>() {
            @Override
            public void onSuccess(GetFriendsListTask.QueryParams q, Void b, GetFriendsListTask.ResJO r) {
                done[0] = true;
            }
        });
        waitFor("my friends", () -> done[0]);
    }

    @Test
    public void createACircleFromAFriendChat() throws Exception {
        me = loggedIn("13800000001");
        State.Account wang = friend("13800000002", "老王");
        State.Account qiang = friend("13800000003", "阿强");
        syncFriends();
        serverCar(me, "30001", "小白");
        syncMyCars();
        JsonObject ask = new JsonObject();
        ask.addProperty("id", wang.uid);
        ask.addProperty("type", "1");
        // Asks the server for the group of me and the friend (type "1") and takes result.gid, the
        // chat the screen opens.
        String gid = request(me, "/group/get", ask).getAsJsonObject("result").get("gid").getAsString();
        ActivityNav.chat().startCircleChat(anyScreen(), gid, "1", null);
        // Type "1" opens the one-to-one chat screen, not the circle screen.
        ManChatActivity chat = next(ManChatActivity.class);
        idle();
        chat.findViewById(R.id.header_right_icon).performClick();
        idle();
        FriendChatSettingActivity settings = next(FriendChatSettingActivity.class);
        waitFor("the friend's name", () -> texts(settings.findViewById(R.id.friend_name)).contains("老王"));
        settings.findViewById(R.id.add_friend).performClick();
        idle();

        CircleAddFriendActivity pick = next(CircleAddFriendActivity.class);
        ListView friends = pick.findViewById(R.id.friend_lv);
        // populateItems lays the rows out so getChildAt can reach them; otherwise the list has no
        // children in the test.
        shadowOf(friends).populateItems();
        View confirm = pick.findViewById(R.id.header_right_title);
        // Confirm stays disabled while nothing is picked.
        assertTrue(!confirm.isEnabled());
        // The first row carries only the cars' section label, not a friend.
        assertEquals("[车辆]", texts(friends.getChildAt(0)).toString());
        for (int i = 0; i < friends.getChildCount(); i++) {
            // Picks the second friend and my car; picking the car opens its rights screen.
            if (texts(friends.getChildAt(i)).contains("阿强") || texts(friends.getChildAt(i)).contains("小白")) {
                friends.performItemClick(friends.getChildAt(i), i, i);
            }
        }
        idle();
        // My car joins with the rights I give it in the circle.
        CircleCarPermissionActivity rights = next(CircleCarPermissionActivity.class);
        // Clicking the GPS box turns it off, so the stored car member ends with gps "0" while fuel
        // stays "1".
        rights.findViewById(R.id.car_permission_gps_check).performClick();
        rights.findViewById(R.id.header_right_title).performClick();
        // The rights screen's result is handed to the picker by hand, because Robolectric does not
        // deliver it between activities; only then does confirm become enabled.
        shadowOf(pick).receiveResult(rights.getIntent(), shadowOf(rights).getResultCode(), shadowOf(rights).getResultIntent());
        idle();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // Each poll lets 200 ms of looper time pass, so the app's delayed start of the circle
        // screen can happen.
        waitFor("the new circle", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return asked(CircleChatActivity.class);
        });
        next(CircleChatActivity.class);
        JsonObject circle = AppServer.state().list("groups").get(0);
        String members = circle.getAsJsonArray("members").toString();
        assertEquals(me.uid, circle.get("owner").getAsString());
        assertTrue(members, members.contains("\"mid\":\"" + wang.uid + "\"") && members.contains("\"mid\":\"" + qiang.uid + "\""));
        // The car joins as a member whose mid is its cid, with a numeric mtype 2 and its rights as
        // strings.
        assertTrue(members, members.contains("{\"mid\":\"30001\",\"mtype\":2") && members.contains("\"gps\":\"0\",\"fuel\":\"1\""));
    }

    @Test
    public void aFriendPickedBeforeASearchJoinsTheNewCircle() throws Exception {
        me = loggedIn("13800000001");
        State.Account wang = friend("13800000002", "老王");
        State.Account qiang = friend("13800000003", "阿强");
        State.Account mei = friend("13800000004", "小美");
        syncFriends();
        JsonObject ask = new JsonObject();
        ask.addProperty("id", wang.uid);
        ask.addProperty("type", "1");
        String gid = request(me, "/group/get", ask).getAsJsonObject("result").get("gid").getAsString();
        ActivityNav.chat().startCircleAddFriendActivity(anyScreen(), gid, "1", null);
        CircleAddFriendActivity pick = next(CircleAddFriendActivity.class);
        ListView friends = pick.findViewById(R.id.friend_lv);
        pickRow(friends, "阿强");
        // A search that hides 阿强, then a second pick.
        ((EditText) pick.findViewById(R.id.search_input)).setText("小美");
        idle();
        pickRow(friends, "小美");
        pick.findViewById(R.id.header_right_title).performClick();
        waitFor("the new circle", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return asked(CircleChatActivity.class);
        });
        String members = AppServer.state().list("groups").get(0).getAsJsonArray("members").toString();
        assertTrue(members, members.contains("\"mid\":\"" + qiang.uid + "\"") && members.contains("\"mid\":\"" + mei.uid + "\""));
    }

    /**
     * Lays the rows out again on each call, because the search rebuilds them.
     */
    private static void pickRow(ListView list, String name) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                list.performItemClick(list.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    /** A circle the owner makes with a member and a car of theirs; its gid. */
    private static String circle(State.Account owner, String member, String car) throws Exception {
        JsonArray members = new JsonArray();
        for (String[] m : new String[][]{{member, "1"}, {car, "2"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("mid", m[0]);
            o.addProperty("mtype", Integer.parseInt(m[1]));
            members.add(o);
        }
        JsonObject create = new JsonObject();
        create.addProperty("name", "车友会");
        create.add("members", members);
        return request(owner, "/group/add", create).getAsJsonObject("result").get("gid").getAsString();
    }

    @Test
    public void aCarAnswersInACircleOnlyWhereItsRightsAllow() throws Exception {
        me = loggedIn("13800000001");
        JsonObject car = serverCar(me, "30001", "小白");
        car.addProperty("bxexpiretime", "2099-01-01");
        State.Account wang = friend("13800000002", "老王");
        syncMyCars();
        String gid = circle(me, wang.uid, "30001");
        online(me);

        // My car's rights in the circle, as the car's circle list opens them: no position.
        ActivityNav.chat().startCircleCarPermission(anyScreen(), "30001", gid, CarCircleManageActivity.TAG, 1, null);
        CircleCarPermissionActivity rights = next(CircleCarPermissionActivity.class);
        CheckBox gps = rights.findViewById(R.id.car_permission_gps_check);
        // The box is checked only once the saved rights load, so the click that follows turns
        // position off.
        waitFor("the car's rights", () -> gps.isChecked());
        gps.performClick();
        rights.findViewById(R.id.header_right_title).performClick();
        // Idling on each poll lets the save finish; the screen finishing marks it done.
        waitFor("the rights saved", () -> {
            idle();
            return rights.isFinishing();
        });

        // Circle chats use type "6", the same gtype ask sends with.
        ActivityNav.chat().startCircleChat(anyScreen(), gid, "6", null);
        CircleChatActivity chat = next(CircleChatActivity.class);
        idle();
        View list = chat.findViewById(R.id.chat_lv);
        EditText edit = chat.findViewById(R.id.message_send_tv);
        edit.setText("周六去哪玩？");
        idle();
        chat.findViewById(R.id.friend_chat_send_btn).performClick();
        idle();
        waitForText(list, "周六去哪玩？");
        // The text must reach the friend's inbox on the server, not only my screen.
        waitFor("老王's inbox", () -> AppServer.state().list("inbox", wang.uid).toString().contains("周六去哪玩？"));

        // With position off the car refuses the first question, yet it still answers the second
        // from its insurance date.
        ask(wang, gid, "10010001", "小白在哪里？");
        waitForText(list, "车主没有开放这项信息哦");
        ask(wang, gid, "50010003", "小白的保险什么时候到期？");
        waitForText(list, "保险将于2099-01-01到期");
    }

    /** A member's app asks a car of the circle something. */
    private static void ask(State.Account as, String gid, String code, String text) throws Exception {
        JsonObject cnt = new JsonObject();
        cnt.addProperty("cid", "30001");
        // The measure of a PK (mileage); other commands do without it.
        cnt.addProperty("type", 2);
        JsonObject msg = new JsonObject();
        msg.addProperty("code", code);
        msg.addProperty("txt", text);
        msg.add("cnt", cnt);
        // Sent as message type "4", a card, to the circle's gtype "6".
        send(as, gid, "6", "4", msg);
    }

    /** The message of the dialog shown last. */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps the "take part" button of the newest PK result that shows the text. */
    private static void takePart(View rows, String result) {
        ((ViewGroup) chatRow(rows, result).findViewById(R.id.instruct_btn_layout)).getChildAt(0).performClick();
        idle();
    }

    @Test
    public void takePartInAPkOfTheCircle() throws Exception {
        me = loggedIn("13800000001");
        State.Account wang = friend("13800000002", "老王");
        serverCar(wang, "30001", "老王的车");
        serverCar(wang, "30003", "老王的新车");
        drive("30001", hourAgo(), 10, 0.9);
        drive("30003", hourAgo(), 10, 2);
        // The circle holds only car 30001 and me; car 30003 is not a member but is still
        // challenged.
        String gid = circle(wang, me.uid, "30001");
        online(me);
        ActivityNav.chat().startCircleChat(anyScreen(), gid, "6", null);
        CircleChatActivity chat = next(CircleChatActivity.class);
        idle();
        View list = chat.findViewById(R.id.chat_lv);
        View rows = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) list).getRefreshableView();

        // 老王's car challenges his best other car in mileage, 9 km against 20, and loses.
        ask(wang, gid, "10020151", "老王的车发起了里程PK挑战");
        waitForText(list, "老王的车 VS 老王的新车：挑战失败");
        // Without a car I cannot take part.
        takePart(rows, "老王的车 VS 老王的新车：挑战失败");
        // With no car of mine, taking part shows only this dialog.
        assertEquals(app().getString(R.string.you_have_no_car_can_not_pk), dialogMessage());

        // With my car of 30 km: it joins the circle, challenges the winner and wins.
        serverCar(me, "30002", "小白");
        drive("30002", hourAgo(), 10, 3);
        // Once the app knows my car, the same button asks whether the car should join and
        // challenge.
        syncMyCars();
        takePart(rows, "老王的车 VS 老王的新车：挑战失败");
        assertEquals(app().getString(R.string.make_the_car_join_the_circle_and_pk), dialogMessage());
        // Confirming makes my car join the circle and challenge the row's winner; the member list
        // then holds 30002.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(list, "小白 VS 老王的新车：挑战成功");
        assertTrue(AppServer.state().list("groups").get(0).getAsJsonArray("members").toString().contains("\"mid\":\"30002\""));
        // The winner's car does not challenge itself.
        takePart(rows, "小白 VS 老王的新车：挑战成功");
        // The newest result's winner is now my own car, so taking part is refused.
        assertEquals(app().getString(R.string.can_not_pk_with_self), dialogMessage());
    }
}
