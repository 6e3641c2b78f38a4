/*
 * Robolectric UI tests for the group screens. Each test seeds the in-process AppServer with
 * accounts and group JSON objects, logs in, and drives the activities through clicks and text
 * input. It then checks two things: what the views show, and the same JsonObject the server
 * changed in place. Navigation helpers build on each other: myGroups opens the list, profile picks
 * a route by the user's role, and editor and admin both start from profile. Screens opened for a
 * result are started by hand and their results passed back explicitly, because each one runs as a
 * separate activity.
 */
package cn.obnotra.iov.app.discovery.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import appserver.AppServer;
import appserver.GroupHandlers;
import appserver.State;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.discovery.activity.DiscoverySearchResultActivity;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.user.CommonItemUserEditActivity;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Group: create, find and join, profile, edit, administer, cars and reports; a profile's activities. */
public class GroupTest extends GroupTestCase {

    /** My groups, reached from the My tab. */
    static MyGroupsActivity myGroups() {
        // The main screen is started fresh on every call, so calling myGroups again later builds a
        // new list rather than reusing the old one.
        cn.obnotra.iov.app.home.MainActivity main = start(cn.obnotra.iov.app.home.MainActivity.class);
        android.widget.LinearLayout tabs = (android.widget.LinearLayout) main.findViewById(R.id.main_tab_bar);
        // The My tab is taken to be the last child of the tab bar, so adding a tab after it would
        // send this click to the wrong screen.
        click(tabs.getChildAt(tabs.getChildCount() - 1));
        click(main, R.id.my_menu_go_group_list);
        return next(MyGroupsActivity.class);
    }

    @Test
    public void createGroupAndSeeItAmongMyGroups() throws Exception {
        State.Account me = loggedIn("13800000011");
        MyGroupsActivity groups = myGroups();
        // Waits until the list request has reached the server, so the header menu is used only
        // after the screen's first load.
        waitFor("my groups", () -> AppServer.state().requests.contains("GET /group/my/list"));
        click(groups, R.id.header_right_icon);
        chooseAction(groups.getString(R.string.group_text_create));
        GroupCreateActivity create = next(GroupCreateActivity.class);

        // Saving before any photo is picked must be refused with the photo tip.
        click(create, R.id.header_right_title);
        // This shows the photo is checked before the name: at this point both are missing, yet
        // only the photo tip appears.
        assertEquals(create.getString(R.string.group_create_photo_tips), toast());
        click(create, R.id.lin_group_upload_head);
        chooseAction(create.getString(R.string.album));
        pickPicture(create);
        waitFor("head uploaded", () -> create.findViewById(R.id.lin_create_image_head).getVisibility() == View.VISIBLE);
        // With a head image but still no name, the second check is reached and the name tip
        // appears.
        click(create, R.id.header_right_title);
        assertEquals(create.getString(R.string.name_group_create_tips), toast());
        ((EditText) create.findViewById(R.id.common_item_input)).setText("周末自驾群");
        click(create, R.id.header_right_title);
        // A successful create finishes the form and opens the success screen, which the next step
        // picks up.
        waitFor("group created", create::isFinishing);
        GroupCreateSuccessActivity success = next(GroupCreateSuccessActivity.class);
        assertEquals("周末自驾群", text(success, R.id.text_group_name));
        // Checks the server's copy too: exactly one group is now stored under the creator's uid.
        assertEquals(1, AppServer.state().list("groups", me.uid).size());

        click(success, R.id.header_right_title);
        // Leaving the success screen closes it at once, with no request to wait for.
        assertTrue(success.isFinishing());
        ListView list = (ListView) myGroups().findViewById(R.id.mygroups_list);
        // A new My groups screen loads its list again, so the wait ends once the adapter holds the
        // single created group.
        waitFor("the new group listed", () -> list.getAdapter().getCount() == 1);
        assertEquals("周末自驾群", ((MyGroupsAdapter) list.getAdapter()).getItem(0).gname);
    }

    @Test
    public void searchGroupAndJoinIt() {
        // Two groups share the search word. Only the first is built with 1 as its third argument,
        // and the search must list that one alone.
        JsonObject open = groupOf("13800000021", "越野自驾群", 1, 1);
        groupOf("13800000022", "越野私密群", 0, 1);
        State.Account me = loggedIn("13800000012");
        MyGroupsActivity groups = myGroups();
        waitFor("my groups", () -> AppServer.state().requests.contains("GET /group/my/list"));
        click(groups, R.id.header_right_icon);
        chooseAction(groups.getString(R.string.group_text_search));
        DiscoverySearchResultActivity search = next(DiscoverySearchResultActivity.class);
        ((EditText) search.findViewById(R.id.search_input)).setText("越野");
        click(search, R.id.search_btn);
        View list = search.findViewById(R.id.search_result_list);
        // Both names contain the query "越野". The wait ends on the public one, and the next
        // assertion proves the other was left out.
        waitFor("groups found", () -> withText(list, "越野自驾群") != null);
        assertNull("a group that is not public is not found", withText(list, "越野私密群"));

        clickRow(list, "越野自驾群", R.id.group_item_content);
        GroupDetailActivity detail = next(GroupDetailActivity.class);
        waitFor("profile", () -> "越野自驾群".equals(text(detail, R.id.text_group_name)));
        click(detail, R.id.lin_bottom);
        // This group needs no check, so one tap joins at once, gives role 1 and opens the group
        // chat.
        waitFor("joined", () -> "加入成功".equals(toast()));
        assertEquals(1, role(open, me.uid));
        assertEquals(CircleChatActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browseGroupsByTagAndAskToJoinOneThatChecks() {
        // The tag groups are built with different last arguments: 2 for the photography group,
        // which must ask to join, and 1 for the food group.
        JsonObject photo = groupOf("13800000023", "摄影车友群", 1, 2);
        JsonObject food = groupOf("13800000024", "美食车友群", 1, 1);
        // label() replaces each group's labels with a one-element array, so "102" matches only the
        // photography group and "103" only the food group.
        photo.add("labels", label("102", "摄影"));
        food.add("labels", label("103", "美食"));
        State.Account me = loggedIn("13800000013");
        // Opening the list with tag "102" filters the groups by that tag, so only the photography
        // group may appear.
        ActivityNavDiscovery.getInstance().startGroupActivity(host(), null, "102");
        GroupActivity byTag = next(GroupActivity.class);
        View list = byTag.findViewById(R.id.group_list);
        waitFor("groups with the tag", () -> withText(list, "摄影车友群") != null);
        assertNull(withText(list, "美食车友群"));

        click(byTag, R.id.header_right_title);
        // Sifting is opened for a result. The intent it was started with is taken and used to
        // start the sifting activity directly.
        Intent siftIntent = shadowOf(byTag).getNextStartedActivityForResult().intent;
        GroupSiftingActivity sift = start(GroupSiftingActivity.class, siftIntent);
        View tags = sift.findViewById(R.id.group_sifting_list);
        waitFor("tags", () -> withText(tags, "美食") != null);
        click(withText(tags, "美食"));
        click(sift, R.id.header_right_title);
        // The sifting screen's result code and intent are passed back to the list by hand, with
        // the original request intent as the key.
        shadowOf(byTag).receiveResult(siftIntent, shadowOf(sift).getResultCode(), shadowOf(sift).getResultIntent());
        waitFor("groups with the other tag", () -> withText(list, "美食车友群") != null);
        click(byTag, R.id.header_right_title);
        // Here the sifting screen is not driven at all. A result of -1 (Activity.RESULT_OK) with
        // "content" set to "102" stands for picking the first tag again.
        shadowOf(byTag).receiveResult(shadowOf(byTag).getNextStartedActivityForResult().intent, -1,
                new Intent().putExtra("content", "102"));
        waitFor("back to the first tag", () -> withText(list, "摄影车友群") != null);

        clickRow(list, "摄影车友群", R.id.group_item_content);
        GroupDetailActivity detail = next(GroupDetailActivity.class);
        waitFor("profile", () -> "摄影车友群".equals(text(detail, R.id.text_group_name)));
        click(detail, R.id.lin_bottom);
        JoinGroupActivity join = next(JoinGroupActivity.class);
        click(join, R.id.header_right_title);
        // Confirming with an empty message neither sends nor closes the form.
        assertFalse("nothing is sent without a message", join.isFinishing());
        ((EditText) join.findViewById(R.id.join_group_input)).setText("我也喜欢拍车");
        // After six characters the counter reads 94, so it counts down from 100.
        assertEquals("94", text(join, R.id.txt_length));
        click(join, R.id.header_right_title);
        waitFor("request sent", join::isFinishing);
        assertEquals("申请已发送，请等待验证", toast());
        // A request to a group with a check adds no membership: the role stays 0 and the reason is
        // kept in the group's applies array.
        assertEquals(0, role(photo, me.uid));
        JsonObject apply = photo.getAsJsonArray("applies").get(0).getAsJsonObject();
        assertEquals("我也喜欢拍车", apply.get("reason").getAsString());
    }

    @Test
    public void groupsOfATagThatFailToLoadSaySo() {
        loggedIn("13800000015");
        // Every /group/list request now fails with a server error, so the list must show the
        // load-failure text instead of groups.
        AppServer.on("/group/list", r -> r.fail(appserver.Req.ERR_SERVER, "服务器忙"));
        ActivityNavDiscovery.getInstance().startGroupActivity(host(), null, "102");
        GroupActivity byTag = next(GroupActivity.class);
        waitFor("the failure", () -> withText(byTag.findViewById(R.id.main_layout),
                byTag.getString(R.string.common_text_tip_load_fail)) != null);
    }

    @Test
    public void siftingWithNoTagsOffersNothingToPick() {
        // The tag list is emptied before login, so the sifting screen loads with nothing to
        // choose.
        AppServer.state().content.put("group_tags", new JsonArray());
        loggedIn("13800000016");
        ActivityNavDiscovery.getInstance().startGroupActivity(host(), null);
        GroupActivity groups = next(GroupActivity.class);
        click(groups, R.id.header_right_title);
        GroupSiftingActivity sift = start(GroupSiftingActivity.class, shadowOf(groups).getNextStartedActivityForResult().intent);
        // The wait ends once the list is visible, which shows loading finished even though the
        // list holds no tags.
        waitFor("the tags", () -> sift.findViewById(R.id.group_sifting_list).getVisibility() == View.VISIBLE);
        click(sift, R.id.header_right_title);
        // With no tag selected, confirm returns nothing and the screen stays open.
        assertFalse("no tag to return", sift.isFinishing());
    }

    @Test
    public void aGroupClosedToNewMembersRefusesToJoin() {
        // The last argument is 3. The admin test later stores this same value as needcheck for the
        // option that lets no one join.
        JsonObject closed = groupOf("13800000038", "封闭群", 1, 3);
        State.Account me = loggedIn("13800000039");
        GroupDetailActivity detail = profile(closed);
        click(detail, R.id.lin_bottom);
        waitFor("refused", () -> "该群不允许任何人加入".equals(toast()));
        assertEquals(0, role(closed, me.uid));
        // After the refusal, the bottom button still offers to join rather than to chat.
        assertTrue(withText(detail.findViewById(R.id.lin_bottom), detail.getString(R.string.group_join)) != null);
    }

    /** A group's profile: a member's from My groups and the group's chat, another's opened directly. */
    static GroupDetailActivity profile(JsonObject group) {
        // The name is read once for the My groups lookup below. The wait further down reads it
        // from the group object again.
        String name = group.get("gname").getAsString();
        // A role above 0 means the logged-in user is in the group. A member reaches the profile
        // through My groups and the chat's header icon, and anyone else opens it directly by gid.
        if (role(group, cn.obnotra.iov.app.sys.AppHelper.getInstance().getUserId()) > 0) {
            ListView groups = (ListView) myGroups().findViewById(R.id.mygroups_list);
            // The adapter can still be null just after the screen starts, so the wait checks for
            // it before searching the rows.
            waitFor("my groups", () -> groups.getAdapter() != null && withText(groups, name) != null);
            clickItem(groups, name);
            click(next(CircleChatActivity.class), R.id.header_right_icon);
        } else {
            ActivityNavDiscovery.getInstance().startGroupDetailActivity(host(), group.get("gid").getAsString(), null);
        }
        GroupDetailActivity detail = next(GroupDetailActivity.class);
        // The profile loads over the network, so it counts as ready only once the group name is
        // shown.
        waitFor("profile", () -> group.get("gname").getAsString().equals(text(detail, R.id.text_group_name)));
        return detail;
    }

    @Test
    public void groupProfileWithDoNotDisturbAndChat() {
        JsonObject g = groupOf("13800000031", "山城车友会", 1, 1);
        State.Account me = loggedIn("13800000014");
        // The user is added as a plain member on the server before the profile opens, so profile()
        // takes the route through My groups.
        GroupHandlers.addMember(g, me.uid, 1, 1, null);
        GroupDetailActivity detail = profile(g);
        assertEquals(g.get("gnumber").getAsString(), text(detail, R.id.text_group_number));
        assertTrue(withText(detail.findViewById(R.id.lin_bottom), detail.getString(R.string.group_send_message)) != null);
        // The admin row is hidden for a role-1 member.
        assertEquals(View.GONE, detail.findViewById(R.id.lin_admin_group).getVisibility());

        CheckBox dnd = (CheckBox) detail.findViewById(R.id.setting_news_notification);
        assertFalse(dnd.isChecked());
        click(dnd);
        // The check box is saved to the server as the member's remind field, which changes from 0
        // to 1.
        waitFor("do not disturb saved", () -> member(g, me.uid).get("remind").getAsInt() == 1);
        assertTrue(dnd.isChecked());

        click(detail, R.id.lin_bottom);
        assertEquals(CircleChatActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupProfileCountsTheActivitiesOfTheGroup() throws Exception {
        State.Account me = loggedIn("13800000016");
        // newGroup makes the logged-in user the group's creator, so profile() opens it through My
        // groups.
        JsonObject g = GroupHandlers.newGroup(me, "仙女山自驾群");
        // The first stored activity is tied to this group by copying the group's gid into it.
        AppServer.state().list("activities").get(0).add("gid", g.get("gid"));
        JsonObject apply = new JsonObject();
        apply.addProperty("actid", "1001");
        apply.addProperty("mobile", "13800000017");
        // A second user applies to activity 1001. The profile must then count one activity and one
        // user, and show the activity's title as the last one.
        request(user("13800000017", "老张"), "/life/activity/apply/add", apply);
        GroupDetailActivity detail = profile(g);
        assertEquals("1", text(detail, R.id.text_group_data_act));
        assertEquals("1", text(detail, R.id.text_group_data_user));
        assertEquals("周末自驾游·武隆仙女山", text(detail, R.id.text_group_last_activity_title));
        assertTrue(withText(detail.findViewById(R.id.group_company_view), "车主服务中心") != null);
    }

    @Test
    public void profileOfAGroupThatIsGoneCloses() {
        loggedIn("13800000015");
        // The expected toast means the server finds no group with this id, so the profile closes
        // itself instead of showing data.
        ActivityNavDiscovery.getInstance().startGroupDetailActivity(host(), "49999", null);
        GroupDetailActivity detail = next(GroupDetailActivity.class);
        waitFor("closed", detail::isFinishing);
        assertEquals("该群不存在或已解散", toast());
    }

    /** The editor of my own group, reached from its profile through the admin screen. */
    static GroupEditorActivity editor(JsonObject g) {
        GroupDetailActivity detail = profile(g);
        // The admin row is visible here because every caller passes a group made by the logged-in
        // user.
        click(detail, R.id.lin_admin_group);
        AdminGroupActivity admin = next(AdminGroupActivity.class);
        click(admin, R.id.edit_group_info);
        return next(GroupEditorActivity.class);
    }

    @Test
    public void editGroupNameIntroAndTags() {
        State.Account me = loggedIn("13800000016");
        JsonObject g = GroupHandlers.newGroup(me, "旧群名");
        GroupEditorActivity editor = editor(g);
        assertEquals("旧群名", text(editor, R.id.text_group_edit_name));

        click(editor, R.id.lin_group_edit_name);
        // forResult starts the name editor the way the editor activity requested it, so its result
        // can be handed back with deliver.
        CommonItemUserEditActivity name =
                forResult(editor, CommonItemUserEditActivity.class);
        EditText input = (EditText) name.findViewById(R.id.common_item_input);
        // An empty name is refused with the fill_group_name toast, and the editor stays open.
        input.setText("");
        click(name, R.id.header_right_title);
        assertEquals(name.getString(R.string.fill_group_name), toast());
        input.setText("川西自驾群");
        click(name, R.id.header_right_title);
        waitFor("name saved", name::isFinishing);
        // The saved name reaches the editor's row only through the delivered result. The server
        // copy is already updated, as the next assertions show.
        deliver(editor, name);
        assertEquals("川西自驾群", text(editor, R.id.text_group_edit_name));
        assertEquals("川西自驾群", g.get("gname").getAsString());

        click(editor, R.id.lin_group_edit_sign);
        GroupDescActivity desc = forResult(editor, GroupDescActivity.class);
        ((EditText) desc.findViewById(R.id.update_mood_input)).setText("每月一次川西线 ");
        click(desc, R.id.header_right_title);
        waitFor("intro saved", desc::isFinishing);
        deliver(editor, desc);
        assertEquals("每月一次川西线", text(editor, R.id.text_group_edit_sign));
        assertEquals("每月一次川西线", g.get("gcontent").getAsString());

        click(editor, R.id.lin_group_edit_tag);
        GroupTagActivity tags = forResult(editor, GroupTagActivity.class);
        View teams = tags.findViewById(R.id.list_view);
        waitFor("tags", () -> withText(teams, "自驾游") != null);
        // Two tags are chosen. Saving must store both in labels and list the first in glabels.
        click(withText(teams, "自驾游"));
        click(withText(teams, "SUV"));
        click(tags, R.id.header_right_title);
        waitFor("tags saved", tags::isFinishing);
        deliver(editor, tags);
        View shown = editor.findViewById(R.id.group_tag_view);
        assertTrue(withText(shown, "自驾游") != null && withText(shown, "SUV") != null);
        assertEquals(2, g.getAsJsonArray("labels").size());
        // Two fields are checked because tag saving updates both labels and glabels.
        assertEquals("自驾游", g.getAsJsonArray("glabels").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void editGroupAddressFromAPlaceSearch() {
        State.Account me = loggedIn("13800000017");
        JsonObject g = GroupHandlers.newGroup(me, "王府井车友群");
        // A last known position is stored before the editor opens, so the place screens have a
        // location to search from.
        SharedPreferencesUtils.saveLastLoc(app(), 39.9160, 116.4115, 0);
        GroupEditorActivity editor = editor(g);
        click(editor, R.id.lin_group_edit_address);
        GroupAlterAddressSearchActivity search = forResult(editor, GroupAlterAddressSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_input)).setText("王府井");
        View suggestions = search.findViewById(R.id.list_group_position);
        // Typing alone fills the suggestion list. The wait makes sure suggestions arrive before
        // the search button is pressed.
        waitFor("suggestions", () -> ((ListView) suggestions).getCount() > 0);
        click(search, R.id.search_btn);
        GroupAlterAddressResultActivity result = forResult(search, GroupAlterAddressResultActivity.class);
        View places = result.findViewById(R.id.list_group_position);
        waitFor("places", () -> withText(places, "王府井百货停车场") != null);
        ListView list = (ListView) places;
        // Rows are matched by the AddressResult name rather than by text in the row view. The
        // click uses the same index for child, position and id.
        for (int i = 0; i < list.getCount(); i++) {
            if ("王府井百货停车场".equals(((AddressResult) list.getItemAtPosition(i)).name)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        waitFor("address saved", result::isFinishing);
        // Picking a place closes the result screen, and delivering its result makes the search
        // screen close too. Only then is the search result delivered to the editor.
        deliver(search, result);
        assertTrue(search.isFinishing());
        deliver(editor, search);
        assertEquals("王府井百货停车场", text(editor, R.id.text_group_edit_address));
        assertEquals("王府井百货停车场", g.get("address").getAsString());
    }

    @Test
    public void editGroupPhotosAndBackground() throws Exception {
        State.Account me = loggedIn("13800000018");
        JsonObject g = GroupHandlers.newGroup(me, "相册群");
        GroupEditorActivity editor = editor(g);
        RecyclerView grid = laidOut(
                (RecyclerView) editor.findViewById(R.id.grid_view));
        // The last cell of the laid-out photo grid is clicked to add a photo, which then goes
        // through the album picker.
        click(grid.getChildAt(grid.getChildCount() - 1));
        chooseAction(editor.getString(R.string.album));
        pickPicture(editor);
        waitFor("photo saved", () -> g.has("albums") && g.getAsJsonArray("albums").size() == 1);
        // The first album photo also becomes the group's head picture, gpic.
        assertEquals(g.getAsJsonArray("albums").get(0).getAsJsonObject().get("album_url").getAsString(),
                g.get("gpic").getAsString());

        click(editor, R.id.bg_set_btn);
        chooseAction(editor.getString(R.string.album));
        pickPicture(editor);
        // Saving is proved by gback being present and not JSON null.
        waitFor("background saved", () -> g.has("gback") && !g.get("gback").isJsonNull());
    }

    /**
     * Opens the admin screen of a group from its profile. The user needs a role above plain member
     * for the admin row to work.
     */
    static AdminGroupActivity admin(JsonObject g) {
        click(profile(g), R.id.lin_admin_group);
        return next(AdminGroupActivity.class);
    }

    @Test
    public void administerJoinCheckPublicAndPositionSharing() {
        State.Account me = loggedIn("13800000019");
        JsonObject g = GroupHandlers.newGroup(me, "管理群");
        AdminGroupActivity admin = admin(g);
        click(admin, R.id.lin_group_verify);
        chooseAction(admin.getString(R.string.group_editor_check_no));
        // The "no check" option is stored as needcheck 3, and the screen's label changes to match.
        waitFor("check saved", () -> g.get("needcheck").getAsInt() == 3);
        assertEquals(admin.getString(R.string.group_editor_check_no), text(admin, R.id.add_group_verify));

        CheckBox open = (CheckBox) admin.findViewById(R.id.text_group_edit_on);
        click(open);
        // Making a group public needs a bound car. Without one, the switch shows a toast and
        // springs back unchecked.
        assertEquals(admin.getString(R.string.group_editor_bind_box), toast());
        assertFalse(open.isChecked());
        boundCar(me, "7001", "小白");
        click(open);
        // Going public also replaces the join rule: needcheck changes from 3 to 2, and the label
        // shows that a check is needed.
        waitFor("public saved", () -> g.get("ispublic").getAsInt() == 1 && g.get("needcheck").getAsInt() == 2);
        assertEquals(admin.getString(R.string.group_editor_check_need), text(admin, R.id.add_group_verify));

        click(admin, R.id.text_group_team);
        // One click turns position sharing off (gx 0), and one click on the alert switch turns it
        // on (dx 1).
        waitFor("position sharing off", () -> g.get("gx").getAsInt() == 0);
        click(admin, R.id.text_group_dian_xi);
        waitFor("alert on", () -> g.get("dx").getAsInt() == 1);
    }

    @Test
    public void onlyTheOwnerMakesAGroupPublic() {
        State.Account me = loggedIn("13800000020");
        JsonObject g = groupOf("13800000032", "别人的群", 0, 1);
        // The user joins as role 2, an admin. That is enough to open the admin screen but not to
        // use the owner-only actions checked below.
        GroupHandlers.addMember(g, me.uid, 1, 2, null);
        boundCar(me, "7002", "小黑");
        AdminGroupActivity admin = admin(g);
        // The transfer button is shown only to the owner.
        assertEquals(View.GONE, admin.findViewById(R.id.button_group_edit_transfer).getVisibility());
        CheckBox open = (CheckBox) admin.findViewById(R.id.text_group_edit_on);
        click(open);
        assertEquals(admin.getString(R.string.group_editor_only_monster), toast());
        assertFalse(open.isChecked());
        // The refusal happens on the client: the server's ispublic stays 0.
        assertEquals(0, g.get("ispublic").getAsInt());
    }

    @Test
    public void removeMemberSetAdminAndHandOverTheGroup() {
        State.Account me = loggedIn("13800000025");
        State.Account li = user("13800000026", "李四");
        State.Account wang = user("13800000027", "王五");
        JsonObject g = GroupHandlers.newGroup(me, "成员群");
        GroupHandlers.addMember(g, li.uid, 1, 1, null);
        GroupHandlers.addMember(g, wang.uid, 1, 1, null);
        AdminGroupActivity admin = admin(g);

        click(admin, R.id.group_delete_member);
        GroupMemberManagerActivity remove = next(GroupMemberManagerActivity.class);
        ListView members = (ListView) remove.findViewById(R.id.public_account_listview);
        waitFor("members", () -> withText(members, "李四") != null && withText(members, "王五") != null);
        clickItem(members, "李四");
        // Each member action asks for confirmation in a dialog, and answering confirm sends the
        // request.
        answer(remove.getString(R.string.confirm));
        waitFor("removed", () -> role(g, li.uid) == 0);
        // After the removal the list reloads without the removed member.
        waitFor("list refreshed", () -> withText(members, "李四") == null);

        click(admin, R.id.setting_admin);
        GroupMemberManagerActivity admins = next(GroupMemberManagerActivity.class);
        ListView list = (ListView) admins.findViewById(R.id.public_account_listview);
        waitFor("members", () -> withText(list, "王五") != null);
        clickItem(list, "王五");
        answer(admins.getString(R.string.confirm));
        // Setting an admin raises the member's role from 1 to 2.
        waitFor("admin set", () -> role(g, wang.uid) == 2);

        click(admin, R.id.button_group_edit_transfer);
        GroupMemberManagerActivity transfer = next(GroupMemberManagerActivity.class);
        ListView all = (ListView) transfer.findViewById(R.id.public_account_listview);
        waitFor("members", () -> withText(all, "王五") != null);
        clickItem(all, "王五");
        answer(transfer.getString(R.string.confirm));
        waitFor("handed over", transfer::isFinishing);
        // Handing over swaps the roles: the new owner gets 3 and the old owner is left with 2.
        assertEquals(3, role(g, wang.uid));
        assertEquals(2, role(g, me.uid));
    }

    @Test
    public void inviteFriendsIntoAGroup() {
        State.Account me = loggedIn("13800000028");
        State.Account zhao = user("13800000029", "赵六");
        friends(me, zhao);
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read.
        final boolean[] synced = {false};
        // The friend list is synced into the client before the invite screen opens, so the friend
        // shows up there.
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
        JsonObject g = GroupHandlers.newGroup(me, "邀请群");
        GroupDetailActivity detail = profile(g);
        click(detail, R.id.header_right_icon);
        chooseAction(detail.getString(R.string.group_invite_friends));
        GroupInvitedMemberActivity invite = next(GroupInvitedMemberActivity.class);
        click(invite, R.id.create_new_chat_item);
        // The friend picker is a fragment inside the invite activity. Its header and list are
        // found through the fragment's own view.
        android.app.Fragment friendsPage = invite.getFragmentManager().findFragmentById(R.id.fragment_invitation);
        View page = friendsPage.getView();
        click(page.findViewById(R.id.header_right_title));
        // Confirming before any friend is picked shows the group_invited_tips toast.
        assertEquals(invite.getString(R.string.group_invited_tips), toast());
        ListView list = (ListView) page.findViewById(R.id.friend_lv);
        clickItem(list, "赵六");
        click(page.findViewById(R.id.header_right_title));
        waitFor("invited", invite::isFinishing);
        // Inviting a friend makes them a member at once, with role 1.
        assertEquals(1, role(g, zhao.uid));
    }

    @Test
    public void groupCarsAddMyCarAndItsMessageSettings() {
        State.Account me = loggedIn("13800000033");
        State.Account li = user("13800000034", "李四");
        JsonObject g = groupOf("13800000035", "车队群", 0, 1);
        GroupHandlers.addMember(g, me.uid, 1, 1, null);
        GroupHandlers.addMember(g, li.uid, 1, 1, null);
        JsonObject hisCar = new JsonObject();
        hisCar.addProperty("cid", "8001");
        hisCar.addProperty("nickname", "大黄蜂");
        hisCar.addProperty("plate", "渝B8001");
        hisCar.addProperty("verify_state", 2);
        AppServer.state().list("cars", li.uid).add(hisCar);
        // The other member's car joins the group as a member entry with 2 as its first number
        // argument and "8001" as its mid.
        GroupHandlers.addMember(g, "8001", 2, 1, null);
        boundCar(me, "7003", "小白");

        GroupDetailActivity detail = profile(g);
        click(detail, R.id.lin_group_cars);
        GroupCarsActivity cars = next(GroupCarsActivity.class);
        View list = cars.findViewById(R.id.public_account_listview);
        waitFor("the group's cars", () -> withText(list, "大黄蜂") != null);
        assertTrue(withText(list, "李四") != null);

        click(cars, R.id.header_right_title);
        AddGroupCarActivity add = next(AddGroupCarActivity.class);
        click(add, R.id.header_right_title);
        // Confirming with no car chosen shows the add-car tip.
        assertEquals(add.getString(R.string.group_add_car_tips), toast());
        click(rowOf(add.findViewById(R.id.add_car_list), "小白").findViewById(R.id.add_car_list_item));
        click(add, R.id.header_right_title);
        waitFor("car added", add::isFinishing);
        // member() looks up entries by mid, so it finds the added car under its id "7003".
        assertTrue(member(g, "7003") != null);
        // Adding a car opens the car permission screen, checked by class name.
        assertEquals("cn.obnotra.iov.app.chat.CircleCarPermissionActivity",
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        click(detail, R.id.car_message_set);
        GroupCarMsgSettingActivity settings = next(GroupCarMsgSettingActivity.class);
        View myCars = settings.findViewById(R.id.car_msg_setting_list);
        waitFor("my cars in the group", () -> withText(myCars, "小白") != null);
        // Tapping one of my cars in the message settings opens that same permission screen.
        click(rowOf(myCars, "小白").findViewById(R.id.car_msg_linear));
        assertEquals("cn.obnotra.iov.app.chat.CircleCarPermissionActivity",
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportAGroup() {
        State.Account me = loggedIn("13800000036");
        JsonObject g = groupOf("13800000037", "广告群", 1, 1);
        GroupDetailActivity detail = profile(g);
        click(detail, R.id.header_right_icon);
        chooseAction(detail.getString(R.string.groups_inform));
        PublicInformActivity inform = next(PublicInformActivity.class);
        click(inform, R.id.btn_confirm);
        // Confirming without a reason is refused with the inform_not_select toast.
        assertEquals(inform.getString(R.string.inform_not_select), toast());
        clickItem((ListView) inform.findViewById(R.id.inform_list), "广告骚扰");
        click(inform, R.id.btn_confirm);
        waitFor("reported", inform::isFinishing);
        assertEquals(inform.getString(R.string.inform_success), toast());
        // The report is the first stored inform. It carries the group's gid as mid, the reporter's
        // uid and the chosen reason as informid 2.
        JsonObject report = AppServer.state().list("informs").get(0);
        assertEquals(g.get("gid").getAsString(), report.get("mid").getAsString());
        assertEquals(me.uid, report.get("uid").getAsString());
        assertEquals(2, report.get("informid").getAsInt());
    }

    /**
     * Scans the group's members array in order and returns the first entry whose mid equals uid,
     * or null if none does. Cars are matched by their id the same way. Gson returns null for a
     * missing members key, so iterating it then throws NullPointerException.
     */
    static JsonObject member(JsonObject group, String uid) {
        for (com.google.gson.JsonElement e : group.getAsJsonArray("members")) {
            if (uid.equals(e.getAsJsonObject().get("mid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Builds a fresh one-element array holding a labelid and a labelname. Callers use
     * JsonObject.add, which replaces any labels the group already had.
     */
    static JsonArray label(String id, String name) {
        JsonObject l = new JsonObject();
        l.addProperty("labelid", id);
        l.addProperty("labelname", name);
        JsonArray a = new JsonArray();
        a.add(l);
        return a;
    }
}
