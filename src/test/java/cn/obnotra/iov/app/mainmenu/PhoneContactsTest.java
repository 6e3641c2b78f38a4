/*
 * Tests the friend list's phone-contacts feature against the in-process server. A test fills the
 * Contacts provider's static rows through phoneBook, opens the friend list from the "My" menu,
 * passes the consent dialog, and then checks two things: what the contact screen shows and what
 * reached the server's "contacts" list for me. The first test covers matching numbers, search, the
 * SMS invitation and opening a user's profile. The second shows that the dialog's positive button
 * reads nothing, and that agreeing later brings a recommendation through the command channel. The
 * third shows that a changed phone book is uploaded again when the app comes back from the
 * background.
 */
package cn.obnotra.iov.app.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import appserver.AppServer;
import appserver.State;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.app.user.MobileContactActivity;
import cn.obnotra.iov.app.user.MobileContactHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Friends among the phone's contacts, and an SMS invitation for the others. */
public class PhoneContactsTest extends FriendsTestCase {

    /** The phone's address book as Android's contacts provider gives it: name and number rows. */
    public static class Contacts extends ContentProvider {
        /**
         * Each entry is {name, number}. The list is static, so it outlives a single test;
         * phoneBook clears it before every fill.
         */
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection as its columns but fills each row with only
            // two values, name then number. MatrixCursor rejects a row whose length differs from
            // its column count, so the app's projection must have exactly two columns in that
            // order. Selection, arguments and sort are ignored, so every row is returned on every
            // query.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                c.addRow(new Object[]{row[0], row[1]});
            }
            return c;
        }

        /**
         * Only query yields data. No MIME type is reported, inserts give no URI, and deletes and
         * updates report zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Replaces the whole phone book and registers Contacts under ContactsContract.AUTHORITY, so
     * the app's contact queries land in this provider. The third test calls it a second time to
     * swap the contents mid-test.
     */
    static void phoneBook(String[]... rows) {
        Contacts.ROWS.clear();
        for (String[] r : rows) {
            Contacts.ROWS.add(r);
        }
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** The friend list's phone-contacts row, after the consent dialog when it asks (answered yes). */
    static MobileContactActivity phoneContacts(FriendListActivity list) {
        ListView rows = (ListView) list.findViewById(R.id.menu_right_friend_list);
        // The list must be laid out before the button is searched for, because the button sits in
        // a row that only exists after layout.
        layout(rows);
        click(rows.findViewById(R.id.mobile_contact_add_btn));
        // The dialog is optional here: if none is showing, the tap goes straight to the contact
        // screen. When it does show, its negative button is the one that lets the app go on; the
        // second test shows the positive button starts nothing.
        if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            assertEquals("看看手机通讯录里谁在用车主助手", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            dialogButton(DialogInterface.BUTTON_NEGATIVE);
        }
        return next(MobileContactActivity.class);
    }

    static FriendListActivity friendList() {
        // Opens the friend list through the "My" menu's friend entry, as a user would.
        click(myMenu().findViewById(R.id.friend));
        return next(FriendListActivity.class);
    }

    @Test
    public void findFriendsAmongThePhonesContactsAndInviteTheOthers() {
        State.Account me = loggedIn("13800000001");
        me.profile.addProperty("nickname", "小李");
        State.Account wang = user("13800000002", "老王");
        friends(me, user("13800000003", "老张"));
        // The numbers come in several formats. 王师傅's "+86 138-0000-0002" is 老王's account number
        // with a country prefix and separators, 张哥 is already a friend, and 物业's five-digit number
        // belongs to nobody.
        phoneBook(new String[]{"王师傅", "+86 138-0000-0002"}, new String[]{"李四", "139 1111 2222"},
                new String[]{"张哥", "13800000003"}, new String[]{"物业", "12345"});
        MobileContactActivity contacts = phoneContacts(friendList());
        ListView rows = (ListView) contacts.findViewById(R.id.friend_add_listView);
        // Contacts load asynchronously, so the rows are polled until 李四 appears.
        waitFor("my contacts", () -> rows(rows).contains("李四"));
        List<String> shown = rows(rows);
        // 王师傅 matches a user and gets 添加, while non-users such as 李四 get 邀请. The friend 张哥 and 物业
        // are not listed at all.
        assertTrue(shown.toString(), shown.contains("王师傅") && shown.contains("添加") && shown.contains("邀请"));
        assertFalse(shown.contains("张哥"));
        assertFalse(shown.contains("物业"));
        // Four rows go in and three entries reach the server.
        assertEquals(3, AppServer.state().list("contacts", me.uid).size());

        // A partial number is typed: "1391111" matches only 李四's "139 1111 2222", so exactly one
        // row remains.
        type(contacts, R.id.search_input, "1391111");
        assertEquals("[李四]", String.valueOf(rowsNamed(rows)));
        clickRow(rows, "李四");
        MobileContactHomeActivity invite = next(MobileContactHomeActivity.class);
        // The invite screen shows the number with its spaces removed: "139 1111 2222" becomes
        // "13911112222".
        assertEquals("13911112222", text(invite, R.id.mobile_contact_phone_tv));
        click(invite, R.id.mobile_contact_send_btn);
        Intent sms = outside();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13911112222", sms.getDataString());
        // The body carries my nickname 小李, set on my profile at the start of the test.
        assertEquals("我是小李，我正在使用车主助手，快来加我为好友吧！", sms.getStringExtra("sms_body"));

        // Clearing the search brings the full list back, so 王师傅's row exists again.
        type(contacts, R.id.search_input, "");
        clickRow(rows, "王师傅");
        FriendHomeActivity home = next(FriendHomeActivity.class);
        waitFor("his profile", () -> "老王".equals(text(home, R.id.user_name)));
        // The profile opened is that of the account whose number matched the contact, not of a
        // contact id.
        assertEquals(wang.uid, cn.obnotra.iov.app.sys.IntentExtra.getUserId(home.getIntent()));
    }

    /** The names in the contact rows. */
    static List<String> rowsNamed(ListView rows) {
        // Reads the first text under each row's friend_add_nickName view. If a row lacks that
        // view, texts returns an empty list and get(0) throws.
        List<String> names = new ArrayList<>();
        layout(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(texts(rows.getChildAt(i).findViewById(R.id.friend_add_nickName)).get(0));
        }
        return names;
    }

    @Test
    public void nothingIsReadWithoutConsentAndAPhoneContactWhoUsesTheAppIsRecommended() {
        State.Account me = loggedIn("13800000001");
        State.Account wang = user("13800000002", "老王");
        phoneBook(new String[]{"王师傅", "13800000002"});
        FriendListActivity list = friendList();
        ListView rows = (ListView) list.findViewById(R.id.menu_right_friend_list);
        layout(rows);
        click(rows.findViewById(R.id.mobile_contact_add_btn));
        // The positive button here declines. The next two assertions check that no screen was
        // started and nothing was uploaded.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(AppServer.state().list("contacts", me.uid).isEmpty());

        // Once agreed, the upload brings a recommendation of the contact who is a user.
        MobileContactActivity contacts = phoneContacts(list);
        waitFor("the upload", () -> rows(contacts.findViewById(R.id.friend_add_listView)).contains("王师傅"));
        // Closing the contact screen returns to the friend list, whose rows are laid out again
        // before the new-friends button is found.
        contacts.finish();
        layout(rows);
        click(rows.findViewById(R.id.new_friends_btn));
        FriendRequestActivity requests = next(FriendRequestActivity.class);
        ListView recommended = (ListView) requests.findViewById(R.id.friend_request_list);
        // The recommendation arrives over the command channel, so each poll runs the channel
        // services before reading the rows. The row text prefixes the contact name with its
        // source.
        waitFor("the recommendation", () -> {
            runChannel();
            return rows(recommended).contains("手机通讯录：王师傅");
        });
        // findViewById returns the first status button in the list, which is the only recommended
        // row in this test.
        click(recommended.findViewById(R.id.friend_request_status));
        // Accepting the recommendation makes a friendship on the server, checked by the friend's
        // uid.
        waitFor("the friendship", () -> AppServer.state().list("friends", me.uid).size() == 1);
        assertEquals(wang.uid, AppServer.state().list("friends", me.uid).get(0).get("uid").getAsString());
    }

    @Test
    public void laterChangesToThePhoneBookAreUploadedWhenTheAppComesBack() {
        State.Account me = loggedIn("13800000001");
        phoneBook(new String[]{"李四", "13911112222"}, new String[]{"王五", "13722223333"});
        MobileContactActivity contacts = phoneContacts(friendList());
        ListView rows = (ListView) contacts.findViewById(R.id.friend_add_listView);
        waitFor("my contacts", () -> rows(rows).contains("王五"));
        contacts.finish();
        // The server's list is kept as a reference and read again after the re-upload, so the
        // later assertions expect that same list to be updated in place.
        List<com.google.gson.JsonObject> uploaded = AppServer.state().list("contacts", me.uid);
        assertEquals(2, uploaded.size());

        // The phone book changes while the app is in the background.
        phoneBook(new String[]{"李四哥", "13911112222"}, new String[]{"赵六", "13644445555"});
        // With the static flag false, opening the friend list again counts as returning from the
        // background, which is when the changed book is expected to go up.
        cn.obnotra.iov.app.PeldenoApplication.isAppOnForeground = false;
        friendList();
        waitFor("the changes uploaded", () -> uploaded.toString().contains("赵六"));
        // The count stays two. 李四哥 keeps 李四's number and replaces that entry, and 赵六 takes the
        // place of the removed 王五.
        assertEquals(2, uploaded.size());
        assertTrue(uploaded.toString(), uploaded.toString().contains("李四哥") && !uploaded.toString().contains("王五"));
    }
}
