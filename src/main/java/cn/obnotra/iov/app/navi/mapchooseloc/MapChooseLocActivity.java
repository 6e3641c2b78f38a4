/*
 * Lets the user pick a place by dragging the map. Each time the map stops moving, its center is
 * reverse-geocoded and shown as a POI card. Separately, the device location is turned into an
 * address; the first fix centers the map and is shown, and it is kept as the start point for
 * navigation. A use-type extra switches between navigation mode, which shows a navigate button and
 * can start route guidance to the chosen point and record it in search history, and a collect mode
 * that sets up the card for favorite data. A blocking dialog stays up from creation until the
 * first location result or failure arrives.
 */
package cn.obnotra.iov.app.navi.mapchooseloc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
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

import java.util.List;

/**
 * 地图选点
 */
public class MapChooseLocActivity extends BaseActivity implements ISearch.OnReverseGeocodeListener {

    /**
     * Set to null in onDestroy; the map listeners and the delayed runnable check for null, so
     * callbacks that arrive after destruction do nothing.
     */
    private PeldenoMapManager mMapManager;
    @BindView(R.id.poi_info)
    PoiSearchView mPoiSearchView;
    @BindView(R.id.navi_layout)
    LinearLayout mNaviLayout;
    private Handler mHandle;
    private PeldenoSearch mPeldenoSearch;
    /**
     * The device location with its address, named with the "my position" string; null until the
     * first successful address lookup.
     */
    private PoiResultEntity myLocation;
    /**
     * The latest reverse-geocoded map center; the target used by navigation.
     */
    private PoiResultEntity mCenterLocation;
    //地图类型，导航 或 设置
    private int mUseType;
    public static final String USE_TYPE_KEY = "map_use_type_key";
    //导航
    public static final int USE_TYPE_FOR_NAVI = 2;
    //设置
    public static final int USE_TYPE_FOR_COLLECT = 1;
    private int mSetType;
    private String mCid;
    /**
     * 地址搜索类型
     */
    private int searchType = 1;
    /**
     * 搜索建议地址类型
     */
    private static final int SEARCH_TYPE_SUGGEATION = 1;

    /**
     *  启动此地图Activity
     */
    public static Intent newIntent(Context context, PageInfo page, int useType, int setType,
            String cid) {
        // The car id and the address-set type go through IntentExtra helpers, so loadParams must
        // read them back with the matching getters.
        Intent intent = new Intent(context, MapChooseLocActivity.class);
        intent.putExtra("pageInfo", page);
        intent.putExtra(USE_TYPE_KEY, useType);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setNaviSetAddrType(intent, setType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载传递参数
        loadParams();
        //  初始化视图
        initView();
        // 初始化地图
        initMap();
        // 初始化监听
        initListener();
        // 初始化数据
        initData(savedInstanceState);
        PeldenoMapNavigation.iniMapEngine(mActivity);

        // Shown until showCenterLocation first runs, which happens on the first device address,
        // its failure, or the first map-center result.
        mBlockDialog.show();
    }

    @Override
    public String[] getStatsPageInfo() {
        // Navigation mode and every other mode report different statistics page ids.
        if (mUseType == USE_TYPE_FOR_NAVI) {
            return new String[]{"1290004"};
        }
        return new String[]{"1290009"};
    }

    /**
     * 加载传递过来的参数
     */
    private void loadParams() {
        final Intent intent = getIntent();
        // Without the extra the screen falls back to navigation mode.
        mUseType = intent.getIntExtra(USE_TYPE_KEY, USE_TYPE_FOR_NAVI);
        mSetType = IntentExtra.getNaviSetAddrType(intent);
        mCid = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setContentView(R.layout.activity_navi_map_loc);
        bindHeaderView();
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.choose_map_location));
        setPageInfoStatic();
        setLeftTitle();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // 应用上下文
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapManager.setMyLocationEnabled(true);
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnReverseGeocodeListener(this);
    }

    /**
     * 地址解析完成回调, 地图界面显示地址信息
     */
    @Override
    public void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null) {
            // Prefers the POI closest to the geocoded point; if none is found, the raw address is
            // used as both name and address.
            PoiInfo nearPoiName = getNearPoiName(reverseGeoCodeResult.getLatLng(), reverseGeoCodeResult.getPoiList());
            PoiResultEntity entity = new PoiResultEntity();
            // Type 3 marks a navigation pick and type 4 any other mode; the navigate button is
            // shown only in the first case.
            if (mUseType == USE_TYPE_FOR_NAVI) {
                entity.setType(3);
                // 用于导航显示按钮
                ViewUtils.visible(mNaviLayout);
            } else {
                entity.setType(4);
                ViewUtils.gone(mNaviLayout);
            }
            entity.setLatitude(reverseGeoCodeResult.getLatLng().lat);
            entity.setLongitude(reverseGeoCodeResult.getLatLng().lng);
            entity.setCity(reverseGeoCodeResult.getCity());
            if (nearPoiName != null) {
                entity.setName(nearPoiName.getName());
                entity.setAddress(nearPoiName.getAddress());
            } else {
                entity.setName(reverseGeoCodeResult.getAddress());
                entity.setAddress(reverseGeoCodeResult.getAddress());
            }
            // Replacing the center here is what navigation later reads, so the most recent map
            // stop always sets the destination.
            mCenterLocation = entity;
            showCenterLocation(mCenterLocation);
        }
    }

    /**
     * 设置监听事件
     */
    private void initListener() {
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    // While dragging, the scale control and the accuracy display for the current
                    // zoom are kept on screen.
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale one second after movement ends; a new Handler is used, so
                // onDestroy does not cancel this, and the null check covers a destroyed activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
                if (mPeldenoSearch != null) {
                    // Reverse-geocodes the new map center; the answer comes back through
                    // onReverseGeoCodeResult.
                    mPeldenoSearch.requestReverseGeocode(mPeldenoSearch.getReverseGeoCodeOption(new PeldenoMapLatLng(mapStatus.target.latitude,
                            mapStatus.target.longitude)));
                }
            }
        });

        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(final PeldenoMapLatLng location) {
                AddressLoader.getInstance().loadAddress(location.lat, location.lng, CoordinateType
                        .BD09_LL, new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(double gpsLatitude, double gpsLongitude,
                            CoordinateType gpsCoordinateType, TextAware aware) {

                    }

                    @Override
                    public void onLoadingFailed(double gpsLatitude, double gpsLongitude,
                            CoordinateType gpsCoordinateType, TextAware aware, FailReason
                            failReason) {
                        // On a failed lookup before any location is known, the dialog is only
                        // dismissed, because showCenterLocation skips a null entity.
                        if (myLocation == null) {
                            showCenterLocation(null);
                        }
                    }

                    @Override
                    public void onLoadingComplete(double gpsLatitude, double gpsLongitude,
                            CoordinateType gpsCoordinateType, TextAware aware, CharSequence
                            geocodingAddressText) {
                        // The loader has cached the result, so the city is read back from the
                        // geocoding database under the same coordinate key; it stays unset if no
                        // row is found.
                        String key = MemoryCacheUtil.generateKey(gpsLatitude, gpsLongitude,
                                gpsCoordinateType);
                        GeoCodingAddressDO geoCodingAddressDO =
                                DbHelperGeocodingAddress.getAddress(key);
                        PoiResultEntity entity = new PoiResultEntity();
                        if (mUseType == USE_TYPE_FOR_NAVI) {
                            entity.setType(3);
                            // 用于导航显示按钮
                            ViewUtils.visible(mNaviLayout);
                        } else {
                            entity.setType(4);
                            ViewUtils.gone(mNaviLayout);
                        }
                        entity.setAddress(geocodingAddressText.toString() + "");
                        entity.setName(getString(R.string.my_position));
                        entity.setLongitude(gpsLongitude);
                        entity.setLatitude(gpsLatitude);
                        if (geoCodingAddressDO != null) {
                            entity.setCity(geoCodingAddressDO.addressCity);
                        }
                        // Only the first fix moves the map and fills the card; later fixes just
                        // refresh myLocation, so the map does not jump while the user is choosing
                        // a point.
                        if (myLocation == null) {
                            mMapManager.setCenter(new PeldenoMapLatLng(gpsLatitude, gpsLongitude));
                            showCenterLocation(entity);
                        }
                        myLocation = entity;
                    }

                    @Override
                    public void onLoadingCancelled(double gpsLatitude, double gpsLongitude,
                            CoordinateType gpsCoordinateType, TextAware aware) {

                    }
                });
            }


        });

        if (mUseType == USE_TYPE_FOR_NAVI) {
            mPoiSearchView.setGetStartListener(new PoiSearchView.GetStartPointListener() {
                @Override
                public PeldenoMapLatLng getStart() {
                    // Supplies the current device position as the search start point.
                    return new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude());
                }
            });
        } else if (mUseType == USE_TYPE_FOR_COLLECT) {
            // Collect mode passes the car id and address-set type to the card instead of a
            // start-point provider.
            mPoiSearchView.setFavoriteData(mCid, mSetType, 0);
        }
    }

    private void initData(Bundle savedInstanceState) {
        // The dialog cannot be cancelled, so it stays until showCenterLocation or runnableDismiss
        // dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        mHandle = new Handler();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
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
        if (mHandle != null) {
            // Removes any pending runnableDismiss so it cannot touch the dialog after destruction.
            mHandle.removeCallbacks(runnableDismiss);
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }

        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * 显示中心点位置
     */
    private void showCenterLocation(PoiResultEntity poiLocation) {
        // Any location result, including a null one, ends the initial blocking dialog.
        if (mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
        }
        if (poiLocation != null) {
            mPoiSearchView.showDistance(false);
            // Distance is hidden because the card shows a point chosen on the map, not a search
            // result measured from a start point.
            mPoiSearchView.bindData(-1, poiLocation, -1, false);
            ViewUtils.visible(mPoiSearchView);
        }
    }

    /**
     * 清楚覆盖物
     */
    private void clearOverlay() {
        mMapManager.clearMapMarkers();
    }

    /**
     * 查找距离最近的POI
     */
    private PoiInfo getNearPoiName(PeldenoMapLatLng location, List<PoiInfo> list) {
        PoiInfo info = null;
        double distance = Double.MAX_VALUE;
        // Linear scan for the minimum distance. A strict comparison keeps the earlier entry on
        // ties, and null entries are skipped. For example, distances 120, 80 and 80 return the
        // second POI. A null location or an empty or null list returns null.
        if (location != null && list != null && !list.isEmpty()) {
            for (PoiInfo poi : list) {
                if (poi != null) {
                    double dis = PeldenoMapUtils.getDistance(poi.getLocation(), location);
                    if (dis < distance) {
                        distance = dis;
                        info = poi;
                    }
                }
            }
        }
        return info;
    }

    private Runnable runnableDismiss = new Runnable() {
        @Override
        public void run() {
            // Runs only while the dialog is still up: resets the search type, clears map markers
            // and reports that nothing was found.
            if (mBlockDialog.isShowing()) {
                searchType = SEARCH_TYPE_SUGGEATION;
                mBlockDialog.dismiss();
                clearOverlay();
                ToastUtils.show(mActivity, getString(R.string.no_search_recult));
            }
        }
    };

    @OnClick(R.id.lookLocation)
    void lookLocation() {
        PeldenoMapLatLng latLng = mMapManager.getCurrLocation();
        if (latLng != null) {
            // Only recenters when a current location is known; otherwise the click does nothing.
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    /**
     * -- 导航元素
     */
    @OnClick(R.id.navi_layout)
    void navigation() {
        // Navigation needs a device location with both coordinates above zero and a chosen center.
        // For example, a fix with latitude 0 fails this test.
        if (myLocation != null && myLocation.getLatitude() > 0 && myLocation.getLongitude() > 0
                && mCenterLocation != null) {
            PeldenoMapLatLng start = new PeldenoMapLatLng(myLocation.getLatitude(), myLocation
                    .getLongitude());
            PeldenoMapLatLng end = new PeldenoMapLatLng(mCenterLocation.getLatitude(),
                    mCenterLocation.getLongitude());
            // Guidance runs from the device position to the map center. The destination is then
            // stored in search history with id -1 and type 2, and the city code is looked up from
            // the center's city name.
            PeldenoMapNavigation.startBaiduNavi(mActivity, start, end);
            NaviAddrInfo navi = new NaviAddrInfo(-1L, mCenterLocation.getName(), mCenterLocation
                    .getLatitude(), mCenterLocation.getLongitude(), mCenterLocation.getAddress(),
                    mCenterLocation.getCity(), CityData.getInstance(mActivity).getCityCode(
                    mCenterLocation.getCity()), 2);
            NavSearchHistoryController.addNavSearchHistoryData(mActivity, navi);
        } else {
            // If a device location exists, its name is always the "my position" string, so this
            // branch reports a route calculation failure; the other message covers the case where
            // no device location exists yet.
            if (myLocation != null && myLocation.getName().equals(getString(R.string.my_position))) {
                ToastUtils.show(mActivity, getString(R.string.setting_nav_cal_fail));
            } else {
                ToastUtils.show(mActivity, getString(R.string.setting_nav_info_incomplete));
            }
        }
    }
}
