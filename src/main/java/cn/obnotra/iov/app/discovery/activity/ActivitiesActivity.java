/*
 * Shows a paged, pull-to-refresh list of one city's activities, fetched from DiscoveryWebService
 * with the current time, tag, sort and city filters plus the last saved location. After each
 * successful reload the list's first item is the city name string, followed by ActivityEntity
 * rows, so click handling checks each item's type. The city starts from shared preferences and can
 * be changed by the filter screen, the city chooser result or a city-change event; each change
 * saves it back and reloads from page one. Sign-up events also trigger a reload.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.cstonline.peldeno3.R;

/**
 * Activities of a city, paged: the city bar on top, a filter (time, type, sort, city) behind the
 * header's right title; a tap opens the activity.
 */
public class ActivitiesActivity extends BaseActivity implements RecyclerItemClickListener {

    /**
     * Matched in onActivityResult before the city chooser's code, so the two codes must differ for
     * the chooser branch to be reachable.
     */
    private static final int REQUEST_CODE_FILTER = 1;
    private static final int PAGE_SIZE = 20;

    PullToRefreshRecyclerView mRecyclerView;
    RelativeLayout mContentLayout;
    TextView mHeaderLeftTv;

    /**
     * Position 0 holds the city name as a String after each successful reload, then the server's
     * items follow. Positions here are the adapter's positions.
     */
    private final List<Object> mItems = new ArrayList<>();
    private ActivityAdapter mAdapter;
    private ViewTipModule mTipModule;
    private String mCity;
    /**
     * These filter values are sent with every request. Time 0, tag 0 and sort 1 are also the
     * defaults read back when the filter result lacks an extra.
     */
    private int mTime;
    private int mTagId;
    private int mSort = 1;
    /**
     * The last page that returned items. Load-more asks for mPage + 1 and advances mPage only when
     * that page brings items, so an empty page is asked for again on the next pull.
     */
    private int mPage;

    public static Intent newIntent(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, ActivitiesActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.activity));
        setRightTitle(getString(R.string.filter));
        // Searching this city's activities (SearchActivity) starts here.
        setRightSubIcon(R.drawable.track_search_icon_bg);
        findViewById(R.id.header_right_sub_icon).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                startActivity(SearchActivity.newIntent(mActivity, mCity, getPageInfo()));
            }
        });
        setPageInfoStatic();
        // The city the user chose last time is restored; a blank value falls back to a fixed
        // default city name.
        mCity = SharedPreferencesUtils.getLastActivityCity(mActivity);
        if (MyTextUtils.isBlank(mCity)) {
            mCity = "重庆";
        }
        mAdapter = new ActivityAdapter(mActivity, mItems, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                load(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                load(false);
            }
        });
        // The tip module's retry always reloads from page one.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                load(true);
            }
        });
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
        // city-change and sign-up events only while this page exists.
        EventBusManager.global().register(this);
        load(true);
    }

    private void load(final boolean restart) {
        // A reload always asks for page 1; otherwise the next page is requested, for example page
        // 4 when mPage is 3.
        final int page = restart ? 1 : mPage + 1;
        // A location is optional; without a saved one, 0, 0 is sent as the coordinates.
        GeoCodingAddressDO loc = SharedPreferencesUtils.getLocationData(mActivity);
        DiscoveryWebService.getInstance().getActivityList(true, mTime, mTagId, mSort, mCity,
                loc == null ? 0 : loc.lat, loc == null ? 0 : loc.lng, page, PAGE_SIZE,
                new MyAppServerGetTaskCallback<GetActivityListTask.QueryParams, GetActivityListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityListTask.QueryParams params, Void data, GetActivityListTask.ResJO resJO) {
                        complete();
                        mTipModule.showSuccessState();
                        // The list is replaced only once the response arrives, so the old items
                        // stay visible during a reload. The city string is re-added as the first
                        // row.
                        if (restart) {
                            mItems.clear();
                            mItems.add(mCity);
                        }
                        if (resJO.result != null && resJO.result.items != null && !resJO.result.items.isEmpty()) {
                            mItems.addAll(resJO.result.items);
                            mPage = page;
                        }
                        mAdapter.notifyDataSetChanged();
                        // Size 1 or less means only the city row, or nothing, is present, so the
                        // no-data tip is shown with the city's name.
                        if (mItems.size() <= 1) {
                            mTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.activity_no_data, mCity));
                        }
                    }

                    @Override
                    public void onFailure(GetActivityListTask.QueryParams params, Void data, GetActivityListTask.ResJO resJO) {
                        complete();
                        // The fail tip appears only when nothing is shown yet. After any
                        // successful reload the city row keeps mItems non-empty, so a failed
                        // refresh or load-more keeps the current list.
                        if (mItems.isEmpty()) {
                            mTipModule.showFailState("error_1");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        complete();
                        if (mItems.isEmpty()) {
                            mTipModule.showFailState("error_2");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the page is destroyed, letting the callback refuse
                        // responses that arrive too late.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void complete() {
        // Stops the spinner only when a pull started this load; loads started from code leave it
        // alone.
        if (mRecyclerView.isRefreshing()) {
            mRecyclerView.onRefreshComplete();
        }
    }

    void filter() {
        // Opens the filter screen with the current values as its starting point; the chosen values
        // come back in onActivityResult.
        startActivityForResult(FilterActivity.newIntent(mActivity, getPageInfo(), mTime, mTagId, mSort, mCity), REQUEST_CODE_FILTER);
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // position indexes mItems directly; the city row and any other non-ActivityEntity item are
        // ignored.
        Object item = mItems.get(position);
        if (item instanceof ActivityEntity) {
            ActivityNav.discovery().startActivityIntro(mActivity, ((ActivityEntity) item).actid, ((ActivityEntity) item).acttype, getPageInfo());
        }
    }

    private void changeCity(String city) {
        // Blank names are ignored, so an empty choice keeps the current city and list.
        if (MyTextUtils.isNotBlank(city)) {
            mCity = city;
            SharedPreferencesUtils.saveLastActivityCity(mActivity, city);
            load(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FILTER) {
            mTime = data.getIntExtra(FilterActivity.FILTER_ACTIVITY_TIME, 0);
            mTagId = data.getIntExtra(FilterActivity.FILTER_ACTIVITY_TYPE, 0);
            mSort = data.getIntExtra(FilterActivity.FILTER_ACTIVITY_SORT, 1);
            // The returned city may be blank, in which case mCity is kept. The list reloads either
            // way, since the other filters may have changed.
            String city = data.getStringExtra(FilterActivity.FILTER_ACTIVITY_CITY);
            if (MyTextUtils.isNotBlank(city)) {
                mCity = city;
                SharedPreferencesUtils.saveLastActivityCity(mActivity, city);
            }
            load(true);
        } else if (requestCode == CityAddrChooseBar.REQUEST_CODE_CHOOSE_CITY) {
            changeCity(IntentExtra.getCityName(data));
        }
    }

    public void onEventMainThread(CityAddrChooseBar.CityChangeEvent event) {
        // Reads the city from preferences rather than from the event; changeCity then reloads only
        // if that value is not blank.
        changeCity(SharedPreferencesUtils.getLastActivityCity(mActivity));
    }

    public void onEventMainThread(ApplyActivityEvent event) {
        load(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500004"};
    }
}
