/*
 * Robolectric tests of public accounts against the in-process AppServer, using the fixtures of
 * PublicTestCase: the accounts SERVICE_CENTRE, INSURER and MECHANIC, and the helpers follows,
 * followOf, account and openMyPublicAccounts. They cover searching (blank text, no result, filters
 * by type, distance and popularity), following with or without authorising service, unfollowing
 * when the account's force flag is set or cleared, the notification switch, an account's history
 * and album, and recommended accounts near the phone. Server-side fields are changed directly in
 * the account's stored JSON between steps so that the next client request sees them. search()
 * types and taps search; openDetail opens a detail through the app's navigation and waits for it
 * to load.
 */
package cn.obnotra.iov.app.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import appserver.AppServer;
import appserver.State;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Find a public account, follow and unfollow it, its notification switch. */
public class PublicAccountTest extends PublicTestCase {

    /**
     * The text is set, then idle() runs the text watchers before the button is tapped, so the
     * button's enabled state already reflects the text. The same activity is returned so calls can
     * be chained.
     */
    private static PublicAccountSearchListActivity search(PublicAccountSearchListActivity s, String text) {
        ((EditText) s.findViewById(R.id.search_input)).setText(text);
        idle();
        s.findViewById(R.id.search_btn).performClick();
        idle();
        return s;
    }

    private static ListView results(PublicAccountSearchListActivity s) {
        // The results are the ListView inside the pull-to-refresh wrapper; texts() is read from
        // that inner list.
        return ((PullToRefreshListView) s.findViewById(R.id.public_account_listview)).getRefreshableView();
    }

    @Test
    public void findAndFollowAnAccount() {
        State.Account me = loggedIn("13800000001");
        PublicAccountListActivity list = openMyPublicAccounts();
        waitForText(list, "您还没有关注公众号");
        click(list, "搜索公众号");
        PublicAccountSearchListActivity s = search(next(PublicAccountSearchListActivity.class), "车");
        // All three names must show before going on, as the search answer arrives asynchronously.
        waitFor("three accounts", () -> texts(results(s)).containsAll(java.util.Arrays.asList("车主服务中心", "平安车险", "老王修车")));

        tapRow(results(s), "车主服务中心");
        PublicDetailActivity detail = next(PublicDetailActivity.class);
        waitForText(detail, "保养、维修、年检一站式服务");
        // The agreement line is shown only for an account that offers service; the insurer's
        // detail hides it (see the authorise test).
        assertTrue(shown(detail), shown(detail).contains("我同意车主服务中心为我的车辆提供服务 服务协议"));
        detail.findViewById(R.id.attention_btn).performClick();
        idle();
        toast("关注成功");
        // Following stores a follow record on the server; isauth is 1 here because the agreement
        // was left as shown.
        assertNotNull(followOf(me.uid, SERVICE_CENTRE));
        assertEquals(1, followOf(me.uid, SERVICE_CENTRE).get("isauth").getAsInt());
        // Once followed, the detail reveals the action button and the notification switch.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.action_public_btn).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.notification_layout).getVisibility());

        // Back on my list, the account is there, once.
        PublicAccountListActivity again = openMyPublicAccounts();
        waitForText(again, "车主服务中心");
        // Exactly one row, so the stored list and the server's list do not both add the account.
        assertEquals(1, java.util.Collections.frequency(texts(again.mListView), "车主服务中心"));
    }

    @Test
    public void searchMyAccountsAndOpenAChat() {
        loggedIn("13800000001");
        follows(SERVICE_CENTRE);
        follows(INSURER);
        PublicAccountListActivity list = openMyPublicAccounts();
        waitForText(list, "平安车险");
        // Tapping the search bar switches the list into in-list search; typing filters without a
        // search button.
        list.findViewById(R.id.search_layout).performClick();
        idle();
        ((EditText) list.findViewById(R.id.search_input)).setText("平安");
        idle();
        // The filtered results are the RecyclerView inside the search layout, apart from the main
        // list.
        android.support.v7.widget.RecyclerView found = list.findViewById(R.id.public_account_list_layout)
                .findViewById(R.id.public_account_listview);
        assertEquals("[平安车险]", texts(found).toString());
        // The main list is hidden while the filtered results are shown.
        assertEquals(View.GONE, list.mListView.getVisibility());
        // The assertion above shows the insurer is the only result, so child 0 is its row.
        found.getChildAt(0).performClick();
        idle();
        PublicAccountChatActivity chat = next(PublicAccountChatActivity.class);
        // The chat shows content of the insurer's account, so the right account was opened.
        assertTrue(shown(chat), shown(chat).contains("车险报价"));
    }

    @Test
    public void searchSkipsBlankTextAndFiltersByTypeDistanceAndPopularity() {
        // The phone is beside the service centre; the insurer is 4.5 km away, the mechanic 16 km.
        System.setProperty(com.baidu.location.LocationClient.PROPERTY, "22.544,114.057");
        loggedIn("13800000001");
        PublicAccountListActivity list = openMyPublicAccounts();
        list.findViewById(R.id.header_right_icon).performClick();
        idle();
        PublicAccountSearchListActivity s = next(PublicAccountSearchListActivity.class);

        // The request count is taken first so that only the requests made after it are checked
        // below.
        int before = AppServer.state().requests.size();
        search(s, "   ");
        assertFalse(s.findViewById(R.id.search_btn).isEnabled());
        // Recorded requests are strings ending in their path; none after the blank search went to
        // /life/search.
        assertFalse(AppServer.state().requests.stream().skip(before).anyMatch(r -> r.endsWith("/life/search")));

        search(s, "老李");
        waitForText(s, "没有找到相关结果");

        search(s, "车");
        waitFor("three accounts", () -> texts(results(s)).contains("老王修车"));
        // The filter lists live in the fragment that the three header buttons open.
        PublicConditionListFragment filters = (PublicConditionListFragment) s.getFragmentManager()
                .findFragmentById(R.id.public_condition_fragment);
        s.findViewById(R.id.search_type_center_btn).performClick();
        idle();
        tapRow(filters.mTypeList, "个人");
        waitFor("only the person", () -> texts(results(s)).contains("老王修车") && !texts(results(s)).contains("平安车险"));
        // The middle button's label becomes the chosen type.
        assertEquals("个人", ((android.widget.Button) s.findViewById(R.id.search_type_center_btn)).getText().toString());

        s.findViewById(R.id.search_type_center_btn).performClick();
        idle();
        // The type is reset to all before the distance filter is tried, so that only distance
        // removes accounts.
        tapRow(filters.mTypeList, "全部");
        waitFor("all three", () -> texts(results(s)).contains("平安车险"));
        s.findViewById(R.id.search_type_left_btn).performClick();
        idle();
        tapRow(filters.mDistanceList, "3公里");
        // Within 3 km only the service centre, beside the phone, remains; the insurer at 4.5 km
        // and the mechanic at 16 km drop out.
        waitFor("only the near one", () -> texts(results(s)).contains("车主服务中心") && !texts(results(s)).contains("平安车险")
                && !texts(results(s)).contains("老王修车"));

        s.findViewById(R.id.search_type_left_btn).performClick();
        idle();
        tapRow(filters.mDistanceList, "距离不限");
        waitFor("all three", () -> texts(results(s)).contains("平安车险"));
        s.findViewById(R.id.search_type_right_btn).performClick();
        idle();
        tapRow(filters.mSortList, "人气最高");
        waitFor("the most popular first", () -> {
            java.util.List<String> t = texts(results(s));
            // The required order by popularity is insurer, then service centre, then mechanic.
            return t.contains("老王修车") && t.indexOf("平安车险") < t.indexOf("车主服务中心") && t.indexOf("车主服务中心") < t.indexOf("老王修车");
        });
    }

    @Test
    public void followAuthorisesOnlyWhereAnOrganisationServesAndTheUserAgrees() {
        State.Account me = loggedIn("13800000001");
        PublicDetailActivity insurer = openDetail(INSURER, "平安车险");
        // The insurer offers no service, so the agreement area is hidden and the follow stores
        // isauth 0.
        assertEquals(View.GONE, insurer.findViewById(R.id.server_layout).getVisibility());
        insurer.findViewById(R.id.attention_btn).performClick();
        idle();
        toast("关注成功");
        assertEquals(0, followOf(me.uid, INSURER).get("isauth").getAsInt());

        // The user unticks the agreement: followed without authorising.
        PublicDetailActivity centre = openDetail(SERVICE_CENTRE, "车主服务中心");
        // This click unticks the agreement that the service centre's detail shows ticked.
        centre.findViewById(R.id.serveAuthor_check).performClick();
        // The toasts so far are cleared so that the check below sees only this follow's toast.
        ShadowToast.reset();
        centre.findViewById(R.id.attention_btn).performClick();
        idle();
        waitFor("the follow", () -> followOf(me.uid, SERVICE_CENTRE) != null);
        // Its toast comes after the server has it: a later one would hide the mechanic's.
        toast("关注成功");
        assertEquals(0, followOf(me.uid, SERVICE_CENTRE).get("isauth").getAsInt());

        // Where authorising is required and not preset, the tick cannot be taken off and following waits.
        account(MECHANIC).addProperty("organization", "老王修车");
        account(MECHANIC).addProperty("isForce", 1);
        PublicDetailActivity mechanic = openDetail(MECHANIC, "老王修车");
        // Follow is disabled while authorising is required; tapping the box then shows the
        // need-right toast instead of unticking it.
        assertFalse(mechanic.findViewById(R.id.attention_btn).isEnabled());
        mechanic.findViewById(R.id.serveAuthor_check).performClick();
        toast(mechanic.getString(R.string.car_bind_need_right_to_operate));
    }

    @Test
    public void unfollowFromTheDetailMenuUnlessTheAccountIsForced() {
        State.Account me = loggedIn("13800000001");
        follows(SERVICE_CENTRE);
        follows(INSURER);
        PublicDetailActivity detail = openDetail(INSURER, "平安车险");
        // force is set after the detail has loaded, so the refusal comes from the server's answer
        // to the unfollow, not from what the screen showed.
        account(INSURER).addProperty("force", 1);
        detail.findViewById(R.id.header_right_icon).performClick();
        idle();
        choose("取消关注");
        toast("取消关注失败");
        // The failed unfollow leaves the follow record on the server.
        assertNotNull(followOf(me.uid, INSURER));

        // Clearing force lets the same menu action succeed.
        account(INSURER).addProperty("force", 0);
        detail.findViewById(R.id.header_right_icon).performClick();
        idle();
        choose("取消关注");
        toast("已取消关注");
        assertEquals(null, followOf(me.uid, INSURER));
        // A successful unfollow leads to the home screen, taken off the started-activity queue
        // here.
        next(cn.obnotra.iov.app.home.MainActivity.class);
        PublicAccountListActivity list = openMyPublicAccounts();
        // The stored list shows at once, and again as the server has it.
        waitFor("my list without it", () -> shown(list).contains("车主服务中心") && !shown(list).contains("平安车险"));
    }

    @Test
    public void notificationSwitchOfAFollowedAccount() {
        State.Account me = loggedIn("13800000001");
        follows(SERVICE_CENTRE);
        PublicDetailActivity detail = openDetail(SERVICE_CENTRE, "车主服务中心");
        // The switch starts checked for a newly followed account.
        android.widget.CheckBox box = detail.findViewById(R.id.switch_box);
        assertTrue(box.isChecked());
        box.performClick();
        idle();
        // Turning the switch off is stored on the server as notification 0 in the follow record.
        waitFor("notifications off", () -> followOf(me.uid, SERVICE_CENTRE).get("notification").getAsInt() == 0);
        assertFalse(box.isChecked());

        // Unfollowed meanwhile (another phone): the switch fails and goes back.
        AppServer.state().list("publics", me.uid).clear();
        // The server no longer has the follow, so this click is refused and the box returns to
        // unchecked.
        box.performClick();
        idle();
        toast("请先关注该公众号");
        assertFalse(box.isChecked());
    }

    @Test
    public void historyAndAlbumOfAnAccount() throws Exception {
        loggedIn("13800000001");
        PublicDetailActivity detail = openDetail(SERVICE_CENTRE, "车主服务中心");
        detail.findViewById(R.id.to_webview_layout).performClick();
        idle();
        cn.obnotra.iov.app.webview.CommonWebViewActivity web = next(cn.obnotra.iov.app.webview.CommonWebViewActivity.class);
        // Reads the url the WebView in the page last loaded, then fetches it from the server to
        // check the history content.
        String url = org.robolectric.Shadows.shadowOf(find(web.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl();
        assertTrue(url, fetch(url).contains("春季保养小贴士"));

        detail.findViewById(R.id.photo_view).performClick();
        idle();
        PublicPhotoGridActivity album = next(PublicPhotoGridActivity.class);
        android.widget.GridView grid = album.findViewById(R.id.public_photo_grid);
        // The album holds four pictures.
        assertEquals(4, grid.getAdapter().getCount());

        // Position 2 is the third picture, so the title counts from one: "3/4".
        grid.performItemClick(null, 2, 0);
        BasePhotoViewActivity photos = next(BasePhotoViewActivity.class);
        assertEquals("3/4", text(photos, R.id.header_center_title));
        android.support.v4.view.ViewPager pager = photos.findViewById(R.id.photo_view_pager);
        // The pager's adapter has the picture data once it has loaded.
        waitFor("the picture", () -> ((cn.obnotra.iov.app.photogallery.PhotoPagerAdapter) pager.getAdapter()).getItemData() != null);
    }

    @Test
    public void recommendedAccountsNearMe() {
        // The phone is at the mechanic's; the insurer, more popular, is 12 km away.
        System.setProperty(com.baidu.location.LocationClient.PROPERTY, "22.61,114.2");
        loggedIn("13800000001");
        follows(SERVICE_CENTRE);
        start(cn.obnotra.iov.app.home.MainActivity.class);
        // The home stores the last position it read; the recommendations open only after that has
        // happened.
        waitFor("my place", () -> cn.obnotra.iov.app.util.SharedPreferencesUtils.getLastLoc(app()) != null);
        PublicAccountSearchActivity near = start(PublicAccountSearchActivity.class);
        ListView list = near.findViewById(R.id.public_account_listview);
        waitFor("the accounts I do not follow, nearest first", () -> texts(list).toString()
                .equals("[老王修车, 个人认证, 二十年修车经验, 平安车险, 企业认证, 车险报价、理赔咨询, 城南4S店, 企业认证, 原厂保养与维修]"));
        tapRow(list, "平安车险");
        waitForText(next(PublicDetailActivity.class), "车险报价、理赔咨询");
    }

    private static PublicDetailActivity openDetail(String id, String name) {
        // The detail is started through the app's navigation from a bare activity, as another
        // screen would start it. Waiting for the description from the account's stored data
        // confirms it has loaded.
        cn.obnotra.iov.app.sys.ActivityNav.publicAccount().startPublicDetailActivity(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get(), id, name, null);
        PublicDetailActivity detail = next(PublicDetailActivity.class);
        waitForText(detail, account(id).get("des").getAsString());
        return detail;
    }
}
