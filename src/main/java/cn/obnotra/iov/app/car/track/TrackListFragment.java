/*
 * Shows a car's tracks in a pull-to-refresh list with a timeline line, and loads pages through
 * CarWebService using one of three requests chosen by mListType. setData has to run after
 * onCreateView and before any load. It binds the adapter to the list view, and refreshData returns
 * early while the adapter is null. Pull-down and the tip view's retry both go to refreshData,
 * which drops the cursor and loads a first page. Pull-up appends the next page after the last row.
 * Every response ends in showPage or showFail, and the rename and quote screens report back
 * through onActivityResult.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCollectTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetTrackListTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * One of TrackListActivity's three lists (all, merged or collected tracks of a car) as a timeline.
 * The all list pages by time and can start from a picked day; the other two page by the server's
 * cursor. A row opens the track, its pen renames it.
 */
public class TrackListFragment extends BaseFragment {

    /**
     * The inner ListView may carry header views, so row positions and selections are offset by
     * getHeaderViewsCount.
     */
    @BindView(R.id.track_rule_list)
    PullToRefreshListView mListView;
    @BindView(R.id.date_text)
    TextView mDateText;
    @BindView(R.id.main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;
    /**
     * Vertical timeline drawn beside the rows; showPage hides it whenever there are no rows.
     */
    @BindView(R.id.item_vertical_line_v)
    View mTimeLine;
    /**
     * Day picker bar; setData shows it only for the all list.
     */
    @BindView(R.id.select_date_layout)
    LinearLayout mDateLayout;

    private String mCid;
    /**
     * Group id and type are only passed on when the list was opened from a person or circle chat.
     */
    private String mGroupId;
    private String mGroupType;
    /**
     * Decides which track-detail screen a tapped row opens, in openTrack.
     */
    private TrackListActivity.StartType mStartType;
    /** Where the all list starts (seconds): the given time (0 for now), or the end of a picked day. */
    private long mQueryTime;
    private int mListType;
    /**
     * The list handed to the adapter; every change to it here is followed by notifyDataSetChanged.
     */
    private final LinkedList<TrackListData> mTrackList = new LinkedList<>();
    private TrackListAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    /** Cursor of the merged and collected lists; empty before the first page. */
    private String mParam;
    /** A newly merged track to scroll to once the list has it. */
    private String mTraceId;
    /**
     * Created on the first date pick and reused afterwards; a new done listener is set each time
     * it opens.
     */
    private DateActionSheetDialog mDateActionSheet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.track_list_fragment, container, false);
        ButterKnife.bind(this, view);
        // The tip module switches between the data layout and the no-data or failure tip; its
        // retry reloads from the first page.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshData();
            }
        });
        // Both pulls start enabled; showPage drops pull-up when a later page comes back empty, and
        // refreshData turns it back on.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                setRefreshLabel(refreshView);
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setRefreshLabel(refreshView);
                loadData(false);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // With one header view, position 1 maps to index 0. The bounds check ignores taps
                // on headers or on anything past the last row.
                int index = position - mListView.getRefreshListView().getHeaderViewsCount();
                if (index >= 0 && index < mTrackList.size()) {
                    openTrack(mTrackList.get(index));
                }
            }
        });
        return view;
    }

    /**
     * listType is TrackListActivity.ALL, MERGE or COLLECT; time (seconds) is where the all list
     * starts, 0 for now.
     */
    public void setData(String cid, String groupId, String groupType, TrackListActivity.StartType startType, long time, int listType) {
        mCid = cid;
        mGroupId = groupId;
        mGroupType = groupType;
        mStartType = startType;
        // A negative time is stored as 0, which loadData reads as "now" at request time.
        mQueryTime = time > 0 ? time : 0;
        mListType = listType;
        // The adapter needs the car id, so it is built here rather than in onCreateView.
        mAdapter = new TrackListAdapter(mActivity, cid, mTrackList, false);
        mAdapter.setIsMergeTrace(listType == TrackListActivity.MERGE);
        if (mActivity instanceof TrackListActivity) {
            // When hosted by TrackListActivity, the adapter shares that activity's trace id map.
            mAdapter.setMap(((TrackListActivity) mActivity).mTraceIdMap);
        }
        mAdapter.setItemOnClick(new TrackListAdapter.ItemListener() {
            @Override
            public void onEditClick(TrackListData data, int pos) {
                // Opens the rename screen; onActivityResult then finds the row by trace id, not by
                // pos.
                ActivityNavCar.getInstance().startEditTrackNameActivity(mActivity, data.traceid, mListType, pos, data.trackname);
            }

            // Delete taps are ignored in this list.
            @Override
            public void onDeleteClick(LinkedList<TrackListData> tList, int pos) {
            }
        });
        mListView.setAdapter(mAdapter);
        // Only the all list pages by time, so only it can start from a picked day.
        if (listType == TrackListActivity.ALL) {
            ViewUtils.visible(mDateLayout);
        } else {
            ViewUtils.gone(mDateLayout);
        }
    }

    /**
     * Reloads the list from its first page.
     */
    public void refreshData() {
        // Guards against a pull or retry arriving before setData.
        if (mAdapter == null) {
            return;
        }
        // Clearing the cursor makes the next merged or collected request start from the first
        // page.
        mParam = null;
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        loadData(true);
    }

    /**
     * The end (seconds) of the newest track shown, or now when the list is empty.
     */
    public long setFirstItemTime() {
        // An empty list gives the current time in seconds.
        if (mTrackList.isEmpty()) {
            return System.currentTimeMillis() / 1000;
        }
        // eti is kept as text and parsed here as seconds.
        return Long.valueOf(mTrackList.getFirst().eti);
    }

    public void setTraceId(String traceId) {
        // Kept until showPage finds a row with this id, then cleared.
        mTraceId = traceId;
    }

    /**
     * Tells that a merge succeeded; the list shows the merged track once it has loaded.
     */
    public void showListSuccessData() {
        // Only shows the toast; the scroll to the merged track is done by showPage once setTraceId
        // has stored its id.
        ToastUtils.showSuccess(mActivity, getString(R.string.merge_track_success));
    }

    private void setRefreshLabel(PullToRefreshBase<ListView> refreshView) {
        // The label shows when this pull happened, as an abbreviated date and time.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(mActivity.getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
    }

    private void loadData(final boolean isRefresh) {
        if (mListType == TrackListActivity.ALL) {
            // A picked day gives its stored end time; otherwise the current time in seconds is
            // used.
            long start = mQueryTime > 0 ? mQueryTime : System.currentTimeMillis() / 1000;
            // A first page starts at start; a later page continues from the eti of the last row
            // shown. For example, if the last row ends at 5000, t is 5000.
            long t = isRefresh || mTrackList.isEmpty() ? start : Long.valueOf(mTrackList.getLast().eti);
            CarWebService.getInstance().getCarTrackList(true, mCid, t, 1, 10, 1,
                    new MyAppServerGetTaskCallback<GetTrackListTask.QueryParams, GetTrackListTask.ResJO>() {
                        @Override
                        public boolean acceptResp() {
                            // Responses that arrive after the fragment is destroyed are dropped,
                            // so no callback touches its views.
                            return !isDestroyedCompat();
                        }

                        @Override
                        public void onSuccess(GetTrackListTask.QueryParams queryParams, Void aVoid, GetTrackListTask.ResJO resJO) {
                            // For the all list the result is the page of tracks itself.
                            showPage(isRefresh, resJO.result);
                        }

                        @Override
                        public void onFailure(GetTrackListTask.QueryParams queryParams, Void aVoid, GetTrackListTask.ResJO resJO) {
                            // Failure and error differ only in the tip type passed to showFail.
                            showFail(isRefresh, "error_1");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            showFail(isRefresh, "error_2");
                        }
                    });
        } else if (mListType == TrackListActivity.MERGE) {
            // A refresh sends a null cursor; pull-up sends the cursor returned by the previous
            // page.
            CarWebService.getInstance().getMergeTrackList(true, mCid, isRefresh ? null : mParam,
                    new MyAppServerGetTaskCallback<GetMergeTrackListTask.QueryParams, GetMergeTrackListTask.ResJO>() {
                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }

                        @Override
                        public void onSuccess(GetMergeTrackListTask.QueryParams queryParams, Void aVoid, GetMergeTrackListTask.ResJO resJO) {
                            // A null result keeps the old cursor, so the next pull-up asks for the
                            // same page again.
                            mParam = resJO.result == null ? mParam : resJO.result.param;
                            showPage(isRefresh, resJO.result == null ? null : resJO.result.tracelist);
                        }

                        @Override
                        public void onFailure(GetMergeTrackListTask.QueryParams queryParams, Void aVoid, GetMergeTrackListTask.ResJO resJO) {
                            // Unlike the all list, merged and collected failures also toast the
                            // server's message.
                            ToastUtils.showFailure(mActivity, resJO);
                            showFail(isRefresh, "error_1");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            showFail(isRefresh, "error_2");
                        }
                    });
        } else if (mListType == TrackListActivity.COLLECT) {
            // Same paging and failure handling as the merged branch, with the collected-tracks
            // request.
            CarWebService.getInstance().getCollectTrackList(true, mCid, isRefresh ? null : mParam,
                    new MyAppServerGetTaskCallback<GetCollectTrackListTask.QueryParams, GetCollectTrackListTask.ResJO>() {
                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }

                        @Override
                        public void onSuccess(GetCollectTrackListTask.QueryParams queryParams, Void aVoid, GetCollectTrackListTask.ResJO resJO) {
                            mParam = resJO.result == null ? mParam : resJO.result.param;
                            showPage(isRefresh, resJO.result == null ? null : resJO.result.tracelist);
                        }

                        @Override
                        public void onFailure(GetCollectTrackListTask.QueryParams queryParams, Void aVoid, GetCollectTrackListTask.ResJO resJO) {
                            ToastUtils.showFailure(mActivity, resJO);
                            showFail(isRefresh, "error_1");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            showFail(isRefresh, "error_2");
                        }
                    });
        }
    }

    /**
     * A first page replaces the rows; an empty later page ends paging.
     */
    private void showPage(boolean isRefresh, List<TrackListData> tracks) {
        // The spinner is stopped first, whichever pull started the load.
        mListView.onRefreshComplete();
        mViewTipModule.showSuccessState();
        if (isRefresh) {
            // Rows are only cleared on a successful first page, so a failed refresh leaves the old
            // rows in place.
            mTrackList.clear();
        }
        if (tracks == null || tracks.isEmpty()) {
            // No rows at all gives the no-data tip. Rows already shown mean the end has been
            // reached, so pull-up is turned off until the next refresh.
            if (mTrackList.isEmpty()) {
                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
            } else {
                ToastUtils.show(mActivity, getString(R.string.car_trace_no_more));
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            mTrackList.addAll(tracks);
        }
        mAdapter.notifyDataSetChanged();
        mTimeLine.setVisibility(mTrackList.isEmpty() ? View.GONE : View.VISIBLE);
        // A pending merged track is searched for in the rows loaded so far. If it is not there
        // yet, it stays pending for the next page.
        if (!TextUtils.isEmpty(mTraceId)) {
            for (int i = 0; i < mTrackList.size(); i++) {
                if (mTraceId.equals(mTrackList.get(i).traceid)) {
                    // Selection is offset by the header views, the same way click positions are.
                    mListView.getRefreshListView().setSelection(i + mListView.getRefreshListView().getHeaderViewsCount());
                    // Clearing the id keeps later pages from jumping back to this row.
                    mTraceId = null;
                    break;
                }
            }
        }
    }

    private void showFail(boolean isRefresh, String errorType) {
        mListView.onRefreshComplete();
        // A failed pull-up keeps the rows visible; the failure tip only replaces the list on a
        // refresh or when it is empty.
        if (isRefresh || mTrackList.isEmpty()) {
            mViewTipModule.showFailState(errorType);
        }
    }

    private void openTrack(TrackListData track) {
        // sti and eti are parsed as seconds before being passed on.
        long start = Long.valueOf(track.sti);
        long end = Long.valueOf(track.eti);
        boolean isMerge = mListType == TrackListActivity.MERGE;
        if (mStartType == TrackListActivity.StartType.CHAT_PERSON || mStartType == TrackListActivity.StartType.CHAT_CIRCLE) {
            ActivityNav.car().startTackDetail(mActivity, mCid, start, end, mGroupId, mGroupType, track.traceid, mStartType, isMerge, currentPageInfo());
        } else if (mStartType == TrackListActivity.StartType.QUOTATION) {
            // The detail screen is opened for a result with request code 2035, which
            // onActivityResult forwards.
            ActivityNav.car().startTackDetailForResult(mActivity, mCid, start, end, track.traceid, mStartType, isMerge, 2035, currentPageInfo());
        } else {
            ActivityNav.car().startTackDetail(mActivity, mCid, start, end, track.traceid, mStartType, isMerge,
                    mListType == TrackListActivity.COLLECT, currentPageInfo());
        }
    }

    private PageInfo currentPageInfo() {
        // Page info is only available from a BaseActivity; otherwise null is passed on.
        return mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).getPageInfo() : null;
    }

    /**
     * Picks a day; the all list then starts with the tracks that ended on or before it.
     */
    @OnClick(R.id.select_date_layout)
    void setDatePicker() {
        // The picker opens on today, or on the day picked before.
        Calendar calendar = Calendar.getInstance();
        if (mQueryTime > 0) {
            calendar.setTimeInMillis(mQueryTime * 1000);
        }
        if (mDateActionSheet == null) {
            mDateActionSheet = new DateActionSheetDialog(mActivity);
        }
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                // Shown as year-month-day without zero padding.
                mDateText.setText(year + "-" + month + "-" + dayOfMonth);
                // Because mQueryTime is now above 0, later loads and later openings of the picker
                // both use this day.
                mQueryTime = TrackDetailUtils.setEndTime(year, month, dayOfMonth) + 1;
                refreshData();
            }
        });
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month passed to the dialog.
        mDateActionSheet.setNowDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        mDateActionSheet.show();
    }

    /**
     * 2063: a renamed track gets its new name; 2035: a quoted track goes back to whoever opened
     * the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 2063) {
            String traceId = IntentExtra.getTraceId(data);
            // Only the first row with the returned trace id is renamed in place, then the list is
            // redrawn.
            for (TrackListData item : mTrackList) {
                if (item.traceid != null && item.traceid.equals(traceId)) {
                    item.trackname = IntentExtra.getTrackName(data);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (requestCode == 2035 && mActivity != null && !mActivity.isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra("data", (CommentQuoteData) data.getSerializableExtra("data"));
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }
}
