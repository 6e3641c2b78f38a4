/*
 * Shows a car's tracks in a pull-to-refresh list so the user can tick several and merge them, or
 * pick a date range and open a search screen. onCreate binds the views, reads the car id and end
 * time from the intent and loads the first page; pulling down fetches newer tracks from the first
 * item's end time and pulling up fetches older ones from the last item's start time.
 * getTrackList's callback fills mTrackArrayList, which becomes the adapter's list, and switches
 * the tip view between data, empty and failure states. The adapter reports how many items are
 * ticked through SelectPositionSizeEvent, received only between onStart and onStop, and that count
 * enables the confirm title. A merged track id returned by either child screen is passed back to
 * the caller before this activity finishes.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.car.track.SelectTrackListAdapter.TrackSelectItem;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SelectPositionSizeEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetTrackListTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SelectTrackActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.select_track_list)
    PullToRefreshListView mRefreshListView;

    @BindView(R.id.header_right_title)
    TextView mHeaderRightTv;
    @BindView(R.id.main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.item_vertical_line_v)
    View mTimeLine;

    @BindView(R.id.header_view_search_btn)
    Button mSearchBtn;
    @BindView(R.id.header_view_start_time_tv)
    TextView mStartTimeTv;
    @BindView(R.id.header_view_end_time_tv)
    TextView mEndTimeTv;

    /**
     * Number of ticked tracks from the last SelectPositionSizeEvent; -1 until the first event
     * arrives, which setHeaderRightTv treats like zero.
     */
    private int size = -1;

    /**
     * All loaded tracks, newest at the front: pull-down loads are inserted at index 0 and the
     * first load plus pull-up loads are appended at the end.
     */
    private ArrayList<TrackSelectItem> mTrackArrayList;
    /**
     * Only the empty list the adapter starts with; the first non-empty load replaces it with
     * mTrackArrayList through setList.
     */
    private ArrayList<TrackSelectItem> mTrackSelectItemsList;
    private SelectTrackListAdapter mAdapter;
    private String mCarId;

    private ViewTipModule mViewTipModule;

    /**
     * Range filters for the search screen, set by the date picker through TrackDetailUtils or
     * derived in onClick when only one date was chosen.
     */
    private long mStartTime;
    private long mEndTime;
    private DateActionSheetDialog mDateActionSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_track_activity);
        // bindHeaderView runs before ButterKnife.bind, and initView must come after it because it
        // touches the bound search button and time fields.
        bindHeaderView();
        ButterKnife.bind(this);

        // The first request asks from one past the end time carried by the intent.
        final long requestEndTime = IntentExtra.getTraceEndTime(getIntent()) + 1;
        initView();
        // The car id has to be read before initListView, which hands it to the adapter, and before
        // the first getTrackList call.
        mCarId = IntentExtra.getCarId(getIntent());

        mTrackArrayList = new ArrayList<>();
        mTrackSelectItemsList = new ArrayList<>();

        initListView();
        getTrackList(requestEndTime, 1);

        // Retry from the tip view discards everything loaded so far and repeats the first request
        // from the same starting time.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                mTrackArrayList.clear();
                mAdapter.notifyDataSetChanged();
                getTrackList(requestEndTime, 1);
            }
        });

        mBlockDialog = new BlockDialog(mActivity);
    }


    private void initView() {
        setLeftTitle();
        setRightTitle(getString(R.string.confirm));
        setPageInfoStatic();

        // The search button stays disabled with a muted background until a date is picked in
        // setTimePicker.
        mSearchBtn.setBackgroundColor(getResources().getColor(R.color.menu_left_text_color));
        mSearchBtn.setEnabled(false);
        mSearchBtn.setOnClickListener(this);
        mStartTimeTv.setOnClickListener(this);
        mEndTimeTv.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check avoids registering twice when onStart runs again after onStop.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the confirm title from the last known count each time the page returns to the
        // foreground.
        setHeaderRightTv();
    }

    private void initListView() {
        mAdapter = new SelectTrackListAdapter(mActivity, mCarId, mTrackSelectItemsList);

        mRefreshListView.setAdapter(mAdapter);
        // Both directions are enabled at first; a "no more" result later narrows this to pull-down
        // only.
        mRefreshListView.setMode(Mode.BOTH);
        mRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down asks for tracks newer than the current first item by passing its end
                // time with query type 2, which onSuccess prepends.
                setRefreshLable(refreshView);
                TrackListData trackListData = mTrackArrayList.get(0).trackListData;
                getTrackList(Long.valueOf(trackListData.eti), 2);
                // Closes the refresh indicator after 1.5 seconds whether or not the request has
                // returned yet.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshListView.onRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setRefreshLable(refreshView);

                // Pull-up asks for tracks older than the current last item by passing its start
                // time with query type 1, which onSuccess appends.
                TrackListData trackListData = mTrackArrayList.get(mTrackArrayList.size() - 1).trackListData;
                getTrackList(Long.valueOf(trackListData.sti), 1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshListView.onRefreshComplete();
                    }
                }, 1500);
            }
        });
    }

    private void setRefreshLable(PullToRefreshBase<ListView> refreshView) {
        // Formats the current time with abbreviated date and time fields for the pull header's
        // last-updated text.
        String label = DateUtils.formatDateTime(PeldenoApplication.getInstance(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // 更新下拉刷新lables 的时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }


    /**
     * t is the boundary time and queryType selects the direction: 1 appends results to the end of
     * the list, 2 inserts them at the front. Every outcome ends the refresh indicator and
     * dismisses the block dialog.
     */
    private void getTrackList(long t, final int queryType) {
        CarWebService.getInstance().getCarTrackList(true, mCarId, t, 1, 10, queryType, new MyAppServerGetTaskCallback<GetTrackListTask.QueryParams, GetTrackListTask.ResJO>() {
            @Override
            public void onSuccess(GetTrackListTask.QueryParams queryParams, Void aVoid, GetTrackListTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // A refresh started from the top puts pull-up back, so a later pull-up can try
                // again after an earlier "no more" result turned it off.
                if (mRefreshListView.getCurrentMode() == Mode.PULL_FROM_START) {
                    mRefreshListView.setMode(Mode.BOTH);
                }
                mViewTipModule.showSuccessState();
                mRefreshListView.onRefreshComplete();
                // An empty first load shows the no-data tip and hides the time line; an empty
                // older page keeps the data and turns off pull-up; an empty newer page changes
                // nothing.
                if (resJO.result == null || resJO.result.size() == 0) {
                    if (mTrackArrayList.size() == 0) {
                        ViewUtils.gone(mTimeLine);
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                    }else{
                        if (queryType==1) {
                            ToastUtils.show(mActivity, getString(R.string.car_trace_no_more));
                            mRefreshListView.setMode(Mode.PULL_FROM_START);
                        }
                    }
                } else {
                    switch (queryType) {
                        case 1:
                            for (TrackListData trackListData : resJO.result) {
                                TrackSelectItem trackSelectItem = new TrackSelectItem();
                                trackSelectItem.isCheck = false;
                                trackSelectItem.trackListData = trackListData;
                                mTrackArrayList.add(trackSelectItem);
                            }
                            break;
                        case 2:
                            // Each item goes to index 0 in turn, so a batch [a, b, c] ends up as
                            // c, b, a ahead of the existing items.
                            for (TrackListData trackListData : resJO.result) {
                                TrackSelectItem trackSelectItem = new TrackSelectItem();
                                trackSelectItem.isCheck = false;
                                trackSelectItem.trackListData = trackListData;
                                mTrackArrayList.add(0, trackSelectItem);
                            }
                            break;
                    }
                    // From here the adapter shares mTrackArrayList, so later adds reach it through
                    // notifyDataSetChanged.
                    mAdapter.setList(mTrackArrayList);
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(GetTrackListTask.QueryParams queryParams, Void aVoid, GetTrackListTask.ResJO resJO) {
                mRefreshListView.onRefreshComplete();

                mBlockDialog.dismiss();

                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable e) {
                mRefreshListView.onRefreshComplete();

                mBlockDialog.dismiss();

                mViewTipModule.showFailState("error_2");
            }

            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are dropped, so none of
                // the callbacks touch released views.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Runs on the main thread while the activity is registered on the global bus; a null event
     * leaves the count unchanged.
     */
    public void onEventMainThread(SelectPositionSizeEvent event) {
        if (event != null) {
            size = event.getSize();
            setHeaderRightTv();
        }
    }

    private void setHeaderRightTv() {
        // Merging needs at least two tracks: with 3 ticked the title reads confirm(3) and is
        // clickable, with 1 it shows (1) but stays disabled, and 0 or -1 shows plain confirm,
        // disabled.
        if (size > 1) {
            setRightTitle(getString(R.string.confirm) + "(" + size + ")");
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text));
            mHeaderRightTv.setClickable(true);
        } else if (size == 1) {
            setRightTitle(getString(R.string.confirm) + "(1)");
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
            mHeaderRightTv.setClickable(false);
        } else {
            setRightTitle(getString(R.string.confirm));
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
            mHeaderRightTv.setClickable(false);
        }
    }


    /**
     * Also wired with a debouncing listener by the view binder; 2064 is the request code
     * onActivityResult checks for the merge result.
     */
    @OnClick(R.id.header_right_title)
    void mergeTrack() {
        TrackDetailUtils.selectMergeTrack(mActivity, mAdapter, mCarId, 2064, getPageInfo());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2064 returns from the merge started here and 2068 from the search results screen; either
        // one can deliver a merged track id.
        if (requestCode == 2064 || requestCode == 2068) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String trace_id = data.getStringExtra("merged_track_id_key");
                // Only a non-empty id is forwarded; an empty or missing one keeps this screen
                // open.
                if (MyTextUtils.isNotEmpty(trace_id)) {
                    Intent intent = new Intent();
                    intent.putExtra("merged_track_id_key", trace_id);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_view_start_time_tv:
                setTimePicker(mStartTimeTv, true);
                break;
            case R.id.header_view_end_time_tv:
                setTimePicker(mEndTimeTv, false);
                break;
            case R.id.header_view_search_btn:
                String sTime = mStartTimeTv.getText().toString();
                String eTime = mEndTimeTv.getText().toString();
                Date sDate = TimeUtils.StringToDate(sTime, "yyyy-MM-dd");
                Date eDate = TimeUtils.StringToDate(eTime, "yyyy-MM-dd");
                // With no dates, both bounds are sent as 0; with only a start date, the end
                // becomes the current time in seconds.
                if (sDate == null && eDate == null) {
                    mStartTime = 0;
                    mEndTime = 0;
                } else if (sDate != null && eDate == null) {
                    mEndTime = System.currentTimeMillis() / 1000;
                } else if (sDate == null && eDate != null) {

                    // With only an end date, the start is three months earlier: an end in May has
                    // Calendar.MONTH 4, minus 3 gives 1, and adding 1 passes month 2 to
                    // setStartTime.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(eDate);
                    calendar.add(Calendar.MONTH, -3);
                    mStartTime = TrackDetailUtils.setStartTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                }
                // When both dates were picked, the values set in setTimePicker are sent unchanged.
                ActivityNav.car().startSelectMergeSearchResultActivityForResult(mActivity, mCarId, mStartTime, mEndTime, 2068, getPageInfo());
                break;
        }
    }

    private void setTimePicker(final TextView view, final boolean isStartTime) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the date already shown in the field, or on today when the text does
        // not parse.
        Date date = TimeUtils.StringToDate(view.getText().toString(), "yyyy-MM-dd");
        if (date != null) {
            calendar.setTimeInMillis(date.getTime());
        }
        // One dialog is reused, but its listener is replaced on each call so onDone writes to the
        // field that opened it.
        if (mDateActionSheet == null) {
            mDateActionSheet = new DateActionSheetDialog(mActivity);
        }
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                // Any pick enables the search button, even if only one of the two dates has been
                // chosen.
                mSearchBtn.setEnabled(true);
                String date = "" + year + "-" + month + "-" + day;
                if (isStartTime) {
                    mStartTimeTv.setText(date);
                    mStartTimeTv.setTextColor(getResources().getColor(R.color.black_33));
                    mSearchBtn.setBackgroundResource(R.drawable.page_middle_important_btn_bg);
                    mStartTime = TrackDetailUtils.setStartTime(year, month, day);
                } else {
                    mEndTimeTv.setText(date);
                    mEndTimeTv.setTextColor(getResources().getColor(R.color.black_33));
                    mSearchBtn.setBackgroundResource(R.drawable.page_middle_important_btn_bg);
                    mEndTime = TrackDetailUtils.setEndTime(year, month, day);
                }
            }
        });
        // Calendar months are zero-based, so one is added before handing the date to the dialog.
        mDateActionSheet.setNowDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        mDateActionSheet.show();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1330004"};
    }
}
