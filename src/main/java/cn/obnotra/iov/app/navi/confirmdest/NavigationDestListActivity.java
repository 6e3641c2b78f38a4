/*
 * Shows the destination picker for a car: a list with a most-used header, a home-and-company row,
 * favorite addresses capped by a server limit, a recent-search header, and the local search
 * history ending with a clear row. onStart fetches the address list from the web service and
 * starts location updates. Both paths call searchRouteTime, which needs a location and at least
 * one of home or company, so whichever arrives second fills in the travel times. Route times reach
 * the row at index 1 through updateHomeAndCompView. Tapping an address row starts navigation, the
 * clear row wipes the history and rebuilds the list, and the voice button shows a voice fragment.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.location.LocationClient;
import cn.obnotra.iov.app.bmap.model.DrivingRoutePlanOption;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the item-click listener for its own adapter and as the switch-fragment listener; of the
 * switch-fragment calls, only the voice show and hide calls do anything.
 */
public class NavigationDestListActivity extends BaseActivity implements OnSwitchFragmentListener, RecyclerItemClickListener {

    @BindView(R.id.search_input)
    EditText mSearchFilterView;
    @BindView(R.id.search_back)
    TextView mBack;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    @BindView(R.id.content_layout)
    ViewGroup mContentLayout;
    @BindView(R.id.content_list)
    RecyclerView mContentRecycler;
    @BindView(R.id.recording_btn)
    View mVoiceBtn;

    private NavigationDestListAdapter mListAdapter = null;
    /**
     * Mixed row objects for the adapter; addData keeps the header at index 0 and the
     * HomeAndCompEntity at index 1, which updateHomeAndCompView casts without checking.
     */
    private List<Object> mList = new ArrayList<>();
    /**
     * Server cap on the number of favorite rows; addFavoriteAddr fills it from mCommon first, then
     * from mRecommend.
     */
    private int mMaxNum = 0;
    private ViewTipModule mTipModule = null;
    private ArrayList<NaviAddrInfo> mRecommend;
    private ArrayList<NaviAddrInfo> mCommon;
    private NaviAddrInfo mCompInfo;
    private NaviAddrInfo mHomeInfo;
    /**
     * Display strings for the home and company rows: null until computed, then either the
     * just-near text or a forecast time.
     */
    private String mToHomeTime;
    private String mToCompTime;
    private String mCid;
    private NavVoiceFragment mNavVoiceFragment;
    private LocationClient mLocationClient;
    /**
     * Latest device fix; null until the first location arrives, and also handed to the adapter as
     * the search start point.
     */
    private PeldenoMapLatLng myLocation;

    public static Intent newIntent(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, NavigationDestListActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData(savedInstanceState);
        initRecyler();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1290002"};
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client and its listener are built once and reused; onStop only cancels location, so
        // each onStart restarts it.
        if(mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext(), false, true);
            mLocationClient.setOnDeviceLocationListener(new OnDeviceLocationLoadedListener() {
                @Override
                public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                    // A fix within 300 of the previous one only updates the position; the distance
                    // is truncated to int first, so 300.9 still counts as within. The first fix,
                    // or a larger move, recomputes the home and company times.
                    if (myLocation != null && ((int) PeldenoMapUtils.getDistance(myLocation, latLng) <= 300)) {
                        myLocation = latLng;
                    } else {
                        myLocation = latLng;
                        searchRouteTime();
                    }
                }
            });
        }
        mLocationClient.startLocation();
        // Reloads the address list on every start, so returning from another screen refreshes
        // favorites and history.
        getNaviAddrList();
    }

    /**
     * Runs before initData and initRecyler because both of them use views bound here.
     */
    private void initView() {
        setContentView(R.layout.activity_navi_confirm_dest);
        ButterKnife.bind(this);
        initSearchLayout();
    }

    private void initSearchLayout() {
        ViewUtils.visible(mBack, mVoiceBtn);
        mSearchFilterView.setHint(getString(R.string.common_text_title_search_place));
        // The field is not focusable, so a tap fires toInputDest and opens the separate
        // destination input screen instead of typing here.
        mSearchFilterView.setFocusable(false);
    }

    private void initData(Bundle savedInstanceState) {
        mCid = IntentExtra.getCarId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        // The tip module switches between loading, content and failure states over the content
        // layout and list; its getData callback reloads the address list.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mContentRecycler, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getNaviAddrList();
            }
        });
    }

    private void initRecyler() {
        mList.clear();
        // The adapter receives mList itself; later code changes mList in place and then notifies
        // the adapter rather than passing a new list.
        mListAdapter = new NavigationDestListAdapter(mActivity, mList, this);
        mListAdapter.setGetStartPointListener(new PoiSearchView.GetStartPointListener() {
            @Override
            public PeldenoMapLatLng getStart() {
                // Returns null before the first location fix.
                return myLocation;
            }
        });
        mContentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mContentRecycler.setAdapter(mListAdapter);
    }

    /**
     * Appends the stored history followed by a clear row; with null or empty history only
     * ClearSearchEntity(true) is added, which VHForClear shows as the cannot-clear view.
     */
    private void addSearchHistory() {
        List<NaviAddrInfo> list = NavSearchHistoryController.getSearchHistoryList(mActivity);
        if(list != null && !list.isEmpty()) {
            mList.addAll(list);
            mList.add(new ClearSearchEntity(false));
        } else {
            mList.add(new ClearSearchEntity(true));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates while the screen is hidden; the client is kept so onStart can
        // restart it.
        if(mLocationClient != null) {
            mLocationClient.cancelLocation();
        }
    }

    @Override
    protected void onDestroy() {
        if(EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void switchToNearFragment(String keywords) {
        // do nothing
    }

    @Override
    public void switchToKPlayFragment() {
        // do nothing
    }

    @Override
    public void switchToMapFragment() {
        // do nothing
    }

    @Override
    public void switchToVoiceFragment() {
        // Created lazily on first use and then reused, so repeated taps don't create new
        // instances.
        if(mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        // Skips the transaction once the activity is finishing.
        if(!isFinishing()) {
            // Each time before showing, sets the fragment to go to the input-location page for
            // this car.
            mNavVoiceFragment
                    .setToInputLocPage(true)
                    .setJumpData(mCid, 1, -1);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The first call adds the fragment to the container; later calls only show the
            // fragment that is already added.
            if(!mNavVoiceFragment.isAdded()) {
                transaction.add(R.id.fragemnt_content, mNavVoiceFragment);
            } else {
                transaction.show(mNavVoiceFragment);
            }
            transaction.commit();
        }
    }

    @Override
    public void showMapMask() {
        // do nothing
    }

    @Override
    public void hideVoiceFragment() {
        // Creates an instance if none exists, so hide always has a fragment to act on.
        if(mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if(!isFinishing()) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(mNavVoiceFragment);
            transaction.commit();
        }
    }




    @OnClick(R.id.recording_btn)
    void toVoiceFragment(){
        switchToVoiceFragment();
    }

    @OnClick(R.id.search_back)
    void backUp(){
        finish();
    }

    @OnClick(R.id.search_input)
    void toInputDest(){
        // Opens the destination input screen for this car with empty text fields and passes this
        // page's info along.
        ActivityNav.car().startNaviInputDest(mActivity, mCid, "", "", 1, ((BaseActivity)mActivity).getPageInfo());
    }

    private void getNaviAddrList() {
        // Shows the loading state before the request; each callback below replaces it with
        // content, an empty view with a retry button, or a failure view.
        mTipModule.showLodingState();
        CarWebService.getInstance().getNaviAddrList(true, mCid,
                new MyAppServerGetTaskCallback<GetNaviAddrListTask.QueryParams, GetNaviAddrListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetNaviAddrListTask.QueryParams queryParams, Void aVoid, GetNaviAddrListTask.ResJO resJO) {
                        mTipModule.showSuccessState();
                        // A reply that fails this check or has no result leaves the old fields and
                        // list in place, although the success state is still shown.
                        if (resJO.isSuccess() && resJO.result != null) {
                            mHomeInfo = resJO.result.home;
                            mCompInfo = resJO.result.company;
                            mCommon = resJO.result.common;
                            mRecommend = resJO.result.recommend;
                            mMaxNum= resJO.result.maxNum;
                            // Times are reset so that rows built by addData don't show values for
                            // a previous address; searchRouteTime fills them in again.
                            mToHomeTime = null;
                            mToCompTime = null;
                            //直接添加历史搜索记录
                            addData();
                            // Called after addData so that the HomeAndCompEntity already exists at
                            // index 1 when the times are written.
                            searchRouteTime();
                        }
                    }

                    @Override
                    public void onFailure(GetNaviAddrListTask.QueryParams queryParams, Void aVoid, GetNaviAddrListTask.ResJO resJO) {
                        mTipModule.changeToEmpty();
                        mTipModule.loadFailedWithButton(R.drawable.tip_no_data_cry, R.string.load_data_fail);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Drops the response once the activity is destroyed, so the callbacks
                        // don't touch released views.
                        return !isDestroyedCompat();
                    }
                });
    }





    /**
     * Fills at most mMaxNum favorite rows: common addresses first, then recommended ones up to the
     * remaining count. Example: with mMaxNum 5, three common and four recommended, it adds all
     * three common, res becomes 2, then adds the first two recommended. With six common it adds
     * the first five and stops. A null mCommon leaves the whole cap for mRecommend.
     */
    private void addFavoriteAddr() {
        int res = mMaxNum;
        if(mCommon != null) {
            // Only a common list longer than the cap is truncated; a list exactly equal to the cap
            // is added whole and leaves res at 0, so no recommended row follows.
            if(res < mCommon.size()) {
                for(int i = 0; i < res; i++) {
                    mList.add(mCommon.get(i));
                }
                return;
            } else {
                mList.addAll(mCommon);
                res -= mCommon.size();
            }
        }
        if(mRecommend != null) {
            if(res >= mRecommend.size()) {
                mList.addAll(mRecommend);
            } else {
                for(int i = 0; i < res; i++) {
                    mList.add(mRecommend.get(i));
                }
            }
        }
    }

    private void clearSearchHistory() {
        // Clears the stored history, then rebuilds the whole list so the history rows disappear
        // and the clear row switches to its empty form.
        NavSearchHistoryController.clearHistoryList(mActivity);
        addData();
    }

    /**
     * Rebuilds every row from the current fields in a fixed order; index 1 must stay the
     * HomeAndCompEntity because updateHomeAndCompView and notifyItemChanged(1) rely on it.
     */
    private void addData() {
        mList.clear();
        mList.add(new MostUsedHeaderEntity(mCid));
        mList.add(new HomeAndCompEntity(mHomeInfo, mCompInfo, mToHomeTime, mToCompTime, mCid));
        addFavoriteAddr();
        mList.add(new RecentSearchHeaderEntity());
        addSearchHistory();
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Needs both a location and at least one of home or company; because the location listener and
     * the address-list success handler both call this, whichever of them runs last does the work.
     */
    private void searchRouteTime() {
        if(myLocation == null || (mHomeInfo == null && mCompInfo == null)) {
            return;
        }
        if(mHomeInfo != null) {
            // Within 300, the time becomes the just-near text at once; farther away, an
            // asynchronous time-first driving route search fills in a forecast later.
            if ((int) PeldenoMapUtils.getDistance(new PeldenoMapLatLng(myLocation.lat, myLocation.lng),
                    new PeldenoMapLatLng(mHomeInfo.lat, mHomeInfo.lng)) <= 300) {
                mToHomeTime = getString(R.string.just_near);
            } else {
                final PeldenoSearch search = new PeldenoSearch();
                search.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
                    @Override
                    public void onRoutePlanSearch(RoutePlanLine result) {
                        if (result != null) {
                            mToHomeTime = getString(R.string.forecast_time,
                                    TimeUtils.getNaviDisplayTime(result.time));
                            updateHomeAndCompView();
                        }
                        // The search object is released after its single reply, whether or not a
                        // route came back.
                        search.destroy();
                    }
                });
                DrivingRoutePlanOption option = new DrivingRoutePlanOption();
                option.setFrom(new PeldenoMapLatLng(myLocation.lat, myLocation.lng));
                option.setTo(new PeldenoMapLatLng(mHomeInfo.lat, mHomeInfo.lng));
                option.setPolicy(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
                // If the request can't be started, no reply will come, so the search is released
                // here.
                if (!search.requestRoutePlan(option)) {
                    search.destroy();
                }
            }
        }
        if(mCompInfo != null) {
            if ((int) PeldenoMapUtils.getDistance(new PeldenoMapLatLng(myLocation.lat, myLocation.lng),
                    new PeldenoMapLatLng(mCompInfo.lat, mCompInfo.lng)) <= 300) {
                mToCompTime = getString(R.string.just_near);
            } else {
                final PeldenoSearch search = new PeldenoSearch();
                search.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
                    @Override
                    public void onRoutePlanSearch(RoutePlanLine result) {
                        if (result != null) {
                            mToCompTime = getString(R.string.forecast_time,
                                    TimeUtils.getNaviDisplayTime(result.time));
                            updateHomeAndCompView();
                        }
                        search.destroy();
                    }
                });
                DrivingRoutePlanOption option = new DrivingRoutePlanOption();
                option.setFrom(new PeldenoMapLatLng(myLocation.lat, myLocation.lng));
                option.setTo(new PeldenoMapLatLng(mCompInfo.lat, mCompInfo.lng));
                option.setPolicy(DrivingRoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
                if (!search.requestRoutePlan(option)) {
                    search.destroy();
                }
            }
        }
       // Pushes the current values at once, so the just-near text appears immediately while route
       // times arrive later through the callbacks.
       updateHomeAndCompView();
    }

    private void updateHomeAndCompView() {
        // Before the first addData the list is empty, so updates are skipped; once built, the list
        // holds at least four rows.
        if(mList.size() > 2) {
            HomeAndCompEntity entity = (HomeAndCompEntity) mList.get(1);
            entity.toHomeTime = mToHomeTime;
            entity.toCompTime = mToCompTime;
            mListAdapter.notifyItemChanged(1);
        }
    }

    @Override
    public void onRecyclerItemClick(int pos) {
        // Out-of-range positions are ignored; header rows and the home-and-company row match
        // neither type and do nothing here.
        if(mList != null && mList.size() > pos) {
            Object object = mList.get(pos);
            if(object instanceof ClearSearchEntity) {
                clearSearchHistory();
            } else if(object instanceof NaviAddrInfo) {
                NaviAddrInfo entity = (NaviAddrInfo) object;
                // Navigation starts from the last location saved in shared preferences, not from
                // myLocation; if none is saved, the tap does nothing.
                PeldenoMapLatLng startPoint = SharedPreferencesUtils.getLastLoc(mActivity);
                if(startPoint != null) {
                    PeldenoMapNavigation.startBaiduNavi(mActivity, startPoint, new PeldenoMapLatLng(entity.lat, entity.lng));
                }
            }
        }
    }
}
