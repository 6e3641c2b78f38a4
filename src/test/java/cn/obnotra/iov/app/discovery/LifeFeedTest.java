/*
 * Tests of the life feed on the Discovery tab, run against AppServer's state. Each test logs in,
 * seeds topics by a second account with topicBy, and opens the tab. It then checks the feed's
 * text, its second page, the filter choices, the refresh prompt, and what stays on screen when
 * /life/list fails. openFeed or openDiscoveryNoWait fills the main and feed fields that the test
 * body reads afterwards, so one of them must run before any view is looked up.
 */
package cn.obnotra.iov.app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appserver.AppServer;
import appserver.Req;
import appserver.State;

import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.cstonline.peldeno3.R;

import org.junit.Test;

/** The life feed on the Discovery tab. */
public class LifeFeedTest extends DiscoveryTestCase {

    /**
     * The main screen opened last by openFeed or openDiscoveryNoWait; the banner, the prompt and
     * the filter label are found through it.
     */
    private MainActivity main;
    /**
     * The pull-to-refresh wrapper of the feed. pullUp takes this wrapper rather than the inner
     * RecyclerView.
     */
    private PullToRefreshAutoLoadRecyclerView feed;

    /**
     * A second account whose nickname shows on the rows of its topics, which the tests look for.
     */
    private State.Account other() {
        State.Account other = AppServer.state().addAccount("13800000002", null);
        other.profile.addProperty("nickname", "老王");
        return other;
    }

    /**
     * openDiscovery waits until the feed holds more than three items, so the fields are only set
     * on a loaded feed.
     */
    private RecyclerView openFeed() {
        main = openDiscovery();
        feed = (PullToRefreshAutoLoadRecyclerView) main.findViewById(R.id.recycler_view);
        return feed.getRefreshableView();
    }

    /**
     * The same tab switch as openDiscovery without its wait for items, for tests where /life/list
     * is made to fail and that wait would not end.
     */
    private RecyclerView openDiscoveryNoWait() {
        main = start(MainActivity.class);
        ((LinearLayout) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        idle();
        feed = (PullToRefreshAutoLoadRecyclerView) main.findViewById(R.id.recycler_view);
        return feed.getRefreshableView();
    }

    @Test
    public void browseTheLifeFeed() throws Exception {
        loggedIn("13800000001");
        State.Account other = other();
        // Topic i is 60 + i minutes old, so topic 1 is the newest and topic 12 the oldest; only
        // topic 3 carries the #改装# label.
        for (int i = 1; i <= 12; i++) {
            topicBy(other.uid, "第" + i + "条话题" + (i == 3 ? "#改装#" : ""), 60 + i);
        }
        RecyclerView rv = openFeed();
        // The first page: banner, the two recommends, the newest ten of activities and topics.
        String page1 = allText(rv);
        assertTrue(page1, page1.contains("热门话题") && page1.contains("同城活动"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.banner_pager)).getAdapter().getCount());
        assertTrue(page1, page1.contains("京郊露营") && page1.contains("第8条话题") && page1.contains("老王"));
        // Topic 8 shown and topic 9 absent proves the first page stops before the older topics.
        assertFalse(page1, page1.contains("第9条话题"));

        // A pull at the end brings the rest.
        pullUp(feed);
        // The pull brings the oldest topic, 12, so the second page follows on from the first.
        waitFor("the next page", () -> allText(rv).contains("第12条话题"));
        assertTrue(allText(rv).contains("城市省油大赛"));

        // Filter: activities only.
        click(withId(rv, R.id.filter_result_tv));
        choose("活动");
        // Every seeded topic's text contains "条话题", so the wait ends once no topic row is left.
        waitFor("activities only", () -> !allText(rv).contains("条话题"));
        String acts = allText(rv);
        assertTrue(acts, acts.contains("京郊露营") && acts.contains("周末自驾游") && acts.contains("城市省油大赛") && acts.contains("爱车摄影征集"));
        assertEquals("活动", ((TextView) main.findViewById(R.id.filter_result_tv)).getText().toString());

        // "More topics" opens the labels page.
        click(withId(rv, R.id.filter_result_tv));
        choose("更多话题");
        String more = IntentExtra.getWebViewUrl(next(CommonWebViewActivity.class).getIntent());
        assertTrue(more, more.contains("/life/subject/labellist?"));
        // The \A delimiter makes next() return the whole stream as one token. Only topic 3 was
        // labelled, so the label list should say 1.
        java.util.Scanner page = new java.util.Scanner(new java.net.URL(more).openStream(), "UTF-8").useDelimiter("\\A");
        assertTrue(page.next().contains("#改装# 1条"));

        // The banner opens its page.
        click(((ViewPager) main.findViewById(R.id.banner_pager)).getChildAt(0));
        String url = IntentExtra.getWebViewUrl(next(CommonWebViewActivity.class).getIntent());
        assertTrue(url, url.endsWith("/life/page/banner/b1"));
    }

    @Test
    public void refreshCountsTheNewItemsAndMarksWhereTheyEnd() {
        loggedIn("13800000001");
        State.Account other = other();
        // One topic so the first load has content and the prompt starts at "no updates".
        topicBy(other.uid, "旧话题", 10);
        RecyclerView rv = openFeed();
        TextView prompt = (TextView) main.findViewById(R.id.prompt_text);
        assertEquals("暂无更新", prompt.getText().toString());

        // Two topics published after that refresh; a tap on the Discovery tab refreshes.
        long since = SharedPreferencesUtils.getLifeLastRefreshTime();
        // ptime is set from the stored refresh time rather than the clock, giving since + 1 and
        // since + 2, so both topics count as newer than the last refresh.
        topicBy(other.uid, "新话题甲", 0).addProperty("ptime", since + 1);
        topicBy(other.uid, "新话题乙", 0).addProperty("ptime", since + 2);
        ((LinearLayout) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        waitFor("the refresh", () -> prompt.getText().toString().equals("为您更新了2条内容"));
        String all = allText(rv);
        // The topic with the larger ptime, 乙, is listed above 甲.
        assertTrue(all, all.indexOf("新话题乙") < all.indexOf("新话题甲"));
        // The marker row sits right after the second new item.
        assertTrue(all, all.indexOf(app().getString(R.string.refresh_hint)) > all.indexOf("新话题甲")
                && all.indexOf(app().getString(R.string.refresh_hint)) < all.indexOf("京郊露营"));
    }

    @Test
    public void aFailedRefreshKeepsTheFeedFirstLoadedFromTheServer() {
        loggedIn("13800000001");
        topicBy(other().uid, "刚加载的话题", 10);
        RecyclerView rv = openFeed();
        // From here on /life/list answers with a server error.
        AppServer.on("/life/list", r -> r.fail(Req.ERR_SERVER, "服务器忙"));
        // Cleared so the wait below only sees the request made by the refresh.
        AppServer.state().requests.clear();
        ((LinearLayout) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        waitFor("the failed refresh", () -> AppServer.state().requests.contains("GET /life/list"));
        // The request is seen before the app handles the failure, so it is given time to run
        // before the checks.
        idle();
        assertTrue(allText(rv).contains("刚加载的话题"));
        // The list stays visible instead of giving way to a failure view.
        assertTrue(rv.isShown());
    }

    @Test
    public void aFailedLoadKeepsTheCachedFeedOrElseShowsTheFailure() {
        loggedIn("13800000001");
        topicBy(other().uid, "缓存的话题", 10);
        // The first open loads the feed successfully, so there is something to keep when the next
        // load fails.
        openFeed();
        AppServer.on("/life/list", r -> r.fail(Req.ERR_SERVER, "服务器忙"));
        AppServer.state().requests.clear();
        // A fresh main screen whose load fails; the topic from the first load must still show.
        RecyclerView rv = openDiscoveryNoWait();
        waitFor("the failed refresh", () -> AppServer.state().requests.contains("GET /life/list"));
        idle();
        assertTrue(allText(rv).contains("缓存的话题"));
        assertTrue(rv.isShown());

        // Hot topics were never loaded: nothing cached to show.
        click(withId(rv, R.id.filter_result_tv));
        // No hot-topics list was ever loaded, so nothing can be kept: the failure text shows and
        // the list hides.
        choose("热门话题");
        waitFor("the failure", () -> texts(main.findViewById(R.id.main_layout)).contains("加载失败"));
        assertFalse(rv.isShown());
    }
}
