/*
 * Runs a place search and shows the results as map markers and as a looping pager of result pages.
 * onCreate reads type, set-address type, car id, keyword, city and an optional nearby category
 * from the intent, then sets up the map manager and search; a type 3 search waits for the first
 * device location, and any other type searches at once. showResult turns each PoiResult into an
 * entity in mPois, the list shown by the pager, and selectPoi redraws markers and centres the map
 * on the chosen one. Pager swipes, arrow clicks and new results all end in selectPoi, and
 * navigation needs the current device location.
 */
package cn.obnotra.iov.app.navi.inputloc;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.PoiPagerAdapter;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.inputdest.InputDestActivity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：按关键字在城市内搜索（type 1），或在手机附近搜索一类地点（type 3）；结果在地图上标出，
 * 下方分页显示，可左右切换、导航；设置地址时（setType 0/1/2）每页可收藏为家、公司或常用地址。
 */
public class InputLocActivity extends BaseActivity implements OnSwitchFragmentListener {

    /**
     * Intent key of the nearby category; it is absent for a keyword search.
     */
    private static final String KEY_NEAR = "navi_near_instruction";
    private static final String KEY_SHOW_DISTANCE = "navi_show_distance";
    /**
     * Tag of this page's markers, so clearMapMarkers removes only these.
     */
    private static final String MARKER_TYPE_POI = "poi";
    /** Radius (metres) of a nearby search. */
    private static final int NEARBY_RADIUS = 5000;

    @BindView(R.id.search_input)
    EditText mSearchEdt;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    @BindView(R.id.recording_btn)
    View mVoiceBtn;
    @BindView(R.id.search_back)
    TextView mSearchBack;
    @BindView(R.id.search_progress)
    ProgressBar searchProgress;
    @BindView(R.id.poi_pager)
    LoopRecyclerViewPager poiPager;
    @BindView(R.id.navi_layout)
    LinearLayout mNaviBtn;
    @BindView(R.id.view_pager_layout)
    LinearLayout mPoiPagerLayout;
    @BindView(R.id.kplay_arrow_layout)
    RelativeLayout mViewPagerArrowLayout;

    /**
     * 3 means a nearby search around the phone; any other value means a keyword search in mCity.
     */
    private int mType;
    /**
     * Negative means navigation mode: the navigate button shows and entities get type 2; 0 or
     * above hides the button and gives type 4.
     */
    private int mSetType;
    private String mCid;
    private String mKeyword;
    private String mCity;
    /**
     * When set, it chooses the marker images; null gives the plain destination icons.
     */
    private NearInstructionEnum mNear;
    private PeldenoMapManager mMapManager;
    private PeldenoSearch mPeldenoSearch;
    /**
     * Null until the first device location; a nearby search and navigation both wait for it.
     */
    private PeldenoMapLatLng myLocation;
    /**
     * Handed to the PoiPagerAdapter in onCreate and refilled in place, never replaced, with
     * notifyDataSetChanged after each change.
     */
    private final ArrayList<PoiResultEntity> mPois = new ArrayList<>();
    private PoiPagerAdapter mAdapter;
    /**
     * Index of the selected result; it is not reset by an empty result, so it can be past the end,
     * for example 3 while mPois is empty.
     */
    private int mCurrent;
    private NavVoiceFragment mNavVoiceFragment;

    public static Intent newIntent(Context context, PageInfo pageInfo, int type, int setType, String cid, String keyword,
                                   String city, NearInstructionEnum near, boolean showDistance) {
        Intent intent = new Intent(context, InputLocActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setType(intent, type);
        IntentExtra.setNaviSetAddrType(intent, setType);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setSearchContent(intent, keyword);
        IntentExtra.setCityName(intent, city);
        intent.putExtra(KEY_NEAR, near);
        intent.putExtra(KEY_SHOW_DISTANCE, showDistance);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_input_loc);
        ButterKnife.bind(this);
        setPageInfoStatic();
        Intent intent = getIntent();
        mType = IntentExtra.getType(intent);
        mSetType = IntentExtra.getNaviSetAddrType(intent);
        mCid = IntentExtra.getCarId(intent);
        mKeyword = IntentExtra.getSearchContent(intent);
        mCity = InputDestActivity.getSearchCity(mActivity, IntentExtra.getCityName(intent));
        mNear = (NearInstructionEnum) intent.getSerializableExtra(KEY_NEAR);
        mSearchEdt.setText(mKeyword);
        // Not focusable, so tapping it does not bring up a keyboard here; the click goes to
        // toInputDest to edit on the input page.
        mSearchEdt.setFocusable(false);
        // Saving an address happens on the pages themselves, so there is nothing to navigate to.
        ViewUtils.setVisible(mNaviBtn, mSetType < 0);
        // The pager stays hidden until there are results.
        ViewUtils.gone(mPoiPagerLayout);

        // The distance column is shown unless the caller passed false.
        mAdapter = new PoiPagerAdapter(mActivity, mPois, intent.getBooleanExtra(KEY_SHOW_DISTANCE, true), mCid, mSetType, 0);
        poiPager.setAdapter(mAdapter);
        poiPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After a swipe settles, the fully visible page becomes the selection; -1,
                    // meaning no page is fully visible, and the page already selected are both
                    // ignored.
                    int pos = ((LinearLayoutManager) poiPager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (pos >= 0 && pos != mCurrent) {
                        selectPoi(pos);
                    }
                }
            }
        });

        // Built on the application context; onDestroy sets it to null, hence the null checks in
        // the other lifecycle methods.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapManager.setMyLocationEnabled(true);
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                // Only the first fix triggers work; later fixes just replace myLocation, so
                // distances are not recomputed until the next result.
                boolean first = myLocation == null;
                myLocation = latLng;
                // A nearby search waits for the first fix; a keyword search only gets its distances.
                if (first && mType == 3) {
                    search();
                } else if (first) {
                    // For a keyword search whose results came first, this fills in their
                    // distances; with no results yet it only refreshes the empty pager.
                    updateDistance();
                }
            }
        });
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnPoiSearchListener(new ISearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearch(List<PoiResult> pois) {
                showResult(pois);
            }
        });
        // Subscribes onEventMainThread to SuggestionResult events; onDestroy unsubscribes.
        EventBusManager.global().register(this);
        PeldenoMapNavigation.iniMapEngine(mActivity);
        // A type 3 search starts from the location listener instead.
        if (mType != 3) {
            search();
        }
    }

    private void search() {
        boolean sent;
        if (mType == 3) {
            // Pressing search before the first fix only shows a toast; nothing is sent.
            if (myLocation == null) {
                ToastUtils.show(mActivity, getString(R.string.position_fail_try_later));
                return;
            }
            PoiNearbyOption option = mPeldenoSearch.getPoiNearbyOption(mKeyword, myLocation);
            // Looks within 5000 metres of the phone and asks for 50 results per page.
            option.setRadius(NEARBY_RADIUS);
            option.setPageCapacity(50);
            sent = mPeldenoSearch.requestNearbyPoi(option);
        } else {
            sent = mPeldenoSearch.requestInCityPoi(mPeldenoSearch.getPoiCityOption(mKeyword, mCity));
        }
        // Shown only if the request went out; showResult hides it again.
        ViewUtils.setVisible(searchProgress, sent);
    }

    private void showResult(List<PoiResult> pois) {
        ViewUtils.gone(searchProgress);
        mPois.clear();
        // Markers are cleared here too, so an empty result leaves no stale markers even though
        // selectPoi is not called.
        mMapManager.clearMapMarkers(MARKER_TYPE_POI);
        for (PoiResult p : pois) {
            PoiResultEntity entity = new PoiResultEntity();
            entity.setType(mSetType >= 0 ? 4 : 2);
            entity.setName(p.getName());
            entity.setAddress(p.getAddress());
            entity.setCity(p.getCity());
            entity.setLatitude(p.getLocation().lat);
            entity.setLongitude(p.getLocation().lng);
            mPois.add(entity);
        }
        // On no results the pager is hidden and the adapter is told, so old pages do not stay, and
        // a toast tells the user.
        if (mPois.isEmpty()) {
            ViewUtils.gone(mPoiPagerLayout);
            mAdapter.notifyDataSetChanged();
            ToastUtils.show(mActivity, getString(R.string.no_search_recult));
            return;
        }
        ViewUtils.visible(mPoiPagerLayout);
        // The arrows appear only for two or more results.
        ViewUtils.setVisible(mViewPagerArrowLayout, mPois.size() > 1);
        updateDistance();
        // Each new result starts at the first page, for example after browsing page 4 a new search
        // selects page 0.
        poiPager.scrollToPosition(0);
        selectPoi(0);
    }

    private void updateDistance() {
        if (myLocation != null) {
            for (PoiResultEntity poi : mPois) {
                // Distance from the current fix to each result, computed by PeldenoMapUtils.
                poi.setDistance(PeldenoMapUtils.getDistance(myLocation, new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude())));
            }
        }
        // The pager is refreshed even without a fix, so the new list shows without distances.
        mAdapter.notifyDataSetChanged();
    }

    /** Marks every place, the chosen one big, and centres the map on it. */
    private void selectPoi(int pos) {
        // pos must be a valid index into mPois; every marker is redrawn, and the chosen one gets
        // z-index 1 so it sits above the rest.
        mCurrent = pos;
        mMapManager.clearMapMarkers(MARKER_TYPE_POI);
        for (int i = 0; i < mPois.size(); i++) {
            PoiResultEntity poi = mPois.get(i);
            PeldenoMapMarker marker = new PeldenoMapMarker();
            marker.setType(MARKER_TYPE_POI);
            marker.setTitle(poi.getName());
            marker.setLatLng(new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude()));
            if (mNear != null) {
                // With a category, the chosen result uses the category's large image and the
                // others a drawable looked up by name; getIdentifier gives 0 when no drawable has
                // that name.
                marker.setMarkerSrcId(i == pos ? mNear.getPopupBigImgResId()
                        : getResources().getIdentifier(mNear.getMarkerResName(), "drawable", getPackageName()));
            } else {
                marker.setMarkerSrcId(i == pos ? R.drawable.destination_icon_big : R.drawable.destination_icon_middle);
            }
            marker.setZIndex(i == pos ? 1 : 0);
            mMapManager.addOverlayItem(marker);
        }
        PoiResultEntity current = mPois.get(pos);
        mMapManager.setCenter(new PeldenoMapLatLng(current.getLatitude(), current.getLongitude()));
    }

    private void navigateTo(PeldenoMapLatLng end) {
        // Without a fix there is no start point, so only a failure toast is shown.
        if (myLocation == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        } else {
            PeldenoMapNavigation.startBaiduNavi(mActivity, myLocation, end);
        }
    }

    /** The navigate button of a page (PoiSearchView, which has already recorded the history). */
    public void onEventMainThread(SuggestionResult result) {
        // Events without a location or arriving while finishing are ignored.
        if (result != null && result.getLocation() != null && !isFinishing()) {
            navigateTo(result.getLocation());
        }
    }

    @OnClick(R.id.navi_layout)
    void onNavi() {
        // Guards a stale mCurrent; for example mCurrent 2 after an empty result does nothing.
        if (mCurrent < mPois.size()) {
            PoiResultEntity poi = mPois.get(mCurrent);
            // The history entry is written before navigating, so it is kept even when navigation
            // stops for want of a fix.
            NavSearchHistoryController.addNavSearchHistoryData(mActivity, new NaviAddrInfo(-1L, poi.getName(),
                    poi.getLatitude(), poi.getLongitude(), poi.getAddress(), poi.getCity(),
                    CityData.getInstance(mActivity).getCityCode(poi.getCity()), 2));
            navigateTo(new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude()));
        }
    }

    @OnClick(R.id.left_arrow)
    void onLeftArrowClick() {
        if (!mPois.isEmpty()) {
            // Wraps to the last page: with 5 results and mCurrent 0, (0 - 1 + 5) % 5 = 4.
            int pos = (mCurrent - 1 + mPois.size()) % mPois.size();
            poiPager.scrollToPosition(pos);
            selectPoi(pos);
        }
    }

    @OnClick(R.id.right_arrow)
    void onRightArrowClick() {
        if (!mPois.isEmpty()) {
            // Wraps to the first page: with 5 results and mCurrent 4, (4 + 1) % 5 = 0.
            int pos = (mCurrent + 1) % mPois.size();
            poiPager.scrollToPosition(pos);
            selectPoi(pos);
        }
    }

    @OnClick(R.id.search_input)
    void toInputDest() {
        // Goes back to the input page with the same keyword, city and type, and finishes so this
        // page is not left below it.
        ActivityNav.car().startNaviInputDest(mActivity, mCid, mKeyword, mCity, mType, getPageInfo());
        finish();
    }

    @OnClick(R.id.search_btn)
    void onClickSearchBtn() {
        // Repeats the same search, since the keyword cannot be edited on this page.
        search();
    }

    @OnClick(R.id.search_back)
    void back() {
        finish();
    }

    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        switchToVoiceFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The map, the search and the event subscription are released before super.onDestroy.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        mPeldenoSearch.destroy();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Only voice input is used here; the other switch callbacks do nothing.
     */
    @Override
    public void switchToNearFragment(String keywords) {
    }

    @Override
    public void switchToKPlayFragment() {
    }

    @Override
    public void switchToMapFragment() {
    }

    @Override
    public void showMapMask() {
    }

    @Override
    public void switchToVoiceFragment() {
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if (!isFinishing()) {
            // Jump data passes type 1 and mSetType, where InputDestActivity passes its own type
            // and -1.
            mNavVoiceFragment.setToInputLocPage(true).setJumpData(mCid, 1, mSetType);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (!mNavVoiceFragment.isAdded()) {
                transaction.add(R.id.fragemnt_content, mNavVoiceFragment);
            } else {
                transaction.show(mNavVoiceFragment);
            }
            transaction.commit();
        }
    }

    @Override
    public void hideVoiceFragment() {
        // Hides the fragment and keeps it, so the next switch only shows it again.
        if (mNavVoiceFragment != null && !isFinishing()) {
            getFragmentManager().beginTransaction().hide(mNavVoiceFragment).commit();
        }
    }
}
