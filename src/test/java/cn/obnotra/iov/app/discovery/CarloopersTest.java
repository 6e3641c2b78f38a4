/*
 * Robolectric tests of the discovery page's car-friend tab, its quick and detailed filters, its
 * group listing and reporting a car friend, all run against an in-process AppServer. The driver
 * helper seeds other users, each with a profile, a session and one car, so the nearby list has
 * people differing in sex, age and car series. Tests open the tab, wait for the list to fill,
 * apply a filter and check which names stay or go; filter state also lives in shared preferences
 * and in DiscoveryFragment's static mFirstLoading. One test binds VHForCarlooper rows directly to
 * check that label views are cleared on rebind.
 */
package cn.obnotra.iov.app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.discovery.carloopers.CarlooperFilterActivity;
import cn.obnotra.iov.app.discovery.carloopers.VHForCarlooper;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.group.PublicInformActivity;
import cn.obnotra.iov.app.home.DiscoveryFragment;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Car friends nearby and their filter; reporting a car friend. */
public class CarloopersTest extends DiscoveryTestCase {

    /** Another user online with a car of the series, born in the year. */
    private static State.Account driver(String mobile, String name, int sex, int born, String series) {
        // The plate uses the mobile number from index 7 on, i.e. the last four digits of an
        // 11-digit number, and the cid is "c" followed by the whole number, so each driver's car
        // is unique.
        State.Account a = AppServer.state().addAccount(mobile, null);
        a.profile.addProperty("nickname", name);
        a.profile.addProperty("sex", sex);
        a.profile.addProperty("birthday", born + "-05-01");
        AppServer.state().newSession(a);
        JsonObject car = new JsonObject();
        car.addProperty("cid", "c" + mobile);
        car.addProperty("plate", "渝A" + mobile.substring(7));
        car.addProperty("typeid", series);
        AppServer.state().list("cars", a.uid).add(car);
        return a;
    }

    /**
     * Four drivers differ in exactly one trait from 张先生 (sex, age or series), so each filter step
     * removes a known person.
     */
    @Test
    public void carFriendsNearbyAndTheirFilter() {
        State.Account me = loggedIn("13800000001");
        JsonObject mine = new JsonObject();
        mine.addProperty("typeid", "t1");
        AppServer.state().list("cars", me.uid).add(mine);
        // Birth years are set relative to the current year, so the ages of about 30 and 50 fall in
        // the same bands whenever the test runs.
        int year = java.time.Year.now().getValue();
        driver("13800000002", "张先生", 1, year - 30, "t1");
        driver("13800000003", "李女士", 2, year - 30, "t1");
        driver("13800000004", "王大叔", 1, year - 50, "t1");
        driver("13800000005", "赵先生", 1, year - 30, "t2");
        MainActivity main = openDiscovery();
        click(find(main.findViewById(R.id.sliding_tab_layout), "车友"));
        // Tapping 车友 must switch the pager to page index 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.find_pager)).getCurrentItem());
        RecyclerView rv = ((PullToRefreshRecyclerView) main.findViewById(R.id.carlooper_list)).getRefreshableView();
        waitFor("the car friends", () -> allText(rv).contains("张先生"));
        String all = allText(rv);
        assertTrue(all, all.contains("李女士") && all.contains("王大叔") && all.contains("赵先生") && all.contains("车友会招募"));

        // Women only.
        TextView filter = (TextView) main.findViewById(R.id.carloopers_filter_tv);
        click(filter);
        choose("只看女性");
        waitFor("women only", () -> !allText(rv).contains("张先生"));
        assertTrue(allText(rv).contains("李女士"));
        assertEquals("只看女性", filter.getText().toString());

        // More: men of 26-35 driving my series.
        click(filter);
        choose("更多筛选");
        CarlooperFilterActivity more = next(CarlooperFilterActivity.class);
        click(more, R.id.man_filter_layout);
        click(more, R.id.choose_age);
        choose("型男（26-35岁）");
        click(more, R.id.choose_car);
        choose("同车型");
        click(more, R.id.header_right_title);
        assertTrue(more.isFinishing());
        // The result goes to the Discovery fragment that asked for it.
        DiscoveryFragment discovery = (DiscoveryFragment) main.getFragmentManager().findFragmentByTag("main_tab_2");
        discovery.onActivityResult(DiscoveryFragment.REQUESTCODE_CARLOOPER_FILTER, Activity.RESULT_OK, null);
        waitFor("the filtered friends", () -> !allText(rv).contains("李女士"));
        all = allText(rv);
        // Only 张先生 passes: 李女士 fails the male choice, 王大叔 the 26-35 band and 赵先生 the same-series
        // choice.
        assertTrue(all, all.contains("张先生") && !all.contains("王大叔") && !all.contains("赵先生"));
    }

    @Test
    public void theGroupsChoiceListsGroupsAndAnAgeNeedsAGender() {
        loggedIn("13800000001");
        driver("13800000002", "张先生", 1, 1990, "t1");
        JsonObject group = new JsonObject();
        group.addProperty("gid", "g1");
        group.addProperty("gname", "重庆车友会");
        group.addProperty("ispublic", 1);
        AppServer.state().list("groups").add(group);
        // This group has no ispublic property, and it must not appear among the listed groups.
        JsonObject hidden = new JsonObject();
        hidden.addProperty("gid", "g2");
        hidden.addProperty("gname", "私密小群");
        AppServer.state().list("groups").add(hidden);
        MainActivity main = openDiscovery();
        click(find(main.findViewById(R.id.sliding_tab_layout), "车友"));
        RecyclerView rv = ((PullToRefreshRecyclerView) main.findViewById(R.id.carlooper_list)).getRefreshableView();
        waitFor("the car friends", () -> allText(rv).contains("张先生"));
        click(main, R.id.carloopers_filter_tv);
        choose("群组");
        waitFor("groups", () -> allText(rv).contains("重庆车友会"));
        assertTrue(!allText(rv).contains("张先生") && !allText(rv).contains("私密小群"));

        click(main, R.id.carloopers_filter_tv);
        choose("更多筛选");
        CarlooperFilterActivity more = next(CarlooperFilterActivity.class);
        // No gender was picked, so the age choice shows a dialog asking for the car friend's
        // gender first.
        click(more, R.id.choose_age);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先选择车友性别"));
    }

    @Test
    public void aFilterSavedInAnEarlierRunIsResetAndTheLabelSaysSo() {
        loggedIn("13800000001");
        driver("13800000002", "张先生", 1, 1990, "t1");
        CarLooperFilter women = new CarLooperFilter();
        women.mType = CarLooperFilter.CarlooperSearchType.WOMAN;
        SharedPreferencesUtils.saveCarLooperFilter(app(), women);
        // The saved women-only filter together with mFirstLoading set to true makes this look like
        // a fresh start, after which the label must read 筛选 again.
        DiscoveryFragment.mFirstLoading = true;
        MainActivity main = openDiscovery();
        click(find(main.findViewById(R.id.sliding_tab_layout), "车友"));
        RecyclerView rv = ((PullToRefreshRecyclerView) main.findViewById(R.id.carlooper_list)).getRefreshableView();
        waitFor("the car friends", () -> allText(rv).contains("张先生"));
        assertEquals("筛选", ((TextView) main.findViewById(R.id.carloopers_filter_tv)).getText().toString());
    }

    @Test
    public void aRowReboundToAUserWithoutLabelsShowsNone() {
        loggedIn("13800000001");
        MainActivity main = start(MainActivity.class);
        VHForCarlooper row = new VHForCarlooper(main, LayoutInflater.from(main).inflate(R.layout.carlooper_list_item_layout, null));
        CarlooperInfo labelled = new CarlooperInfo();
        LabelResJo label = new LabelResJo();
        label.name = "自驾达人";
        labelled.labels = Collections.singletonList(label);
        // Binding a user with one label adds one view, and rebinding the same holder to a user
        // with no labels must leave none.
        row.bindData(labelled);
        ViewGroup labels = (ViewGroup) row.itemView.findViewById(R.id.label_layout);
        assertEquals(1, labels.getChildCount());
        row.bindData(new CarlooperInfo());
        assertEquals(0, labels.getChildCount());
    }

    @Test
    public void reportACarFriend() {
        loggedIn("13800000001");
        State.Account other = driver("13800000002", "张先生", 1, 1990, "t1");
        MainActivity main = openDiscovery();
        click(find(main.findViewById(R.id.sliding_tab_layout), "车友"));
        RecyclerView rv = ((PullToRefreshRecyclerView) main.findViewById(R.id.carlooper_list)).getRefreshableView();
        waitFor("the car friends", () -> allText(rv).contains("张先生"));
        click(row(rv, "张先生"));
        FriendHomeActivity home = next(FriendHomeActivity.class);
        AppServer.state().requests.clear();
        // The header icon is clicked again on each poll until a showing dialog offers 举报, since
        // the menu may not open before the profile has loaded.
        waitFor("the menu", () -> {
            home.findViewById(R.id.header_right_icon).performClick();
            idle();
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("举报");
        });
        choose("举报");
        PublicInformActivity report = next(PublicInformActivity.class);
        TopicTest.pick(report, "冒充他人");
        click(report, R.id.btn_confirm);
        waitFor("the report", () -> report.isFinishing());
        JsonObject inform = AppServer.state().list("informs").get(0);
        // A report on a car friend is stored with type "5", and mid holds the reported user's uid.
        assertEquals("5", inform.get("type").getAsString());
        assertEquals(other.uid, inform.get("mid").getAsString());
    }
}
