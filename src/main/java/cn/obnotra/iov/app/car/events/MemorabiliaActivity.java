/*
 * Shows a car's event timeline in a pull-to-refresh list whose pull gestures are disabled.
 * onCreate binds the views and builds the adapter, then loads the events for the car id in the
 * intent through ReportService.getEventSFromDB. The load either shows the empty state, or fills
 * the adapter and scrolls to the event whose time matches the one passed in the intent. A
 * ViewTipModule switches between the empty and data states and calls the same loader again on
 * retry. onResume and onPause start and end a timed statistics event.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/*
* 大事记
* */

public class MemorabiliaActivity extends BaseActivity {

    @BindView(R.id.car_account_list_lv)
    PullToRefreshRecyclerView listView;
    @BindView(R.id.main_layout)
    RelativeLayout mMainReLayout;
    @BindView(R.id.data_layout)
    FrameLayout mDataLayout;
    /**
     * Replaced as a whole by each non-empty loaded list; it starts empty so it is never null
     * before the first load.
     */
    private List<Event> mEventList = new ArrayList<>();
    String mCarId;
    private ViewTipModule mViewTipModule;
    private MemorabiliaAdapter eventListAdapter;
    private CarInfo mInfo;
    private long time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorabilia_act);
        bindHeaderView();
        // The three @BindView fields stay null until this runs, so it must come before init(),
        // which uses listView.
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        // init() must run before getParameter() because the load callback passes its data to
        // eventListAdapter, which setAdapter creates.
        init();
        getParameter();
        // On retry this callback runs getParameter again, which re-reads the intent and reloads
        // the events from the database.
        mViewTipModule = new ViewTipModule(mActivity, mMainReLayout, mDataLayout,  new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getParameter();
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{ "1250004" };
    }

    @Override
    protected void onResume() {
        super.onResume();
        PeldenoStatsCommonAgent.onStartTimeEvent("120101");
    }

    /**
     * Reads the car id and an optional event time from the launching intent and looks up the car's
     * info for the current user. It then requests that car's events, and the callback chooses
     * between the empty and success states.
     */
    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mInfo = getAppHelper().getCarData().getCarInfo(getUserIdOrEmpty(), mCarId);
        time = IntentExtra.getEventTime(intent);
        ReportService.getEventSFromDB(mCarId, new Action1<List<Event>>() {
            @Override
            public void call(List<Event> eventList) {
                // A null or empty list counts as empty and leaves the adapter's earlier data in
                // place.
                if (eventList == null || eventList.size() <= 0) {
                    mViewTipModule.showDefaultEmptyStatus();
                } else {
                    mViewTipModule.showSuccessState();
                    mEventList = eventList;
                    eventListAdapter.setResultData(mInfo, mEventList);
                    // A time of 0 means there is no target event. The loop does not stop at the
                    // first match, so when several events share the time, the last one decides the
                    // scroll. The position is the list index plus one: a match at index 2 scrolls
                    // to position 3.
                    if (time != 0 && mEventList != null) {
                        for (int i = 0; i < mEventList.size(); i++) {
                               if (time == mEventList.get(i).time){
                                   listView.scrollToPosition(i+1);
                               }
                        }
                    }
                }
            }
        });
    }

    private void init() {
        initView();
        setAdapter();
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        // A tapped event opens its URL through PeldenoDataUtils in the normal jump mode.
        eventListAdapter = new MemorabiliaAdapter(MemorabiliaActivity.this, new MemorabiliaHolder.onEventClickListener() {
            @Override
            public void onEventClick(String url) {
                PeldenoDataUtils.openUrl(mActivity, url,
                        "jump_mode_normal");
            }
        });
        listView.setAdapter(eventListAdapter);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the timed event that onResume starts, under the same key.
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "120101");
    }
}
