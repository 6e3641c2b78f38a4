/*
 * Picks a place for a team destination or pass point. onCreate reads the current point, icon,
 * search type and row position from the Intent, then sets up the map and a looping result pager
 * backed by mPois and registers for events. A search fills mPois through showResult, and selectPoi
 * keeps the pager page, the highlighted marker and the map centre in step. A SetLocationEvent
 * posted from a result page ends the screen, returning the chosen place and the row position.
 */
package cn.obnotra.iov.app.navi;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.inputdest.InputDestActivity;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车队目的地或途经点选择：地图上显示原来的点，搜索地点（type 3 在地图中心附近，否则在手机所在城市），
 * 点结果页上的图标即选定，以 choose_position_key（列表中的位置）和 destination_choose_location_key 返回。
 */
public class ShareSetLocationActivity extends BaseActivity implements OnSwitchFragmentListener {

    /**
     * Both keys serve for the incoming extras and again for the result Intent.
     */
    public static final String KEY_CHOOSE_POSITION = "choose_position_key";
    public static final String KEY_CHOOSE_LOCATION = "destination_choose_location_key";
    private static final String KEY_TYPE = "share_location_type";
    private static final String KEY_ICON = "share_location_icon";
    /**
     * Result markers get this type so clearMapMarkers removes only them; the marker for the
     * original point is added without a type.
     */
    private static final String MARKER_TYPE_POI = "poi";
    /**
     * Radius for the nearby search used when mType is 3.
     */
    private static final int NEARBY_RADIUS = 5000;

    @BindView(R.id.search_input)
    EditText mSearchEdt;
    @BindView(R.id.edit_clear_btn)
    Button editClearBtn;
    @BindView(R.id.search_progress)
    ProgressBar searchProgress;
    @BindView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @BindView(R.id.map_action_layout)
    LinearLayout mMapActionLayout;
    @BindView(R.id.poi_pager)
    LoopRecyclerViewPager poiPager;
    @BindView(R.id.view_pager_layout)
    RelativeLayout mPoiPagerLayout;
    @BindView(R.id.kplay_arrow_layout)
    RelativeLayout mViewPagerArrowLayout;

    private PassPointResJo mPoint;
    private int mType;
    private int mIconRes;
    /**
     * The caller's row index, -1 when absent; it is only echoed back in the result.
     */
    private int mPosition;
    private PeldenoMapManager mMapManager;
    private PeldenoSearch mPeldenoSearch;
    /**
     * The adapter is handed this same list instance, so it is cleared and refilled in place and
     * then notifyDataSetChanged is called.
     */
    private final ArrayList<PoiResultEntity> mPois = new ArrayList<>();
    private PoiPagerAdapter mAdapter;
    /**
     * Index of the result now highlighted on the map and shown by the pager.
     */
    private int mCurrent;
    private NavVoiceFragment mNavVoiceFragment;

    /**
     * point: the place now set (may have no coordinates); type 3 searches near the map centre;
     * iconRes: the marker and the choose button; position: the row it is for, given back.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, PassPointResJo point, int type, int iconRes, int position) {
        Intent intent = new Intent(context, ShareSetLocationActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        intent.putExtra(KEY_CHOOSE_LOCATION, point);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_ICON, iconRes);
        intent.putExtra(KEY_CHOOSE_POSITION, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_set_location);
        ButterKnife.bind(this);
        setPageInfoStatic();
        Intent intent = getIntent();
        // Read with getSerializableExtra, matching the putExtra in newIntent.
        mPoint = (PassPointResJo) intent.getSerializableExtra(KEY_CHOOSE_LOCATION);
        // Defaults are type 3 (nearby search), the middle destination icon and position -1.
        mType = intent.getIntExtra(KEY_TYPE, 3);
        mIconRes = intent.getIntExtra(KEY_ICON, R.drawable.destination_icon_middle);
        mPosition = intent.getIntExtra(KEY_CHOOSE_POSITION, -1);
        // The result pager stays hidden until a search returns something.
        ViewUtils.gone(mPoiPagerLayout);

        // Distance is shown, and there is no car id. setType -1 gives pages no favourite data, and
        // mIconRes as the operate icon turns each page's button into the choose action.
        mAdapter = new PoiPagerAdapter(mActivity, mPois, true, null, -1, mIconRes);
        poiPager.setAdapter(mAdapter);
        poiPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After a swipe settles, the fully visible page decides the selection. -1 (no
                    // such page) and the page already selected are skipped.
                    int pos = ((LinearLayoutManager) poiPager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (pos >= 0 && pos != mCurrent) {
                        selectPoi(pos);
                    }
                }
            }
        });

        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mMapManager.setMyLocationEnabled(true);
        // Coordinates of 1 or less count as not set. A point without a location then adds no
        // marker and leaves the map and the search box as they are.
        if (mPoint != null && mPoint.lat > 1 && mPoint.lng > 1) {
            PeldenoMapMarker marker = new PeldenoMapMarker();
            marker.setLatLng(new PeldenoMapLatLng(mPoint.lat, mPoint.lng));
            marker.setMarkerSrcId(mIconRes);
            marker.setTitle(mPoint.address);
            mMapManager.addOverlayItem(marker);
            mMapManager.setCenter(new PeldenoMapLatLng(mPoint.lat, mPoint.lng));
            mSearchEdt.setText(mPoint.address);
        }
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnPoiSearchListener(new ISearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearch(List<PoiResult> pois) {
                showResult(pois);
            }
        });
        // Needed for onEventMainThread to receive SetLocationEvent; undone in onDestroy.
        EventBusManager.global().register(this);
    }

    /**
     * Rebuilds mPois from the search results as type 2 entries. Each gets its distance from the
     * current location, or 0 when that location is unknown.
     */
    private void showResult(List<PoiResult> pois) {
        ViewUtils.gone(searchProgress);
        mPois.clear();
        PeldenoMapLatLng me = mMapManager.getCurrLocation();
        for (PoiResult p : pois) {
            PoiResultEntity entity = new PoiResultEntity();
            entity.setType(2);
            entity.setName(p.getName());
            entity.setAddress(p.getAddress());
            entity.setCity(p.getCity());
            entity.setLatitude(p.getLocation().lat);
            entity.setLongitude(p.getLocation().lng);
            entity.setDistance(me == null ? 0 : PeldenoMapUtils.getDistance(me, p.getLocation()));
            mPois.add(entity);
        }
        // Notified before the empty check, so an empty search also clears the old pages.
        mAdapter.notifyDataSetChanged();
        if (mPois.isEmpty()) {
            ViewUtils.gone(mPoiPagerLayout);
            mMapManager.clearMapMarkers(MARKER_TYPE_POI);
            ToastUtils.show(mActivity, getString(R.string.no_search_recult));
            return;
        }
        ViewUtils.visible(mPoiPagerLayout);
        // The arrows only make sense with two or more results.
        ViewUtils.setVisible(mViewPagerArrowLayout, mPois.size() > 1);
        poiPager.scrollToPosition(0);
        selectPoi(0);
    }

    /**
     * Redraws every result marker and centres the map on the one at pos. That marker is big with
     * z-index 1, so it lies above the others, which are middle-sized at 0. With 3 results and pos
     * 1, marker 1 is big and markers 0 and 2 are middle.
     */
    private void selectPoi(int pos) {
        mCurrent = pos;
        mMapManager.clearMapMarkers(MARKER_TYPE_POI);
        for (int i = 0; i < mPois.size(); i++) {
            PoiResultEntity poi = mPois.get(i);
            PeldenoMapMarker marker = new PeldenoMapMarker();
            marker.setType(MARKER_TYPE_POI);
            marker.setTitle(poi.getName());
            marker.setLatLng(new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude()));
            marker.setMarkerSrcId(i == pos ? R.drawable.destination_icon_big : R.drawable.destination_icon_middle);
            marker.setZIndex(i == pos ? 1 : 0);
            mMapManager.addOverlayItem(marker);
        }
        mMapManager.setCenter(new PeldenoMapLatLng(mPois.get(pos).getLatitude(), mPois.get(pos).getLongitude()));
    }

    /** The choose button of a result page: the place goes back to the caller. */
    public void onEventMainThread(SetLocationEvent event) {
        // The isFinishing check keeps a second event from setting the result again after finish
        // has been called.
        if (event != null && event.getLocation() != null && !isFinishing()) {
            Intent data = new Intent();
            // The caller gets back its own row position along with the chosen place.
            data.putExtra(KEY_CHOOSE_POSITION, mPosition);
            data.putExtra(KEY_CHOOSE_LOCATION, event.getLocation());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @OnClick(R.id.search_btn)
    void onClickSearchBtn() {
        String keyword = mSearchEdt.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtils.show(mActivity, getString(R.string.navi_input_keyword_empty));
            return;
        }
        ViewUtils.hideSoftInput(mActivity);
        boolean sent;
        // Type 3 searches around the map centre (getTarget). Any other type, or type 3 with no map
        // target yet, searches in the city from InputDestActivity.getSearchCity.
        if (mType == 3 && mMapManager.getTarget() != null) {
            PoiNearbyOption option = mPeldenoSearch.getPoiNearbyOption(keyword, mMapManager.getTarget());
            option.setRadius(NEARBY_RADIUS);
            // Up to 50 results per page.
            option.setPageCapacity(50);
            sent = mPeldenoSearch.requestNearbyPoi(option);
        } else {
            sent = mPeldenoSearch.requestInCityPoi(mPeldenoSearch.getPoiCityOption(keyword, InputDestActivity.getSearchCity(mActivity, null)));
        }
        // The progress bar is shown only if a request actually went out; showResult hides it
        // again.
        ViewUtils.setVisible(searchProgress, sent);
    }

    @OnClick(R.id.edit_clear_btn)
    void onClickClearBtn() {
        mSearchEdt.setText("");
    }

    @OnClick(R.id.person_nav_btn)
    void onClickPersonBtn() {
        // Without a location fix, a failure toast is shown instead.
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        }
    }

    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        switchToVoiceFragment();
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.left_arrow)
    void onLeftArrowClick() {
        if (!mPois.isEmpty()) {
            // Wraps around: with 4 results, left from 0 gives (0 - 1 + 4) % 4 = 3.
            int pos = (mCurrent - 1 + mPois.size()) % mPois.size();
            poiPager.scrollToPosition(pos);
            selectPoi(pos);
        }
    }

    @OnClick(R.id.right_arrow)
    void onRightArrowClick() {
        if (!mPois.isEmpty()) {
            // Wraps around: with 4 results, right from 3 gives 4 % 4 = 0.
            int pos = (mCurrent + 1) % mPois.size();
            poiPager.scrollToPosition(pos);
            selectPoi(pos);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map manager while it exists.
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
        if (mMapManager != null) {
            // Cleared after onDestroy so no later call reaches a destroyed map manager.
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
     * The other switch targets do nothing on this screen; only the voice fragment is used.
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
        // Created once on first use and reused afterwards.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        // No transaction is started while the activity is finishing.
        if (!isFinishing()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The first call adds the fragment to the content container; later calls show it again
            // after hideVoiceFragment hid it.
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
        // There is nothing to hide before the fragment was first created.
        if (mNavVoiceFragment != null && !isFinishing()) {
            getFragmentManager().beginTransaction().hide(mNavVoiceFragment).commit();
        }
    }
}
