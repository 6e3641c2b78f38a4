/*
 * Shows a paged list of topics fetched from the discovery web service, filtered by a search
 * condition taken from the launching intent, with pull-down to reload and pull-up to load more.
 * loadTopicList is the single fetch path: a full reload clears the paging cursor, and each
 * non-empty page stores the cursor the server returns for the next pull-up. ViewTipModule shows
 * the state of the first load and of retries, while later pulls only end the refresh animation.
 * Events from the global bus update or remove adapter items, and lifecycle hooks report timing
 * statistics keyed by the page title.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.HashMap;

public class TopicListActivity extends BaseActivity {

    @BindView(R.id.main_layout)
    RelativeLayout mMaiLayout;
    @BindView(R.id.topic_list_view)
    PullToRefreshRecyclerView mPullRecyclerView;
    private TopicListAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    private String mTitleStr;
    /**
     * Search condition map from the intent, passed unchanged to every request; a "type" entry of
     * "6" marks a topic search.
     */
    private HashMap mCondition;
    /**
     * Paging cursor copied from result.param; null asks for the first page, and it only advances
     * when a page actually contains items.
     */
    private String requestParams;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_list_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        // Guarded so the same instance is not registered on the bus twice.
        if (!EventBusManager.global().isRegistered(this))
            EventBusManager.global().register(this);
        Intent intent = getIntent();
        mTitleStr = IntentExtra.getTitle(intent);
        mCondition = IntentExtra.getSearchCondition(intent);
        if (mCondition != null) {
            if ("6".equals(mCondition.get("type"))) {
                // 话题的搜索条件
                if (!(mTitleStr.startsWith("#") && mTitleStr.endsWith("#"))) {
                    // For example, a title of abc becomes #abc#, while #abc# is kept as it is.
                    mTitleStr = "#" + mTitleStr + "#";
                }
            }
        }
        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(mTitleStr);
        setPageInfoStatic();
        // BOTH enables pull-down and pull-up; onSuccess narrows this to PULL_FROM_START once
        // pull-up brings no more items, and a later non-empty page restores BOTH.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mPullRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new TopicListAdapter(mActivity, 0);
        mPullRecyclerView.setAdapter(mAdapter);
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down passes isAllNotify true, which clears the cursor so the request starts
                // again from the first page.
                loadTopicList(false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadTopicList(false, false);
            }
        });
        loadTopicList(true, true);
        mViewTipModule = new ViewTipModule(mActivity, mMaiLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadTopicList(true, true);
            }
        });
    }

    /**
     * isNeedLoadModule picks how the outcome is shown: through ViewTipModule states for the first
     * load and retry, or by just ending the pull animation. isAllNotify resets the cursor and is
     * handed to setData. Example: after page one, a pull-up sends the stored cursor with false,
     * and a successful page moves the cursor on.
     */
    private void loadTopicList(final boolean isNeedLoadModule, final boolean isAllNotify) {
        if (isAllNotify) {
            requestParams = null;
        }
        DiscoveryWebService.getInstance().getTopicList(true, mCondition, requestParams, new MyAppServerGetTaskCallback<GetTopicListTask.QueryParams, GetTopicListTask.ResJO>() {
            @Override
            public void onSuccess(GetTopicListTask.QueryParams queryParams, Void resData, GetTopicListTask.ResJO resJO) {
                if (isNeedLoadModule) {
                    mViewTipModule.showSuccessState();
                } else if (mPullRecyclerView != null && mPullRecyclerView.isRefreshing()) {
                    mPullRecyclerView.onRefreshComplete();
                }
                // Only a non-empty page moves the cursor, so an empty page leaves the next pull-up
                // asking for the same position.
                if (resJO.result != null && resJO.result.subjectlists != null && resJO.result.subjectlists.size() > 0) {
                    requestParams = resJO.result.param;
                    mAdapter.setData(resJO.result.subjectlists, isAllNotify);
                    if (mPullRecyclerView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // The no-data view appears only when the adapter holds nothing, so items
                    // already shown stay visible after an empty pull-up.
                    if (mAdapter.getItemCount() == 0) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.bg_topic, getString(R.string
                                .topic_no_data_prompt));
                    }
                    // Applies only to pull-up, since a full reload passes isAllNotify true.
                    if (resJO.result != null && !isAllNotify && mPullRecyclerView != null) {
                        // 如果是可以加载更多又没有数据的情况或者 根本就没有数据的情况
                        mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void onFailure(GetTopicListTask.QueryParams queryParams, Void resData, GetTopicListTask.ResJO
                    resJO) {
                // A server-reported failure and a thrown error follow the same path and differ
                // only in the tag given to the fail state.
                failureProcess(isNeedLoadModule, "error_1");
            }

            @Override
            public void onError(Throwable t) {
                failureProcess(isNeedLoadModule, "error_2");
            }

            @Override
            public boolean acceptResp() {
                // Tells the callback whether the activity still takes the response: false once it
                // is destroyed.
                return !TopicListActivity.this.isDestroyedCompat();
            }
        });
    }

    /**
     * Mirrors the branching of onSuccess: initial loads show the fail state with the tag, while
     * pulls only stop the animation; items and cursor are left untouched.
     */
    private void failureProcess(boolean isNeedLoadModule, String error_type) {
        if (isNeedLoadModule) {
            mViewTipModule.showFailState(error_type);
        } else if (mPullRecyclerView != null && mPullRecyclerView.isRefreshing()) {
            mPullRecyclerView.onRefreshComplete();
        }
    }

    /**
     * Type 1 updates the praise state and the praise, comment and view counts of the item with the
     * event's id, except when getCurrentAct() is 0; type 2 removes that item; every other type is
     * ignored.
     */
    public void onEventMainThread(TopicInfoEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case 1:
                    if (event.getCurrentAct() != 0) {
                        mAdapter.updateData(event.getId(), event.getPraise(), event.getPraiseNum(), event
                                .getCommentNum(), event.getSeeNum());
                    }
                    break;
                case 2:
                    mAdapter.daleteData(event.getId());
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the timed statistics event that onStop ends.
        PeldenoStatsCommonAgent.onStartTimeEvent("220301");
    }

    @Override
    protected void onStop() {
        super.onStop();
        String value = getEventValue();
        // The event is ended only for the five titles that getEventValue knows; for any other
        // title it is left open.
        if (!TextUtils.isEmpty(value)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "220301", new String[]{value});
        }
    }

    /**
     * Maps the page-info title to "1" through "5" in the order of the case labels; an empty or
     * unknown title gives null.
     */
    private String getEventValue() {
        String value = null;
        String title = getPageInfo().getTitle();
        if (!TextUtils.isEmpty(title)) {
            switch (title) {
                case "热门":
                    value = "1";
                    break;
                case "最新":
                    value = "2";
                    break;
                case "附近":
                    value = "3";
                    break;
                case "同品牌":
                    value = "4";
                    break;
                case "好友":
                    value = "5";
                    break;
            }
        }
        return value;
    }

    @Override
    public String[] getStatsPageInfo() {
        if (MyTextUtils.isNotEmpty(mTitleStr)) {
            switch (mTitleStr) {
                case "热门":
                    return new String[]{"1500011"};
                case "最新":
                    return new String[]{"1500012"};
                case "附近":
                    return new String[]{"1500013"};
                case "同品牌":
                    return new String[]{"1500014"};
                case "好友":
                    return new String[]{"1500015"};
            }
        }
        return super.getStatsPageInfo();
    }
}
