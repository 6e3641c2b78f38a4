/*
 * Lists comment topics from the discovery web service as a paged list with pull-down refresh and
 * pull-up load-more. Every load goes through getCommentData, which requests a 1-based page of
 * DEFAULT_PAGE_SIZE items. On reply it fills the adapter, advances mCurrentPage and switches
 * between the data, empty and failure views through ViewTipModule. Delete events from the event
 * bus remove rows and step the page counter back when the list empties, so mCurrentPage and
 * isEmpty link the loading and deleting paths. The fragment registers with the bus in onCreate and
 * unregisters in onDestroy.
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

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MyCommentDeleteEvent;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MyCommentTopicFragment extends BaseFragment {

    private static final int DEFAULT_PAGE_SIZE = 10;

    @BindView(R.id.my_topic_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;

    private MyCommentTopicAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    /**
     * Number of pages loaded so far; 0 means none, so the next load-more requests page
     * mCurrentPage + 1.
     */
    private int mCurrentPage = 0;
    /**
     * Set once deletions empty the adapter. The pull handlers pass it as isNeedModule, so an empty
     * reply then shows the no-data view instead of leaving a blank list. Every successful reply
     * clears it.
     */
    private boolean isEmpty = false;

    public static MyCommentTopicFragment newInstance() {
        return new MyCommentTopicFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.global().registerSticky(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topic_mine_recycle_layout, null);
        ButterKnife.bind(this, view);

        // Retry action of the tip views: reloads from the first page with the tip module active.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getCommentData(true, true);
            }
        });

        initRecycler();

        return view;
    }

    private void initRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mPullRecyclerView.setLayoutManager(layoutManager);
        // BOTH enables pull-down refresh and pull-up load-more; a load-more that returns nothing
        // later narrows this to PULL_FROM_START.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getCommentData(isEmpty, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getCommentData(isEmpty, false);
            }
        });

        mAdapter = new MyCommentTopicAdapter((BaseActivity) mActivity);
        mPullRecyclerView.setAdapter(mAdapter);

        // The initial load runs only after the adapter is attached, because onSuccess writes into
        // mAdapter.
        getCommentData(true, true);
    }

    /**
     * 获取数据
     *
     * @param isNeedModule 是为了控制更多分页时候不用跳假数据页面 true 需要加载假数据页面  false
     * @param isAllNotify  false 更多 true新数据
     */

    private void getCommentData(final boolean isNeedModule, final boolean isAllNotify) {

        // A refresh always restarts at page 0, while load-more continues from mCurrentPage; the
        // server page is one higher. For example, with mCurrentPage 2 a pull-up requests page 3
        // and, if items come back, sets mCurrentPage to 3. A pull-down requests page 1 and resets
        // the counter to 1.
        final int page = isAllNotify ? 0 : mCurrentPage;
        DiscoveryWebService.getInstance().getMyCommentTopicList(true, page + 1, DEFAULT_PAGE_SIZE,
                new MyAppServerGetTaskCallback<GetMyCommentTopicTask.QueryParams, GetMyCommentTopicTask.ResJO>() {
                    @Override
                    public void onSuccess(GetMyCommentTopicTask.QueryParams queryParams, Void content, GetMyCommentTopicTask.ResJO userData) {
                        if (userData.result != null && userData.result.items != null && userData.result.items.size() > 0) {
                            mViewTipModule.showSuccessState();
                            // isAllNotify tells the adapter whether to replace its rows or append
                            // to them.
                            mAdapter.setData(userData.result.items, userData.result.user, isAllNotify);
                            mCurrentPage = page + 1;
                            mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            // An empty reply on a first load, a retry or after deletions emptied
                            // the list shows the no-data view. On a load-more that got a result
                            // with no items, pull-up is turned off because there are no further
                            // pages.
                            if (isNeedModule) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                            } else {
                                if (userData.result != null && !isAllNotify) {
                                    mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }
                        }
                        isEmpty = false;
                        // Stops the pull indicator only if a pull started this load; the initial
                        // and retry loads run without one.
                        if (mPullRecyclerView.isRefreshing()) {
                            mPullRecyclerView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(GetMyCommentTopicTask.QueryParams queryParams, Void content, GetMyCommentTopicTask.ResJO userData) {
                        // With the tip module active a failure shows the error view; a pull-driven
                        // load only stops the indicator and keeps the rows already shown.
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
                        // Replies that arrive after the fragment is destroyed are dropped, so the
                        // callbacks never touch views that are gone.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Removes the deleted comment's row. When that empties the list, the page counter steps back
     * once; the isEmpty guard stops further deletes from decrementing again. Example: with
     * mCurrentPage 1, deleting the last row gives 0 and isEmpty true, so the next pull-up requests
     * page 1 again.
     */
    public void onEventMainThread(MyCommentDeleteEvent event) {
        if (event == null) {
            return;
        }

        final String commentId = event.getCommentId();
        mAdapter.delete(commentId);
        if (mAdapter.getItemCount() == 0) {
            if (!isEmpty && mCurrentPage > 0) {
                mCurrentPage--;
            }
            isEmpty = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBusManager.global().unregister(this);
    }
}
