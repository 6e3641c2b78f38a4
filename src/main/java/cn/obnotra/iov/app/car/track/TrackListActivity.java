/*
 * Shows a car's tracks in three tabs (all, merged, collected), each a fragment taken from the
 * layout, and switches tabs by hiding two fragments and showing one in a single transaction. Each
 * tab switch also starts a timing statistic for the shown tab and ends it for the others. onCreate
 * must bind the views before getIntentExtra and initView run, because initView hands the car,
 * group and start-type values read from the intent to every fragment. A collapsible search panel
 * collects a keyword and a date range and passes them to a search-result screen. A "more" menu
 * starts merge or delete screens for a result, and onActivityResult handles the returned request
 * codes 2065, 2062 and 2066.
 */
package cn.obnotra.iov.app.car.track;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.track.data.TrackDetailData;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TrackListActivity extends BaseActivity {
    /**
     * Extra key under which the merge screen started with request code 2065 returns the new merged
     * trace id.
     */
    public static final String MERGED_TRACK_ID_KEY = "merged_track_id_key";

    /**
     * Tab ids passed to each fragment's setData and stored in mFragmentType; every tab switch in
     * this class branches on exactly these three values.
     */
    public static final int ALL = 0;
    public static final int MERGE = 1;
    public static final int COLLECT = 2;

    @BindView(R.id.car_track_all)
    TextView mAllText;

    @BindView(R.id.car_track_merge)
    TextView mMergeText;

    @BindView(R.id.car_track_collect)
    TextView mCollectText;

    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;

    @BindView(R.id.track_search_key)
    TextView mKeyWord;

    @BindView(R.id.track_search_start_time)
    TextView mStartTimeTv;

    @BindView(R.id.track_search_end_time)
    TextView mEndTimeTv;

    @BindView(R.id.submit)
    Button mButton;

    @BindView(R.id.track_operate_layout)
    LinearLayout mTrackOperateLayout;

    /**
     * Looked up from the layout in initView rather than created here, so they stay null until
     * initView has run.
     */
    private TrackListFragment mAllTrackListFragment, mMergeTrackListFragment, mCollectTrackListFragment;


    private String mCid;
    private String mGroupId;
    private String mGroupType;
    /**
     * Read from the intent; only the all-tracks fragment and the delete screen opened from the all
     * tab receive it, while the other tabs get the current time in seconds.
     */
    private long mReportTime;
    private StartType mStartType;

    /**
     * Starts as TrackDetailData.queryData(); a returned merged trace id is added with itself as
     * both key and value.
     */
    public Map<String, Object> mTraceIdMap; //已经选中的轨迹
    /**
     * Search bounds in the units produced by TrackDetailUtils; 0 means unset, and both search()
     * and a submit with no parsable dates reset them to 0.
     */
    private long mStartTime;
    private long mEndTime;

    private DateActionSheetDialog mDateActionSheet;
    private SuggestionResult mSuggestionResult = null;//搜索回来的地址
    private int mFragmentType = ALL;//切换的fragments的标示

    /**
     * Parallel to mList: row i of the action dialog runs the action mList.get(i). Both lists are
     * rebuilt on every showMoreAction, so the delete row exists only for non-enterprise cars.
     */
    private List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
    private CommonActionDialog mSheetDialog;
    private final int TYPE_MERGE_TRACK = 1;
    private final int TYPE_DELETE_TRACK = 2;
    private List<Integer> mList = new ArrayList<>();

    /**
     * Passed through unchanged to the fragments and the navigation calls; this class never
     * branches on it.
     */
    public enum StartType {
        CHAT_PERSON,
        CHAT_CIRCLE,
        CHAT_CAR,
        CHAT_CAR_LIST,
        DIRECTING_WAY,
        QUOTATION,
        DAY_REPORT,
        PREVIEW_QUOTATION,
        MERGE_PREVIEW
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_list_act);
        bindHeaderView();
        ButterKnife.bind(this);
        getIntentExtra();
        initView();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mReportTime = IntentExtra.getTraceStartTime(intent);
        // Must run before any result from the merge screen, since onActivityResult writes into
        // this map.
        mTraceIdMap = TrackDetailData.queryData();
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightSubIcon(R.drawable.track_search_icon_bg);
        setRightIcon(R.drawable.friend_home_more_btn);

        FragmentManager fragmentManager = getFragmentManager();

        mAllTrackListFragment = (TrackListFragment) fragmentManager.findFragmentById(R.id.all_fragment);
        mAllTrackListFragment.setData(mCid, mGroupId, mGroupType, mStartType, mReportTime, ALL);

        mMergeTrackListFragment = (TrackListFragment) fragmentManager.findFragmentById(R.id.merge_fragment);
        // Merged and collected tabs get the current time in seconds, e.g. 1,700,000,000,000 ms
        // gives 1,700,000,000.
        mMergeTrackListFragment.setData(mCid, mGroupId, mGroupType, mStartType, System.currentTimeMillis() / 1000, MERGE);

        mCollectTrackListFragment = (TrackListFragment) fragmentManager.findFragmentById(R.id.collect_fragment);
        mCollectTrackListFragment.setData(mCid, mGroupId, mGroupType, mStartType, System.currentTimeMillis() / 1000, COLLECT);

        // mFragmentType starts as ALL, so the all tab is shown first, its timing event starts and
        // its data refreshes.
        showFragment(mFragmentType);
    }

    /**
     * TrackListActivity:顶部右侧搜索按钮
     */
    @OnClick(R.id.header_right_sub_icon)
    void search() {
        // Every opening of the panel clears the previous criteria, and submit stays disabled until
        // a date is picked (onDone) or a keyword returns (request 2066).
        mKeyWord.setText("");
        mStartTimeTv.setText("");
        mEndTimeTv.setText("");
        mSuggestionResult = null;
        mStartTime = 0;
        mEndTime = 0;
        mButton.setEnabled(false);

        // Only reveals the panel; hiding it is left to display() and submit().
        if (!ViewUtils.isVisible(mSearchLayout)) {
            ViewUtils.visible(mSearchLayout);
            mSearchLayout.setClickable(false);
        }

        PeldenoStatsCommonAgent.onEvent(mActivity, "1130001001");

    }

    /**
     * TrackListActivity:搜索其他点击事件
     */
    @OnClick(R.id.search_other)
    void display() {
        ViewUtils.gone(mSearchLayout);
    }

    /**
     * TrackListActivity:提交搜索条件
     */
    @OnClick(R.id.submit)
    void submit() {
        // Dates are parsed back from the text fields rather than taken from mStartTime/mEndTime,
        // so the branch depends on what the fields show; when both dates parse, the values set by
        // the picker are kept.
        String sTime = mStartTimeTv.getText().toString();
        String eTime = mEndTimeTv.getText().toString();
        Date startDate = TimeUtils.StringToDate(sTime, "yyyy-MM-dd");
        Date endDate = TimeUtils.StringToDate(eTime, "yyyy-MM-dd");

        // Neither date parsed: both bounds go to 0, meaning no time filter.
        if (startDate == null && endDate == null) {
            mStartTime = 0;
            mEndTime = 0;

        } else if (startDate != null && endDate == null) {
            // 结束时间默认为当前时间
            mEndTime = System.currentTimeMillis() / 1000;

        } else if (startDate == null && endDate != null) {
            // 开始时间默认为结束时间前三个月的间隔
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endDate);
            // Example: an end date in May steps back to February of the same year; Calendar.MONTH
            // reports February as 1, and the +1 gives the 1-based month, matching the month+1
            // passed to setNowDate.
            calendar.add(Calendar.MONTH, -3);
            mStartTime = TrackDetailUtils.setStartTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));

        }

        // mSuggestionResult is still null unless a keyword result arrived through request 2066
        // after the panel was last opened.
        ActivityNavCar.getInstance().SearchResultActivity(mActivity, mCid, mGroupId, mGroupType, mStartType, mStartTime, mEndTime, mSuggestionResult);
        ViewUtils.gone(mSearchLayout);
    }

    /**
     * TrackListActivity:关键字编辑文本点击事件
     */
    @OnClick(R.id.track_search_key)
    void editKeyWord() {
        // The chosen keyword comes back through onActivityResult under request code 2066.
        ActivityNavCar.getInstance().startTrackKeySearch(mActivity, getPageInfo(), 2066);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the timing event of whichever tab is visible; showFragment starts that event when
        // the tab is shown.
        if (mFragmentType == ALL) {
            PeldenoStatsCommonAgent.onEndTimeEvent(this, "010311");
        } else if (mFragmentType == MERGE) {
            PeldenoStatsCommonAgent.onEndTimeEvent(this, "010312");
        } else if (mFragmentType == COLLECT) {
            PeldenoStatsCommonAgent.onEndTimeEvent(this, "010313");
        }
    }

    /**
     * TrackListActivity:设置开始时间点击事件
     */
    @OnClick(R.id.track_search_start_time)
    void editStartTime() {
        setTimePicker(mStartTimeTv, true);
    }

    /**
     * TrackListActivity:设置结束时间点击事件
     */
    @OnClick(R.id.track_search_end_time)
    void editEndTime() {
        setTimePicker(mEndTimeTv, false);
    }

    /**
     * Opens the shared date dialog preset to the field's date, or to today when the field is empty
     * or its text does not parse.
     */
    private void setTimePicker(final TextView view, final boolean isStartTime) {
        Calendar calendar = Calendar.getInstance();
        String string = view.getText().toString();
        Date date = TimeUtils.StringToDate(string, "yyyy-MM-dd");
        if (date != null) {
            calendar.setTimeInMillis(date.getTime());
        }
        // The dialog is created once and reused; its listener is replaced on every call, so the
        // isStartTime of the latest call decides which field onDone writes.
        if (mDateActionSheet == null) {
            mDateActionSheet = new DateActionSheetDialog(mActivity);
        }
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                mButton.setEnabled(true);
                // Built without zero padding, e.g. year, month 3 and day 5 give a string ending in
                // "-3-5"; submit later parses this text with the "yyyy-MM-dd" pattern.
                String date = year + "-" + month + "-" + dayOfMonth;
                if (isStartTime) {
                    mStartTimeTv.setText(date);
                    mStartTime = TrackDetailUtils.setStartTime(year, month, dayOfMonth);
                } else {
                    mEndTimeTv.setText(date);
                    mEndTime = TrackDetailUtils.setEndTime(year, month, dayOfMonth);
                }
            }
        });

        // Calendar months are zero-based, hence the +1 for the dialog.
        mDateActionSheet.setNowDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE)
        );
        mDateActionSheet.show();
    }

    /**
     * TrackListActivity:所有轨迹点击事件
     */
    @OnClick(R.id.car_track_all)
    void selectAll() {
        // Switching only when the tab differs avoids restarting its timing event and reloading its
        // data; the title colours and the click statistic still update on every tap.
        if (mFragmentType != ALL) {
            showFragment(ALL);
            mFragmentType = ALL;
        }
        setSelectTitleStatus();
        PeldenoStatsCommonAgent.onEvent(mActivity, "010305");
    }

    /**
     * TrackListActivity:合并轨迹点击事件
     */
    @OnClick(R.id.car_track_merge)
    void selectMerge() {
        if (mFragmentType != MERGE) {
            showFragment(MERGE);
            mFragmentType = MERGE;
        }
        setSelectTitleStatus();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1130001003");
    }

    /**
     * TrackListActivity:收藏文本点击事件
     */
    @OnClick(R.id.car_track_collect)
    void selectCollect() {
        if (mFragmentType != COLLECT) {
            showFragment(COLLECT);
            mFragmentType = COLLECT;
        }
        setSelectTitleStatus();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1130001004");
    }

    /**
     * TrackListActivity:顶部右侧more(更多)点击事件
     */
    @OnClick(R.id.header_right_icon)
    void more() {
        showMoreAction();
        PeldenoStatsCommonAgent.onEvent(mActivity, "1130001002");
    }

    private void showMoreAction() {
        mFontColors.clear();
        mList.clear();
        // The car is looked up by user id and mCid; an enterprise device type hides the delete
        // action.
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(getUserIdOrEmpty(),mCid);
        boolean isShowDelete = true;
        if (carInfo.isCarDeviceTypeEnterprise()) {
            isShowDelete = false;
        } else {
            isShowDelete = true;
        }
        mFontColors.add(new ActionDialogAdapter.FontColor(
                getString(R.string.merge_track))
        );
        mList.add(TYPE_MERGE_TRACK);
        if (isShowDelete) {
            mFontColors.add(new ActionDialogAdapter.FontColor(
                            getString(R.string.delete_track),
                            R.color.action_dialog_btn_tx
                    )
            );
            mList.add(TYPE_DELETE_TRACK);
        }
        // The listener is attached once, but it reads mList and mFragmentType when a row is
        // clicked, so it follows the lists rebuilt on each call.
        if (mSheetDialog == null) {
            mSheetDialog = new CommonActionDialog(mActivity);
            mSheetDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mSheetDialog.dismiss();
                    // position indexes mList, which lines up with the rows of mFontColors.
                    switch (mList.get(position)) {
                        case TYPE_DELETE_TRACK:
                            switch (mFragmentType) {
                                case ALL:
                                    // All three delete branches use request code 2062; only the
                                    // all tab passes mReportTime, the others pass the current time
                                    // in seconds.
                                    ActivityNavCar.getInstance().startDeleteTrackActivity(mActivity, mCid, mStartType, mFragmentType, mReportTime, 2062);
                                    break;
                                case MERGE:
                                    ActivityNavCar.getInstance().startDeleteTrackActivity(mActivity, mCid, mStartType, mFragmentType, System.currentTimeMillis() / 1000, 2062);
                                    break;
                                case COLLECT:
                                    ActivityNavCar.getInstance().startDeleteTrackActivity(mActivity, mCid, mStartType, mFragmentType, System.currentTimeMillis() / 1000, 2062);
                                    break;
                            }

                            PeldenoStatsCommonAgent.onEvent(mActivity, "01030802");
                            break;
                        case TYPE_MERGE_TRACK:
                            // Merge selection always starts from the all-tracks fragment's first
                            // item time, whatever tab is showing; the result returns as request
                            // 2065.
                            ActivityNavCar.getInstance().startSelectTrackListForResult(
                                    mActivity, mCid,
                                    mAllTrackListFragment.setFirstItemTime(),
                                    2065, getPageInfo());
                            PeldenoStatsCommonAgent.onEvent(mActivity, "01030801");
                            break;
                    }
                }
            });

        }
        // Content is replaced on every show, so the rows match the lists just rebuilt.
        mSheetDialog.addDialogContent(mFontColors);
        mSheetDialog.show();
    }

    /**
     * Resets all three titles to white, then highlights the current tab and swaps the tab-bar
     * background; callers must set mFragmentType first.
     */
    private void setSelectTitleStatus() {
        setTextColorDefault();
        switch (mFragmentType) {
            case ALL:
                mAllText.setTextColor(getResources().getColor(R.color.black_33));
                mTrackOperateLayout.setBackgroundResource(R.drawable.track_list_tabbar_all);
                break;
            case MERGE:
                mMergeText.setTextColor(getResources().getColor(R.color.black_33));
                mTrackOperateLayout.setBackgroundResource(R.drawable.track_list_tabbar_merge);
                break;
            case COLLECT:
                mCollectText.setTextColor(getResources().getColor(R.color.black_33));
                mTrackOperateLayout.setBackgroundResource(R.drawable.track_list_tabbar_collect);
                break;
        }

    }

    private void setTextColorDefault() {
        mAllText.setTextColor(getResources().getColor(R.color.white));
        mMergeText.setTextColor(getResources().getColor(R.color.white));
        mCollectText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Hides two fragments and shows one, starts the shown tab's timing event and ends the other
     * two. After the commit it refreshes only the shown fragment; an unknown type commits an empty
     * transaction and refreshes nothing.
     */
    private void showFragment(int fragmentType) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        switch (fragmentType) {
            case ALL:
                fragmentTransaction.hide(mMergeTrackListFragment).hide(mCollectTrackListFragment).show(mAllTrackListFragment);
                PeldenoStatsCommonAgent.onStartTimeEvent("010311");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010312");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010313");
                break;
            case MERGE:
                fragmentTransaction.hide(mAllTrackListFragment).hide(mCollectTrackListFragment).show(mMergeTrackListFragment);
                PeldenoStatsCommonAgent.onStartTimeEvent("010312");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010311");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010313");
                break;
            case COLLECT:
                fragmentTransaction.hide(mAllTrackListFragment).hide(mMergeTrackListFragment).show(mCollectTrackListFragment);
                PeldenoStatsCommonAgent.onStartTimeEvent("010313");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010311");
                PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "010312");
                break;
        }
        fragmentTransaction.commit();
        switch (fragmentType) {
            case ALL:
                mAllTrackListFragment.refreshData();
                break;
            case MERGE:
                mMergeTrackListFragment.refreshData();
                break;
            case COLLECT:
                mCollectTrackListFragment.refreshData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all three fragments, whatever its request or result code, before
        // this activity handles it.
        mAllTrackListFragment.onActivityResult(requestCode, resultCode, data);
        mMergeTrackListFragment.onActivityResult(requestCode, resultCode, data);
        mCollectTrackListFragment.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Merge finished: when data is present the new trace id is recorded, then the
                // screen switches to the merged tab even if data was null.
                case 2065:
                    if (data != null) {
                        String traceId = data.getStringExtra(MERGED_TRACK_ID_KEY);
                        mMergeTrackListFragment.setTraceId(traceId);
                        mTraceIdMap.put(traceId, traceId);
                    }
                    mFragmentType = MERGE;
                    setSelectTitleStatus();
                    showFragment(mFragmentType);
                    mMergeTrackListFragment.showListSuccessData();
                    break;
                // Back from deleting: redraws the current tab's title and reloads its fragment.
                case 2062:
                    setSelectTitleStatus();
                    showFragment(mFragmentType);
                    break;
                case 2066:
                    // Stores the keyword result that submit passes on, and enables submit once the
                    // keyword field is filled.
                    mSuggestionResult = IntentExtra.getSearchSuggestion(data);
                    if (mKeyWord != null) {
                        mKeyWord.setText(mSuggestionResult.getKey());
                        mButton.setEnabled(true);
                    }
                    break;
            }
        }
    }
}
