/*
 * Shows one car's track list in a RecyclerView that loads more rows when pulled from the end, so
 * the user can delete tracks one at a time, then hands the track type back to the caller when the
 * header's confirm title is tapped. onCreate reads the car id, start type and track type from the
 * intent. The track type then selects one of three loaders: type 0 pages by a time cursor, while
 * types 1 and 2 page by a server-returned param string. Each loader appends to mTrackArrayList,
 * the list passed to DeleteTrackAdapter, then ends the pull refresh and updates the timeline
 * through showDividerLine.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteTrackTask;
import cn.obnotra.iov.app.webapi.task.GetCollectTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetTrackListTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.LinkedList;
import java.util.List;

public class DeleteTrackActivity extends BaseActivity {

    @BindView(R.id.track_rule_list)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.item_vertical_line_v)
    View mTimeLine;

    /**
     * Result-intent key under which confirm() returns mTrackType.
     */
    public static final String TYPE = "track_type";

    private Context mContext;
    DeleteTrackAdapter mAdapter;
    /**
     * List handed to the adapter at construction. Loaders append to its end, so for type 0 the
     * last element's eti is the time cursor for the next page.
     */
    LinkedList<TrackListData> mTrackArrayList = new LinkedList<>();
    private String mCid;
    private TrackListActivity.StartType mStartType;
    /**
     * Epoch seconds: the intent's day-report time for DAY_REPORT starts, otherwise the current
     * time divided by 1000.
     */
    private long queryStartTime;
    /**
     * Passed unchanged to every getTrackList call; nothing in this class assigns it again.
     */
    private int mQueryType = 1;
    private ViewTipModule mViewTipModule;
    /**
     * Selects the loader: 0, 1 or 2. Any other value makes both refleshData and the pull listener
     * load nothing.
     */
    private int mTrackType;
    /**
     * Paging cursor for type 2, taken from result.param of the last successful response. It starts
     * null, which TextUtils.isEmpty treats as empty, so the first request counts as a refresh.
     */
    private String mCollectParam;
    /**
     * Paging cursor for type 1, kept the same way as mCollectParam.
     */
    private String mMergeParam;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_delete);
        bindHeaderView();
        // Must follow setContentView, because the binding searches the window's decor view and
        // throws when a required id is missing.
        ButterKnife.bind(this);

        mContext = this;
        // Inherited dialog that deleteTrack shows while a delete request is pending.
        this.mBlockDialog = new BlockDialog(mContext);
        setLeftTitle();
        setRightTitle(getResources().getString(R.string.confirm));
        // Runs before initListView, because the adapter is built with mCid.
        getIntentExtra();

        initListView();

        refleshData();

        // ViewTipModule's getData callback requests data again through the same refleshData path.
        // The load callbacks also call this module to switch between the success, no-data and fail
        // states.
        mViewTipModule = new ViewTipModule(mContext, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        refleshData();
                    }
                });
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mTrackType = IntentExtra.getTrackType(intent);
        // Only DAY_REPORT uses the intent's report time. For example, 1,700,000,000,123 ms from
        // currentTimeMillis becomes a cursor of 1,700,000,000 s.
        if (mStartType != null && mStartType == TrackListActivity.StartType.DAY_REPORT) {
            queryStartTime = IntentExtra.getDayReportTime(intent);
        } else {
            queryStartTime = System.currentTimeMillis() / 1000;
        }
    }

    /**
     * For type 0 with an empty list the cursor is queryStartTime. Otherwise it is the last row's
     * eti, parsed with Long.valueOf, which throws NumberFormatException on a non-numeric string.
     */
    private void refleshData() {
        if (mTrackType == 0) {
            long time = mTrackArrayList.isEmpty() ? queryStartTime
                    : Long.valueOf(mTrackArrayList.get(mTrackArrayList.size() - 1).eti);
            getTrackList(time, mQueryType);
        } else if (mTrackType == 1) {
            getMergeTrackList(mMergeParam);
        } else if (mTrackType == 2) {
            getCollectTrackList(mCollectParam);
        }
    }

    private void initListView() {
        mAdapter = new DeleteTrackAdapter(mContext, mCid, mTrackArrayList);
        // Each row's delete action is sent to deleteTrack with that row's TrackListData.
        mAdapter.setOnDeleteClickListener(new DeleteTrackAdapter.onDeleteListener() {
            @Override
            public void onDelete(TrackListData trackItem) {
                DeleteTrackActivity.this.deleteTrack(trackItem);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        RecyclerView recyclerView = mRecyclerView.getRefreshableView();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);

        // Only a pull at the end of the list triggers loading. Loaders switch the mode to DISABLED
        // once the server reports no more tracks, which stops further paging.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Sets the "last updated" label to the current date and time, abbreviated.
                String label = DateUtils
                        .formatDateTime(mContext.getApplicationContext(),
                                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //从此刻开始向前查找
                if (mTrackType == 0) {
                    long time;
                    // Unlike refleshData, an empty list here starts from the current time rather
                    // than queryStartTime.
                    if (mTrackArrayList.isEmpty()) {
                        time = System.currentTimeMillis() / 1000;
                    } else {
                        time = Long.valueOf(mTrackArrayList.get(mTrackArrayList.size() - 1).eti);
                    }
                    getTrackList(time, mQueryType);
                } else if (mTrackType == 1) {
                    getMergeTrackList(mMergeParam);
                } else if (mTrackType == 2) {
                    getCollectTrackList(mCollectParam);
                }

            }
        });
    }

    /**
     * Blocks the screen with mBlockDialog until one of the three outcomes dismisses it. The server
     * call takes traceid, mCid and mTrackType. On success the row is removed by traceid and the
     * timeline is re-checked. acceptResp reports false once the activity is destroyed.
     */
    private void deleteTrack(final TrackListData trackItem) {
        mBlockDialog.show();
        CarWebService.getInstance().deleteTrack(true, trackItem.traceid, mCid, mTrackType,
                new MyAppServerTaskCallback<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(DeleteTrackTask.QueryParams queryParams, DeleteTrackTask.BodyJO httpReqBody, AppServerResJO httpResBody) {
                        mAdapter.removeData(trackItem.traceid);
                        // Hides the timeline if mTrackArrayList is now empty.
                        showDividerLine();
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mContext, mContext.getString(R.string.car_trace_delete_success));
                    }

                    @Override
                    public void onFailure(DeleteTrackTask.QueryParams queryParams, DeleteTrackTask.BodyJO httpReqBody, AppServerResJO httpResBody) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mContext, mContext.getString(R.string.car_trace_delete_fail));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mContext);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !DeleteTrackActivity.this.isDestroyedCompat();
                    }
                }
        );
    }

    /**
     * Requests tracks before the given epoch-second cursor, passing the fixed arguments 1 and 10
     * with the query type. A null result with no rows shows the no-data view. A null result with
     * rows, or an empty result, disables paging with a "no more" toast. A non-empty result is
     * appended.
     */
    private void getTrackList(long queryStartTime, int queryType) {
        CarWebService.getInstance().getCarTrackList(true, mCid, queryStartTime, 1, 10, queryType,
                new MyAppServerGetTaskCallback<GetTrackListTask.QueryParams, GetTrackListTask.ResJO>() {

                    @Override
                    public void onSuccess(GetTrackListTask.QueryParams queryParams, Void aVoid, GetTrackListTask.ResJO resJO) {
                        mRecyclerView.onRefreshComplete();
                        mViewTipModule.showSuccessState();

                        // A null result is handled separately from an empty list. In the null
                        // branch the adapter is not notified and the timeline is not updated.
                        if (null == resJO.result) {
                            if (mTrackArrayList.size() == 0) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                            } else {
                                mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                                ToastUtils.show(mActivity, mActivity.getString(R.string.car_trace_no_more));
                            }
                        } else {
                            if (resJO.result.size() < 1) {
                                ToastUtils.show(mActivity, mActivity.getString(R.string.car_trace_no_more));
                                mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                mTrackArrayList.addAll(resJO.result);
                            }
                            mAdapter.notifyDataSetChanged();
                            showDividerLine();
                        }
                    }

                    @Override
                    public void onFailure(GetTrackListTask.QueryParams queryParams, Void aVoid, GetTrackListTask.ResJO resJO) {
                        // Unlike types 1 and 2, a type-0 failure shows the fail state even when
                        // rows are already loaded.
                        onViewRefreshComplete();
                        showDividerLine();
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onViewRefreshComplete();
                        showDividerLine();
                        mViewTipModule.showFailState("error_2");
                    }
                });
    }


    /**
     * An empty or null param marks a refresh (first page). For example, a null param sets
     * isRefresh to true. If the server returns param "p2" with ten tracks, the list is cleared and
     * filled with those ten, and mMergeParam becomes "p2". The next pull passes "p2", so isRefresh
     * is false and the new tracks are appended.
     */
    private void getMergeTrackList(final String param) {
        final boolean isRefresh = TextUtils.isEmpty(param);

        CarWebService.getInstance().getMergeTrackList(true, mCid, param,
                new MyAppServerTaskCallback<GetMergeTrackListTask.QueryParams,
                        Void, GetMergeTrackListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetMergeTrackListTask.QueryParams reqBody, Void queryParams, GetMergeTrackListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        if (resJO.result != null) {
                            mViewTipModule.showSuccessState();
                            // The cursor is stored before the tracks are examined, so it advances
                            // even when this page is empty.
                            mMergeParam = resJO.result.param;
                            List<TrackListData> tracks = resJO.result.tracelist;
                            // Clearing happens only on a refresh that actually returned tracks. An
                            // empty refresh returns early and leaves existing rows in place.
                            if (isRefresh) {
                                if (tracks == null || tracks.isEmpty()) {
                                    if (mTrackArrayList.size() == 0) {
                                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                                    } else {
                                        ToastUtils.show(mActivity, mActivity.getString(R.string.car_trace_no_more));
                                        mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                                    }
                                    showDividerLine();
                                    return;
                                }
                                mTrackArrayList.clear();
                            }

                            // Reached on later pages, or on a refresh that returned tracks. An
                            // empty later page disables further pulls, or shows no-data if nothing
                            // was ever loaded.
                            if (tracks == null || tracks.isEmpty()) {
                                if (mTrackArrayList.size() == 0) {
                                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                                } else {
                                    ToastUtils.show(mActivity, mActivity.getString(R.string.car_trace_no_more));
                                    mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                            } else {
                                mTrackArrayList.addAll(tracks);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A null result on a later page leaves the list, the cursor and the
                            // pull mode unchanged.
                            if (isRefresh) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                            }
                        }

                        showDividerLine();
                    }

                    @Override
                    public void onFailure(GetMergeTrackListTask.QueryParams reqBody, Void queryParams, GetMergeTrackListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        showDividerLine();
                        // Passes the server response object to ToastUtils.showFailure, which
                        // builds the failure toast from it.
                        ToastUtils.showFailure(mActivity, resJO);

                        // The fail state replaces the list only on the first page, so rows already
                        // loaded stay visible after a failed load-more.
                        if (isRefresh) {
                            mViewTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onViewRefreshComplete();
                        showDividerLine();
                        if (isRefresh) {
                            mViewTipModule.showFailState("error_2");
                        }
                    }
                }
        );
    }

    /**
     * Follows the same refresh and cursor rules as getMergeTrackList, storing the cursor in
     * mCollectParam and using a different no-data image. An empty later page here neither toasts
     * nor disables paging.
     */
    private void getCollectTrackList(final String param) {
        final boolean isRefresh = TextUtils.isEmpty(param);

        CarWebService.getInstance().getCollectTrackList(true, mCid, param,
                new MyAppServerGetTaskCallback<GetCollectTrackListTask.QueryParams, GetCollectTrackListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCollectTrackListTask.QueryParams queryParams,
                                          Void urlEncodedBody, GetCollectTrackListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        if (resJO.result != null) {
                            mViewTipModule.showSuccessState();
                            mCollectParam = resJO.result.param;
                            List<TrackListData> tracks = resJO.result.tracelist;
                            if (isRefresh) {
                                if (tracks == null || tracks.isEmpty()) {
                                    if (mTrackArrayList.size() == 0) {
                                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                                    } else {
                                        ToastUtils.show(mActivity, mActivity.getString(R.string.car_trace_no_more));
                                        mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                                    }
                                    showDividerLine();
                                    return;
                                }
                                mTrackArrayList.clear();
                            }


                            // Inserting at oldSize is equivalent to appending at the end of the
                            // list.
                            int oldSize = mTrackArrayList.size();
                            if (tracks != null && !tracks.isEmpty()) {
                                mTrackArrayList.addAll(oldSize, tracks);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (isRefresh) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                            }
                        }

                        showDividerLine();
                    }

                    @Override
                    public void onFailure(GetCollectTrackListTask.QueryParams queryParams,
                                          Void urlEncodedBody, GetCollectTrackListTask.ResJO resJO) {

                        onViewRefreshComplete();
                        showDividerLine();
                        ToastUtils.showFailure(mActivity, resJO);

                        if (isRefresh) {
                            mViewTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onViewRefreshComplete();
                        showDividerLine();
                        if (isRefresh) {
                            mViewTipModule.showFailState("error_2");
                        }
                    }
                }
        );
    }


    /**
     * Returns early when the views have been unbound (mRecyclerView set to null). It completes the
     * refresh only if one is running, so it can be called from every outcome.
     */
    private void onViewRefreshComplete() {
        if (mRecyclerView == null) {
            return;
        }
        if (mRecyclerView.isRefreshing()) {
            mRecyclerView.onRefreshComplete();
        }
    }


    private void showDividerLine() {
        // The timeline is visible only while at least one track row is loaded.
        mTimeLine.setVisibility(mTrackArrayList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1330017"};
    }

    @OnClick(R.id.header_right_title)
    void confirm() {
        Intent intent = new Intent();
        intent.putExtra(TYPE, mTrackType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
