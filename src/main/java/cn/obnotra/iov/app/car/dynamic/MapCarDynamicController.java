/*
 * Shows one vehicle's live position, trip trace, speed bubble, accuracy circle, chat pop-up and
 * nearby points of interest on a Baidu map. A Handler loop posts mCarDynamicRunnable, which asks
 * CarWebService for dynamic data. On success the response is stored, pushed to
 * MapCarStateController and drawn through setMapView. The loop then reposts itself every three
 * seconds until stopGetCarLocation sets the stop flag and bumps a generation counter, which keeps
 * late callbacks from earlier requests from rescheduling. Map listeners pause "follow the car" on
 * drag and restore it 20 s later, toggle the function view between simple and normal, and select
 * nearby-POI markers. The host must call onResume, onPause and onDestroy, and receives requests
 * back through CarDataCallBack.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.ControlGps;
import cn.obnotra.iov.app.car.MapCarStateController;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.drive.widget.DriveModeMarker;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.messages.factory.MessageProcessFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GasStationInfoCallBack;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicTask;
import cn.obnotra.iov.app.webapi.task.GetGasStationTask;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapCarDynamicController {
    /**
     * Type tag on nearby-POI markers; clearPoiMarkers clears by it and the marker click listener
     * dispatches on it.
     */
    private static final String MARK_TYPE_NEAR_POI = "mark_type_near_poi";
    private Activity mActivity;
    /**
     * Latest successful response result; null before the first success and again after clearMap.
     */
    private GetCarDynamicTask.ResJO.Result mResult;
    private String mCid;
    /**
     * Ignition value of the previous result. When a new value differs from a nonzero previous one,
     * setMapView clears the trace so a new trip starts a new line.
     */
    private long mIgnition;
    private PeldenoMapManager mMapManager;
    private MapDetailFunctionView mFunctionView;
    /**
     * Trace accumulated across polls, already converted to Baidu coordinates; it only grows until
     * an ignition change or clearMap.
     */
    private List<PeldenoMapLatLng> mLinePoints = new ArrayList<PeldenoMapLatLng>();
    private List<DriveModeMarker> mPoiMarkers = new ArrayList<DriveModeMarker>();
    private PeldenoMapMarker mStartPointOverlay;
    private PeldenoMapMarker mInfoWindowOverlay;
    private PeldenoMapMarker mCarSpeedOverlay;
    private PeldenoSearch mPeldenoSearch;
    private TextView mSpeedTv;
    private LinearLayout mSpeedLayout;
    private View mSpeedView;
    private View mCarChatContentView;
    /**
     * Sent with every request; set to the time of the last trace point received, or reset to 0
     * while no trace exists.
     */
    private long mStartTime;
    private MapCarStateController mCarStateController;
    private MapCarStateController.StateBean mStateBean;
    /**
     * Heading of the last received trace point; drawLine rotates the car marker by it.
     */
    private double lastPointHead;
    /**
     * Current car position in Baidu coordinates: the last trace point, or the response's current
     * point when there is no trace. It may be null or invalid.
     */
    private PeldenoMapLatLng mCarGeoPoint;
    /**
     * Polling period in milliseconds (3 s) between the end of one request and the start of the
     * next.
     */
    private long timeInterval = 3 * 1000;
    private Circle mCircleOverlay;
    /**
     * Radius actually drawn: mResultAccuracy clamped to the map manager's maximum.
     */
    private double mCarAccuracy;
    /**
     * Raw accuracy from the latest response.
     */
    private double mResultAccuracy;
    /**
     * True only while the zoom is 16 or more; otherwise the circle radius is forced to 0.
     */
    private boolean mIsShowAccuracy = true;
    private long mLastRequestSuccessTime;
    /**
     * With 30 s of failures and no success, requestFail switches the car to the no-signal view.
     */
    private final static long OUT_TIME_INTERVAL = 30 * 1000;

    private RelativeLayout mSpeedViewGroup, mLoadingLayout, mChatContentLayout;
    private static final String MARKER_TYPE_SPEED = "speed";

    private CountIcon mCountIcon;
    private SmallDotView mSmallDot;

    private TextView mPopContentTv, mPopDateTv;
    private static final String MARKER_TYPE_INFOWINDOW = "info_window";

    /**
     * Starts true so that the first startRequestStatusData call actually starts the loop; volatile
     * because network callbacks read it.
     */
    private volatile boolean mIsDataStopped = true;
    /**
     * Incremented on every stop. Each request captures it, and a callback whose captured value no
     * longer matches does not reschedule or handle failure.
     */
    private volatile int mRequestGeneration;
    private final Handler mHandler = new Handler();
    /**
     * Set true at the start of every request. It is cleared when acc is "0" while the state is
     * NO_FIRE, so the car marker is not moved for that response.
     */
    private boolean mIsNeedUpdateCarMarker = false;
    /**
     * True until the first map-status-change finish has drawn the accuracy circle; onMapLoaded
     * also checks it.
     */
    private boolean isMapFirstLoadFinish = true;
    /**
     * Set by the host. While true, drag gestures do not pause following.
     */
    private boolean isFirstFrameMap = true;

    /**
     * Delay after the last drag before following the car resumes.
     */
    private final static long CHANGE_TO_FOLLOW_MODE_TIME = 20 * 1000;
    private boolean isDrivingStatus = false;
    private boolean isFollowStatus = false;

    /**
     * Its parity chooses car or user in locPersonOrCar.
     */
    private int mLocationCount = 0;
    /**
     * Makes the "car position failed" toast appear at most once per controller.
     */
    private boolean mIsCarLocFailedTip;
    private CarDataCallBack mCallBack;
    private ControlGps mControlGps;

    /**
     * Hooks into the hosting screen: map framing, full-screen query, play bar, opening chat and
     * stopping TTS.
     */
    public interface CarDataCallBack {
        void setMapFrame(boolean isFirst);
        boolean isAllScreen();
        void setKplayBar();
        void startCarChat();
        void cancelTtsPlay();
    }

    /**
     * The views are inflated before initMap registers listeners that touch mCarChatContentView.
     * The success time is set to now, so the 30 s no-signal window counts from construction.
     */
    public MapCarDynamicController(final Activity activity, String cid,
            PeldenoMapManager manager, final MapDetailFunctionView view, CarDataCallBack callBack) {
        mActivity = activity;
        mCid = cid;
        mMapManager = manager;
        mFunctionView = view;
        mCallBack = callBack;
        initView();
        initMap();
        CarAppearanceImageLoader.LoadContext loadContext = CarAppearanceImageLoader.getInstance()
                .createLoadContext();
        mCarStateController = new MapCarStateController(mActivity, loadContext, cid, mMapManager);
        mStateBean = new MapCarStateController.StateBean();
        mLastRequestSuccessTime = System.currentTimeMillis();
        mControlGps = new ControlGps();
        PeldenoMapNavigation.iniMapEngine(activity);
    }

    /**
     * Inflates the speed bubble and chat pop-up without a parent; both are later handed to the map
     * manager as marker views.
     */
    private void initView() {
        final LayoutInflater inflater = mActivity.getLayoutInflater();
        mSpeedView = inflater.inflate(R.layout.car_speend_layout, null);
        mSpeedViewGroup = (RelativeLayout) mSpeedView.findViewById(
                R.id.car_speed_view);
        mSpeedLayout = (LinearLayout) mSpeedView.findViewById(R.id.car_speed_layout);
        mSpeedTv = (TextView) mSpeedView.findViewById(R.id.car_speed);

        mCarChatContentView = inflater.inflate(R.layout.car_chat_content_pop_view, null);
        mLoadingLayout = (RelativeLayout) mCarChatContentView.findViewById(
                R.id.pop_loading_state_layout);
        mChatContentLayout = (RelativeLayout) mCarChatContentView.findViewById(
                R.id.pop_content_layout);
        mPopContentTv = (TextView) mCarChatContentView.findViewById(R.id.pop_content_tv);
        mPopDateTv = (TextView) mCarChatContentView.findViewById(R.id.pop_time_tv);

        mCountIcon = (CountIcon) mCarChatContentView.findViewById(R.id.pop_message_count_tv);
        mSmallDot = (SmallDotView) mCarChatContentView.findViewById(R.id.pop_message_dot_alert);
        // Tapping the message content asks the host to open the car chat.
        mChatContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.startCarChat();
                }
            }
        });
        // The back button closes the pop-up and stops any text-to-speech playback.
        mCarChatContentView.findViewById(R.id.pop_back_btn)
            .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopView();
                if (mCallBack != null) {
                    mCallBack.cancelTtsPlay();
                }
            }
        });
    }

    /**
     * 设置未读消息
     */
    public void setUnreadCount(GroupChat groupChat) {
        // Skipped while the loading layout is visible, so an unread refresh cannot replace the
        // loading state.
        if (groupChat != null && !ViewUtils.isVisible(mLoadingLayout)) {
            String currentUserId = AppHelper.getInstance().getUserId();
            Message message = AppHelper.getInstance()
                    .getMessageData().getLastReceiverMessage(currentUserId, groupChat.groupId);
            setChatPopView(false, message);
        }
    }

    /**
     * Order matters here. The maximum is set first, the result accuracy is clamped to that
     * maximum, and then the zoom decides whether the circle is shown.
     */
    private void setCarLocOverlay(float zoom) {
       mMapManager.setMaxAccuracy();
       setCarAccuracy();
       showCarAccuracy(zoom);
    }

    /**
     * Creates three reusable markers at (0,0) with fixed types; their real positions are set
     * before each update.
     */
    private void initMap() {
        mStartPointOverlay = new PeldenoMapMarker();
        mStartPointOverlay.setLatLng(new PeldenoMapLatLng(0, 0));
        mStartPointOverlay.setMarkerDrawable(mActivity.getResources().getDrawable(
                R.drawable.a_icon));
        // Anchors the start marker by its bottom edge on the point.
        mStartPointOverlay.setAnchorY(1f);

        mCarSpeedOverlay = new PeldenoMapMarker();
        mCarSpeedOverlay.setLatLng(new PeldenoMapLatLng(0, 0));
        mCarSpeedOverlay.setType(MARKER_TYPE_SPEED);
        mCarSpeedOverlay.setAnchorY(0.5f);

        mInfoWindowOverlay = new PeldenoMapMarker();
        mInfoWindowOverlay.setLatLng(new PeldenoMapLatLng(0, 0));
        mInfoWindowOverlay.setType(MARKER_TYPE_INFOWINDOW);
        mInfoWindowOverlay.setZIndex(4);
        mInfoWindowOverlay.setAnchor(0.5f, -1f);

        // Results of the nearby search arrive asynchronously in mOnPoiSearchListener.
        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnPoiSearchListener(mOnPoiSearchListener);

        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                    showCarAccuracy(mapStatus.zoom);
                    //地图移动时  把坐标聊天框移除隐藏起来  移动结束时 重现出来
                    mCarChatContentView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only the first finish draws the accuracy circle; later finishes just hide the
                // scale and re-show the pop-up.
                if (mMapManager != null && isMapFirstLoadFinish) {
                    setCarLocOverlay(mapStatus.zoom);
                    isMapFirstLoadFinish = false;
                }
                // Hides the scale control one second after movement ends.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
                mCarChatContentView.setVisibility(View.VISIBLE);
            }
        });

        mMapManager.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                //地图的资源被加载完成后 去绘制定位点
                if (isMapFirstLoadFinish) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mMapManager != null) {
                                setCarLocOverlay(mMapManager.getZoom());
                            }
                        }
                    }, 300);
                }
            }
        });

        mMapManager.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                resetPoiMarkerStatus();
                if (!mFunctionView.isSimpleModel()) {
                    hidePopView();
                    mFunctionView.setViewToSimple();
                } else {
                    if (mFunctionView.isAddressVisible()) {
                        mFunctionView.hideAddressDetail();
                    }
                    mFunctionView.setViewToNormal();
                    if (mCallBack != null) {
                        mCallBack.setKplayBar();
                    }
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves the POI click unconsumed.
                return false;
            }
        });

        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Before the first frame, drags do not affect following.
                if (!isFirstFrameMap) {
                    switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        //拖动地图时暂停跟随
                        isFollowStatus = false;
                        //一段时间后恢复跟随车辆
                        mHandler.removeCallbacks(mSetCenterRunnable);
                        mHandler.postDelayed(mSetCenterRunnable, CHANGE_TO_FOLLOW_MODE_TIME);
                        break;
                    }
                }
            }
        });

        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(final PeldenoMapMarker marker) {
                // Clicks on the chat info-window marker are ignored.
                if (marker != null && !MARKER_TYPE_INFOWINDOW.equals(marker.getType())) {
                    // Deselects every POI first, so at most one nearby marker is selected at a
                    // time.
                    resetPoiMarkerStatus();
                    if (MARK_TYPE_NEAR_POI.equals(marker.getType())
                            && marker instanceof DriveModeMarker) {
                        DriveModeMarker nearMarker = (DriveModeMarker) marker;
                        // Clicking an already selected marker does nothing more. Otherwise the
                        // matching marker (by identity) gets the category's large popup image and
                        // its address detail is shown.
                        if (!nearMarker.isSelected()) {
                            for (DriveModeMarker driveMarker : mPoiMarkers) {
                                if (driveMarker != null && nearMarker == driveMarker) {
                                    driveMarker.setSelected(true);
                                    nearMarker.setMarkerSrcId(
                                            mCurrInsEnum.getPopupBigImgResId());
                                    mMapManager.updateIconForOverlay(nearMarker);
                                    if (mFunctionView != null) {
                                        mFunctionView.showAddressDetail(marker);
                                    }
                                }
                            }
                        }
                    } else if ("location_Point".equals(marker.getType())) {
                        if (mFunctionView != null) {
                            mFunctionView.showAddressDetail(marker);
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts polling and GPS control for this single car.
     */
    public void onResume() {
        startRequestStatusData();
        ArrayList<String> carList = new ArrayList<>();
        carList.add(mCid);
        mControlGps.stratControlGps(carList);
    }

    /**
     * Stops polling, GPS control and the state controller; onResume restarts the first two.
     */
    public void onPause() {
        stopGetCarLocation();
        mControlGps.stopControlGps();
        mCarStateController.pause();
    }

    /**
     * Cancels a pending poll post.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mCarDynamicRunnable);
        }
    }

    /**
     * Does nothing while already running, so repeated calls cannot start a second loop. It first
     * calls stopGetCarLocation to bump the generation and drop queued posts, then posts a poll
     * immediately.
     */
    public void startRequestStatusData() {
        if (mIsDataStopped) {
            stopGetCarLocation();
            mIsDataStopped = false;
            mHandler.post(mCarDynamicRunnable);
        }
    }

    /**
     * After the bump, an in-flight success still applies its data but does not reschedule, and an
     * in-flight failure is ignored entirely.
     */
    public void stopGetCarLocation() {
        mIsDataStopped = true;
        mRequestGeneration++;
        mHandler.removeCallbacks(mCarDynamicRunnable);
    }

    private Runnable mCarDynamicRunnable = new Runnable() {
        @Override
        public void run() {
            getCarDynamicStateData();
        }
    };

    /**
     * Performs one poll; each outcome either reposts mCarDynamicRunnable or leaves the loop
     * stopped.
     */
    private void getCarDynamicStateData() {
        mIsNeedUpdateCarMarker = true;
        final int generation = mRequestGeneration;
        CarWebService.getInstance().getCarDynamicData(true, mCid, mStartTime,
                new MyAppServerGetTaskCallback<GetCarDynamicTask.QueryParams, GetCarDynamicTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Reports whether the host is resumed when it is a BaseActivity, and true
                        // for any other activity.
                        if (mActivity instanceof BaseActivity) {
                            return ((BaseActivity) mActivity).isResumedCompat();
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess(GetCarDynamicTask.QueryParams req, Void job, GetCarDynamicTask.ResJO resp) {
                        if (resp != null) {
                            if (resp.result != null) {
                                mLastRequestSuccessTime = System.currentTimeMillis();
                                mResult = resp.result;
                                if (mFunctionView != null) {
                                    mFunctionView.displayStatisticsInfo(mResult);
                                }

                                mResultAccuracy = mResult.accuracy;
                                // The state type read here is the one from before
                                // updateCarStateInfo below. Engine off in NO_FIRE keeps the marker
                                // still; engine on in NO_FIRE turns following on.
                                if ("0".equals(mResult.acc) && CarState.NO_FIRE == mCarStateController.getStateType()) {
                                    mIsNeedUpdateCarMarker = false;
                                } else if ("1".equals(mResult.acc) && CarState.NO_FIRE == mCarStateController.getStateType()) {
                                    isFollowStatus = true;
                                }
                                // The same StateBean instance is reused and overwritten on every
                                // success.
                                mStateBean.acc = mResult.acc;
                                mStateBean.gprs = mResult.gprs;
                                mStateBean.nogprsduration = mResult.nogprsduration;
                                mStateBean.gpsvalid = mResult.gpsvalid;
                                mStateBean.invalidduration = mResult.invalidduration;
                                mCarStateController.updateCarStateInfo(mStateBean);
                                setMapView();
                            }
                        }
                        // A response with null body or result still reschedules here, and only the
                        // success time is left untouched.
                        if (!mIsDataStopped && generation == mRequestGeneration) {
                            mHandler.postDelayed(mCarDynamicRunnable, timeInterval);
                        }
                    }

                    @Override
                    public void onFailure(GetCarDynamicTask.QueryParams req, Void job, GetCarDynamicTask.ResJO resp) {
                        if (generation == mRequestGeneration) {
                            requestFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (generation == mRequestGeneration) {
                            requestFail();
                        }
                    }
                });
    }

    /**
     * Example: last success at t=0 and a failure at t=31 s gives 31000 > 30000, so no-signal is
     * shown; at exactly 30 s it is not. The speed bubble is then redrawn with the last acc, so its
     * background picks up the new state.
     */
    private void requestFail() {
        if ((System.currentTimeMillis() - mLastRequestSuccessTime) > OUT_TIME_INTERVAL) {
            // 如果请求失败，时间大于三十秒 显示无信号
            mCarStateController.setNoSignalCarView();
            if (mResult != null)
                displaySpeedView(mResult.acc);
        }

        // The generation was already checked by the caller, so only the stop flag is tested here.
        if (!mIsDataStopped && mHandler != null && mCarDynamicRunnable != null) {
            mHandler.postDelayed(mCarDynamicRunnable, timeInterval);
        }
    }

    /**
     * Example: previous ignition 5 and new 7 clears the trace before new points are added. A
     * previous value of 0 (the first response) never clears it.
     */
    private void setMapView() {
        if (mIgnition > 0 && mResult.ignition != mIgnition) {
            mLinePoints.clear();
        }
        mIgnition = mResult.ignition;
        handleTracePoints(mResult);
        displaySpeedView(mResult.acc);
        // On the first frame, a running engine turns following on.
        if(isFirstFrameMap && "1".equals(mResult.acc)){
           isFollowStatus = true;
        }
        if (mCallBack != null) {
            mCallBack.setMapFrame(isFirstFrameMap);
        }
    }

    public void setIsFirstFrameMap(boolean flag){
        isFirstFrameMap = flag;
    }

    /**
     * Driving means the last result reported acc "1"; false before any result.
     */
    public void setDrivingStatus(){
        isDrivingStatus =  mResult != null && "1".equals(mResult.acc);
        if (mCallBack != null) {
            mCallBack.setKplayBar();
        }
    }

    public void resetDrivingStatus(){
        isDrivingStatus = false;
    }

    /**
     * Acts only when acc is "1" and following is on. Full screen centers via mSetCenterRunnable;
     * otherwise the car is scrolled to the offset spot. A stopped engine turns following off.
     */
    public void setFollowStatus(boolean isAllScreen){
        if("1".equals(mResult.acc)){
           if(isFollowStatus){
               if(isAllScreen){
                   mHandler.post(mSetCenterRunnable);
               }else{
                   setMapStatus(mCarGeoPoint);
               }
           }
        }else{
           isFollowStatus = false;
        }
    }

    /**
     * Restores following. In full screen with the message button hidden, it re-attaches the chat
     * pop-up at the car before centering on it.
     */
    private Runnable mSetCenterRunnable = new Runnable() {
        @Override
        public void run() {
            isFollowStatus = true;
            if(mCallBack != null && mCallBack.isAllScreen() && !mFunctionView.isMessageBtnVisible()){
               mMapManager.removeView(mCarChatContentView);
               setInfoWindowOverlay();
            }
            mMapManager.setCenter(mCarGeoPoint);
        }
    };

    /**
     * A running engine follows the car. Otherwise, with no trace it centers on the car, or on the
     * user's last location when the car point is invalid; with a trace it frames the whole line.
     */
    public void setMapFrameForAllScreen(){
        if (mResult != null && "1".equals(mResult.acc)) {
            mHandler.post(mSetCenterRunnable);
        } else {
            if (mLinePoints.size() == 0) {
                if(isValidLatLng(mCarGeoPoint)){
                   mMapManager.setCenter(mCarGeoPoint);
                }else{
                   mMapManager.setCenter(getUserLatLng());
                }
            } else {
                MapRange range = PeldenoMapUtils.getCarDynamicMapRange(mLinePoints);
                mMapManager.frameMap(range);
            }
        }
    }

    /**
     * Cancels any pending follow restore first. With a trace it fits the line into a window-wide,
     * 274 dp tall area, then after 200 ms scrolls the range center into the offset spot.
     */
    public void setMapFrameSpecially() {
        mHandler.removeCallbacks(mSetCenterRunnable);
        if (mResult != null && "1".equals(mResult.acc)) {
            isFollowStatus = true;
            setMapStatus(mCarGeoPoint);
        } else {
            if (mLinePoints.size() == 0) {
                setMapStatus(mCarGeoPoint);
            } else {
                final MapRange range = PeldenoMapUtils.getCarDynamicMapRange(mLinePoints);
                mMapManager.frameMapBySize(range, getWindowWidth(),
                        ImageUtils.dip2px(mActivity, 274));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMapStatus(range.centerLatLng);
                    }
                }, 200);
            }
        }
    }

    /**
     * Falls back to the user's last location when the given point is invalid. It converts the
     * point to screen pixels and scrolls by its distance from a target spot that is horizontally
     * centered and 137 dp above the decor view's bottom. Example: width 1080 and point x 700 give
     * a horizontal scroll of 160.
     */
    private void setMapStatus(PeldenoMapLatLng geoPoint) {
        PeldenoMapLatLng screenPoint = geoPoint;
        if(!isValidLatLng(screenPoint)){
           //若车辆坐标也是非法的 就取自己的坐标
           screenPoint = getUserLatLng();
        }
        Point point = mMapManager.screenCoorToLatlng(screenPoint);
        int center_x = point.x - getWindowWidth() / 2;
        int center_y = point.y - ViewUtils.getDecorViewHeight(mActivity)
                + ImageUtils.dip2px(mActivity, 137);
        //传进baidu map方法  需要坐标点 而不是经纬度
        try {
            mMapManager.getBaiduMap().setMapStatus(MapStatusUpdateFactory
                            .scrollBy(center_x, center_y));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full display width in pixels from the default display's metrics.
     */
    private int getWindowWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Engine on places the speed bubble at the car; any other acc value removes all speed markers.
     */
    private void displaySpeedView(String acc) {
        if ("1".equals(acc)) {
            mCarSpeedOverlay.setLatLng(mCarGeoPoint);
            setSpeedView(mResult.speed);
            updateOverlayMaker(mCarSpeedOverlay, mSpeedView);
        } else {
            mMapManager.clearMapMarkers(MARKER_TYPE_SPEED);
        }
    }

    /**
     * Converts a track point from WGS-84 to Baidu and returns the object passed to the conversion;
     * null input gives null.
     */
    private PeldenoMapLatLng getCarGeoPoint(TrackPoint currentPoint) {
        PeldenoMapLatLng carGeoPoint = null;
        if (currentPoint != null) {
            carGeoPoint = new PeldenoMapLatLng(currentPoint.lat, currentPoint.lng);
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(carGeoPoint);
        }
        return carGeoPoint;
    }

    /**
     * Example: zoom 15.9 hides the circle with radius 0, while zoom 16 shows the clamped accuracy
     * truncated to int. Nothing happens before the circle exists.
     */
    public void showCarAccuracy(float zoom) {
        mIsShowAccuracy = zoom >= 16;
        // 设置定位精度
        if (mCircleOverlay != null) {
            if (mIsShowAccuracy) {
                mCircleOverlay.setRadius((int) mCarAccuracy);
            } else {
                mCircleOverlay.setRadius(0);
            }
        }
    }

    /**
     * Example: maximum 100 and raw 250 give 100, while raw 40 stays 40. Does nothing until
     * handleTracePoints has created the circle.
     */
    public void setCarAccuracy() {
        if (mCircleOverlay != null) {
            if (mResultAccuracy > mMapManager.getMaxAccuracy()) {
                mCarAccuracy = mMapManager.getMaxAccuracy();
            } else {
                mCarAccuracy = mResultAccuracy;
            }
            mCircleOverlay.setRadius((int) mCarAccuracy);
        }
    }

    /**
     * Appends the new trace points in Baidu coordinates. The last point's time becomes the next
     * request's start time and its heading is kept for the marker.
     */
    private void handleTracePoints(GetCarDynamicTask.ResJO.Result result) {
       ArrayList<TrackPoint> tree = result.trace;
       if (tree != null && tree.size() > 0) {
           int resultSize = tree.size();
           for (int i = 0; i < resultSize; i++) {
               TrackPoint tp = tree.get(i);
               PeldenoMapLatLng gp = new PeldenoMapLatLng(tp.lat, tp.lng);
               mLinePoints.add(PeldenoMapUtils.coordinateFromWgs84ToBaidu(gp));
           }
           TrackPoint lastTree = tree.get(resultSize - 1);
           mStartTime = lastTree.time + 0L;
           lastPointHead = lastTree.head;
       }

       int size = mLinePoints.size();
       // With no trace the response's current point is used, and the start time is reset to 0.
       if (mLinePoints == null || size < 1) {
          TrackPoint current = result.current;
          mCarGeoPoint = getCarGeoPoint(current);
          if (current != null && mIsNeedUpdateCarMarker) {
              mCarStateController.updateCarState(mCarGeoPoint, (float) current.head);
          }
          mStartTime = 0;
       } else {
          // With a trace the car is at its last point and the whole line is redrawn.
          mCarGeoPoint = mLinePoints.get(size - 1);
          drawLine(mLinePoints, lastPointHead);
       }

       // The circle is created once, at the first car point, with radius 0; later responses only
       // move and resize it.
       if (mCircleOverlay == null) {
           mCircleOverlay = mMapManager.addCarLocOverlay(mCarGeoPoint, 0);
       }
       if (mCircleOverlay != null) {
           if (mIsShowAccuracy) {
               setCarAccuracy();
           } else {
               mCircleOverlay.setRadius(0);
           }
           if (mCarGeoPoint != null) {
               mCircleOverlay.setCenter(new LatLng(mCarGeoPoint.lat, mCarGeoPoint.lng));
           }
       }

       // Invalid means null or a coordinate not above 1, so the toast fires once when no usable
       // position arrives.
       if (!mIsCarLocFailedTip && !isValidLatLng(mCarGeoPoint)) {
           mIsCarLocFailedTip = true;
           ToastUtils.showFailure(mActivity, mActivity.getString(R.string.car_poi_failure));
       }
    }

    /**
     * Moves the start marker to the first point, clears and redraws the full line, and rotates the
     * car marker only when the marker update is allowed.
     */
    private void drawLine(List<PeldenoMapLatLng> linePoints, double head) {
        mStartPointOverlay.setLatLng(linePoints.get(0));
        mMapManager.updateOverlayItem(mStartPointOverlay);
        mMapManager.clearLine();
        mMapManager.drawLine(new PeldenoMapLineOptions().points(mLinePoints));
        if(mIsNeedUpdateCarMarker) {
           mCarStateController.updateCarState(linePoints.get(linePoints.size() -1), (float) head);
        }
    }

    /**
     * Example: speed "42.7" is shown as 42 after truncation. Only NORMAL and NO_GPS states get the
     * online background; every other state gets the off-line one.
     */
    private void setSpeedView(String speed) {
        ViewUtils.visible(mSpeedViewGroup);
        Resources res = mActivity.getResources();
        if (MyTextUtils.isNotEmpty(speed)) {
            String speedFormat = res.getString(R.string.car_speed);
            float carSpeed = Float.parseFloat(speed);
            mSpeedTv.setText(String.format(speedFormat, String.valueOf((int) carSpeed)));
        }
        CarState type = mCarStateController.getStateType();
        if (type == CarState.NORMAL || type == CarState.NO_GPS) {
            mSpeedLayout.setBackgroundResource(R.drawable.car_speed_map_bg);
        } else {
            mSpeedLayout.setBackgroundResource(R.drawable.car_speed_map_bg_off_line);
        }
    }

    /**
     * Sets the view as the marker's picture and pushes the update to the map.
     */
    private void updateOverlayMaker(PeldenoMapMarker overlayItem, View newMarker) {
        overlayItem.setMarkerView(newMarker);
        mMapManager.updateOverlayItem(overlayItem);
    }

    public void setStateType(CarState stateType) {
        mCarStateController.setCurrentStateType(stateType);
    }

    /**
     * When both points are valid, presses alternate car, user, car, and so on, starting with the
     * car. When only one is valid, it centers there and resets the count to 0.
     */
    public void locPersonOrCar() {
        if (isValidLatLng(getUserLatLng()) && isValidLatLng(mCarGeoPoint)) {
            if (mLocationCount % 2 == 0) {
                mMapManager.setCenter(mCarGeoPoint);
            } else {
                mMapManager.setCenter(getUserLatLng());
            }
            mLocationCount++;
        } else if(isValidLatLng(getUserLatLng())) {
            mLocationCount = 0;
            mMapManager.setCenter(getUserLatLng());
        } else if(isValidLatLng(mCarGeoPoint)) {
            mLocationCount = 0;
            mMapManager.setCenter(mCarGeoPoint);
        } else {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.poi_failure));
        }
    }

    /*
     * 添加附近的兴趣点 START
     */

    private static final int RANGE_DISTANCE = 2000;

    /**
     * Queries gas stations within 2000 around the car through the app's own service. onGoBaidu
     * falls back to the keyword search, and the failure and no-data cases only show toasts.
     */
    private void requestCustomInfo(final NearInstructionEnum currInsEnum) {
        if (mCarGeoPoint == null) {
            ToastUtils.show(mActivity,mActivity.getResources().getString(R.string.residual_oil_failure));
        } else {
                CarWebService.getInstance().getGasStationInformation(mCarGeoPoint.lng,mCarGeoPoint.lat, RANGE_DISTANCE, new GasStationInfoCallBack() {
                            @Override
                            public boolean acceptResp() {
                                // Responses are accepted unless the BaseActivity host has been
                                // destroyed.
                                if (mActivity instanceof BaseActivity) {
                                    return !((BaseActivity) mActivity).isDestroyedCompat();
                                }
                                return true;
                            }

                            @Override
                            public void onSuccessCustomGasPoi(List<GetGasStationTask.ResJO.Result.CustomGasPoi> customGasPoi) {
                                // Replaces the previous POI markers rather than adding to them.
                                clearPoiMarkers();
                                List<PeldenoMapLatLng> mapLatLngs = new ArrayList<PeldenoMapLatLng>();
                                for (GetGasStationTask.ResJO.Result.CustomGasPoi pois : customGasPoi) {
                                    if (pois != null) {
                                        PeldenoMapLatLng latLng = new PeldenoMapLatLng(pois.lat, pois.lng);
                                        DriveModeMarker marker = new DriveModeMarker();
                                        marker.setTitle(pois.name);
                                        marker.setLatLng(latLng);
                                        // The marker image is looked up by name from the active
                                        // category; getIdentifier yields 0 when no such drawable
                                        // exists.
                                        marker.setMarkerSrcId(mActivity.getResources().getIdentifier(mActivity.getPackageName()
                                                + ":drawable/" + currInsEnum.getMarkerResName(), null, null));
                                        marker.setType(MARK_TYPE_NEAR_POI);
                                        mMapManager.addOverlayItem(marker);
                                        mPoiMarkers.add(marker);
                                        mapLatLngs.add(latLng);
                                    }
                                }

                                // Frames only when there are results and the car point is valid;
                                // if no range can be built, it zooms to 14 on the car.
                                if (!mapLatLngs.isEmpty() && isValidLatLng(mCarGeoPoint)) {
                                    MapRange mapRange = PeldenoMapUtils.getMapRange(mapLatLngs);
                                    if (mapRange != null) {
                                        mMapManager.frameMap(mapRange);
                                    } else {
                                        mMapManager.zoomAndCenterTo(14, mCarGeoPoint);
                                    }
                                }
                            }

                            @Override
                            public void onGoBaidu() {
                                onNearbyPoiSearch(currInsEnum.getPoiKeywords());
                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.show(mActivity,mActivity.getResources().getString(R.string.residual_oil_failure));
                            }

                            @Override
                            public void onData() {
                                ToastUtils.show(mActivity,mActivity.getResources().getString(R.string.residual_oil_no_data));
                            }
                        });

        }
    }

    /**
     * Searches up to 50 results per page within 2000 of the car. An invalid car point shows a
     * failure toast instead.
     */
    private void onNearbyPoiSearch(String keyword) {
        if (isValidLatLng(mCarGeoPoint)) {
            PoiNearbyOption option = new PoiNearbyOption();
            option.setKeyword(keyword);
            option.setLocation(mCarGeoPoint);
            option.setPageCapacity(50);
            option.setRadius(RANGE_DISTANCE);
            mPeldenoSearch.requestNearbyPoi(option);
        } else {
            ToastUtils.show(mActivity, mActivity.getString(R.string.common_text_search_fail));
        }
    }

    /**
     * Static, so the active category is shared by every instance. It decides marker images and
     * which image a reset restores.
     */
    public static NearInstructionEnum mCurrInsEnum = NearInstructionEnum.BACK;
    /**
     * The category is stored before dispatch so that callbacks and marker images use it. BACK just
     * clears the markers, GAS_STATION uses the custom service, and every other value runs a
     * keyword search.
     */
    public void onNearInstructionEvent(NearInstructionEnum instructionEnum) {
        mCurrInsEnum = instructionEnum;
        hidePopView();
        mFunctionView.hideUserChatLayout();
        switch (instructionEnum) {
        case BACK:
            clearPoiMarkers();
            break;
        case GAS_STATION:
            requestCustomInfo(mCurrInsEnum);
            break;
        default:
            onNearbyPoiSearch(mCurrInsEnum.getPoiKeywords());
            break;
        }
    }

    public NearInstructionEnum getCurrInsEnum() {
        return mCurrInsEnum;
    }

    /**
     * The pop-up is detached first and re-attached at the end. With a null message and no loading
     * request, the existing content is re-attached unchanged.
     */
    public void setChatPopView(boolean isLoading, Message msgModel) {
        mMapManager.removeView(mCarChatContentView);
        if (isLoading) {
            ViewUtils.gone(mChatContentLayout);
            ViewUtils.visible(mLoadingLayout);
        } else {
            if (msgModel != null) {
                ViewUtils.gone(mLoadingLayout);
                AppHelper helper = AppHelper.getInstance();
                String groupId = helper.getCarData().getGroupId(helper.getUserId(), mCid);
                GroupChat chat = helper.groupChatData().getGroupChat(helper.getUserId(), groupId);
                // Both unread indicators are cleared before deciding. Unread messages with
                // reminders show the total count; unread messages without reminders show only the
                // dot.
                mCountIcon.setText("");
                ViewUtils.gone(mSmallDot);
                if (chat.totalUnreadCount > 0) {
                    if (chat.remindUnreadCount > 0) {
                        mCountIcon.setText(String.valueOf(chat.totalUnreadCount));
                    } else {
                        ViewUtils.visible(mSmallDot);
                    }
                }

                String timeStr = TimeUtils.getHomeCarDisplayTime(msgModel.msgSendTime);
                mPopDateTv.setText(timeStr);
                String mContent = MessageProcessFactory.getConversationLastMessageStr(msgModel.msgType,
                        msgModel.msgBody);
                // Falls back to a "no message" prompt when the message type yields no text.
                if (MyTextUtils.isEmpty(mContent)) {
                    mContent = mActivity.getResources().getString(R.string.none_message_prompt);
                }
                mPopContentTv.setText(mContent);
                ViewUtils.visible(mChatContentLayout);
            }
        }
        setInfoWindowOverlay();
        mMapManager.setCenter(mCarGeoPoint);
    }

    /**
     * Needs a valid car point; the view's cached drawing is dropped before it is handed to the map
     * again.
     */
    private void setInfoWindowOverlay() {
        if (isValidLatLng(mCarGeoPoint)) {
            mCarChatContentView.destroyDrawingCache();
            mMapManager.addView(mCarChatContentView, mCarGeoPoint.lat, mCarGeoPoint.lng, 0);
            mInfoWindowOverlay.setLatLng(mCarGeoPoint);
            updateOverlayMaker(mInfoWindowOverlay, mCarChatContentView);
        }
    }

    /**
     * Removes both the marker and the view form of the pop-up, refreshes the unread badge and
     * shows the message button instead.
     */
    public void hidePopView() {
        mMapManager.clearMapMarkers(MARKER_TYPE_INFOWINDOW);
        mMapManager.removeView(mCarChatContentView);
        AppHelper helper = AppHelper.getInstance();
        String groupId = helper.getCarData().getGroupId(helper.getUserId(), mCid);
        mFunctionView.setUnreadCount(helper.groupChatData().getGroupChat(helper.getUserId(), groupId));
        mFunctionView.showMessageBtn();
    }

    /**
     * Returns every selected POI marker to the category's normal image.
     */
    public void resetPoiMarkerStatus() {
        for (DriveModeMarker driveMarker : mPoiMarkers) {
            if (driveMarker != null && driveMarker.isSelected()) {
                driveMarker.setSelected(false);
                driveMarker.setMarkerSrcId(mActivity.getResources().getIdentifier(
                        mActivity.getPackageName() + ":drawable/"
                                + mCurrInsEnum.getMarkerResName(), null, null));
                mMapManager.updateIconForOverlay(driveMarker);
            }
        }
    }

    /**
     * Clears the map markers and the tracked list together, so clicks never match stale markers.
     */
    public void clearPoiMarkers() {
        mMapManager.clearMapMarkers(MARK_TYPE_NEAR_POI);
        mPoiMarkers.clear();
    }

    /**
     * Removes every marker and the line, and drops the trace and the last result.
     */
    public void clearMap() {
        mMapManager.clearMapMarkers();
        mMapManager.clearLine();
        mLinePoints.clear();
        mResult = null;
    }

    /**
     * Receives nearby-search results and replaces the current POI markers, framed the same way as
     * the gas-station results.
     */
    private ISearch.OnPoiSearchListener mOnPoiSearchListener = new ISearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearch(List<PoiResult> pois) {
            clearPoiMarkers();
            List<PeldenoMapLatLng> mapLatLngs = new ArrayList<PeldenoMapLatLng>();
            for (int i = 0; i < pois.size(); i++) {

                PoiResult poiResult = pois.get(i);
                DriveModeMarker marker = new DriveModeMarker();
                marker.setTitle(poiResult.getName());
                marker.setAdd(poiResult.getAddress());
                marker.setLatLng(poiResult.getLocation());
                marker.setMarkerSrcId(mActivity.getResources().getIdentifier(mActivity.getPackageName()
                        + ":drawable/" + mCurrInsEnum.getMarkerResName(), null, null));
                marker.setType(MARK_TYPE_NEAR_POI);
                mMapManager.addOverlayItem(marker);
                mPoiMarkers.add(marker);
                mapLatLngs.add(poiResult.getLocation());
            }

            if (!mapLatLngs.isEmpty() && isValidLatLng(mCarGeoPoint)) {
                MapRange mapRange = PeldenoMapUtils.getMapRange(mapLatLngs);
                if (mapRange != null) {
                    mMapManager.frameMap(mapRange);
                } else {
                    mMapManager.zoomAndCenterTo(14, mCarGeoPoint);
                }
            }
        }
    };

    /**
     * The user's last saved location, read from shared preferences.
     */
    public PeldenoMapLatLng getUserLatLng() {
        return SharedPreferencesUtils.getLastLoc(mActivity);
    }

    public PeldenoMapLatLng getCurrCarLatLng() {
        return mCarGeoPoint;
    }

    public boolean isDrivingStatus(){
        return isDrivingStatus;
    }

    //判断纬度是否合法的
    public boolean isValidLatLng(PeldenoMapLatLng geoPoint) {
        // Requires both values to be above 1, so null, (0,0) and any coordinate at or below 1
        // count as invalid; for example (0.5, 116) fails.
        return geoPoint != null && geoPoint.lat > 1 && geoPoint.lng > 1;
    }


}
