/*
 * Robolectric tests that walk the discovery feed's activities screens against an in-process
 * AppServer, whose State lists are both seeded before a screen opens and read afterwards to check
 * what the app sent. Each test logs in, opens a screen by clicking, waits with waitFor until
 * asynchronous loading shows the expected text, then asserts on view text, toasts and server
 * records such as "applies", "comments", "informs" and "together". Screens opened for a result are
 * captured by startAsked into a one-element array and later passed to answer together with the
 * calling screen. openActivity and signedUp are shared setup: one opens an activity's intro page
 * and waits for it, the other writes a sign-up straight into the server state.
 */
package cn.obnotra.iov.app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.discovery.activity.ActivitiesActivity;
import cn.obnotra.iov.app.discovery.activity.ActivityDetailsActivity;
import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.discovery.activity.ApplyActivity;
import cn.obnotra.iov.app.discovery.activity.ChooseCCityActivity;
import cn.obnotra.iov.app.discovery.activity.FilterActivity;
import cn.obnotra.iov.app.discovery.activity.SearchActivity;
import cn.obnotra.iov.app.discovery.activity.SearchResultActivity;
import cn.obnotra.iov.app.discovery.group.PublicInformActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Activities, their sign-up, payment and group; reporting an activity. */
public class ActivityTest extends DiscoveryTestCase {

    /**
     * Unwraps the pull-to-refresh wrapper to reach its inner RecyclerView; the cast throws
     * ClassCastException if the id names any other kind of view.
     */
    private static RecyclerView list(android.app.Activity a, int id) {
        return ((PullToRefreshRecyclerView) a.findViewById(id)).getRefreshableView();
    }

    @Test
    public void browseActivitiesByCityAndFilterThem() {
        loggedIn("13800000001");
        MainActivity main = openDiscovery();
        click(row(feed(main), "周末自驾游").findViewById(R.id.activity_tag_tv));
        ActivitiesActivity activities = next(ActivitiesActivity.class);
        RecyclerView rv = list(activities, R.id.activities_list);
        waitFor("the activities", () -> allText(rv).contains("周末自驾游"));
        String all = allText(rv);
        assertTrue(all, all.contains("重庆") && all.contains("城市省油大赛") && all.contains("爱车摄影征集") && !all.contains("京郊露营"));

        // Another city, found by its name in the city picker.
        click(withId(rv, R.id.city_addr_layout).findViewById(R.id.city_addr_layout));
        // One-element holder passed to startAsked; its first element is later handed to answer so
        // the result reaches the screen that asked for it.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        ChooseCCityActivity cities = startAsked(activities, CityAddrChooseBar.REQUEST_CODE_CHOOSE_CITY, ChooseCCityActivity.class, asked);
        ((EditText) cities.findViewById(R.id.et_search)).setText("北京");
        // Advances the main looper's clock by 400 ms so tasks posted with a delay up to that long,
        // such as work triggered by typing, run before the matching city row is searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(row((RecyclerView) cities.findViewById(R.id.search_city_list), "北京"));
        // Returns the picked city to the activities list, which is then expected to reload with
        // Beijing's activities in place of Chongqing's.
        answer(activities, asked[0], cities);
        waitFor("Beijing's activities", () -> allText(rv).contains("京郊露营"));
        assertFalse(allText(rv).contains("周末自驾游"));

        // The filter: races only; Beijing has none.
        click(activities, R.id.header_right_title);
        // The filter is started with request code 1; the same holder is reused, so asked[0] now
        // refers to the filter request.
        FilterActivity filter = startAsked(activities, 1, FilterActivity.class, asked);
        RecyclerView types = (RecyclerView) filter.findViewById(R.id.gv_activity_type);
        waitFor("the types", () -> types.getAdapter() != null);
        click(row(types, "比赛"));
        click(filter, R.id.header_right_title);
        answer(activities, asked[0], filter);
        // The empty-state text is the activity_no_data string formatted with "北京", so it also
        // shows that the filter kept the chosen city.
        waitFor("no races", () -> texts(activities.findViewById(R.id.content_layout)).contains(
                activities.getString(R.string.activity_no_data, "北京")));
    }

    @Test
    public void searchTheCitysActivitiesByWordOrTag() {
        loggedIn("13800000001");
        MainActivity main = openDiscovery();
        click(row(feed(main), "周末自驾游").findViewById(R.id.activity_tag_tv));
        click(next(ActivitiesActivity.class), R.id.header_right_sub_icon);
        SearchActivity search = next(SearchActivity.class);
        click(search, R.id.start_search);
        // Searching with an empty box only shows the input-key toast; the word is typed
        // afterwards.
        assertEquals(search.getString(R.string.common_text_input_key), ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("大赛");
        click(search, R.id.start_search);
        RecyclerView found = (RecyclerView) next(SearchResultActivity.class).findViewById(R.id.activity_tag_list);
        waitFor("the race", () -> allText(found).contains("城市省油大赛"));
        assertFalse(allText(found).contains("周末自驾游"));

        // A tag: the city's activities of that type (Beijing's camping is not among them).
        RecyclerView tags = (RecyclerView) search.findViewById(R.id.activity_tag_list);
        waitFor("the tags", () -> tags.getAdapter() != null);
        click(row(tags, "自驾游"));
        RecyclerView tagged = (RecyclerView) next(SearchResultActivity.class).findViewById(R.id.activity_tag_list);
        waitFor("the trips", () -> allText(tagged).contains("周末自驾游"));
        assertFalse(allText(tagged).contains("京郊露营"));
    }

    @Test
    public void signUpForAnActivityCollectItThenCancel() {
        State.Account me = loggedIn("13800000001");
        MainActivity main = openDiscovery();
        click(row(feed(main), "周末自驾游"));
        ActivityIntroActivity intro = next(ActivityIntroActivity.class);
        TextView state = (TextView) intro.findViewById(R.id.tv_activity_state);
        // The state text becomes the apply label only once the activity has loaded and is open for
        // sign-up.
        waitFor("the activity", () -> intro.getString(R.string.apply_activity).equals(state.getText().toString()));

        click(intro, R.id.activity_state_layout);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Request code 16 opens the sign-up form here and in the paid case; the over-or-full test
        // checks that no request with code 16 is made.
        ApplyActivity form = startAsked(intro, 16, ApplyActivity.class, asked);
        ((EditText) form.findViewById(R.id.et_greet_words)).setText("一起去看雪");
        EditText phone = (EditText) form.findViewById(R.id.et_telephone);
        // A seven-digit number is refused with a toast, and the form must stay open so the number
        // can be corrected.
        phone.setText("1380000");
        click(form, R.id.btn_sign_up);
        assertEquals(form.getString(R.string.tip_input_correct_telephone), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        phone.setText("13800000001");
        click(form, R.id.btn_sign_up);
        waitFor("the sign-up", () -> form.isFinishing());
        answer(intro, asked[0], form);
        waitFor("signed up", () -> intro.getString(R.string.call_friend).equals(state.getText().toString()));
        // Reads the first entry, so the "applies" list is expected to start empty for this test.
        JsonObject apply = AppServer.state().list("applies").get(0);
        assertEquals(me.uid, apply.get("uid").getAsString());
        assertEquals("一起去看雪", apply.get("words").getAsString());
        assertTrue(((TextView) intro.findViewById(R.id.tv_applied_numbers)).getText().toString().startsWith("1"));

        click(intro, R.id.header_right_icon);
        // The collect state is read from the header icon's tag, which becomes 1 once the server
        // has accepted the collection.
        waitFor("the collection", () -> Integer.valueOf(1).equals(intro.findViewById(R.id.header_right_icon).getTag()));
        assertTrue(AppServer.state().list("activities").get(0).getAsJsonArray("collects").toString().contains(me.uid));

        RecyclerView people = list(intro, R.id.participants_list);
        waitFor("the participants", () -> allText(people).contains("一起去看雪"));
        click(withId(people, R.id.btn_cancel_apply).findViewById(R.id.btn_cancel_apply));
        // Confirms the cancel prompt; the sign-up is removed on the server and the button reverts
        // to the apply label.
        choose(intro.getString(R.string.cancel_apply));
        waitFor("cancelled", () -> intro.getString(R.string.apply_activity).equals(state.getText().toString()));
        assertTrue(AppServer.state().list("applies").isEmpty());
    }

    /**
     * The title is expected inside the participants list, so its appearance there means the page's
     * data has arrived.
     */
    private static ActivityIntroActivity openActivity(String title) {
        MainActivity main = openDiscovery();
        click(row(feed(main), title));
        ActivityIntroActivity intro = next(ActivityIntroActivity.class);
        waitFor("the activity", () -> allText(list(intro, R.id.participants_list)).contains(title));
        return intro;
    }

    /**
     * Adds a sign-up record directly to the server state with no UI, for example actid "1001", the
     * id that the report test shows for 周末自驾游.
     */
    private static void signedUp(String actid, State.Account who, String words) {
        JsonObject p = new JsonObject();
        p.addProperty("actid", actid);
        p.addProperty("uid", who.uid);
        p.addProperty("words", words);
        AppServer.state().list("applies").add(p);
    }

    @Test
    public void goTogetherWithAnotherParticipant() {
        State.Account me = loggedIn("13800000001");
        State.Account other = AppServer.state().addAccount("13800000002", null);
        other.profile.addProperty("nickname", "老张");
        signedUp("1001", other, "求同行");
        ActivityIntroActivity intro = openActivity("周末自驾游");
        RecyclerView people = list(intro, R.id.participants_list);
        waitFor("the participants", () -> allText(people).contains("老张"));
        // The row is looked up again after the click, since the list may rebind and replace the
        // earlier row view.
        android.view.View row = row(people, "老张");
        assertTrue(texts(row).contains("0人"));
        click(row.findViewById(R.id.star_layout));
        // The companion count on the other participant's row goes from 0人 to 1人, and the server
        // stores a together record from me to them.
        waitFor("together", () -> texts(row(people, "老张")).contains("1人"));
        JsonObject t = AppServer.state().list("together").get(0);
        assertEquals(me.uid, t.get("uid").getAsString());
        assertEquals(other.uid, t.get("touid").getAsString());
    }

    @Test
    public void aPaidActivityOpensItsPaymentPageAndStaysUnpaid() throws Exception {
        State.Account me = loggedIn("13800000001");
        // carOf receives true, and the form is then expected to show this car's plate already
        // filled in.
        JsonObject car = carOf(me, "渝A88888", true);
        ActivityIntroActivity intro = openActivity("城市省油大赛");
        click(withId(list(intro, R.id.participants_list), R.id.activity_info_layout).findViewById(R.id.activity_info_layout));
        ActivityDetailsActivity details = next(ActivityDetailsActivity.class);
        RecyclerView rows = list(details, R.id.activity_info_list);
        waitFor("the details", () -> allText(rows).contains("城市省油大赛"));
        // The fee 50.00 marks this as a paid activity, which later shows the 立即支付 button after
        // sign-up.
        assertTrue(allText(rows), allText(rows).contains("50.00"));

        // Sign up (a race takes my car), then pay.
        click(withId(rows, R.id.oper_btn3).findViewById(R.id.oper_btn3));
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        ApplyActivity form = startAsked(details, 16, ApplyActivity.class, asked);
        assertEquals("渝A88888", ((TextView) form.findViewById(R.id.tv_car_plat_num)).getText().toString());
        ((EditText) form.findViewById(R.id.et_telephone)).setText("13800000001");
        click(form, R.id.btn_sign_up);
        waitFor("the sign-up", () -> form.isFinishing());
        answer(details, asked[0], form);
        // The stored sign-up carries the car's cid, so a race sign-up links the chosen car.
        assertEquals(car.get("cid").getAsString(), AppServer.state().list("applies").get(0).get("cid").getAsString());
        waitFor("the pay button", () -> allText(rows).contains("立即支付"));
        click(find(rows, "立即支付"));
        String url = cn.obnotra.iov.app.sys.IntentExtra.getWebViewUrl(next(cn.obnotra.iov.app.webview.CommonWebViewActivity.class).getIntent());
        assertTrue(url, url.endsWith("/life/page/pay/1002"));
        // Fetches the payment page over HTTP from the URL the web view was given and decodes it as
        // UTF-8 to check it still reads 未支付.
        String page = new String(readAll(new java.net.URL(url).openStream()), "UTF-8");
        assertTrue(page, page.contains("未支付"));

        // A comment on the details.
        ((EditText) details.findViewById(R.id.message_send_tv)).setText("几点集合");
        click(details, R.id.comments_send_btn);
        waitFor("the comment", () -> allText(rows).contains("几点集合"));
        JsonObject c = AppServer.state().list("comments").get(0);
        // A comment on an activity is stored with type "2" and the activity's id, here 1002 for
        // 城市省油大赛.
        assertEquals("2", c.get("type").getAsString());
        assertEquals("1002", c.get("id").getAsString());
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 at end of stream, then closes
     * it; an IOException thrown partway leaves the stream unclosed.
     */
    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Three cases on the state button: an ended activity, one whose limit is reached, and one the
     * server refuses because the user is already signed up.
     */
    @Test
    public void signUpIsClosedWhenOverOrFullAndRefusedWhenAlreadySigned() {
        State.Account me = loggedIn("13800000001");
        ActivityIntroActivity over = openActivity("爱车摄影征集");
        assertEquals("活动已结束", ((TextView) over.findViewById(R.id.tv_activity_state)).getText().toString());
        assertFalse(over.findViewById(R.id.activity_state_layout).isEnabled());

        State.Account other = AppServer.state().addAccount("13800000002", null);
        // A limit of 1 with the other account's single sign-up makes the first activity full.
        AppServer.state().list("activities").get(0).addProperty("applylimit", 1);
        signedUp("1001", other, "");
        ActivityIntroActivity full = openActivity("周末自驾游");
        assertEquals("报名已截止", ((TextView) full.findViewById(R.id.tv_activity_state)).getText().toString());

        // Open to all again, but I signed up meanwhile on another phone: the server's check says so.
        AppServer.state().list("activities").get(0).addProperty("applylimit", 0);
        ActivityIntroActivity open = openActivity("周末自驾游");
        // The sign-up is added after the page has loaded, so only the server's check at click time
        // can detect it.
        signedUp("1001", me, "");
        click(open, R.id.activity_state_layout);
        waitFor("the refusal", () -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast()));
        // No form was started with request code 16, since the refusal stops the flow at the toast.
        assertEquals(null, asked(open, 16));
    }

    @Test
    public void reportAnActivity() {
        loggedIn("13800000001");
        ActivityIntroActivity intro = openActivity("周末自驾游");
        click(withId(list(intro, R.id.participants_list), R.id.activity_info_layout).findViewById(R.id.activity_info_layout));
        ActivityDetailsActivity details = next(ActivityDetailsActivity.class);
        RecyclerView rows = list(details, R.id.activity_info_list);
        waitFor("the details", () -> allText(rows).contains("周末自驾游"));
        click(withId(rows, R.id.iv_report).findViewById(R.id.iv_report));
        PublicInformActivity report = next(PublicInformActivity.class);
        TopicTest.pick(report, "诈骗");
        click(report, R.id.btn_confirm);
        waitFor("the report", () -> report.isFinishing());
        JsonObject inform = AppServer.state().list("informs").get(0);
        // A report on an activity is stored with type "1" and the activity id "1001".
        assertEquals("1", inform.get("type").getAsString());
        assertEquals("1001", inform.get("id").getAsString());
    }

    @Test
    public void joinTheGroupOfAnActivity() {
        State.Account me = loggedIn("13800000001");
        State.Account organizer = AppServer.state().addAccount("13800000009", null);
        JsonObject group = appserver.GroupHandlers.newGroup(organizer, "仙女山自驾群");
        // Attaching the new group's gid to the first activity is what makes the enter-group row
        // visible on its page.
        AppServer.state().list("activities").get(0).add("gid", group.get("gid"));
        ActivityIntroActivity intro = openActivity("周末自驾游");
        assertTrue(intro.findViewById(R.id.enter_group_layout).isShown());
        click(intro, R.id.enter_group_layout);
        waitFor("the answer", () -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(group.getAsJsonArray("members").toString().contains(me.uid));
        // After joining, the next activity started is expected to be the circle chat for the
        // group.
        android.content.Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(cn.obnotra.iov.app.chat.CircleChatActivity.class.getName(), chat.getComponent().getClassName());
    }
}
