/*
 * Tests the profile page, its editor and sub-editors, and the latest-posts list against the
 * in-process AppServer, whose State holds the accounts, profiles and per-user lists. Each test
 * logs in with its own phone number, so accounts do not collide. Sub-editor screens report back to
 * the editor through returnResult, and the editor's save reports back to the profile page, which
 * redraws from that result. The tests assert on the screens and also straight on the server State,
 * for example me.profile and me.peldeno.
 */
package cn.obnotra.iov.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import appserver.AppServer;
import appserver.State;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.discovery.topic.PublishTopicActivity;
import cn.obnotra.iov.app.mainmenu.FriendTest;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.user.news.LatestNewsActivity;
import cn.obnotra.iov.app.util.city.ChooseCityActivity;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** My profile, its editor, and a user's latest posts. */
public class ProfileTest extends UserTestCase {

    /** My own profile page as the "My" tab opens it (its user area), with my profile fetched as the tab does. */
    static FriendHomeActivity myProfile() {
        AccountTest.myInfoFetched();
        click(myMenu().findViewById(R.id.user_info_area));
        return next(FriendHomeActivity.class);
    }

    static void pickDate(int year, int month, int day) {
        // Uses the newest dialog, so it must directly follow the click that opened the date sheet.
        // The first child of the container holds the year, month and day pickers in that order.
        // NumberPicker.setValue does not notify change listeners, so the done handler has to read
        // the values itself. For example, 1985, 3 and 9 show as "1985-03-09".
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup pickers = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.action_sheet_picker_container)).getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(year);
        ((NumberPicker) pickers.getChildAt(1)).setValue(month);
        ((NumberPicker) pickers.getChildAt(2)).setValue(day);
        picker.findViewById(R.id.action_sheet_done).performClick();
        idle();
    }

    @Test
    public void viewMyProfileEditItAndSeeItAgain() {
        // profile is the server's own JSON object, so a nickname added here is what the profile
        // fetch returns.
        State.Account me = loggedIn("13800000011");
        me.profile.addProperty("nickname", "老张");
        FriendHomeActivity home = myProfile();
        assertEquals("老张", text(home, R.id.user_name));
        assertEquals(me.peldeno, text(home, R.id.friend_home_peldenoNo));
        click(home, R.id.header_right_title);
        EditUserInfoActivity edit = next(EditUserInfoActivity.class);
        assertEquals("老张", text(edit, R.id.user_info_nickName_tv));

        click(edit, R.id.user_info_peldenoNo);
        UpdatePeldenoNoActivity peldeno = next(UpdatePeldenoNoActivity.class);
        type(peldeno, R.id.update_peldenoNo_input, "zhang9");
        click(peldeno, R.id.header_right_title);
        // The number is sent to the server before the screen closes, so the test waits until it is
        // finishing.
        waitFor("the number", peldeno::isFinishing);
        returnResult(edit, peldeno);
        assertEquals("zhang9", text(edit, R.id.user_info_peldenoNo_tv));
        // After a number is set, the row's arrow is expected to be hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.item_right_arrow).getVisibility());

        click(edit, R.id.user_info_nickName);
        CommonItemUserEditActivity nick = next(CommonItemUserEditActivity.class);
        type(nick, R.id.common_item_input, "张师傅");
        click(nick, R.id.header_right_title);
        waitFor("the nickname", nick::isFinishing);
        returnResult(edit, nick);
        // The nickname screen saves on its own: the server holds the new name before the editor's
        // save.
        assertEquals("张师傅", me.profile.get("nickname").getAsString());

        click(edit, R.id.user_info_mood);
        UpdateMoodActivity mood = next(UpdateMoodActivity.class);
        // The surrounding spaces are trimmed by the time the signature reaches the server (see the
        // signature assertion below).
        type(mood, R.id.update_mood_input, " 今天开车去西湖 ");
        click(mood, R.id.header_right_title);
        returnResult(edit, mood);
        click(edit, R.id.user_info_sex);
        choose(edit.getString(R.string.man));
        click(edit, R.id.user_info_birth);
        pickDate(1985, 3, 9);
        assertEquals("1985-03-09", text(edit, R.id.user_info_birth_tv));
        assertEquals(edit.getString(R.string.age_tag_05), text(edit, R.id.age_tag));
        click(edit, R.id.user_info_city);
        ChooseCityActivity city = next(ChooseCityActivity.class);
        PickerTest.chooseCityInList(city, "杭州");
        returnResult(edit, city);
        assertEquals("杭州", text(edit, R.id.user_info_city_tv));
        click(edit, R.id.user_info_email);
        CommonItemUserEditActivity email = next(CommonItemUserEditActivity.class);
        type(email, R.id.common_item_input, "zhang@example.com");
        click(email, R.id.header_right_title);
        returnResult(edit, email);

        // One save sends the remaining fields. Choosing the man option is stored as sex 1, and the
        // chosen city is stored with both a city code and a province code.
        click(edit, R.id.header_right_title);
        waitFor("the profile saved", edit::isFinishing);
        assertEquals("zhang9", me.peldeno);
        assertEquals("今天开车去西湖", me.profile.get("signature").getAsString());
        assertEquals(1, me.profile.get("sex").getAsInt());
        assertEquals("1985-03-09", me.profile.get("birthday").getAsString());
        assertEquals("330100", me.profile.get("city").getAsString());
        assertEquals("330000", me.profile.get("province").getAsString());
        assertEquals("zhang@example.com", me.profile.get("email").getAsString());

        returnResult(home, edit);
        assertEquals("张师傅", text(home, R.id.user_name));
        assertEquals("zhang9", text(home, R.id.friend_home_peldenoNo));
        assertEquals("今天开车去西湖", text(home, R.id.friend_home_mood));
        assertEquals("杭州", text(home, R.id.friend_home_city));
        assertEquals("zhang@example.com", text(home, R.id.user_info_email_tv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_sex_icon).getVisibility());
    }

    @Test
    public void aBirthdayAddedInTheEditorShowsItsSignOnMyProfile() {
        loggedIn("13800000017");
        FriendHomeActivity home = myProfile();
        // With no birthday set, the constellation row stays hidden until the edit below.
        assertEquals(View.GONE, home.findViewById(R.id.friend_home_constellation_ll).getVisibility());
        click(home, R.id.header_right_title);
        EditUserInfoActivity edit = next(EditUserInfoActivity.class);
        click(edit, R.id.user_info_birth);
        pickDate(1985, 3, 9);
        click(edit, R.id.header_right_title);
        waitFor("the profile saved", edit::isFinishing);
        returnResult(home, edit);
        assertEquals(View.VISIBLE, home.findViewById(R.id.friend_home_constellation_ll).getVisibility());
        assertEquals("双鱼座", text(home, R.id.friend_home_constellation_tv));
    }

    @Test
    public void aPeldenoNumberIsCheckedAndTakenOnlyOnce() {
        // Another account already holds "taken1". Typing "Taken1" differs only in case, yet the
        // number is refused, so the taken check ignores case.
        State.Account other = AppServer.state().addAccount("13800000012", null);
        other.peldeno = "taken1";
        State.Account me = loggedIn("13800000013");
        FriendHomeActivity home = myProfile();
        click(home, R.id.header_right_title);
        EditUserInfoActivity edit = next(EditUserInfoActivity.class);
        click(edit, R.id.user_info_peldenoNo);
        UpdatePeldenoNoActivity peldeno = next(UpdatePeldenoNoActivity.class);
        // Pairs of an input and the name of the string resource expected as its toast.
        // getIdentifier resolves each name at run time. None of these inputs reach the server, as
        // the request check after the loop asserts.
        String[][] wrong = {{"", "kator_no_unable_empty"}, {"ab12", "kator_no_check_length"}, {"1abcdef", "input_right_kator_no"}};
        for (String[] w : wrong) {
            type(peldeno, R.id.update_peldenoNo_input, w[0]);
            click(peldeno, R.id.header_right_title);
            assertEquals(w[0], peldeno.getString(peldeno.getResources().getIdentifier(w[1], "string", peldeno.getPackageName())), toast());
        }
        assertFalse(AppServer.state().requests.contains("POST /user/info/peldeno/edit"));
        type(peldeno, R.id.update_peldenoNo_input, "Taken1");
        click(peldeno, R.id.header_right_title);
        waitFor("the refusal", () -> "该卡罗号已被使用".equals(toast()));
        assertFalse(peldeno.isFinishing());
        // My number keeps its default, 80000000 plus my uid; a uid of "13" would give "80000013".
        assertEquals(String.valueOf(80000000 + Integer.parseInt(me.uid)), me.peldeno);

        // Leaving the sub-editor and backing out of the editor without saving gives the caller
        // RESULT_CANCELED.
        peldeno.finish();
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }

    @Test
    public void browseMyLatestPostsPageByPageAndPublishFromThere() {
        State.Account me = loggedIn("13800000014");
        // Publishes twelve topics as the logged-in user, straight through the web service.
        for (int i = 1; i <= 12; i++) {
            DiscoveryWebService.getInstance().publishTopic(false, "第" + i + "条", new ArrayList<>(), null, 0, 0, null);
        }
        assertEquals(12, AppServer.state().list("topics", me.uid).size());
        FriendHomeActivity home = myProfile();
        click(home, R.id.friend_info_dynamic);
        LatestNewsActivity news = next(LatestNewsActivity.class);
        RecyclerView list = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) news.findViewById(R.id.id_news_recycler)).getRefreshableView();
        // The first load shows 10 of the 12 posts. Calling getLatestData(false) directly brings
        // the list to all 12.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        news.getLatestData(false);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);

        // The header button opens a chooser, and choosing the album option leads to
        // PublishTopicActivity.
        click(news, R.id.header_right_title);
        choose(news.getString(R.string.album));
        waitNext(PublishTopicActivity.class);
    }

    @Test
    public void anActivityAmongMyPostsOpensAfterATopicAboveItIsDeleted() {
        State.Account me = loggedIn("13800000018");
        DiscoveryWebService.getInstance().publishTopic(false, "周末洗车", new ArrayList<>(), null, 0, 0, null);
        // Copies the server's first activity into my events list, so my posts show one topic and
        // one activity.
        AppServer.state().list("events", me.uid).add(AppServer.state().list("activities").get(0));
        click(myProfile(), R.id.friend_info_dynamic);
        LatestNewsActivity news = next(LatestNewsActivity.class);
        RecyclerView list = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) news.findViewById(R.id.id_news_recycler)).getRefreshableView();
        waitFor("the topic and the activity", () -> list.getAdapter().getItemCount() == 2);
        String subid = AppServer.state().list("topics", me.uid).get(0).get("subid").getAsString();
        // This event with the topic's subid must remove the topic row from the open list without a
        // reload.
        EventBusManager.global().post(new TopicInfoEvent(2, subid));
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is laid out at a fixed size so that child 0 exists. Clicking it must open the
        // activity: the row click stays on the right item after the topic row above it was
        // removed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        click(list.getChildAt(0));
        next(ActivityIntroActivity.class);
    }

    @Test
    public void browseAnotherUsersPostsWhichOnlyHeCanAddTo() throws Exception {
        State.Account wang = AppServer.state().addAccount("13800000015", null);
        wang.profile.addProperty("nickname", "老王");
        loggedIn("13800000016");
        com.google.gson.JsonObject topic = new com.google.gson.JsonObject();
        topic.addProperty("content", "周末去海边");
        // Posted as the other user, so the topic is his and not mine.
        request(wang, "/life/subject/add", topic);
        FriendHomeActivity home = FriendTest.openFound(FriendTest.searchFor(FriendTest.addFriendPage(), "老王"), "老王");
        waitFor("his posts", () -> "1".equals(text(home, R.id.dynamic_num)));
        click(home, R.id.friend_info_dynamic);
        LatestNewsActivity news = next(LatestNewsActivity.class);
        RecyclerView list = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) news.findViewById(R.id.id_news_recycler)).getRefreshableView();
        waitFor("his post", () -> list.getAdapter().getItemCount() == 1);
        // On another user's posts the publish button is not shown.
        assertFalse(news.findViewById(R.id.header_right_title).isShown());
    }
}
