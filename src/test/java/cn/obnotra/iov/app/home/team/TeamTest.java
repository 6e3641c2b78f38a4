/*
 * Drives the team-trip screens under Robolectric against an in-process app server. The tests seed
 * its state ("groups", "chat_groups", "positions") and read it back to check results. The helpers
 * form one path: recentChat puts the car's chat among my recent chats, and teamPicker opens the
 * home screen and taps share until the picker for that car starts. From there newCirclePage opens
 * the picker's new-circle page, and teamMap chooses a followed circle, confirms and returns the
 * team chat it opens. Most assertions read the group's "team" object through team(). Timing rests
 * on waitFor polls and on later(), which moves the main looper's clock forward.
 */
package cn.obnotra.iov.app.home.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import appserver.GroupHandlers;
import appserver.State;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.chat.TeamMapFragment;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.discovery.group.GroupTestCase;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.navi.NaviTestCase;
import cn.obnotra.iov.app.navi.ShareSetLocationActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Team trips: start a team from a circle or with friends, destination and stops, members and leader. */
public class TeamTest extends GroupTestCase {

    /** The picker that the home map's "share position" opens for my car, its chat being on the home screen. */
    static SelectCircleForTeamActivity teamPicker(State.Account me, String carId) {
        // The chat id is "cg" plus the car id, with type "2" and the car as sender, so car 7004
        // gives the chat "cg7004".
        recentChat(me, "cg" + carId, "2", carId);
        // setup() takes the home activity through create, start and resume, so its map and share
        // button are live before the first tap.
        org.robolectric.android.controller.ActivityController<MainActivity> home =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // A one-element array lets the polling lambda hand the started intent back out.
        Intent[] picker = new Intent[1];
        // Each poll moves the clock 300 ms, taps share and takes the next started intent. Polling
        // goes on while no intent started or while the intent names another car.
        waitFor("the car on the home map", () -> {
            later(300);
            click(main, R.id.share_btn);
            picker[0] = shadowOf(app()).getNextStartedActivity();
            return picker[0] != null && carId.equals(IntentExtra.getCarId(picker[0]));
        });
        // The picker covers the home screen (whose map may still toast an answer late: the team
        // tests look for their toasts among all shown).
        home.pause().stop();
        // The picker is started from the exact intent the home screen built, so it carries that
        // car id.
        return start(SelectCircleForTeamActivity.class, picker[0]);
    }

    /** A message of the sender received in the chat: it is among my recent chats. */
    static void recentChat(State.Account me, String gid, String type, String sender) {
        // Each chat gets one message whose id is "m" plus the group id, which keeps the ids of
        // different chats apart. Group type and sender type share the given type.
        Message m = new Message();
        m.msgId = "m" + gid;
        m.msgSource = "2";
        m.senderId = sender;
        m.senderType = type;
        m.groupId = gid;
        m.groupType = type;
        m.unreadNeedCount = "0";
        // The message is saved for my uid as received, which is what places the chat in my recent
        // chats.
        AppHelper.getInstance().groupChatData().saveGroupChatByReceivedMessage(me.uid, m, true);
    }

    /** The team picker with its new-circle page shown. */
    static SelectCircleForTeamActivity newCirclePage(State.Account me, String carId) {
        // The picker must first be reached through the home screen's share button, since
        // teamPicker is what builds it for this car.
        SelectCircleForTeamActivity select = teamPicker(me, carId);
        click(select, R.id.create_new_circle_item);
        return select;
    }

    /**
     * The friend list sits in the fragment in fragment_container, not in the activity layout, so
     * it is reached through that fragment's view. A fragment must already be shown, as after
     * newCirclePage.
     */
    static ListView friendsOf(SelectCircleForTeamActivity select) {
        return (ListView) select.getFragmentManager().findFragmentById(R.id.fragment_container).getView()
                .findViewById(R.id.friend_lv);
    }

    /**
     * Returns null while no team has started, which the tests use to check that none was made.
     */
    static JsonObject team(JsonObject group) {
        return group.has("team") ? group.getAsJsonObject("team") : null;
    }

    @Test
    public void startTeamTripInOneOfMyGroups() {
        State.Account me = loggedIn("13800000041");
        JsonObject g = GroupHandlers.newGroup(me, "周末车队");
        CircleChatActivity chat = teamMap(me, user("13800000042", "李四"), "7004", g);
        // The team's "head" is me and its "cid" is the car picked, and the chat opened is the
        // group's own chat.
        assertEquals(me.uid, team(g).get("head").getAsString());
        assertEquals("7004", team(g).get("cid").getAsString());
        assertEquals(g.get("gid").getAsString(), chat.getGroupId());
    }

    @Test
    public void startTeamTripInANewCircleOfFriends() {
        State.Account me = loggedIn("13800000043");
        State.Account zhao = user("13800000044", "赵六");
        // The friendship exists only on the server until syncFriends makes the app fetch the list,
        // so the page can show 赵六.
        friends(me, zhao);
        syncFriends();
        boundCar(me, "7005", "小红");
        SelectCircleForTeamActivity select = newCirclePage(me, "7005");
        View page = select.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // Tapping the header button before anyone is chosen only shows the group_invited_tips
        // toast.
        click(page.findViewById(R.id.header_right_title));
        assertTrue(ShadowToast.showedToast(select.getString(R.string.group_invited_tips)));
        clickItem(friendsOf(select), "赵六");
        click(page.findViewById(R.id.header_right_title));
        answer(select.getString(R.string.confirm));
        waitFor("circle made", select::isFinishing);
        // The new circle is the first group in server state. 赵六 has role 1 in it, and its team
        // uses the car picked.
        JsonObject g = appserver.AppServer.state().list("groups").get(0);
        assertEquals(1, role(g, zhao.uid));
        assertEquals("7005", team(g).get("cid").getAsString());
        next(CircleChatActivity.class);
    }

    @Test
    public void startTeamTripWithTheFriendOfARecentChat() {
        State.Account me = loggedIn("13800000056");
        State.Account zhao = user("13800000057", "赵六");
        boundCar(me, "7011", "小蓝");
        // The chat group is seeded straight into server state with type "1" and both members, so
        // the app can resolve who is in the recent chat.
        appserver.AppServer.state().list("chat_groups").add(com.google.gson.JsonParser.parseString(
                "{'gid':'chat1','type':'1','members':['" + me.uid + "','" + zhao.uid + "']}").getAsJsonObject());
        recentChat(me, "chat1", "1", zhao.uid);
        SelectCircleForTeamActivity select = teamPicker(me, "7011");
        ListView chats = (ListView) select.findViewById(R.id.select_circle_for_team_list);
        // The list holds 2 rows, and the recent chat is the one at position 1.
        waitFor("the recent chat", () -> chats.getAdapter().getCount() == 2);
        // laidOut lays the list out so that getChildAt(1) returns a view to click.
        laidOut(chats);
        chats.performItemClick(chats.getChildAt(1), 1, 1);
        answer(select.getString(R.string.confirm));
        waitFor("circle made", select::isFinishing);
        JsonObject g = appserver.AppServer.state().list("groups").get(0);
        assertEquals(1, role(g, zhao.uid));
        assertEquals("7011", team(g).get("cid").getAsString());
    }

    @Test
    public void aGroupWithoutPositionSharingOrWithARunningTeamStartsNoTeam() {
        State.Account me = loggedIn("13800000045");
        boundCar(me, "7006", "小绿");
        JsonObject g = GroupHandlers.newGroup(me, "不共享群");
        // With "gx" set to 0 the group is refused with the first toast, and no team object
        // appears.
        g.addProperty("gx", 0);
        SelectCircleForTeamActivity select = newCirclePage(me, "7006");
        // Stands in for the circle chooser returning this group with RESULT_OK (-1). The code 2049
        // is passed as is.
        select.onActivityResult(2049, -1, groupChosen(g));
        answer(select.getString(R.string.confirm));
        waitFor("refused", () -> ShadowToast.showedToast("该群未开启位置共享"));
        assertNull(team(g));

        // With "gx" set to 1 a team is started directly through TeamUtils. Choosing the same group
        // again is then refused with the other toast.
        g.addProperty("gx", 1);
        TeamUtils.createTeamForExistGroup(select, null, g.get("gid").getAsString(), "7006");
        waitFor("team started", () -> team(g) != null);
        select.onActivityResult(2049, -1, groupChosen(g));
        answer(select.getString(R.string.confirm));
        waitFor("refused", () -> ShadowToast.showedToast("该群正在位置共享中"));
    }

    /** A team led by me and my car in my group with li, started from the picker's followed circles; the team map it opens. */
    static CircleChatActivity teamMap(State.Account me, State.Account li, String carId, JsonObject g) {
        boundCar(me, carId, "小白");
        // li joins the group, so the team gets another member besides me.
        GroupHandlers.addMember(g, li.uid, 1, 1, null);
        SelectCircleForTeamActivity select = newCirclePage(me, carId);
        ListView friends = friendsOf(select);
        laidOut(friends);
        // The first row of the friend list opens the screen of followed circles.
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        // idle runs the looper so the started circles screen can be taken by forResult.
        idle();
        FocusCirclesForTeamActivity circles = forResult(select, FocusCirclesForTeamActivity.class);
        View list = circles.findViewById(R.id.list_circles);
        String name = g.get("gname").getAsString();
        waitFor("my circles", () -> withText(list, name) != null);
        clickItem((ListView) list, name);
        // Choosing a circle finishes the chooser at once. deliver then hands its result back to
        // the picker before the confirm dialog is answered.
        assertTrue(circles.isFinishing());
        deliver(select, circles);
        answer(select.getString(R.string.confirm));
        // The picker finishes only once the team is made, and the chat it starts is the next
        // activity.
        waitFor("team started", select::isFinishing);
        return next(CircleChatActivity.class);
    }

    /** Searches the place on the location screen and chooses the first one found. */
    static void choosePlace(ShareSetLocationActivity where, String key) {
        ((android.widget.EditText) where.findViewById(R.id.search_input)).setText(key);
        click(where, R.id.search_btn);
        RecyclerView pager = (RecyclerView) where.findViewById(R.id.poi_pager);
        // Waits until the search returns at least one place. It then lays out the pager so its
        // first child exists and taps that child's navigation button.
        waitFor("places", () -> pager.getAdapter().getItemCount() > 0);
        click(laidOut(pager).getChildAt(0).findViewById(R.id.navigation));
    }

    @Test
    public void setTheTeamDestinationAndAStop() {
        State.Account me = loggedIn("13800000046");
        // Stores a last known position for me before any place is searched.
        SharedPreferencesUtils.saveLastLoc(app(), 39.9160, 116.4115, 0);
        JsonObject g = GroupHandlers.newGroup(me, "目的地车队");
        CircleChatActivity chat = teamMap(me, user("13800000047", "李四"), "7007", g);
        click(chat, R.id.destination_iv);
        DestinationActivity dest = forResult(chat, DestinationActivity.class);
        // Save stays disabled until a destination is set.
        assertTrue(!dest.findViewById(R.id.header_right_title).isEnabled());
        View rows = dest.findViewById(R.id.destinations_list);
        click(withText(rows, dest.getString(R.string.input_destination)));
        ShareSetLocationActivity where = forResult(dest, ShareSetLocationActivity.class);
        choosePlace(where, "王府井百货");
        deliver(dest, where);
        assertTrue(withText(rows, "王府井百货停车场") != null);

        // Adding a stop row disables save again until the stop is filled in.
        click(laidOut(rows).findViewById(R.id.add_path_location_tv));
        assertTrue(!dest.findViewById(R.id.header_right_title).isEnabled());
        click(withText(rows, dest.getString(R.string.input_pass_point)));
        where = forResult(dest, ShareSetLocationActivity.class);
        choosePlace(where, "北京饭店");
        deliver(dest, where);
        click(dest, R.id.header_right_title);
        waitFor("saved", dest::isFinishing);
        com.google.gson.JsonArray points = team(g).getAsJsonArray("passpoints");
        // The server keeps 2 passpoints, with the stop first and the destination last.
        assertEquals(2, points.size());
        assertEquals("北京饭店", points.get(0).getAsJsonObject().get("address").getAsString());
        assertEquals("王府井百货停车场", points.get(1).getAsJsonObject().get("address").getAsString());
        deliver(chat, dest);
    }

    @Test
    public void seeTheTeamMembersAndHandOverTheLead() {
        State.Account me = loggedIn("13800000048");
        State.Account li = user("13800000049", "李四");
        JsonObject g = GroupHandlers.newGroup(me, "领队车队");
        CircleChatActivity chat = teamMap(me, li, "7008", g);
        // Waits until the count shown on the map contains "3".
        waitFor("members on the map", () -> text(chat, R.id.team_share_people_number).contains("3"));
        click(chat, R.id.team_person_num);
        TeamMemberActivity members = forResult(chat, TeamMemberActivity.class);
        ListView list = (ListView) members.findViewById(R.id.public_account_listview);
        waitFor("members", () -> withText(list, "李四") != null);
        click(withText(members.findViewById(R.id.header_layout), members.getString(R.string.transfer)));
        TeamTransferActivity transfer = forResult(members, TeamTransferActivity.class);
        ListView candidates = (ListView) transfer.findViewById(R.id.public_account_listview);
        waitFor("members to hand over to", () -> withText(candidates, "李四") != null);
        clickItem(candidates, "李四");
        answer(transfer.getString(R.string.transfer));
        waitFor("handed over", transfer::isFinishing);
        // The team's "head" is now li.
        assertEquals(li.uid, team(g).get("head").getAsString());
        deliver(members, transfer);
        // The members screen closes once the transfer screen's result reaches it.
        assertTrue(members.isFinishing());
    }

    @Test
    public void onlyTheLeaderHandsOverTheTeam() {
        State.Account me = loggedIn("13800000054");
        State.Account li = user("13800000055", "李四");
        JsonObject g = GroupHandlers.newGroup(me, "跟队车队");
        GroupHandlers.addMember(g, li.uid, 1, 1, null);
        GroupHandlers.startTeam(g, li.uid, null);
        // Opens the group's chat with type "6" straight onto its map, without going through the
        // picker.
        ActivityNav.chat().startCircleChatStartMap(host(), g.get("gid").getAsString(), "6", null);
        CircleChatActivity chat = next(CircleChatActivity.class);
        waitFor("members on the map", () -> text(chat, R.id.team_share_people_number).contains("2"));
        click(chat, R.id.team_person_num);
        TeamMemberActivity members = forResult(chat, TeamMemberActivity.class);
        // A member who is not the leader gets no transfer button in the header.
        assertNull(withText(members.findViewById(R.id.header_layout), members.getString(R.string.transfer)));
    }

    @Test
    public void navigateToAMembersCarAndToTheTeamDestination() {
        State.Account me = loggedIn("13800000058");
        State.Account li = user("13800000059", "李四");
        JsonObject g = GroupHandlers.newGroup(me, "导航车队");
        boundCar(li, "7112", "李四的车");
        // The car 7112 joins the group as a member with 2 and 1 and the extra {'gps':'1'}.
        GroupHandlers.addMember(g, "7112", 2, 1, com.google.gson.JsonParser.parseString("{'gps':'1'}"));
        // Seeds one position for car 7112, stamped with the current time in seconds.
        appserver.AppServer.state().list("positions", "7112").add(com.google.gson.JsonParser.parseString(
                "{'lat':39.914520,'lng':116.417050,'acc':'0','time':" + System.currentTimeMillis() / 1000 + "}").getAsJsonObject());
        CircleChatActivity chat = teamMap(me, li, "7012", g);
        click(chat, R.id.team_switch_btn);
        TeamMapFragment team = (TeamMapFragment) chat.getFragmentManager().findFragmentById(R.id.team_map_frag);
        // The BaiduMap is reached through the team map fragment's child TextureMapFragment.
        BaiduMap map = ((TextureMapFragment) team.getChildFragmentManager()
                .findFragmentById(R.id.team_map_view)).getMapView().getMap();
        Marker[] car = new Marker[1];
        // Each poll moves the clock 300 ms and scans the overlays for a marker titled with li's
        // car name. Polling also goes on until my own location data is on the map.
        waitFor("me and 李四's car on the map", () -> {
            later(300);
            for (Overlay o : map.getOverlays()) {
                if (o instanceof Marker && "李四的车".equals(((Marker) o).getTitle())) {
                    car[0] = (Marker) o;
                }
            }
            return car[0] != null && map.getLocationData() != null;
        });
        // The marker found is copied into the app's own marker type so the action sheet can be
        // opened directly with it.
        PeldenoMapMarker member = new PeldenoMapMarker();
        member.setTitle(car[0].getTitle());
        member.setLatLng(new PeldenoMapLatLng(car[0].getPosition().latitude, car[0].getPosition().longitude));
        chat.showNavActionSheetDialog(false, "team_car", member);
        chooseAction(chat.getString(R.string.team_map_navigate));
        // The target reads "lat,lng", and 39.914520 shows as 39.91452 because the double drops its
        // trailing zero.
        assertEquals("39.91452,116.41705", NaviTestCase.navigatedTo());

        // The team drives to Shanghai: the destination button leads there, not to a search in my city.
        PassPointResJo bund = new PassPointResJo();
        bund.type = 1;
        bund.lat = 31.245060;
        bund.lng = 121.497160;
        bund.address = "外滩";
        Intent chosen = new Intent();
        IntentExtra.setPassPoints(chosen, new java.util.ArrayList<>(java.util.Collections.singletonList(bund)));
        // Stands in for the destination screen returning the single pass point. The code 3101 is
        // passed as is.
        team.onActivityResult(3101, android.app.Activity.RESULT_OK, chosen);
        click(chat, R.id.team_back_nav_btn);
        assertEquals("31.24506,121.49716", NaviTestCase.navigatedTo());
    }

    static void touch(View v, int action) {
        long now = android.os.SystemClock.uptimeMillis();
        // Builds one event at (5, 5) in the view, with the same down time and event time.
        MotionEvent e = MotionEvent.obtain(now, now, action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        // The event goes back to the pool after dispatch, so it must not be used again.
        e.recycle();
    }

    static void later(long millis) {
        // Advances the main looper's clock and runs whatever falls due, without waiting in real
        // time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    @Test
    public void talkToTheTeamWithTheWalkieTalkie() throws Exception {
        State.Account me = loggedIn("13800000050");
        JsonObject g = GroupHandlers.newGroup(me, "对讲车队");
        CircleChatActivity chat = teamMap(me, user("13800000051", "李四"), "7009", g);
        View talk = chat.findViewById(R.id.voice_btn);
        microphone();
        touch(talk, MotionEvent.ACTION_DOWN);
        // Holding for only 300 ms is too short, so the app toasts audio_record_time_too_short and
        // sends nothing.
        later(300);
        touch(talk, MotionEvent.ACTION_UP);
        assertTrue(toast(), ShadowToast.showedToast(chat.getString(R.string.audio_record_time_too_short)));

        java.util.concurrent.CountDownLatch heard = microphone();
        touch(talk, MotionEvent.ACTION_DOWN);
        later(300);
        // This press is held for 1800 ms of looper time.
        later(1500);
        // The latch returned by microphone() is awaited for up to 10 real seconds.
        assertTrue(heard.await(10, java.util.concurrent.TimeUnit.SECONDS));
        touch(talk, MotionEvent.ACTION_UP);
        waitFor("voice sent", () -> ShadowToast.showedToast(chat.getString(R.string.common_text_send_success)));
        String sent = appserver.AppServer.state().list("messages").toString();
        // The sent message is found by the group id appearing anywhere in the server's message
        // list.
        assertTrue(sent, sent.contains(g.get("gid").getAsString()));
    }

    static Intent groupChosen(JsonObject g) {
        // The result carries the group id and name as the circle chooser's result would.
        Intent data = new Intent();
        IntentExtra.setGroupId(data, g.get("gid").getAsString());
        IntentExtra.setDisplayName(data, g.get("gname").getAsString());
        return data;
    }

    static void syncFriends() {
        // Only onSuccess sets the flag, so a failed fetch leaves waitFor polling until it gives
        // up.
        final boolean[] synced = {false};
        cn.obnotra.iov.app.webapi.UserWebService.getInstance().getFriendsList(true,
                new cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback<cn.obnotra.iov.app.webapi.task.GetFriendsListTask.QueryParams,
                        Void, cn.obnotra.iov.app.webapi.task.GetFriendsListTask.ResJO>() {
                    @Override
                    public void onSuccess(cn.obnotra.iov.app.webapi.task.GetFriendsListTask.QueryParams q, Void b,
                                          cn.obnotra.iov.app.webapi.task.GetFriendsListTask.ResJO r) {
                        synced[0] = true;
                    }
                });
        waitFor("friends", () -> synced[0]);
    }
}
