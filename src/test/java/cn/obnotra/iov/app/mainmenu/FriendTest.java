/*
 * Exercises friends from the "My" menu against the AppServer state. It covers the search for users
 * by nickname, owner number or mobile, friends' profiles, validation requests, remarks, deletion
 * and reports, and the new-friends list. It also covers the alphabetised friend list with its
 * local search, the contacts page and the friend picker that starts chats. Helpers chain:
 * addFriendPage opens the friend list and then its "+" page, searchFor submits a query and returns
 * the results list, and openFound opens one result's profile. Each test seeds accounts and
 * relations on the server, drives screens with click and next, polls with waitFor for asynchronous
 * answers, and then checks both shown text and the AppServer.state() lists. rows gives a
 * List<String>, so its contains and indexOf match whole entries, not substrings.
 */
package cn.obnotra.iov.app.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import appserver.AppServer;
import appserver.State;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.discovery.group.PublicInformActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.app.user.FriendSearchActivity;
import cn.obnotra.iov.app.user.FriendSearchListActivity;
import cn.obnotra.iov.app.user.FriendValidationActivity;
import cn.obnotra.iov.app.user.UpdateFriendRemarkActivity;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Friends' profiles, requests, the friend list and the search for users. */
public class FriendTest extends FriendsTestCase {

    /** The add-friend page: the "My" tab's friends, then "+". */
    public static FriendSearchActivity addFriendPage() {
        // The friend entry of the "My" menu opens the friend list; its right header icon opens the
        // add-friend page.
        click(myMenu().findViewById(R.id.friend));
        FriendListActivity list = next(FriendListActivity.class);
        click(list, R.id.header_right_icon);
        return next(FriendSearchActivity.class);
    }

    public static ListView searchFor(FriendSearchActivity search, String text) {
        // Typing then pressing search opens a separate results screen; its pull-to-refresh wrapper
        // is unwrapped to the inner ListView.
        type(search, R.id.friend_search_input_edit, text);
        click(search, R.id.friend_search_btn);
        FriendSearchListActivity found = next(FriendSearchListActivity.class);
        return ((PullToRefreshListView) found.findViewById(R.id.friend_search_list)).getRefreshableView();
    }

    /** The profile of the user of this name among the search results. */
    public static FriendHomeActivity openFound(ListView rows, String name) {
        // Results arrive asynchronously, so the wait lasts until the name is an entry before its
        // row is clicked. The profile then loads, and its name is compared exactly.
        waitFor("the user found", () -> rows(rows).contains(name));
        clickRow(rows, name);
        FriendHomeActivity home = next(FriendHomeActivity.class);
        waitFor("the profile", () -> name.equals(text(home, R.id.user_name)));
        return home;
    }

    @Test
    public void searchAUserByNicknameAndAddHim() {
        State.Account me = loggedIn("13800000001");
        State.Account wang = user("13800000002", "老王");
        // Both nicknames contain the query character, so both users are expected among the
        // results.
        user("13800000003", "小王");
        ListView rows = searchFor(addFriendPage(), "王");
        waitFor("the users found", () -> rows(rows).contains("老王") && rows(rows).contains("小王"));
        FriendHomeActivity home = openFound(rows, "老王");
        // A stranger's profile shows the add button and hides the remark. Since this user has no
        // validation flag, adding succeeds directly and reveals the send button and the remark.
        assertEquals(View.VISIBLE, home.findViewById(R.id.friend_home_add_btn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.friend_home_remark).getVisibility());
        click(home, R.id.friend_home_add_btn);
        waitFor("the send button", () -> home.findViewById(R.id.friend_home_send_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.friend_home_remark).getVisibility());
        assertEquals("添加成功", toast());
        // The server's friend list of the logged-in user now holds this user first.
        assertEquals(wang.uid, AppServer.state().list("friends", me.uid).get(0).get("uid").getAsString());
        // Back in the results, his row says so.
        home.onBackPressed();
        // The results screen is the ListView's context. Delivering the profile's result there
        // updates the row to show the user as added.
        returnResult((FriendSearchListActivity) rows.getContext(), home);
        assertTrue(rows(rows).toString(), rows(rows).contains("已添加"));
    }

    @Test
    public void searchByPeldenoNumberOrMobileSaysWhatMatched() {
        State.Account me = loggedIn("13800000001");
        State.Account wang = user("13800000002", "老王");
        friends(me, wang);
        FriendSearchActivity search = addFriendPage();
        // An empty query only shows a toast; no activity is started.
        click(search, R.id.friend_search_btn);
        assertEquals("请输入搜索内容", toast());
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());

        ListView rows = searchFor(search, wang.peldeno);
        waitFor("the user of that number", () -> rows(rows).contains("老王"));
        // A match on the owner number shows the number with its label, and the added mark, since
        // the two are already friends.
        assertTrue(rows(rows).toString(), rows(rows).contains("车主号:" + wang.peldeno));
        assertTrue(rows(rows).contains("已添加"));

        // The same search page is reused; each query opens a new results screen.
        ListView byMobile = searchFor(search, "13800000002");
        waitFor("the user of that mobile", () -> rows(byMobile).contains("手机号：13800000002"));

        ListView none = searchFor(search, "13900000000");
        // An unknown mobile shows the empty-result text somewhere in the window.
        waitFor("the empty result", () -> texts(none.getRootView()).contains("没有找到相关结果"));
    }

    @Test
    public void askAUserWhoWantsAValidationMessage() {
        State.Account me = loggedIn("13800000001");
        // The nickname set here prefills the validation message with it.
        me.profile.addProperty("nickname", "小李");
        State.Account wang = user("13800000002", "老王");
        // With validation on, adding opens a message page instead of adding at once.
        wang.profile.addProperty("validate", "1");
        FriendHomeActivity home = openFound(searchFor(addFriendPage(), "老王"), "老王");
        click(home, R.id.friend_home_add_btn);
        FriendValidationActivity ask = next(FriendValidationActivity.class);
        assertEquals("我是小李", text(ask, R.id.friend_validation_input));
        type(ask, R.id.friend_validation_input, "我是小李，一起自驾吧");
        click(ask, R.id.friend_validation_send_btn);
        // The page finishes once the request is sent. The server then holds the request with its
        // content, no friendship yet, and a type "98" inbox entry for the recipient.
        waitFor("the request sent", ask::isFinishing);
        assertEquals("已发送", toast());
        List<JsonObject> requests = AppServer.state().list("friend_requests", wang.uid);
        assertEquals("我是小李，一起自驾吧", requests.get(0).get("content").getAsString());
        assertTrue(AppServer.state().list("friends", me.uid).isEmpty());
        assertEquals("98", AppServer.state().list("inbox", wang.uid).get(0).get("type").getAsString());
    }

    @Test
    public void setAFriendsRemarkThenDeleteHim() {
        State.Account me = loggedIn("13800000001");
        State.Account wang = user("13800000002", "老王");
        friends(me, wang);
        // A car on the friend's account appears on his profile's car list.
        serverCar(wang, "601", "京A88888", "老王的车");
        click(myMenu().findViewById(R.id.friend));
        FriendListActivity list = next(FriendListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.menu_right_friend_list);
        waitFor("my friend", () -> rows(rows).contains("老王"));
        clickRow(rows, "老王");
        FriendHomeActivity home = next(FriendHomeActivity.class);
        waitFor("his profile", () -> home.findViewById(R.id.friend_home_remark).getVisibility() == View.VISIBLE);
        assertTrue(texts(home.findViewById(R.id.friend_home_car_list)).contains("老王的车"));
        // A friend's profile hides the add button.
        assertEquals(View.GONE, home.findViewById(R.id.friend_home_add_btn).getVisibility());

        click(home, R.id.friend_home_remark);
        UpdateFriendRemarkActivity remark = next(UpdateFriendRemarkActivity.class);
        // The padded input is saved trimmed, both on screen and on the server.
        type(remark, R.id.update_remark_input, " 王哥 ");
        click(remark, R.id.header_right_title);
        waitFor("the remark saved", remark::isFinishing);
        // The remark page's result reaches the profile only when it is delivered by hand.
        returnResult(home, remark);
        assertEquals("王哥", text(home, R.id.friend_home_remark_tv));
        assertEquals("王哥", AppServer.state().list("friends", me.uid).get(0).get("remark").getAsString());

        // The right header icon opens a menu. Choosing deletion asks for confirmation, and the
        // positive button confirms it.
        click(home, R.id.header_right_icon);
        choose("删除好友");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor("the friend deleted", home::isFinishing);
        assertTrue(AppServer.state().list("friends", me.uid).isEmpty());
        // Deletion removes the friendship in both directions, and the profile's result intent
        // reports the user as no longer a friend.
        assertTrue(AppServer.state().list("friends", wang.uid).isEmpty());
        assertFalse(IntentExtra.getIsFriend(shadowOf(home).getResultIntent()));
    }

    @Test
    public void reportAUser() {
        loggedIn("13800000001");
        State.Account wang = user("13800000002", "老王");
        FriendHomeActivity home = openFound(searchFor(addFriendPage(), "老王"), "老王");
        click(home, R.id.header_right_icon);
        choose("举报");
        PublicInformActivity report = next(PublicInformActivity.class);
        ListView reasons = (ListView) report.findViewById(R.id.inform_list);
        // The reasons list is laid out so that its children exist. The reason text is read from
        // the second row before it is clicked at position 1.
        layout(reasons);
        String reason = texts(reasons.getChildAt(1)).get(0);
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        click(report, R.id.btn_confirm);
        waitFor("the report", report::isFinishing);
        JsonObject inform = AppServer.state().list("informs").get(0);
        // The stored report has type "5", names the reported user in mid and contains the chosen
        // reason's text.
        assertEquals("5", inform.get("type").getAsString());
        assertEquals(wang.uid, inform.get("mid").getAsString());
        assertTrue(inform.toString(), inform.toString().contains(reason));
    }

    static FriendRequestActivity newFriends() {
        click(myMenu().findViewById(R.id.friend));
        FriendListActivity list = next(FriendListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.menu_right_friend_list);
        // The new-friends button lives inside the list, so the list must be laid out before
        // findViewById can reach it.
        layout(rows);
        click(rows.findViewById(R.id.new_friends_btn));
        return next(FriendRequestActivity.class);
    }

    @Test
    public void agreeToARequestAmongTheNewFriends() throws Exception {
        State.Account me = loggedIn("13800000001");
        // The recipient requires validation, so each seeded request arrives as a pending one.
        me.profile.addProperty("validate", "1");
        State.Account wang = user("13800000002", "老王");
        requestFrom(wang, me, "我是老王");
        FriendRequestActivity requests = newFriends();
        ListView rows = (ListView) requests.findViewById(R.id.friend_request_list);
        waitFor("the request", () -> {
            // runChannel is repeated on every poll until the request row appears.
            runChannel();
            return rows(rows).contains("老王：我是老王");
        });
        assertTrue(texts(rows).contains("同意"));
        // The row's status button agrees on the spot. The wait lasts until the latest dialog has
        // closed, and then exactly one friend is expected on the server.
        click(rows.findViewById(R.id.friend_request_status));
        waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, AppServer.state().list("friends", me.uid).size());
        // The row says so when the list is shown again.
        requests.onBackPressed();
        FriendRequestActivity again = newFriends();
        assertTrue(rows(again.findViewById(R.id.friend_request_list)).contains("已同意"));
        assertEquals(wang.uid, AppServer.state().list("friends", me.uid).get(0).get("uid").getAsString());
    }

    @Test
    public void ignoreOneRequestAndAgreeToAnotherOnTheirPages() throws Exception {
        State.Account me = loggedIn("13800000001");
        me.profile.addProperty("validate", "1");
        State.Account wang = user("13800000002", "老王");
        State.Account zhang = user("13800000003", "老张");
        requestFrom(wang, me, "我是老王");
        // An empty message leaves the row as the name followed by the colon alone.
        requestFrom(zhang, me, "");
        FriendRequestActivity requests = newFriends();
        ListView rows = (ListView) requests.findViewById(R.id.friend_request_list);
        waitFor("the requests", () -> {
            runChannel();
            return rows(rows).contains("老王：我是老王") && rows(rows).contains("老张：");
        });

        clickRow(rows, "老王：我是老王");
        DetailFriendRequestActivity detail = next(DetailFriendRequestActivity.class);
        waitFor("his page", () -> "老王".equals(text(detail, R.id.friend_nickname)));
        assertEquals("附加消息：我是老王", text(detail, R.id.request_extra));
        assertEquals("忽略", text(detail, R.id.btn_left));
        // Ignoring is shown at once, with no wait: the result text appears and the button row is
        // hidden.
        click(detail, R.id.btn_left);
        assertEquals("已忽略该申请", text(detail, R.id.deal_result));
        assertEquals(View.GONE, detail.findViewById(R.id.button_layout).getVisibility());

        clickRow(rows, "老张：");
        DetailFriendRequestActivity other = next(DetailFriendRequestActivity.class);
        waitFor("his page", () -> "老张".equals(text(other, R.id.friend_nickname)));
        // Agreeing waits for the server's answer before the friend is checked.
        click(other, R.id.btn_right);
        waitFor("the answer", () -> "已同意该申请".equals(text(other, R.id.deal_result)));
        assertEquals(zhang.uid, AppServer.state().list("friends", me.uid).get(0).get("uid").getAsString());

        // Shown again, each request keeps what was done with it; only the agreed one made a friend.
        requests.onBackPressed();
        ListView again = (ListView) newFriends().findViewById(R.id.friend_request_list);
        // On reload both outcomes stay marked, each on its own request.
        assertTrue(rows(again).containsAll(java.util.Arrays.asList("已忽略", "已同意")));
        clickRow(again, "老张：");
        DetailFriendRequestActivity agreed = next(DetailFriendRequestActivity.class);
        waitFor("his page", () -> "老张".equals(text(agreed, R.id.friend_nickname)));
        assertEquals("已同意该申请", text(agreed, R.id.deal_result));
    }

    @Test
    public void friendListFromAToZWithALocalSearch() {
        State.Account me = loggedIn("13800000001");
        // Five friends: two Chinese-initial names, one Latin name, one Chinese name that sorts
        // under W, and one starting with a digit.
        for (String[] f : new String[][]{{"13800000002", "老王"}, {"13800000003", "Bob"}, {"13800000004", "阿明"},
                {"13800000005", "白云"}, {"13800000006", "8号"}}) {
            friends(me, user(f[0], f[1]));
        }
        // The first friend on the server gets a remark, so the list shows the remark in place of
        // the nickname.
        AppServer.state().list("friends", me.uid).get(0).addProperty("remark", "王哥");
        click(myMenu().findViewById(R.id.friend));
        FriendListActivity list = next(FriendListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.menu_right_friend_list);
        waitFor("my friends", () -> rows(rows).contains("5位好友"));
        List<String> shown = rows(rows);
        assertFalse(shown.contains("老王"));
        int a = shown.indexOf("A"), b = shown.indexOf("B"), w = shown.indexOf("W");
        // Sections in order A, B, W, then '#'. The remark sorts under its own initial, the digit
        // name falls under '#' at the end, and the two B entries may come in either order.
        assertTrue(shown.toString(), a >= 0 && a < shown.indexOf("阿明") && shown.indexOf("阿明") < b
                && b < shown.indexOf("白云") && b < shown.indexOf("Bob") && shown.indexOf("白云") < w
                && shown.indexOf("Bob") < w && w < shown.indexOf("王哥") && shown.indexOf("王哥") < shown.indexOf("#")
                && shown.indexOf("#") < shown.indexOf("8号"));

        // The local search finds friends by remark; the hit opens the profile with the real
        // nickname and the remark.
        click(list.findViewById(R.id.search_layout));
        type(list, R.id.search_input, "王");
        RecyclerView hits = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) list.findViewById(R.id.search_friend_result)).getRefreshableView();
        waitFor("the hit", () -> rows(hits).contains("王哥"));
        assertFalse(rows(hits).contains("白云"));
        clickRow(hits, "王哥");
        FriendHomeActivity home = next(FriendHomeActivity.class);
        waitFor("his profile", () -> "老王".equals(text(home, R.id.user_name)));
        assertEquals("王哥", text(home, R.id.friend_home_remark_tv));

        type(list, R.id.search_input, "张");
        // A query matching no friend empties the hits; cancelling shows the friend view again.
        waitFor("no hit", () -> rows(hits).isEmpty());
        click(list, R.id.cancel);
        assertEquals(View.VISIBLE, list.findViewById(R.id.friend_view).getVisibility());
    }

    @Test
    public void contactsShowMyCarsThenMyFriendsAndFindEither() {
        State.Account me = loggedIn("13800000001");
        friends(me, user("13800000002", "老王"));
        serverCar(me, "501", "粤B12345", "小白");
        // No screen of the app opens the contacts page; it is started as its own screen.
        ContactActivity contacts = start(ContactActivity.class);
        ListView rows = (ListView) contacts.findViewById(R.id.menu_right_friend_list);
        waitFor("my car and my friend", () -> rows(rows).contains("小白") && rows(rows).contains("老王"));
        List<String> shown = rows(rows);
        assertTrue(shown.toString(), shown.indexOf("车") < shown.indexOf("小白") && shown.indexOf("小白") < shown.indexOf("L")
                && shown.indexOf("L") < shown.indexOf("老王") && shown.contains("1位好友"));
        clickRow(rows, "小白");
        // A car row starts the car's home screen, checked by class name because that screen is not
        // run here; a friend row opens his profile.
        assertEquals(cn.obnotra.iov.app.car.UserCarHomeActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        clickRow(rows, "老王");
        next(FriendHomeActivity.class);

        click(contacts.findViewById(R.id.search_layout));
        // Searching hides the header, and the hits come from a fragment's list. A plate prefix
        // finds the car but not the friend.
        assertEquals(View.GONE, contacts.findViewById(R.id.header_layout).getVisibility());
        type(contacts, R.id.search_input, "粤B");
        RecyclerView hits = (RecyclerView) contacts.getFragmentManager().findFragmentById(R.id.contactSearchFragment)
                .getView().findViewById(R.id.menu_right_contact_search_list);
        waitFor("the car found", () -> rows(hits).contains("小白"));
        assertFalse(rows(hits).contains("老王"));
    }

    @Test
    public void startAChatWithOneChosenFriendOrACircleWithSeveral() {
        State.Account me = loggedIn("13800000001");
        State.Account wang = user("13800000002", "老王");
        State.Account zhang = user("13800000003", "老张");
        friends(me, wang);
        friends(me, zhang);
        // The friends are synced before the picker opens, so it can list them.
        syncFriends();
        // No screen of the app opens this picker; it is started as its own screen.
        ChooseFriendActivity choose = start(ChooseFriendActivity.class);
        ListView list = (ListView) choose.findViewById(R.id.friend_lv);
        type(choose, R.id.search_input, "赵");
        // No match shows the empty text with the query quoted.
        assertEquals("没有找到“赵”相关的好友", text(choose, R.id.tv_empty_data));
        type(choose, R.id.search_input, "王");
        RecyclerView hits = (RecyclerView) choose.findViewById(R.id.search_listview);
        // Exactly one hit. Choosing it clears the input, and the confirm title then counts one
        // chosen.
        assertEquals("[老王]", String.valueOf(rows(hits)));
        clickRow(hits, "老王");
        assertEquals("", text(choose, R.id.search_input));
        assertEquals("确定(1)", text(choose, R.id.header_right_title));
        click(choose, R.id.header_right_title);
        waitFor("the chat", choose::isFinishing);
        android.content.Intent chat = shadowOf(app()).getNextStartedActivity();
        // One chosen friend starts a one-to-one chat. Its group id must match the first chat group
        // on the server, and that group must include the friend.
        assertEquals(cn.obnotra.iov.app.chat.ManChatActivity.class.getName(), chat.getComponent().getClassName());
        String gid = IntentExtra.getGroupId(chat);
        assertTrue(AppServer.state().list("chat_groups").get(0).toString().contains(wang.uid));
        assertEquals(gid, AppServer.state().list("chat_groups").get(0).get("gid").getAsString());

        ChooseFriendActivity several = start(ChooseFriendActivity.class);
        ListView rows = (ListView) several.findViewById(R.id.friend_lv);
        // Clicks toggle: after the first, second and third clicks the count is 1, 2, then 1, and
        // the fourth click brings it back to 2.
        clickRow(rows, "老王");
        clickRow(rows, "老张");
        clickRow(rows, "老王");
        assertEquals("确定(1)", text(several, R.id.header_right_title));
        clickRow(rows, "老王");
        click(several, R.id.header_right_title);
        waitFor("the circle's chat", several::isFinishing);
        android.content.Intent circleChat = shadowOf(app()).getNextStartedActivity();
        // Two chosen friends start a circle chat instead. The first group on the server carries
        // the intent's group id and both friends' uids.
        assertEquals(cn.obnotra.iov.app.chat.CircleChatActivity.class.getName(), circleChat.getComponent().getClassName());
        JsonObject circle = AppServer.state().list("groups").get(0);
        assertEquals(circle.get("gid").getAsString(), IntentExtra.getGroupId(circleChat));
        assertTrue(circle.toString(), circle.toString().contains(wang.uid) && circle.toString().contains(zhang.uid));
    }
}
