/*
 * Shows the car's tracks between a start and an end time in a list that loads further pages on
 * pull, and lets the user tick tracks to combine. onCreate reads the car id and time range from
 * the intent, sets up the header and list, and fetches the first page. Each later page is
 * requested with the param value from the previous response, and its items are appended unticked.
 * The tick count arrives as SelectPositionSizeEvent and enables the confirm button only for two or
 * more tracks. Confirm calls TrackDetailUtils.selectMergeTrack with request code 2064; a RESULT_OK
 * reply passes the merged track id back and closes this screen.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.data.Address;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SelectPositionSizeEvent;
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

import java.util.ArrayList;
import java.util.List;

public class SelectMergeTrackSearchResultActivity extends BaseActivity {

    /**
     * Set to pull from the end, so pulling up at the bottom loads the next page.
     */
    @BindView(R.id.track_rule_list)
    PullToRefreshListView mRefreshListView;
    // 合并轨迹
    @BindView(R.id.header_right_title)
    TextView mHeaderRightTv;
    @BindView(R.id.main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @BindView(R.id.item_vertical_line_v)
    View mTimeLine;
    //records
    private List<SelectTrackListAdapter.TrackSelectItem> mTrackSelectItemsList;
    private String mCarId;
    private SelectTrackListAdapter mAdapter;
    private long mStartTime;
    private long mEndTime;
    /**
     * Count of ticked tracks from the latest SelectPositionSizeEvent; 0 until the first event.
     */
    private int mSize;
    private ViewTipModule mViewTipModule;
    /**
     * Paging value from the last successful response; null until one arrives. An empty value also
     * means nothing has loaded yet, which decides whether a failure replaces the screen with a
     * fail tip.
     */
    private String mParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_search_result);
        bindHeaderView();
        ButterKnife.bind(this);
        // Registered only if not already registered, and unregistered in onDestroy, so events
        // arrive for the activity's whole lifetime.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        // Must come before initView, because the adapter is built with mCarId.
        initData();
        initView();
        getTrackList();
        // The tip module's retry callback runs getTrackList again, with the current mParam.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getTrackList();
            }
        });
    }

    private void initData() {
        Intent mIntent = getIntent();
        mCarId = IntentExtra.getCarId(mIntent);
        mStartTime = IntentExtra.getTraceStartTime(mIntent);
        mEndTime = IntentExtra.getTraceEndTime(mIntent);
    }

    private void initView() {
        //设置抬头
        setLeftTitle();
        setRightTitle(getString(R.string.confirm));
        // mSize is still 0 here, so confirm starts without a count and not clickable.
        setHeaderRightTv(mSize);
        setPageInfoStatic();
        initListView();
    }

    private void initListView() {
        mTrackSelectItemsList = new ArrayList<>();
        mAdapter = new SelectTrackListAdapter(mActivity, mCarId, mTrackSelectItemsList);
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Further pages are loaded only once at least one item is shown; otherwise the
                // pull just ends its spinner.
                if (mTrackSelectItemsList != null && mTrackSelectItemsList.size() > 0) {
                    getTrackList();
                } else {
                    mRefreshListView.onRefreshComplete();
                }
            }
        });
        mRefreshListView.setAdapter(mAdapter);
    }

    //设置抬头显示
    private void setHeader(Integer total) {
        // A null or zero total shows the plain title and hides the timeline. A total of 12 gives
        // "(12)", and 150 gives "(99+)".
        if (total == null || total == 0) {
            setHeaderTitle(getString(R.string.search_result));
            ViewUtils.gone(mTimeLine);
        } else {
            ViewUtils.visible(mTimeLine);
            String totalStr = "";
            String title = "";
            if (total > 99) {
                totalStr = "99+";
            } else {
                totalStr = total + "";
            }
            title = getString(R.string.search_result) + "(" + totalStr + ")";
            setHeaderTitle(title);
        }
    }

    private void setHeaderRightTv(int size) {
        // Three ticked tracks show "(3)" and can be tapped. One ticked track shows "(1)" but stays
        // disabled, and none shows no count, so at least two are needed to go on.
        if (size > 1) {
            setRightTitle(getString(R.string.confirm) + "(" + size + ")");
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text));
            mHeaderRightTv.setClickable(true);
        } else if (size == 1) {
            setRightTitle(getString(R.string.confirm) + "(" + 1 + ")");
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
            mHeaderRightTv.setClickable(false);
        } else {
            setRightTitle(getString(R.string.confirm));
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
            mHeaderRightTv.setClickable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the count again on return to this screen, so the button matches the latest
        // mSize.
        setHeaderRightTv(mSize);
    }

    private void getTrackList() {
        Address address = new Address();
        // An empty Address is sent as JSON alongside the car id, the time range and the current
        // paging value.
        CarWebService.getInstance().getSearchResultList(true, mCarId, MyJsonUtils.beanToJson(address), mStartTime, mEndTime
            , mParam, new MyAppServerGetTaskCallback<GetSearchTrackResultTask.QueryParams, GetSearchTrackResultTask.ResJO>() {
                @Override
                public void onSuccess(GetSearchTrackResultTask.QueryParams queryParams, Void aVoid, GetSearchTrackResultTask.ResJO resJO) {
                    onViewRefreshComplete();
                    if (resJO.result != null) {
                        mViewTipModule.showSuccessState();
                        // Stored so the next pull asks for the page after this one.
                        mParam = resJO.result.param;
                        setHeader(resJO.result.total);
                        for (TrackListData item : resJO.result.tracelist) {
                            SelectTrackListAdapter.TrackSelectItem listData = new SelectTrackListAdapter.TrackSelectItem();
                            listData.isCheck = false;
                            listData.trackListData = item;
                            mTrackSelectItemsList.add(listData);
                        }
                        mAdapter.setList(mTrackSelectItemsList);
                        mAdapter.notifyDataSetChanged();
                        // Nothing loaded at all after this page: shows the no-result tip and hides
                        // the confirm button.
                        if (mTrackSelectItemsList == null || mTrackSelectItemsList.size() == 0) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_no_search_result));
                            ViewUtils.gone(mHeaderRightTv);
                        }
                        // An empty page after earlier items means the end is reached: the user is
                        // told and pulling is switched off.
                        if (mTrackSelectItemsList.size() > 0 && resJO.result.tracelist.size() == 0) {
                            ToastUtils.show(mActivity, "没有更多轨迹！");
                            mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        // A missing result shows the fail tip only before any page has loaded;
                        // later pages keep the list already shown.
                        if (MyTextUtils.isEmpty(mParam)) {
                            mViewTipModule.showFailState("error_1");
                        }
                    }
                }

                @Override
                public void onFailure(GetSearchTrackResultTask.QueryParams queryParams, Void aVoid, GetSearchTrackResultTask.ResJO resJO) {
                    onViewRefreshComplete();
                    ToastUtils.showFailure(mActivity, resJO);
                    // Same rule as above: failure after a loaded page only shows the toast and
                    // leaves the list in place.
                    if (MyTextUtils.isEmpty(mParam)) {
                        mViewTipModule.showFailState("error_1");
                    }
                }

                @Override
                public void onError(Throwable error) {
                    onViewRefreshComplete();
                    if (MyTextUtils.isEmpty(mParam)) {
                        mViewTipModule.showFailState("error_2");
                    }
                }
            });
    }

    private void onViewRefreshComplete() {
        // Ends the pull spinner only if one is running, since success, failure and error all call
        // this.
        if (mRefreshListView != null) {
            if (mRefreshListView.isRefreshing()) {
                mRefreshListView.onRefreshComplete();
            }
        }
    }

    // 类型为 SelectPositionSizeEvent
    public void onEventMainThread(SelectPositionSizeEvent event) {
        if (event != null) {
            mSize = event.getSize();
            setHeaderRightTv(mSize);
        }
    }

    //开始合并轨迹
    @OnClick(R.id.header_right_title)
    void mergeTrack() {
        // 2064 is the request code that onActivityResult checks for the reply.
        TrackDetailUtils.selectMergeTrack(mActivity, mAdapter, mCarId, 2064, getPageInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the merged track id is passed on. Without data the screen still closes, but the result is not
        // set here.
        if (requestCode == 2064 && resultCode == RESULT_OK) {
            if (data != null) {
                Intent intent = new Intent();
                intent.putExtra("merged_track_id_key", data.getStringExtra("merged_track_id_key"));
                // 重设 result
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBusManager.global().isRegistered(this)) {
            // Unregisters here so that no events are delivered to a destroyed activity.
            EventBusManager.global().unregister(this);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1330005"};
    }
}
