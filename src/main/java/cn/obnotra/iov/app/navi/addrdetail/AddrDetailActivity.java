/*
 * Shows one address on a map with its details in a PoiSearchView and lets the user start
 * navigation to it from the current location. newIntent packs car id, address, favourite flag and
 * types into the Intent. onCreate unpacks them into mAddrInfo and a PoiResultEntity, then sets up
 * the layout, the map with a marker at the address, and the listeners. Each device location fix is
 * reverse-geocoded, may refresh the shown distance and replaces myLocation, which both the
 * navigation click and the PoiSearchView start-point callback read. A voice-input fragment can be
 * shown and hidden over the content, and tapping the search box opens destination input.
 */
package cn.obnotra.iov.app.navi.addrdetail;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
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
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

/**
 * 用于展示设置家、公司、常用地点【map】的Poi信息，判断是已经收藏的地点，还是搜索的周边地点
 */
public class AddrDetailActivity extends BaseActivity implements OnSwitchFragmentListener {

    /*导航地址 REQ*/
    private int mSetType;
    /**
     * Read from the Intent's type extra and passed on only to destination input in toInputDest.
     */
    private int mPoiType;
    private String mCid;
    private NaviAddrInfo mAddrInfo;
    /**
     * Decides both the entity type set in loadParams (3 or 4) and which marker icon initMap draws.
     */
    private boolean mFavorite;//是否是收藏地址
    /*定位图层*/
    private PeldenoMapManager mMapManager;

    /**
     * Built in loadParams from mAddrInfo and left null when no address was passed; location fixes
     * rewrite its distance.
     */
    private PoiResultEntity mPoiInfo;//目标 Poi
    /**
     * Null until the address lookup for the first device fix completes; after that each completed
     * lookup replaces it with a new entity.
     */
    private PoiResultEntity myLocation;// 当前位置信息

    /*导航语音助手*/
    private NavVoiceFragment mNavVoiceFragment;

    /* butterknife view*/
    @BindView(R.id.search_input)
    EditText mSearchEdt;
    @BindView(R.id.search_btn)
    TextView mSearchBtn ;
    @BindView(R.id.recording_btn)
    View mVoiceBtn;
    @BindView(R.id.search_back)
    TextView mSearchBack ;
    @BindView(R.id.search_progress)
    ProgressBar searchProgress ;
    @BindView(R.id.poi_info)
    PoiSearchView mPoiSearchView;

    /**
     * The extras written here are read back by loadParams with the matching IntentExtra getters;
     * only pageInfo goes under a plain string key.
     */
    public static Intent newIntent(Context context,
                                   PageInfo pageInfo,
                                   int type,
                                   int setType,
                                   String cid,
                                   NaviAddrInfo naviAddrInfo,
                                   boolean isFavorite) {
        Intent intent = new Intent(context, AddrDetailActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setNaviSetAddrType(intent , setType);
        IntentExtra.setNaviAddrInfo(intent , naviAddrInfo);
        IntentExtra.setNaviIsFavorite(intent , isFavorite);
        IntentExtra.setType(intent , type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: loadParams fills mAddrInfo and mPoiInfo for initView and
        // initMap, and initListener needs the map manager from initMap and the views bound in
        // initView.
        super.onCreate(savedInstanceState);
        loadParams();
        initView();
        initMap();
        initListener();
        initData(savedInstanceState);
        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    @Override
    public String[] getStatsPageInfo() {
        // Reports a single fixed statistics page code.
        return new String[]{"1290011"};
    }

    /**
     * 加载参数
     */
    private void loadParams() {
        Intent intent = getIntent();
        mSetType = IntentExtra.getNaviSetAddrType(intent);
        mCid = IntentExtra.getCarId(intent);
        mAddrInfo = IntentExtra.getNaviAddrInfo(intent);
        mFavorite = IntentExtra.getNaviIsFavorite(intent);
        mPoiType = IntentExtra.getType(intent);

        // Without an address extra, mPoiInfo stays null, the map gets no marker, and distance
        // updates are skipped.
        if (mAddrInfo != null) {
            mPoiInfo = new PoiResultEntity();
            if (mFavorite) {
                mPoiInfo.setType(3);//收藏的地址
            } else {
                mPoiInfo.setType(4);//周边地址
            }
            mPoiInfo.setName(mAddrInfo.address);
            mPoiInfo.setAddress(mAddrInfo.sub_address);
            mPoiInfo.setLatitude(mAddrInfo.lat);
            mPoiInfo.setLongitude(mAddrInfo.lng);
            mPoiInfo.setCity(mAddrInfo.cityName);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_navi_addr_detail);
        // ButterKnife.bind must follow setContentView, since it looks the views up in the layout
        // just set.
        ButterKnife.bind(this);
        setPageInfoStatic();
        initSearchLayout();
        // Distance stays hidden until a location fix supplies one; the entity is bound with
        // position and type -1 and the multi-item flag false.
        mPoiSearchView.showDistance(false);
        mPoiSearchView.bindData(-1, mPoiInfo, -1, false);
        mPoiSearchView.setSetType(mSetType);
        mPoiSearchView.setCid(mCid);
    }

    private void initSearchLayout() {
        ViewUtils.visible(mSearchBack, mVoiceBtn);
        // With focus disabled the box takes no typed text, and a tap goes to the toInputDest click
        // handler.
        mSearchEdt.setFocusable(false);
    }

    private void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapManager.setMyLocationEnabled(true);
        if (mAddrInfo != null) {
            PeldenoMapMarker item = new PeldenoMapMarker();//角色点
            if (mFavorite) {
                item.setMarkerSrcId(R.drawable.navi_loc_with_favor_mark_icon);//收藏
            } else {
                item.setMarkerSrcId(R.drawable.destination_icon_big);
            }
            item.setLatLng(new PeldenoMapLatLng(mAddrInfo.lat, mAddrInfo.lng));
            // The map is centred on the address rather than the device, and the marker uses the
            // favourite icon when mFavorite is set.
            mMapManager.setCenter(new PeldenoMapLatLng(mAddrInfo.lat, mAddrInfo.lng));
            mMapManager.addOverlayItem(item);
        }

    }

    private void initListener() {
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The null check covers callbacks that arrive after onDestroy has cleared
                // mMapManager.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The scale control shown while the map moves is hidden 1000 ms after movement
                // ends; each finished move posts its own delayed hide, and the null check covers a
                // hide that runs after onDestroy.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng mapLatLng) {
                // Each fix is turned into an address string in BD09_LL coordinates; only
                // completion is handled, so a failed or cancelled lookup leaves myLocation and the
                // distance unchanged.
                AddressLoader.getInstance().loadAddress(mapLatLng.lat, mapLatLng.lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                    }

                    @Override
                    public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence address) {
                        // A cache key built from the same coordinates and type fetches the stored
                        // geocoding record, whose city fills in myLocation's city when a record
                        // exists.
                        String key = MemoryCacheUtil.generateKey(lat, lng, coordinateType);
                        GeoCodingAddressDO addressData = DbHelperGeocodingAddress.getAddress(key);
                        // The distance is refreshed on the first fix, or when the fix is more than
                        // 300.0 from the previous fix by PeldenoMapUtils.getDistance. myLocation is
                        // replaced on every fix. So steps of 120 each never refresh it, however
                        // many there are.
                        if (mPoiInfo != null) {
                            //刷新距离
                            if (myLocation == null || PeldenoMapUtils.getDistance(
                                    new PeldenoMapLatLng(lat, lng),
                                    new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude())) > 300.0) {
                                // The stored distance runs from this fix to the target; on the
                                // first fix it is set at once, however near the target is.
                                mPoiInfo.setDistance(PeldenoMapUtils.getDistance(
                                        new PeldenoMapLatLng(lat, lng),
                                        new PeldenoMapLatLng(mPoiInfo.getLatitude(), mPoiInfo.getLongitude())));
                                mPoiSearchView.showDistance(true);
                                mPoiSearchView.updateDistance(mPoiInfo.getDistance());
                            }
                        }

                        // Must run before myLocation is assigned below, so only the first
                        // completed fix re-centres the map on the address.
                        if (myLocation == null && mAddrInfo != null && mMapManager != null) {
                            mMapManager.setCenter(new PeldenoMapLatLng(mAddrInfo.lat, mAddrInfo.lng));
                        }

                        // Built new for each fix with type 1, the my_position string as name, the
                        // geocoded text as address and the fix coordinates.
                        myLocation = new PoiResultEntity();
                        myLocation.setType(1);
                        myLocation.setAddress("" + address.toString());
                        myLocation.setName(getString(R.string.my_position));
                        myLocation.setLongitude(lng);
                        myLocation.setLatitude(lat);
                        if (addressData != null) {
                            myLocation.setCity(addressData.addressCity);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                    }
                });

            }
        });
        mPoiSearchView.setGetStartListener(new PoiSearchView.GetStartPointListener() {
            @Override
            public PeldenoMapLatLng getStart() {
                // Returns null before the first completed fix, so callers of getStart must handle
                // a missing start point.
                return myLocation == null ?  null: new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude());
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        // The dialog is made non-cancelable; savedInstanceState is not read.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map manager receives onResume and onStop alongside the activity.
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
        // The manager is destroyed and nulled before super.onDestroy; the map callbacks' null
        // checks depend on this.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        // Unregisters only while registered, so this step does nothing when no registration
        // happened.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The near, KPlay, map and mask callbacks of OnSwitchFragmentListener do nothing on this
     * screen.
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
    public void switchToVoiceFragment() {
        // The fragment is created on first use and reused afterwards; it is added into
        // fragemnt_content the first time and only shown on later calls.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        // No transaction is committed once the activity is finishing.
        if (!isFinishing()) {
            // Reconfigures the fragment for location input with the car id before every show.
            mNavVoiceFragment.setToInputLocPage(true).setJumpData(mCid, 1, -1);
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
    public void showMapMask() {

    }

    @Override
    public void hideVoiceFragment() {
        // Creates the fragment if needed so that hide never receives null.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if (!isFinishing()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(mNavVoiceFragment);
            transaction.commit();
        }
    }

    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        switchToVoiceFragment();
    }

    @OnClick(R.id.search_back)
    void backUp() {
        finish();
    }


    @OnClick(R.id.search_input)
    void toInputDest() {
        // Opens destination input with empty strings for the two text arguments, passing the car
        // id, mPoiType and this screen's page info.
        ActivityNav.car().startNaviInputDest(mActivity, mCid, "", "", mPoiType, ((BaseActivity) mActivity).getPageInfo());
    }
    @OnClick(R.id.navi_layout)
    void onNavi(){
        // Requires a completed fix with latitude and longitude both above zero, plus a target; for
        // example, a fix at latitude 0.0 or at any negative longitude counts as missing and shows
        // the toast instead.
        if (myLocation !=null
                && myLocation.getLatitude() > 0
                && myLocation.getLongitude() > 0
                && mPoiInfo != null ) {
            PoiResultEntity end = mPoiInfo;
            PeldenoMapLatLng endLatLng = new PeldenoMapLatLng(end.getLatitude(), end.getLongitude());
            // Navigation runs from the current fix to the target's coordinates.
            PeldenoMapNavigation.startBaiduNavi(mActivity, new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()), endLatLng);
            // The target is then saved to search history with id -1L, its name, coordinates,
            // address and city, and the city code looked up from the city name.
            NavSearchHistoryController.addNavSearchHistoryData(mActivity, new NaviAddrInfo(-1L, end.getName(),
                    end.getLatitude(), end.getLongitude(), end.getAddress(), end.getCity(),
                    CityData.getInstance(mActivity).getCityCode(end.getCity()), 2));
        } else {
            ToastUtils.show(mActivity, getString(R.string.common_text_address_not_all));
        }
    }
}
