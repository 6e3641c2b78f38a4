/*
 * Shows another user's car: its details and, when the car is bound and GPS is allowed, its live
 * position on a map. The car id, plate and group id come from the intent, and requestData fetches
 * the details. A detail reply fills the text views and may start a polling chain on mUiHandler:
 * each requestCarStatus reply re-posts the next request through scheduleNextPoll, moves the marker
 * and accuracy circle, and looks up an address. mIsDataStopped gates that chain, and clicks switch
 * between a detail view and a full-height map view.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.anim.ExpandAnimation;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetOtherCarDetailTask;
import cn.obnotra.iov.app.webapi.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class OtherCarHomeActivity extends BaseActivity {
    @BindView(R.id.car_other_home_pic_v)
    CircularImage mCarOtherHomePicV;
    @BindView(R.id.car_other_home_car_plate_tv)
    TextView mCarHomeCarPlateTv;
    @BindView(R.id.car_home_plate_text)
    TextView mCarHomePlateText;
    @BindView(R.id.car_home_user_nickname)
    TextView mCarHomeUserNickname;
    @BindView(R.id.car_home_model)
    TextView mCarHomeModel;
    @BindView(R.id.car_home_hfuel)
    TextView mCarHomeHfuel;
    @BindView(R.id.car_home_car_addresss_text)
    TextView mCarHomeCarAddressText;
    @BindView(R.id.car_home_car_addresss_layout)
    LinearLayout mCarHomeCarAddressLayout;
    @BindView(R.id.map_fun_layout)
    LinearLayout mMapFunLayout;
    @BindView(R.id.car_other_home_header_img)
    CircularImage mCarOtherHomeHeaderImg;
    @BindView(R.id.navigate_mode_layout)
    RelativeLayout mNavigateModeLayout;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.car_home_default_img)
    ImageView mCarHomeDefaultImg;
    @BindView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @BindView(R.id.car_home_map_main_layout)
    RelativeLayout mCarHomeMapMainLayout;
    @BindView(R.id.other_home_open_map)
    View mOtherHomeOpenMapV;
    @BindView(R.id.car_position_btn)
    CheckBox mCarPositionBtn;
    @BindView(R.id.common_car_device_type_enterprise)
    ImageView mCommonCarDeviceTypeEnterprise;
    @BindView(R.id.common_car_device_type_enterprise1)
    ImageView mCommonCarDeviceTypeEnterprise1;
    @BindView(R.id.other_car_home_main_layout)
    FrameLayout mOtherCarHomeMainLayout;
    @BindView(R.id.sliding_layout)
    LinearLayout mSlidingLayout;
    @BindView(R.id.top_content)
    RelativeLayout mTopContent;

    /**
     * Delay in milliseconds between one status reply, failure or missing fix and the next status
     * request; only scheduleNextPoll uses it.
     */
    private final static int GET_LOCATION_INTERVAL = 8000;

    /**
     * The three ids are sent with both the detail and the status request; if the car id stays
     * empty no request is ever made.
     */
    String mCarId = "";
    String mCarPlate = "";
    String mGroupId = "";
    /**
     * Last car fix after conversion to Baidu coordinates; the address lookup reads these.
     */
    double mCarLat;
    double mCarLng;
    CarBasicEntity mCarBasicInfo;
    /**
     * Null until the first status reply with a usable fix; the device location listener waits for
     * it before framing.
     */
    PeldenoMapLatLng mCarGeoPoint;
    /**
     * mCarAccuracy is mResultAccuracy capped at the map's maximum accuracy; mResultAccuracy is the
     * raw value from the last reply; mIsShowAccuracy follows the zoom threshold in
     * showCarAccuracy.
     */
    private double mCarAccuracy;
    private double mResultAccuracy;
    private boolean mIsShowAccuracy = true;
    private PeldenoMapManager mMapManager;
    private PeldenoMapMarker mCarMarker; //车标
    private Circle mCircleOverlay; //车位精度 圈
    /**
     * Compared with the next reply's acc value to decide whether the marker must move.
     */
    private String mCarStatus = ""; //车是否在线
    private CarAppearanceImageLoader.LoadContext mLoadContext; //car appearance load context
    ViewTipModule mViewTipModule; //提示框

    /**
     * Both heights are saved by expandBottomPanel and read back by collapseBottomPanel to restore
     * the layout.
     */
    int mMapParentHeight;
    int mDetailLayoutHeight; //详情高度
    int mViewMode = 1; //1 详情，2 地图
    int mBottomPanelSwitchAnimDuration = 400;

    /**
     * While true, scheduleNextPoll posts nothing; only detailSucessLayoutChange and onResume set
     * it to false.
     */
    volatile boolean mIsDataStopped = true; //定位任务是否停止

    /**
     * Set in onPause and read in onResume, so polling restarts only if it was running when the
     * page was paused.
     */
    boolean mIsPollingPaused; //暂停时定位任务是否在运行

    /**
     * Makes the car-and-phone framing happen once, by whichever of the device location listener or
     * a status reply sees both points first.
     */
    boolean isFrameed; //是否已将车位与手机位置框入地图
    private String mCarAvatarPath;

    /**
     * *说明：当前地图center点
     */
    Point mTargetScreen;

    /**
     * Created on the thread that builds the activity; every post of the polling runnable goes
     * through this one handler, so removeCallbacks here can cancel any pending run.
     */
    private Handler mUiHandler = new Handler();

    /**
     * Each run issues a single status request; the next run is scheduled from that request's
     * callbacks, not from here.
     */
    Runnable mViewPagerPlayRunnable = new Runnable() {
        @Override
        public void run() {
            requestCarStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_other_car_home_act);
        bindHeaderView();
        ButterKnife.bind(this);

        getParameter();
        setLeftTitle();
        initMap();
        // The tip module calls back into requestData when it asks for data, so the detail request
        // can be issued again from the tip view.
        mViewTipModule = new ViewTipModule(mActivity, mOtherCarHomeMainLayout, mTopContent, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });

        // The load context is needed only once status polling runs, and polling starts from a
        // detail reply.
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
    }

    /**
     * Sets the plate as the title right away, before any reply; without a car id no detail request
     * is sent, so neither details nor polling appear.
     */
    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCarPlate = IntentExtra.getCarPlate(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        setHeaderTitle(mCarPlate);
        if (MyTextUtils.isNotEmpty(mCarId)) {
            requestData();
        }
    }

    /**
     * Only wires callbacks; car data reaches the map later through requestCarStatus.
     */
    void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        PeldenoMapNavigation.iniMapEngine(mActivity);

        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {

            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                //在获取到手机GPS后更新地图级别
                if (!isFrameed && mCarGeoPoint != null) {
                    List<PeldenoMapLatLng> frameGpList = new ArrayList<>();
                    frameGpList.add(mCarGeoPoint);
                    frameGpList.add(mMapManager.getCurrLocation());
                    mMapManager.frameMap(PeldenoMapUtils.getMapRange(frameGpList));
                    isFrameed = true;
                }
            }
        });

        // Switches to the map controls without changing mViewMode, so address results still follow
        // the last mode set by a click.
        mMapManager.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                //触摸地图
                ViewUtils.gone(mSlidingLayout);
                ViewUtils.visible(mMapFunLayout);
                ViewUtils.visible(mNavigateModeLayout);
            }
        });
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus status) {
                //未使用到
            }

            /**
             * 地图状态改变时执行
             */
            public void onMapStatusChange(MapStatus status) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(status.zoom);
                    showCarAccuracy(status.zoom);
                }
            }

            public void onMapStatusChangeFinish(MapStatus status) {
                //地图状态停止后执行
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

        // Sets the maximum accuracy before the cap in setCarAccuracy reads it; before the first
        // status reply there is no circle, so both calls change nothing.
        mMapManager.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                //地图加载完成
                if (mMapManager != null) {
                    mMapManager.setMaxAccuracy();
                    setCarAccuracy();
                    showCarAccuracy(mMapManager.getZoom());
                }
            }
        });
    }

    /**
     * A success with a null result still shows the success state but leaves the views unfilled and
     * starts no polling; failure and error each show the fail state with their own code.
     */
    void requestData() {
        CarWebService.getInstance().getOtherCarDetail(true, mCarId, mGroupId,
                new MyAppServerGetTaskCallback<GetOtherCarDetailTask.QueryParams, GetOtherCarDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetOtherCarDetailTask.QueryParams qParams, Void pParams, GetOtherCarDetailTask.ResJO rJo) {
                        if (rJo.result != null) {
                            detailSucessLayoutChange(rJo.result);
                        }
                        mViewTipModule.showSuccessState();
                    }

                    @Override
                    public void onFailure(GetOtherCarDetailTask.QueryParams qParams, Void pParams, GetOtherCarDetailTask.ResJO rJo) {
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies that arrive after the activity is destroyed are dropped.
                        return !isDestroyedCompat();
                    }
                });

    }

    /**
     * Fills the views from the reply and decides between the live map and the default image.
     */
    void detailSucessLayoutChange(GetOtherCarDetailTask.ResJO.Result result) {
        mCarAvatarPath = result.path;
        ImageLoaderHelper.displayAvatar(mCarAvatarPath, mCarOtherHomePicV);
        ImageLoaderHelper.displayAvatar(mCarAvatarPath, mCarOtherHomeHeaderImg);
        mCarHomeCarPlateTv.setText(result.getDisplayName());
        mCarHomePlateText.setText(result.plate);
        mCarHomeUserNickname.setText(result.owernick);
        mCarHomeModel.setText(result.model);
        // A hfuel of "-" shows the not-supported text; otherwise the value gets a unit, so "8.5"
        // becomes "8.5 升/100公里".
        if ("-".equals(result.hfuel)) {
            mCarHomeHfuel.setText(getString(R.string.car_info_no_support_oil));
        } else {
            mCarHomeHfuel.setText(result.hfuel + " 升/100公里");
        }

        if (result.isBind() && result.rights.isGPSOn()) {
            ViewUtils.visible(mCarHomeMapMainLayout);
            ViewUtils.gone(mCarHomeDefaultImg);
            // Cancelling any pending run first means a repeated detail reply restarts the chain
            // instead of adding a second one; posting without delay makes the first status request
            // at once.
            stopGetCarLocation();
            mIsDataStopped = false;
            mUiHandler.post(mViewPagerPlayRunnable);

        } else {
            // The map is hidden and no polling is started; the map-open view's click listener is
            // removed.
            ViewUtils.gone(mCarHomeMapMainLayout);
            ViewUtils.visible(mCarHomeDefaultImg);
            mOtherHomeOpenMapV.setOnClickListener(null);
        }

        // Both enterprise badges are shown or hidden together, based on the device type from the
        // reply.
        if (CarInfo.isCarDeviceTypeEnterprise(result.dtype)) {
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise);
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise1);
        } else {
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise);
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise1);
        }
    }

    void requestCarStatus() {
        CarWebService.getInstance().getOtherCarStatus(true, mCarId, mGroupId,
                new MyAppServerGetTaskCallback<GetOtherCarStatusTask.QueryParams, GetOtherCarStatusTask.ResJO>() {
                    @Override
                    public void onSuccess(GetOtherCarStatusTask.QueryParams qParams, Void pParams, GetOtherCarStatusTask.ResJO rJo) {
                        //地图数据刷新
                        if (rJo.result != null) {
                            // A latitude or longitude below 1, such as 0,0, counts as no fix: the
                            // marker and circle stay as they are and the next request comes after
                            // 8000 ms.
                            if (rJo.result.lat < 1 || rJo.result.lng < 1) {
                                //没值无操作,重新获取
                                scheduleNextPoll();
                                return;
                            }

                            boolean mIsNeedUpdateCarMarker = true;   //获取车标图并进行一个旋转车头和车线操作
                                                                    //判断车是否在线，只在线才可以动态更新地图上的车标，点为最新位置即可
                                                                    //第一次 为0 才定位一次
                            if ("0".equals(rJo.result.acc) && MyTextUtils.isNotEmpty(rJo.result.acc) && rJo.result.acc.equals(mCarStatus)) {
                                mIsNeedUpdateCarMarker = false;
                            }
                            // Accuracy and status are stored even when the marker is skipped, so
                            // the circle radius uses the newest accuracy.
                            mResultAccuracy = rJo.result.accuracy;
                            mCarStatus = rJo.result.acc;
                            // A null bitmap falls back to the default car icon; the icon is built
                            // on every reply even when it goes unused.
                            Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCarId);
                            Drawable myCarIcon;

                            // A running car gets its icon rotated to the heading; a stopped car
                            // gets the stop icon laid over it at the same heading.
                            if (rJo.result.isAccStart()) {
                                if (carBitmap == null) {
                                    myCarIcon = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, (float) rJo.result.head);
                                } else {
                                    myCarIcon = ImageUtils.rotateImage(mActivity, carBitmap, (float) rJo.result.head);
                                }
                            } else {
                                if (carBitmap == null) {
                                    myCarIcon = ImageUtils.carOverLay(mActivity, R.drawable.default_car_icon, R.drawable.car_stop_ico, (float) rJo.result.head);
                                } else {
                                    myCarIcon = ImageUtils.carOverLay(mActivity, carBitmap, R.drawable.car_stop_ico, (float) rJo.result.head);
                                }
                            }

                            // Created lazily on the first usable reply; an anchor Y of 0.5 centres
                            // the icon vertically on the point.
                            if (mCarMarker == null) {
                                mCarMarker = new PeldenoMapMarker();
                                mCarMarker.setAnchorY(0.5f);
                            }

                            if (mIsNeedUpdateCarMarker) {   //需要更新车标图标
                                // The reply is converted in place from WGS-84 to Baidu
                                // coordinates, and mCarLat and mCarLng are read back from the
                                // converted point so the BD09_LL address lookup matches.
                                mCarLat = rJo.result.lat;
                                mCarLng = rJo.result.lng;
                                mCarGeoPoint = new PeldenoMapLatLng(mCarLat, mCarLng);
                                PeldenoMapUtils.coordinateFromWgs84ToBaidu(mCarGeoPoint);
                                mCarLat = mCarGeoPoint.lat;
                                mCarLng = mCarGeoPoint.lng;

                                mCarMarker.setLatLng(mCarGeoPoint);
                                mCarMarker.setMarkerDrawable(myCarIcon);
                                mMapManager.updateOverlayItem(mCarMarker);
                            }

                            //车在地图上的动态显示
                            if (mCircleOverlay == null) {
                                // The circle is created once at the first fix, with radius 0.
                                // Later replies move it to the car and resize it through
                                // setCarAccuracy.
                                mCircleOverlay = mMapManager.addCarLocOverlay(mCarGeoPoint, 0);
                            } else {
                                // When the marker update was skipped, mCarGeoPoint still holds the
                                // earlier fix, so the circle, the centering and the framing all
                                // use that point.
                                mCircleOverlay.setCenter(new LatLng(mCarGeoPoint.lat, mCarGeoPoint.lng));
                            }

                            // While the car-follow box is checked, every status reply recentres
                            // the map on the car.
                            if (mCarPositionBtn.isChecked()) {
                                //车位居中点
                                mMapManager.setCenter(mCarGeoPoint);
                            }

                            // The counterpart of the device location listener: it frames here when
                            // the phone location is already known.
                            if (!isFrameed && mMapManager.getCurrLocation() != null) {
                                //车位与手机地图充满整个屏幕
                                List<PeldenoMapLatLng> frameGpList = new ArrayList<>();
                                frameGpList.add(mCarGeoPoint);
                                frameGpList.add(mMapManager.getCurrLocation());
                                mMapManager.frameMap(PeldenoMapUtils.getMapRange(frameGpList));
                                isFrameed = true;
                            }

                            //根据当前缩放级别显示精度
                            if (mIsShowAccuracy) {
                                setCarAccuracy();

                            } else {
                                mCircleOverlay.setRadius(0);
                            }

                            // The address result is shown only if it is not empty and the page is
                            // in detail mode (mViewMode 1); a failed or cancelled lookup leaves
                            // the earlier text in place.
                            AddressLoader.getInstance().loadAddress(mCarLat, mCarLng,
                                    CoordinateType.BD09_LL, new AddressLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                                        }

                                        @Override
                                        public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {

                                        }

                                        @Override
                                        public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence address) {
                                            if (MyTextUtils.isNotEmpty(address) && 1 == mViewMode) {
                                                ViewUtils.visible(mCarHomeCarAddressLayout);
                                                mCarHomeCarAddressText.setText(address);
                                            }
                                        }

                                        @Override
                                        public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                                        }
                                    });

                            // Polling goes on only from here and from the no-fix branch above. A
                            // failure or an error retries after the interval; a null result
                            // schedules nothing, so the chain ends until requestData succeeds again.
                            scheduleNextPoll();
                        }
                    }

                    @Override
                    public void onFailure(GetOtherCarStatusTask.QueryParams qParams, Void pParams, GetOtherCarStatusTask.ResJO rJo) {
                        // Failure and error both retry after the same interval, provided polling
                        // has not been stopped.
                        scheduleNextPoll();
                    }

                    @Override
                    public void onError(Throwable error) {
                        scheduleNextPoll();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Drops status replies after destroy, which also ends the chain, since
                        // nothing is rescheduled.
                        return !isDestroyedCompat();
                    }
                });

    }

    /**
     * 设置车的精度
     */
    public void setCarAccuracy() {
        // Caps the reply accuracy at the map maximum: with accuracy 500 and maximum 200, the
        // radius is 200; the value is truncated to int for the radius.
        if (mCircleOverlay != null) {
            mCarAccuracy = mResultAccuracy > mMapManager.getMaxAccuracy() ? mMapManager.getMaxAccuracy() : mResultAccuracy;
            mCircleOverlay.setRadius((int) mCarAccuracy);
        }
    }

    /**
     * 地图级别变化时，处理精度覆盖层的显示
     */
    public void showCarAccuracy(float zoom) {
        // Zoom 16 and above shows the circle; lower zoom hides it with radius 0. The radius comes
        // from the last setCarAccuracy, so before that it is 0.
        mIsShowAccuracy = zoom >= 16.0f;
        if (mCircleOverlay != null) {
            if (mIsShowAccuracy) {
                mCircleOverlay.setRadius((int) mCarAccuracy);
            } else {
                mCircleOverlay.setRadius(0);
            }
        }
    }

    @OnClick(R.id.other_car_home_header)
    void onCarAvatarClick() {
        // Passes the avatar path from the last detail reply; before any reply it is null.
        ActivityNav.user().startAvatarView(mActivity, mCarAvatarPath, false, mPageInfo);
    }

    @OnClick(R.id.car_home_map_img)
    void showDetail() {
        mViewMode = 1;
        ViewUtils.visible(mSlidingLayout);
        ViewUtils.gone(mMapFunLayout);
        ViewUtils.gone(mNavigateModeLayout);
        if (MyTextUtils.isNotEmpty(mCarHomeCarAddressText.getText())) {
            ViewUtils.visible(mCarHomeCarAddressLayout);
        }
        collapseBottomPanel();
    }

    @OnClick(R.id.car_other_map_layout2)
    void doOpenMap() {
        //开启地图操作
        mViewMode = 2;
        ViewUtils.gone(mSlidingLayout);
        ViewUtils.gone(mCarHomeCarAddressLayout);
        ViewUtils.visible(mMapFunLayout);
        ViewUtils.visible(mNavigateModeLayout);
        expandBottomPanel();
    }

    @OnClick(R.id.map_user_center)
    void toUserCenter() {
        // Unchecks car-follow so the next status reply does not pull the map back to the car.
        if (mMapManager.getCurrLocation() == null) {
            ToastUtils.show(mActivity, getString(R.string.setting_no_location_wait));

        } else {
            mCarPositionBtn.setChecked(false);
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    @OnClick(R.id.car_position_btn)
    void carCenter() {
        if (mCarPositionBtn.isChecked()) {
            mMapManager.setCenter(mCarGeoPoint);
        }
    }

    /**
     * 地图界面重新布置
     */
    void expandBottomPanel() {
        // The original heights and map centre are saved before the layout changes, because
        // collapseBottomPanel restores exactly these values.
        mScrollView.scrollTo(0, 0);

        //记录地图原始高度
        mMapParentHeight = mCarHomeMapMainLayout.getHeight();
        mDetailLayoutHeight = mScrollView.getHeight();

        //记录当前地图中心点
        mTargetScreen = mMapManager.getTargetScreen();

        //显示地图操作
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCarHomeMapMainLayout.setLayoutParams(lp);

        // The collapse uses the same two heights in reverse order, so both animations use the
        // height saved here.
        ExpandAnimation detailAnim = new ExpandAnimation(mScrollView, mDetailLayoutHeight, 0);
        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画停止后修改mTargetScreen
                int excursionY = (mCarHomeMapMainLayout.getHeight() - ViewUtils.dip2px(mActivity, 42) - mMapParentHeight) / 2;    //偏移
                mMapManager.setTargetScreen(new Point(mTargetScreen.x, mTargetScreen.y + excursionY));

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mScrollView.startAnimation(detailAnim);
    }

    /**
     * 地图界面复原
     */
    void collapseBottomPanel() {
        ExpandAnimation detailAnim = new ExpandAnimation(mScrollView, 0, mDetailLayoutHeight);
        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the panel is back, the map returns to its saved height and the saved
                // centre is restored, undoing the shift from expandBottomPanel.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMapParentHeight);
                mCarHomeMapMainLayout.setLayoutParams(lp);
                mMapManager.setTargetScreen(mTargetScreen);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mScrollView.startAnimation(detailAnim);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops here, and onResume restarts it if it was running.
        mIsPollingPaused = !mIsDataStopped;
        stopGetCarLocation();
    }

    /**
     * A request already in flight still gets its reply, but its scheduleNextPoll then posts
     * nothing because the flag is set.
     */
    void stopGetCarLocation() {
        mIsDataStopped = true;
        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
    }

    /**
     * Removing first keeps at most one pending run, even when a reply and a detail restart
     * overlap.
     */
    private void scheduleNextPoll() {
        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
        if (!mIsDataStopped) {
            mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        // Restarts with an immediate request, not after the interval, so the position refreshes as
        // soon as the page is visible.
        if (mIsPollingPaused) {
            mIsPollingPaused = false;
            mIsDataStopped = false;
            mUiHandler.post(mViewPagerPlayRunnable);
        }
    }

    @Override
    protected void onStop() {
        // Forwards the stop to the map manager.
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            // Clearing the reference makes the null checks in the map callbacks, and the delayed
            // scale hide, skip their work after destroy.
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
