/*
 * Tests of Discovery search. The first row of the feed opens the search screen, and the search
 * button sends the keyword to /life/search. The combined result list mixes accounts, activities
 * and topics; a section's more control opens the full list of that kind, and a pull downward runs
 * the search again. The last test checks that a blank keyword sends no request and that a search
 * with no hits shows the empty-result text.
 */
package cn.obnotra.iov.app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import appserver.AppServer;
import appserver.State;

import cn.obnotra.iov.app.discovery.activity.DiscoverySearchResultActivity;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchAllActivity;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;

/** Searching Discovery. */
public class SearchTest extends DiscoveryTestCase {

    /**
     * Row 0 of the loaded feed is the search entry.
     */
    private SearchAllActivity openSearch() {
        click(rows(feed(openDiscovery())).get(0));
        return next(SearchAllActivity.class);
    }

    @Test
    public void searchEverythingThenOneKind() {
        loggedIn("13800000001");
        State.Account other = AppServer.state().addAccount("13800000002", null);
        other.profile.addProperty("nickname", "自驾达人");
        AppServer.state().newSession(other);
        // Topic i is 20 - i minutes old, so 第5次自驾 is the newest of the five. 洗车心得 lacks the
        // keyword.
        for (int i = 1; i <= 5; i++) {
            topicBy(other.uid, "第" + i + "次自驾", 20 - i);
        }
        topicBy(other.uid, "洗车心得", 5);
        SearchAllActivity search = openSearch();

        ((EditText) search.findViewById(R.id.search_input)).setText("自驾");
        click(search, R.id.search_btn);
        final RecyclerView rv = ((PullToRefreshRecyclerView) search.findViewById(R.id.id_recycler)).getRefreshableView();
        waitFor("the results", () -> rv.getAdapter().getItemCount() > 0);
        String all = allText(rv);
        assertTrue(all, all.contains("自驾达人") && all.contains("周末自驾游·武隆仙女山") && all.contains("第5次自驾"));
        // The second-oldest matching topic is absent, so the combined list shows only some of the
        // topics; 洗车心得 is absent because it does not match.
        assertFalse(all, all.contains("洗车心得") || all.contains("第2次自驾"));

        // The topics' "more" row: every matching topic.
        View topics = row(rv, "第5次自驾");
        click(topics.findViewById(R.id.search_more_item));
        DiscoverySearchResultActivity result = next(DiscoverySearchResultActivity.class);
        final RecyclerView list = ((PullToRefreshRecyclerView) result.findViewById(R.id.search_result_list)).getRefreshableView();
        // The full list holds exactly the five topics with the keyword.
        waitFor("all topics", () -> list.getAdapter().getItemCount() == 5);
        String found = allText(list);
        for (int i = 1; i <= 5; i++) {
            assertTrue(found, found.contains("第" + i + "次自驾"));
        }
    }

    @Test
    public void aPullRefreshesEveryKindOfResult() {
        loggedIn("13800000001");
        State.Account other = AppServer.state().addAccount("13800000002", null);
        other.profile.addProperty("nickname", "自驾达人");
        AppServer.state().newSession(other);
        SearchAllActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_input)).setText("自驾");
        click(search, R.id.search_btn);
        PullToRefreshRecyclerView pull = (PullToRefreshRecyclerView) search.findViewById(R.id.id_recycler);
        final RecyclerView rv = pull.getRefreshableView();
        waitFor("the results", () -> allText(rv).contains("自驾达人"));

        // This account is added after the first search, so its nickname can only appear through a
        // new request.
        State.Account late = AppServer.state().addAccount("13800000003", null);
        late.profile.addProperty("nickname", "自驾新手");
        AppServer.state().newSession(late);
        // A drag down at the top of the results list asks for a refresh.
        pullDown(pull);
        waitFor("the refreshed results", () -> allText(rv).contains("自驾新手"));
    }

    @Test
    public void aBlankKeywordSendsNothingAndNoHitsSaysSo() {
        loggedIn("13800000001");
        SearchAllActivity search = openSearch();
        // Cleared so the count below includes only requests made from here on.
        AppServer.state().requests.clear();
        // With the input still empty this tap must send nothing.
        click(search, R.id.search_btn);

        ((EditText) search.findViewById(R.id.search_input)).setText("没有这个");
        click(search, R.id.search_btn);
        waitFor("the answer", () -> texts(search.findViewById(R.id.main_layout)).contains(search.getString(R.string.empty_data_suggest15)));
        // Only the second tap asked the server.
        assertEquals(1, java.util.Collections.frequency(AppServer.state().requests, "POST /life/search"));
    }
}
