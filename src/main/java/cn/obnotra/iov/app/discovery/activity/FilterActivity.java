/*
 * Lets the user pick activity filters for organisation time, activity type, sort order and city,
 * and returns them to the caller as result extras. Starting values arrive under the same four keys
 * that the result uses. init restores time, sort and city into their grids and the city bar. The
 * type grid is built only after the tag list loads from the server. Item clicks update the fields
 * through ItemClickListener, and city changes arrive through onActivityResult or an event bus
 * event. The header's right title sends the current values back with RESULT_OK.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.FilterAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetActivityTags;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.obnotra.iov.app.widget.FixedGridLayoutManager;
import cn.obnotra.iov.app.widget.GridDividerItemDecoration;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class FilterActivity extends BaseActivity {
    /**
     * These extra keys serve both the incoming preset and the returned choice.
     */
    public static final String FILTER_ACTIVITY_TIME = "time";
    public static final String FILTER_ACTIVITY_TYPE = "type";
    public static final String FILTER_ACTIVITY_SORT = "sort";
    public static final String FILTER_ACTIVITY_CITY = "city";
    @BindView(R.id.gv_organization_time)
    RecyclerView mTimeGridView;
    @BindView(R.id.gv_activity_type)
    RecyclerView mTypeGridView;
    @BindView(R.id.gv_activity_sort)
    RecyclerView mSortGridView;
    @BindView(R.id.header_left_title)
    TextView mHeaderLeftTitle;
    @BindView(R.id.tv_activity_type)
    TextView mTypeTv;
    @BindView(R.id.city_filter_layout)
    CityAddrChooseBar mCityAddrChooseBar;

    /**
     * Parallel arrays for the type grid. Index 0 is the unlimited entry with id 0, and index i
     * holds server item i-1.
     */
    private int[] mTagId;
    private String[] mTagName;
    /**
     * The selected time option's position in the time array.
     */
    private int mOrgTime = 0;
    /**
     * A tag id, not a grid position. It is read from the intent only when the tag list loads, so
     * until then it stays 0, and 0 is what confirm returns.
     */
    private int mActTagId;
    /**
     * A 1-based sort value; the matching grid position is one less.
     */
    private int mActSort = 1;
    private String mActivityCity;

    public static Intent newIntent(Context context, PageInfo fromPage) {
        // Defaults are time 0, type 0, sort 1 and a fixed city name.
        return newIntent(context, fromPage, 0, 0, 1, "重庆");
    }

    public static Intent newIntent(Context context, PageInfo fromPage, int time, int type,
                                   int sort, String city) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("pageInfo", fromPage);
        intent.putExtra(FILTER_ACTIVITY_TIME, time);
        intent.putExtra(FILTER_ACTIVITY_TYPE, type);
        intent.putExtra(FILTER_ACTIVITY_SORT, sort);
        intent.putExtra(FILTER_ACTIVITY_CITY, city);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setLeftTitleHideIcon(getString(R.string.text_cancel));
        setRightTitle(getString(R.string.text_determine));

        // init reads the intent and builds the time and sort grids; the type grid is left to the
        // tag request.
        init();
        getActivityTags();
    }

    @OnClick(R.id.header_right_title)
    void rightTitleClick(){
        // Records a statistics event, then returns the four current values and closes.
        PeldenoStatsCommonAgent.onEvent(mActivity, "050611");
        Intent i = new Intent();
        i.putExtra(FILTER_ACTIVITY_TIME, mOrgTime);
        i.putExtra(FILTER_ACTIVITY_TYPE, mActTagId);
        i.putExtra(FILTER_ACTIVITY_SORT, mActSort);
        i.putExtra(FILTER_ACTIVITY_CITY, mActivityCity);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    private void getActivityTags() {
        DiscoveryWebService.getInstance().getActivityTags(true, new MyAppServerGetTaskCallback<GetActivityTags.QueryParams, GetActivityTags.ResJO>() {
            @Override
            public void onSuccess(GetActivityTags.QueryParams qp, Void aVoid, GetActivityTags.ResJO res) {
                // A missing or empty tag list returns early without building the type grid.
                if (res == null || res.result == null || res.result.items == null || res.result.items.isEmpty()) {
                    return;
                }
                if (getIntent() != null) {
                    mActTagId = getIntent().getIntExtra(FILTER_ACTIVITY_TYPE, 0);
                }
                ViewUtils.visible(mTypeTv, mTypeGridView);
                mTypeGridView
                        .setLayoutManager(new FixedGridLayoutManager(mActivity, 4));
                mTypeGridView.addItemDecoration(new GridDividerItemDecoration(
                        getApplicationContext(),
                        R.drawable.recycler_view_1px_divider_shape, true));
                mTypeGridView.setHasFixedSize(true);
                // One extra slot holds the unlimited entry. Example: tags with ids 5 and 8 give
                // mTagId [0,5,8]. A preset type of 8 selects position 2, and an id not in the list
                // leaves position 0.
                mTagName = new String[res.result.items.size() + 1];
                mTagId = new int[mTagName.length];
                mTagName[0] = getString(R.string.common_text_unlimited);
                mTagId[0] = 0;

                int position = 0;
                for (int i = 1; i < mTagName.length; i++) {
                    mTagName[i] = res.result.items.get(i - 1).tagname;
                    mTagId[i] = res.result.items.get(i - 1).tagid;
                    if (mActTagId == mTagId[i]) {
                        position = i;
                    }
                }
                // Listener index 1 turns a clicked position into an id through mTagId, which is
                // filled before this adapter exists.
                mTypeGridView.setAdapter(new FilterAdapter(
                        getApplicationContext(), mTagName, position,
                        new ItemClickListener(1)));
            }

            @Override
            public boolean acceptResp() {
                return !FilterActivity.this.isDestroyedCompat();
            }

            @Override
            public void onFailure(GetActivityTags.QueryParams qp, Void aVoid, GetActivityTags.ResJO res) {

            }

            @Override
            public void onError(Throwable tr) {

            }
        });
    }

    private void init() {
        if (getIntent() != null) {
            // Missing extras fall back to time 0 and sort 1, and the city may be null.
            mOrgTime = getIntent().getIntExtra(FILTER_ACTIVITY_TIME, 0);
            mActSort = getIntent().getIntExtra(FILTER_ACTIVITY_SORT, 1);
            mActivityCity = getIntent().getStringExtra(FILTER_ACTIVITY_CITY);
        }
        mTimeGridView
                .setLayoutManager(new FixedGridLayoutManager(mActivity, 4));
        mTimeGridView.addItemDecoration(new GridDividerItemDecoration(
                getApplicationContext(),
                R.drawable.recycler_view_1px_divider_shape, true));
        mTimeGridView.setHasFixedSize(true);
        mTimeGridView.setAdapter(new FilterAdapter(getApplicationContext(),
                getResources().getStringArray(R.array.organization_time_array), mOrgTime,
                new ItemClickListener(0)));
        mSortGridView.setLayoutManager(new FixedGridLayoutManager(mActivity, 3));
        mSortGridView.addItemDecoration(new GridDividerItemDecoration(
                getApplicationContext(),
                R.drawable.recycler_view_1px_divider_shape, true));
        mSortGridView.setHasFixedSize(true);
        // Sort is stored 1-based, so sort 1 is shown at position 0.
        mSortGridView.setAdapter(new FilterAdapter(getApplicationContext(),
                getResources().getStringArray(R.array.activity_sort_array), mActSort - 1,
                new ItemClickListener(2)));
        // Registers once with the global event bus to receive city change events; onDestroy
        // unregisters.
        mCityAddrChooseBar.updateChoosedCity(mActivityCity);
        if(!EventBusManager.global().isRegistered(this)){
            EventBusManager.global().register(this);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16776976: city chooser request code
        if (requestCode == 16776976
                && resultCode == Activity.RESULT_OK) {
            // Only a non-null city name replaces the current one; any other result keeps it.
            if (data != null) {
                String city = IntentExtra.getCityName(data);
                Log.d(tag, "chooseCity() curr#{city=" + city + "}");
                if (city != null) {
                    mActivityCity = city;
                    mCityAddrChooseBar.updateChoosedCity(city);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering when the activity was never registered.
        if(EventBusManager.global().isRegistered(this)){
            EventBusManager.global().unregister(this);
        }
    }

    /**
     * The new city is read from the saved last activity city, not from the event object.
     */
    public void onEventMainThread(CityAddrChooseBar.CityChangeEvent event) {
        mActivityCity = SharedPreferencesUtils.getLastActivityCity(mActivity);
    }

    @Override
    public String[] getStatsPageInfo() {
        // A single page identifier reported to statistics.
        String[] statsPageInfo = new String[1];
        statsPageInfo[0] = "1500005";
        return statsPageInfo;
    }

    /**
     * The index decides which field a click updates: 0 sets the time position, 1 sets the type id
     * through mTagId, and 2 sets the sort position plus one. Any other index is ignored.
     */
    class ItemClickListener implements RecyclerItemClickListener {

        int index = -1;

        public ItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onRecyclerItemClick(int position) {
            switch (index) {
                case 0:
                    mOrgTime = position;
                    break;
                case 1:
                    mActTagId = mTagId[position];
                    break;
                case 2:
                    // Example: clicking the second sort cell, position 1, stores sort 2.
                    mActSort = position + 1;
                    break;

                default:
                    break;
            }
        }
    }

}
