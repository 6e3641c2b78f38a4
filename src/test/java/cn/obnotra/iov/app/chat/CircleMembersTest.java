/*
 * Robolectric tests of a circle's member list, run against the in-process AppServer, whose state
 * each test both seeds and inspects afterwards. circle(boolean) builds the accounts and the group
 * on the server, and members() walks the app from the circle chat to the member list. rows and row
 * read the list through its adapter, so the tests compare plain text rather than on-screen layout.
 * The owner's test covers sorting, search and deleting in edit mode; the member's test covers the
 * missing edit entry and that tapping a row starts a page for the car or the person.
 */
package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import appserver.AppServer;
import appserver.GroupHandlers;
import appserver.State;

import cn.obnotra.iov.app.discovery.group.GroupDetailActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** A circle's members, reached from its chat's settings; browse, search, delete. */
public class CircleMembersTest extends ChatTestCase {

    /**
     * Set by circle(); the tests later compare wang's uid against server data, and the delete test
     * rereads circle's members array to see what the server changed.
     */
    private State.Account me, wang;
    private JsonObject circle;

    /** My circle 周末自驾 of owner: me (小李), 王五 with his car 大黄, and 赵六. */
    private void circle(boolean mine) {
        // loggedIn makes me the app's current user, so every screen below is seen by 小李.
        me = loggedIn("13800000001");
        me.profile.addProperty("nickname", "小李");
        wang = AppServer.state().addAccount("13800000002", null);
        wang.profile.addProperty("nickname", "王五");
        State.Account zhao = AppServer.state().addAccount("13800000003", null);
        zhao.profile.addProperty("nickname", "赵六");
        circle = GroupHandlers.newGroup(mine ? me : zhao, "周末自驾");
        GroupHandlers.addMember(circle, mine ? zhao.uid : me.uid, 1, 1, null);
        GroupHandlers.addMember(circle, wang.uid, 1, 1, null);
        serverCar(wang, "30002", "大黄");
        GroupHandlers.addMember(circle, "30002", 2, 1, null);
    }

    /** The members screen, from the circle chat's settings (the circle's profile). */
    private CircleMembersActivity members() {
        // The chat is opened by the circle's gid; its header icon leads to the circle's profile,
        // and that profile's member entry leads to the list.
        ActivityNav.chat().startCircleChat(anyScreen(), circle.get("gid").getAsString(), "6", null);
        CircleChatActivity chat = next(CircleChatActivity.class);
        idle();
        chat.findViewById(R.id.header_right_icon).performClick();
        idle();
        GroupDetailActivity detail = next(GroupDetailActivity.class);
        waitFor("the circle's profile", () -> texts(detail.findViewById(R.id.text_group_name)).contains("周末自驾"));
        detail.findViewById(R.id.lin_group_member).performClick();
        idle();
        CircleMembersActivity members = next(CircleMembersActivity.class);
        ListView list = members.findViewById(R.id.circle_member);
        // Returns only once the list has rows, so callers can read it straight away.
        waitFor("the members", () -> rows(list).size() > 0);
        return members;
    }

    /** The texts of the list's rows (section letters, names), top to bottom. */
    private static List<String> rows(ListView list) {
        // A row's text is the concatenation of its views' texts, so a section reads "D" and a car
        // reads "大黄（王五）". A null adapter yields an empty list, which lets the waitFor in members()
        // keep polling instead of throwing.
        List<String> out = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.add(String.join("", texts(list.getAdapter().getView(i, null, list))));
            }
        }
        return out;
    }

    /**
     * Finds the first adapter row where one of its texts equals the given text. Each view is fresh
     * from getView(i, null, list), so clicks reach that row's listeners, not the view on screen.
     * If nothing matches, the error lists every row.
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    @Test
    public void theOwnerBrowsesSearchesAndDeletesMembers() {
        circle(true);
        CircleMembersActivity members = members();
        ListView list = members.findViewById(R.id.circle_member);
        // By the pinyin of the names, under their first letters; a car with its owner.
        assertEquals("[D, 大黄（王五）, W, 王五, X, 小李, Z, 赵六]", rows(list).toString());

        // A search finds the members by name, and cars by their owner's.
        ((EditText) members.findViewById(R.id.search_input)).setText("王");
        idle();
        ListView found = members.findViewById(R.id.search_data_list);
        // Typing "王" fills the separate search list: 王五 by his own name, and 大黄 through its
        // owner's name.
        assertEquals("[大黄（王五）, 王五]", rows(found).toString());
        // Clearing the search brings the sectioned list back, which the edit steps below use.
        members.findViewById(R.id.edit_clear_btn).performClick();
        idle();

        // In edit mode I may not delete myself; deleting 王五 takes his car out with him.
        members.findViewById(R.id.header_right_title).performClick();
        idle();
        row(list, "小李").findViewById(R.id.del_member).performClick();
        // Deleting myself is refused with a toast and no dialog; deleting 王五 asks for confirmation
        // first.
        assertEquals(members.getString(R.string.can_not_delete_self), toast());
        row(list, "王五").findViewById(R.id.del_member).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once he goes, his car and both the D and W sections go too, leaving only X and Z.
        waitFor("王五 gone", () -> rows(list).toString().equals("[X, 小李, Z, 赵六]"));
        String left = circle.getAsJsonArray("members").toString();
        // The member ids are checked in their quoted form, so a uid that is only part of another
        // id does not count.
        assertFalse(left, left.contains("\"" + wang.uid + "\"") || left.contains("\"30002\""));
    }

    @Test
    public void aMemberBrowsesAndOpensAMembersPage() {
        circle(false);
        CircleMembersActivity members = members();
        // Only the owner may edit.
        assertTrue(members.findViewById(R.id.header_right_title).getVisibility() != View.VISIBLE
                || texts(members.findViewById(R.id.header_right_title)).toString().equals("[]"));
        ListView list = members.findViewById(R.id.circle_member);
        // The row's adapter index serves as both position and id for performItemClick.
        int at = rows(list).indexOf("大黄（王五）");
        list.performItemClick(row(list, "大黄"), at, at);
        // The car row starts a page carrying car id 30002; the person row starts one carrying 王五's
        // uid.
        Intent car = shadowOf(app()).getNextStartedActivity();
        assertEquals("30002", IntentExtra.getCarId(car));
        at = rows(list).indexOf("王五");
        list.performItemClick(row(list, "王五"), at, at);
        assertEquals(wang.uid, IntentExtra.getUserId(shadowOf(app()).getNextStartedActivity()));
    }
}
