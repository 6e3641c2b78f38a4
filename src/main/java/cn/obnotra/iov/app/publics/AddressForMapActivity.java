/*
 * Shows one target location on a map with an address pop-up, and can start navigation from the
 * device to it. onCreate reads the position type, coordinates and address from the intent, then
 * initView builds the map and either uses the given coordinates directly or geocodes the address;
 * both paths end in showPosition, which places one marker, centres on it and opens the pop-up.
 * Device coordinates arrive later through a map listener and are used only when the pop-up's go
 * button starts navigation. Lifecycle callbacks are forwarded to the map manager, which is nulled
 * on destroy.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeResult;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.util.location.CoordinateType;

/**
 * 地址显示地图
 */
public class AddressForMapActivity extends BaseActivity {

    /**
     * Re-centres the map on the target point; initView makes it visible only for
     * LOCATION_TYPE_CAR.
     */
    @BindView(R.id.map_location_navigation_btn)
    ImageButton mCarLocationBtn;
    private View mPopView = null;
    private PeldenoMapManager mMapManager;
    private TextView mAddressTv;
    /**
     * Target coordinates from the intent or from geocoding; -1 means unknown, and initView treats
     * any value of 1 or less as absent.
     */
    private double mLatitude = -1;
    private double mLongitude = -1;
    /**
     * Device coordinates filled by the device-location listener; they stay -1 until the first fix,
     * so launchNavigator refuses to navigate before then.
     */
    private double deviceLat = -1;
    private double deviceLng = -1;
    private ImageButton mNavMapBtn;
    String merchatAddress;
    private CoordinateType coordinateType;

    private String displayName = "";
    private PeldenoMapMarker mLocationOverlayItem;

    private PeldenoSearch mPeldenoSearch;

    /**
     * Position types passed in the intent; of these, only LOCATION_TYPE_CAR changes behaviour
     * here, by showing the re-centre button.
     */
    public static final int LOCATION_TYPE_DEVICE = 16;
    public static final int LOCATION_TYPE_CAR = 17;
    public static final int LOCATION_TYPE_MERCHANT = 18;

    private int mLocationType;

    /**
     * Point the marker is placed at; while it is null, showPosition draws nothing.
     */
    private PeldenoMapLatLng businessPoint;
    private boolean hasPopViewShowed;
    private boolean hasFramed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_location_activity);
        bindHeaderView();
        // Binding has to follow setContentView so the annotated button exists in the layout.
        ButterKnife.bind(mActivity);
        // Intent data must be read before initView, which branches on the type, coordinates and
        // address.
        getIntentData();
        mPeldenoSearch = new PeldenoSearch();
        initView();
        // A second call after initView; if initView already added the marker, this only refreshes
        // the address text.
        showPosition();
        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mLocationType = IntentExtra.getPositionType(intent);
        displayName = IntentExtra.getDisplayName(intent);
        mLatitude = IntentExtra.getPositionLat(intent);
        mLongitude = IntentExtra.getPositionLng(intent);
        merchatAddress = IntentExtra.getAddress(intent);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.address));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);
        mMapManager = PeldenoMapManager.create(getApplicationContext(),
                getFragmentManager(), R.id.mapFragment, false);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {

            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                setPopView(marker, !marker.isHasInfoWindowShowed());
            }
        });
        // The scale control shows while the map moves and hides one second after movement ends;
        // the null checks cover callbacks that arrive after onDestroy has cleared the manager.
        mMapManager
                .setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus) {

                    }

                    @Override
                    public void onMapStatusChange(MapStatus mapStatus) {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(true);
                            mMapManager.showAccuracy(mapStatus.zoom);
                        }
                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus mapStatus) {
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
        if (mLocationType == LOCATION_TYPE_CAR) {
            ViewUtils.visible(mCarLocationBtn);
        } else {
            ViewUtils.gone(mCarLocationBtn);
        }
        setDeviceLocation();
        // The pop-up is inflated once and reused for every info window, and mAddressTv must exist
        // before showPosition writes the address into it.
        mPopView = getLayoutInflater().inflate(
                R.layout.map_location_pop_view, null);
        mAddressTv = (TextView) mPopView
                .findViewById(R.id.map_location_pop_text);
        mNavMapBtn = (ImageButton) mPopView
                .findViewById(R.id.map_location_pop_go_btn);
        mNavMapBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                launchNavigator();
            }
        });

        // Both coordinates above 1 count as valid and skip geocoding; a 0 or -1 from a missing
        // extra falls through to the address branch, and with no address either, no marker is
        // placed.
        if (mLatitude > 1 && mLongitude > 1) {
            businessPoint = new PeldenoMapLatLng(
                    mLatitude, mLongitude);
            showPosition();
        } else if (MyTextUtils.isNotEmpty(merchatAddress)) {
            // The callback always dismisses the blocking dialog; a null result leaves the map
            // without a marker.
            mPeldenoSearch.setOnGeocodeListener(new ISearch.OnGeocodeListener() {
                @Override
                public void onGeoCodeResult(GeoCodeResult result) {
                    if (mBlockDialog.isShowing()) {
                        mBlockDialog.dismiss();
                    }
                    if (null != result) {
                        mLatitude = result.getLatLng().lat;
                        mLongitude = result.getLatLng().lng;
                        businessPoint = new PeldenoMapLatLng(
                                mLatitude, mLongitude);
                        showPosition();
                    }
                }
            });
            GeoCodeOption option = new GeoCodeOption();
            option.setAddress(merchatAddress);
            // The dialog is shown only when the request was issued, so a refused request cannot
            // leave it open.
            if (mPeldenoSearch.requestGeocode(option)) {
                mBlockDialog.show();
            }
        }
    }

    private void setDeviceLocation() {
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {

            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng deviceLoc) {
                deviceLat = deviceLoc.lat;
                deviceLng = deviceLoc.lng;
            }
        });
    }

    /**
     * Writes the address into the pop-up, then adds the marker only if a point exists and no
     * marker was added before, so repeated calls never stack markers.
     */
    private void showPosition() {
        if (MyTextUtils.isNotEmpty(merchatAddress)) {
            mAddressTv.setText(merchatAddress);
        }

        Drawable maker = mResources
                .getDrawable(R.drawable.position_mask_merchant);
        if(businessPoint != null && mLocationOverlayItem == null) {
            mLocationOverlayItem = new PeldenoMapMarker();
            mLocationOverlayItem.setLatLng(businessPoint);
            mLocationOverlayItem.setMarkerDrawable(maker);
            mMapManager.addOverlayItem(mLocationOverlayItem);
            mMapManager.setCenter(businessPoint);
            if (!hasPopViewShowed) {
                setPopView(mLocationOverlayItem, true);
            }
        }
    }

    @OnClick(R.id.map_location_navigation_btn)
    void onSetMapCenterForCar() {
        mMapManager.setCenter(businessPoint);
    }

    @OnClick(R.id.map_device_location_btn)
    void onSetMapCenterForDevice() {
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        }
    }

    /**
     * Opens the shared pop-up over the marker with a -34 dp offset converted to pixels, or hides
     * it, and records the state on the marker so the next click toggles it.
     */
    private void setPopView(PeldenoMapMarker item, boolean isShow) {
        if (item != null) {
            if (isShow)
                mMapManager.showInfoWindow(mPopView, item.getLatLng(),
                        ViewUtils.dip2px(mActivity, -34.0f));
            else
                mMapManager.hideInfoWindow();
            item.setHasInfoWindowShowed(isShow);
        }
    }

    private void launchNavigator() {
        // Either device coordinate below 1 means no fix has arrived yet; the route runs from the
        // device point to the target coordinates.
        if (deviceLat < 1 || deviceLng < 1) {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        } else {
            PeldenoMapNavigation.startBaiduNavi(this,
                    new PeldenoMapLatLng(deviceLat, deviceLng), new PeldenoMapLatLng(mLatitude, mLongitude));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(mMapManager != null) {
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
        // Releases the search and the map; nulling mMapManager makes the listeners' null checks
        // skip any later callbacks.
        super.onDestroy();
        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
        }
        mLocationOverlayItem = null;
        if(mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }


}
