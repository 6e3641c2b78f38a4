/*
 * Shows a car's tracks found near a searched place, loads them page by page from `CarWebService`,
 * and opens a track's detail screen when one is tapped. `onCreate` reads the car, group, start
 * type, time range and search suggestion from the intent, sets up the list and requests the first
 * page. Each success appends tracks to a shared list and stores the server's cursor in `mParam`,
 * which a pull at the list end sends back to fetch the next page. `ViewTipModule` switches between
 * the data, empty and failure states. `onActivityResult` either passes a chosen quote back to the
 * caller or applies a renamed track title.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.track.data.Address;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetSearchTrackResultTask;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {
    @BindView(R.id.track_rule_list)
    PullToRefreshListView mListView;
    /**
     * Built over `mTrackArrayList` itself, so appending to that list and calling
     * `notifyDataSetChanged` is enough to show new rows.
     */
    TrackListAdapter mAdapter;
    @BindView(R.id.item_vertical_line_v)
    View mTimeLine;
    @BindView(R.id.main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;
    private ViewTipModule mViewTipModule;
    /**
     * Paging cursor from the last successful response; it stays empty until the first page
     * arrives, and the callbacks use that to tell a first load from a later page.
     */
    private String mParam;
    /**
     * Tracks accumulate here in arrival order across pages, and item positions index into this
     * list.
     */
    LinkedList<TrackListData> mTrackArrayList = new LinkedList<>();
    private String mCid;
    /**
     * Null means no time bound; `getIntentExtra` turns a 0 from the intent into null.
     */
    private Long mStartTime = null;
    private Long mEndTime = null;
    private String mGroupId;
    private String mGroupType;
    private TrackListActivity.StartType mStartType;
    private SuggestionResult suggestionResult;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the header and Butter Knife bindings run, since both look
        // up views in it.
        setContentView(R.layout.activity_track_search_result);
        bindHeaderView();
        ButterKnife.bind(this);
        getIntentExtra();
        initListView();
        // A null cursor asks for the first page.
        getTrackList(null);
        mBlockDialog = new BlockDialog(mActivity);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getTrackList(null);
            }
        });
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mStartTime = IntentExtra.getTraceStartTime(intent);
        mEndTime = IntentExtra.getTraceEndTime(intent);
        suggestionResult = IntentExtra.getSearchSuggestion(intent);
        // 0 is treated as "no bound given", so no time filter is sent.
        mStartTime = mStartTime == 0 ? null : mStartTime;
        mEndTime = mEndTime == 0 ? null : mEndTime;
    }

    private void initListView() {
        setLeftTitle();
        setHeader(null);
        // Starts with the plain title and the time line hidden, until a response supplies a total.
        mAdapter = new TrackListAdapter(mActivity, mCid, mTrackArrayList, false);
        mListView.setAdapter(mAdapter);
        mAdapter.setItemOnClick(new TrackListAdapter.ItemListener() {
            @Override
            public void onEditClick(TrackListData trackItem, int position) {
                ActivityNavCar.getInstance().startEditTrackNameActivity(mActivity, trackItem.traceid,
                        0, position, trackItem.trackname);
            }

            @Override
            public void onDeleteClick(LinkedList<TrackListData> mData, int position) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts a header row at position 0, so row 1 maps to track
                // index 0.
                TrackListData track = mTrackArrayList.get(position - 1);
                if (track != null) {
                    TrackInfo info = new TrackInfo();
                    info.mile = track.mil;
                    info.duration = track.duration;
                    info.hfuel = track.hfuel;
                    info.speed = track.asp;
                    info.mspeed = track.mspeed;
                    info.cid = mCid;
                    info.fuel = track.oil;
                    // Chat start types also pass the group id and type. `QUOTATION` starts the
                    // detail screen for a result with request code 2035, which `onActivityResult`
                    // answers. Every other type opens the detail screen plainly.
                    if (mStartType == TrackListActivity.StartType.CHAT_PERSON || mStartType == TrackListActivity.StartType.CHAT_CIRCLE) {
                        ActivityNav.car().startTackDetail(mActivity, mCid, Long.valueOf(track.sti), Long.valueOf(track.eti), mGroupId, mGroupType, track.traceid, mStartType, false,getPageInfo());
                    } else if (mStartType == TrackListActivity.StartType.QUOTATION) {
                        ActivityNav.car().startTackDetailForResult(mActivity, mCid, Long.valueOf(track.sti), Long.valueOf(track.eti), track.traceid, mStartType, false, 2035,getPageInfo());
                    } else {
                        ActivityNav.car().startTackDetail(mActivity, mCid, Long.valueOf(track.sti), Long.valueOf(track.eti), track.traceid, mStartType, false, false,getPageInfo());
                    }
                }
            }
        });
        // Only a pull at the end of the list triggers loading; there is no pull-down reload.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mActivity.getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // With no tracks loaded there is no cursor to continue from, so the spinner is
                // just stopped.
                if (mTrackArrayList == null || mTrackArrayList.size() <= 0) {
                    mListView.onRefreshComplete();
                } else {
                    getTrackList(mParam);
                }
            }
        });
    }

    private void getTrackList(String param) {
        Address address = new Address();
        // Without a suggestion, an `Address` with default fields is serialized and sent.
        if (suggestionResult != null) {
            address.setLat(suggestionResult.getLocation().lat);
            address.setLng(suggestionResult.getLocation().lng);
            address.setAddress(suggestionResult.getKey());
            // City and district are joined with no separator.
            address.setSub_address(suggestionResult.getCity() + suggestionResult.getDistrict());
        }
        CarWebService.getInstance().getSearchResultList(true,mCid, MyJsonUtils.beanToJson(address), mStartTime, mEndTime, param, new MyAppServerGetTaskCallback<GetSearchTrackResultTask.QueryParams, GetSearchTrackResultTask.ResJO>() {
            @Override
            public void onSuccess(GetSearchTrackResultTask.QueryParams queryParams, Void aVoid, GetSearchTrackResultTask.ResJO resJO) {
                // Stops the pull spinner first, whatever the response holds.
                onViewRefreshComplete();
                if (resJO.result != null) {
                    mViewTipModule.showSuccessState();
                    mParam = resJO.result.param;
                    setHeader(resJO.result.total);
                    List<TrackListData> tracks = resJO.result.tracelist;
                    // Taken before appending so the list can scroll to the first new row; with 20
                    // tracks loaded and 10 arriving, it selects position 20.
                    int lastCount = mTrackArrayList.size();
                    // An empty page shows the empty state if nothing is loaded yet, or a "no more"
                    // toast otherwise. Either way, pulling is disabled so no further pages are
                    // requested.
                    if (tracks == null || tracks.isEmpty()) {
                        if (mTrackArrayList.size() == 0) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, SearchResultActivity.this.getString(R.string.empty_data_suggest1));
                        } else {
                            ToastUtils.show(mActivity, SearchResultActivity.this.getString(R.string.car_trace_no_more));
                        }
                        if (mListView != null) {
                            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        mTrackArrayList.addAll(tracks);
                        mAdapter.notifyDataSetChanged();
                        mListView.getRefreshListView().setSelection(lastCount);
                    }
                } else if (MyTextUtils.isEmpty(mParam)) {
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, SearchResultActivity.this.getString(R.string.empty_data_suggest1));
                }
            }

            @Override
            public void onFailure(GetSearchTrackResultTask.QueryParams queryParams, Void aVoid, GetSearchTrackResultTask.ResJO resJO) {
                onViewRefreshComplete();
                ToastUtils.showFailure(mActivity, resJO);
                // The full-screen failure state replaces the list only when nothing has loaded; a
                // failed later page keeps the rows and only shows the toast.
                if (MyTextUtils.isEmpty(mParam)) {
                    mViewTipModule.showFailState("error_1");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                onViewRefreshComplete();
                // Unlike `onFailure`, no toast is shown here.
                if (MyTextUtils.isEmpty(mParam)) {
                    mViewTipModule.showFailState("error_2");
                }
            }
        });
    }

    private void onViewRefreshComplete() {
        // The first load is not started by a pull, so the list may not be refreshing; the check
        // avoids completing a refresh that never began.
        if (mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    // 设置标题
    private void setHeader(Integer total) {
        // A null total means no response yet. Totals above 99 are capped, so 150 gives the suffix
        // "(99+)" and 7 gives "(7)".
        if (total == null) {
            setHeaderTitle(getString(R.string.search_activity_result));
            ViewUtils.gone(mTimeLine);
        } else {
            ViewUtils.visible(mTimeLine);
            String s = total > 99 ? "99+" : String.valueOf(total);
            String title = getString(R.string.search_activity_result) + "(" + s + ")";
            setHeaderTitle(title);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the quotation start above. The chosen `CommentQuoteData` is
        // forwarded under "data" to this activity's caller, and this screen finishes, so the quote
        // passes straight through the search.
        if (requestCode == 2035 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                CommentQuoteData quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                Intent intent = new Intent();
                intent.putExtra("data", quoteData);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        } else if (requestCode == 2063 && resultCode == Activity.RESULT_OK) {
            String traceId = IntentExtra.getTraceId(data);
            String trackName = IntentExtra.getTrackName(data);
            for(int i = 0; i < mTrackArrayList.size(); i++){
                TrackListData traceItem = mTrackArrayList.get(i);
                if(traceItem.traceid.equals(traceId)){
                    traceItem.trackname = trackName;
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public String[] getStatsPageInfo() {
        // Returns the fixed statistics page id for this screen.
        return new String[]{"1330016"};
    }
}
