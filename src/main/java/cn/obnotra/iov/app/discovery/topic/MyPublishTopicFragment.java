/*
 * Lists topics requested with type "100" from the discovery web service, with pull-down refresh
 * and pull-up load-more. Paging uses an opaque cursor returned by the server, not a page number.
 * getTopicData sends the cursor held in mRequestParam, stores the reply's param as the next
 * cursor, and updates the adapter and the tip views. A null cursor means start from the first
 * batch. Topic events from the event bus update counters or remove rows in the adapter, and
 * clearing the cursor when the list empties makes the next load start over.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.HashMap;

public class MyPublishTopicFragment extends BaseFragment {

    @BindView(R.id.my_topic_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private TopicListAdapter mAdapter;
    /**
     * Cursor for the next batch, taken from the last non-empty reply; null requests the first
     * batch.
     */
    private String mRequestParam;
    private ViewTipModule mViewTipModule;
    /**
     * True after deletions empty the adapter. The pull handlers pass it as isNeedModule, so an
     * empty reply then shows the no-data view. Every successful reply resets it.
     */
    private boolean isEmpty = false;

    public  static MyPublishTopicFragment newInstance () {
        return new MyPublishTopicFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.global().registerSticky(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.topic_mine_recycle_layout, null);
        ButterKnife.bind(this, v);


        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getTopicData(true, true);
            }
        });

        initRecycler();

        return v;
    }
    private void initRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mPullRecyclerView.setLayoutManager(layoutManager);
        // Pull-up is disabled later when a load-more returns no items; any non-empty reply
        // restores BOTH.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getTopicData(isEmpty, true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getTopicData(isEmpty, false);
            }
        });

        // The 6 here is the same value that onEventMainThread compares event.getCurrentAct()
        // against.
        mAdapter = new TopicListAdapter(mActivity, 6);
        mPullRecyclerView.setAdapter(mAdapter);

        getTopicData(true, true);
    }

    private void getTopicData(final boolean isNeedModule, final boolean isAllNotify) {
        // A refresh drops the cursor, so the server returns the first batch and the adapter
        // replaces its rows.
        if (isAllNotify) {
            mRequestParam = null;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "100");
        DiscoveryWebService.getInstance().getTopicList(true, map, mRequestParam,
                new MyAppServerGetTaskCallback<GetTopicListTask.QueryParams, GetTopicListTask.ResJO>() {
            @Override
            public void onSuccess(GetTopicListTask.QueryParams req, Void content, GetTopicListTask.ResJO res) {
                if (res.result != null && res.result.subjectlists != null && res.result.subjectlists.size() > 0) {
                    mViewTipModule.showSuccessState();
                    mAdapter.setData(res.result.subjectlists, isAllNotify);
                    // The cursor advances only when items come back. An empty load-more leaves it
                    // unchanged, so a later pull-up asks for the same batch.
                    mRequestParam = res.result.param;
                    mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    // An empty reply shows the no-data view when the tip module is active;
                    // otherwise an empty load-more turns off pull-up.
                    if (isNeedModule) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                    } else {
                        if (res.result != null && !isAllNotify) {
                            mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                }
                isEmpty = false;
                // Only a pull-started load has an indicator to stop; the initial and retry loads
                // do not.
                if (mPullRecyclerView.isRefreshing()) {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(GetTopicListTask.QueryParams req, Void content, GetTopicListTask.ResJO res) {
                // With the tip module active a failure shows the error view; otherwise only the
                // pull indicator is stopped and the current rows stay.
                if (isNeedModule) {
                    mViewTipModule.showFailState("error_1");
                } else {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable resp) {
                if (isNeedModule) {
                    mViewTipModule.showFailState("error_2");
                } else {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public boolean acceptResp() {
                // Replies that arrive after destruction are ignored, so no callback touches
                // released views.
                return !isDestroyedCompat();
            }
        });
    }

    public void onEventMainThread(TopicInfoEvent event) {
        if (event == null) {
            return;
        }

        String id;
        // Type 1 carries updated praise state and praise, comment and view counts for a topic,
        // applied unless the event's current-act value is 6. Type 2 deletes the topic. Any other
        // type is ignored.
        switch (event.getType()) {
            case 1:
                if (event.getCurrentAct() != 6) {
                    mAdapter.updateData(event.getId(), event.getPraise(),
                            event.getPraiseNum(), event.getCommentNum(), event.getSeeNum());
                }
                break;
            case 2:
                id = event.getId();
                mAdapter.daleteData(id);
                // When the last row is removed, the cursor is cleared so the next pull-up fetches
                // the first batch into the empty adapter. isEmpty makes an empty reply show the
                // no-data view.
                if (mAdapter.getItemCount() == 0) {
                    isEmpty = true;
                    mRequestParam = null;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }
}
