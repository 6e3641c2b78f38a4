/*
 * Shows where a car went after an illegal-fire or tow event. The event position from the Intent is
 * converted to Baidu coordinates and becomes both the start marker and the first track point.
 * While the activity is not paused, the server is polled three seconds after each answer for
 * journey points since the last one received. New points are added to mTractPionts, the line is
 * redrawn and the car marker moves to the newest point, and the elapsed time and distance are
 * updated. Polling starts in onResume and stops when the server reports the journey ended. Map
 * lifecycle calls are forwarded to the map manager.
 */
package cn.obnotra.iov.app.car.condition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByStarttimeTask;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;

public class CarConditionIllegalFireTowActivity extends BaseDetectActivity {

    @BindView(R.id.summary_descript)
    TextView mSummaryDescript;
    @BindView(R.id.divide_line)
    View mDivideLine;
    @BindView(R.id.parameter_title_01)
    TextView mParameterTitle01;
    @BindView(R.id.parameter_value_01)
    TextView mParameterValue01;
    @BindView(R.id.parameter_title_02)
    TextView mParameterTitle02;
    @BindView(R.id.parameter_value_02)
    TextView mParameterValue02;

    private View mPopView;
    private TextView mAddressTextView;
    private PeldenoMapManager mMapManager;
    private String mCarId;
    /**
     * Event data from the Intent; when null, onResume shows nothing and never starts polling.
     */
    private GetCarConditionTask.IllegalFireTowCrashOpenDoorData mData;
    /**
     * Detection type; it chooses the titles of the two parameter rows in initView.
     */
    private String mState;
    /**
     * Holds the start marker and the car marker; setPopView passes it along when resetting
     * info-window state.
     */
    private ArrayList<PeldenoMapMarker> mMapManagerMarkers = new ArrayList<>();
    private PeldenoMapMarker mCarMarker;
    /**
     * Track in Baidu coordinates; its first element is the converted event position, so the line
     * always begins there.
     */
    private ArrayList<PeldenoMapLatLng> mTractPionts = new ArrayList<>();
    private PeldenoMapLatLng mFirstPosition;
    /**
     * True until the first track update, which frames the whole track; later updates only
     * recenter.
     */
    private boolean isFirstTrack = true;
    /**
     * Set in onPause; while true, getCarTrackForOneByOne schedules nothing, so answers arriving
     * while paused end the polling until onResume.
     */
    private boolean isPause;
    /**
     * Time of the last point received; 0 until the first batch arrives, in which case requests use
     * the event time instead.
     */
    private long mPointstart;
    /**
     * One shared handler, so removeCallbacksAndMessages can cancel a pending poll before a new one
     * is queued, leaving at most one queued.
     */
    private final Handler mTrackHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_car_safe_state);
        bindHeaderView();
        ButterKnife.bind(this);
        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setLeftTitle();
        setPageInfoStatic();
        setDetectTitle(IntentExtra.getDetectionDes(getIntent()));
        setSummaryDescript(getString(R.string.cash_summary_des));
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.baidu_map_fragment);
        // The scale control shows while the map is moved or zoomed and hides one second after the
        // movement finishes.
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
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
                        // A null check is needed here because onDestroy nulls mMapManager and this
                        // runnable may fire later.
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });
        mCarId = IntentExtra.getCarId(getIntent());
        mState = IntentExtra.getDetectionType(getIntent());
        mData = IntentExtra.getIllegalFireTowCrashOpenDoorData(getIntent());
        if (mData != null) {
            // The Intent position is WGS84; the map and geocoder work in Baidu coordinates, so it
            // is converted once here.
            mFirstPosition = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(mData.lat, mData.lng));
            mTractPionts.add(mFirstPosition);
        }
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240013"};
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        // Without event data there is no start point to show and nothing to poll for.
        if (mData == null) {
            return;
        }
        // The start marker is added only on the first resume; later resumes keep it and simply
        // restart polling, which replaces any pending poll.
        if (mMapManagerMarkers.isEmpty()) {
            showStartPoint(mData.time, mFirstPosition);
        }
        getCarTrackForOneByOne();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    private void initView() {
        mPopView = getLayoutInflater().inflate(R.layout.track_action_pop_view, null);
        mAddressTextView = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);
        if (mState != null) {
            // Only "deal_illegal_fire" and "deal_tow" change the titles; any other state keeps the
            // layout's titles.
            switch (mState) {
                case "deal_illegal_fire":
                    mParameterTitle01.setText(getString(R.string.drive_time));
                    mParameterTitle02.setText(getString(R.string.drive_distance));
                    break;
                case "deal_tow":
                    mParameterTitle01.setText(getString(R.string.tow_time));
                    mParameterTitle02.setText(getString(R.string.tow_distance));
                    break;
            }
        }
        // Both values show zero until the first server answer arrives.
        setDriveLongTime(0);
        setDriveLongDistance(0);
    }

    private void setDriveLongTime(int longTime) {
        if (mParameterValue01 != null) {
            String durringTime = TimeUtils.getDurationHHMM(longTime);
            mParameterValue01.setText(durringTime);
        }
    }

    private void setDriveLongDistance(double distance) {
        // The double is concatenated as is, so 12.5 shows as "12.5km" and the initial 0 as
        // "0.0km".
        if (mParameterValue02 != null)
            mParameterValue02.setText(distance + "km");
    }

    private void setSummaryDescript(String summaryDescript) {
        // A null text hides the summary together with its divider.
        if (mSummaryDescript == null || mDivideLine == null) {
            return;
        }
        if (summaryDescript != null) {
            mSummaryDescript.setText(summaryDescript);
            mSummaryDescript.setVisibility(View.VISIBLE);
            mDivideLine.setVisibility(View.VISIBLE);
        } else {
            mSummaryDescript.setVisibility(View.GONE);
            mDivideLine.setVisibility(View.GONE);
        }
    }

    private static final String START_MARKER = "START_MARKER";

    /**
     * Adds the start marker, fills the pop view with time and address, lets a click on the marker
     * toggle the info window, and centers the map. The window starts hidden because the marker is
     * flagged as not showing.
     */
    private void showStartPoint(long time, PeldenoMapLatLng baiduLatLng) {
        if (baiduLatLng == null) {
            return;
        }
        final PeldenoMapMarker startMarker = new PeldenoMapMarker();
        startMarker.setLatLng(baiduLatLng);
        startMarker.setMarkerSrcId(R.drawable.a_icon);
        startMarker.setType(START_MARKER);
        startMarker.setHasInfoWindowShowed(false);
        mMapManager.addOverlayItem(startMarker);
        mMapManagerMarkers.add(startMarker);
        showAddressPopView(time, startMarker, baiduLatLng.lat, baiduLatLng.lng);
        // This listener replaces any earlier one; it reacts only to markers of the start type and
        // toggles using each marker's own shown flag.
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {

            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                if (START_MARKER.equals(marker.getType())) {
                    setPopView(mPopView, startMarker, ViewUtils.dip2px(mActivity, -30), !marker.isHasInfoWindowShowed());
                }
            }
        });
        mMapManager.setCenter(baiduLatLng);
    }

    private void showAddressPopView(long time, final PeldenoMapMarker startMarker, double lat, double lng) {
        // The time is multiplied by 1000 before formatting, so it is treated as seconds. The
        // address is appended after a space once geocoding completes; on failure only the time
        // remains.
        mAddressTextView.setText(TimeUtils.getHM(time * 1000));
        AddressLoader.getInstance().loadAddress(lat, lng, CoordinateType.BD09_LL,
                new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                    }

                    @Override
                    public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence address) {
                        mAddressTextView.append(" " + address);
                    }

                    @Override
                    public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                    }
                });
    }

    private void updateTrackAndCar(float headAngle) {
        // The list is never empty here, because polling starts only when mData is set, and then
        // the start position was added in onCreate.
        PeldenoMapLatLng lastLatLng = mTractPionts.get(mTractPionts.size() - 1);
        // The car marker is created on the first update and registered once; later updates move
        // and redraw the same marker.
        if (mCarMarker == null) {
            mCarMarker = new PeldenoMapMarker();
            mMapManagerMarkers.add(mCarMarker);
        }
        mCarMarker.setLatLng(lastLatLng);
        // An anchor of 0.5 centers the rotated icon vertically on the newest point.
        mCarMarker.setAnchorY(0.5f);

        mCarMarker.setMarkerDrawable(getCarShape(mCarId, headAngle));
        mMapManager.updateOverlayItem(mCarMarker);
        // The old line is cleared and the full track is drawn again on every update.
        mMapManager.clearLine();
        mMapManager.drawLine(new PeldenoMapLineOptions().points(mTractPionts));
        if (isFirstTrack) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMapManager != null) {
                        mMapManager.frameMap(PeldenoMapUtils.getMapRange(mTractPionts));
                    }
                }
            }, 100);
            isFirstTrack = false;
        } else {
            mMapManager.setCenter(lastLatLng);
        }

    }

    /**
     * Loads the car's appearance image for the given id and rotates it by the heading; if none is
     * loaded, the default car icon is rotated instead.
     */
    private Drawable getCarShape(String iDString, float headAngle) {
        CarAppearanceImageLoader.LoadContext loadCarContext = CarAppearanceImageLoader.getInstance()
                .createLoadContext();
        Bitmap carIcon = CarAppearanceImageLoader.getInstance().loadImage(loadCarContext, iDString);
        if (carIcon == null) {
            return ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, headAngle);
        }
        return ImageUtils.rotateImage(mActivity, carIcon, headAngle);
    }

    /**
     * @param show 显示或隐藏标记的信息窗口
     */
    private void setPopView(View popview, PeldenoMapMarker marker, int yOffset, boolean show) {
        // Hiding also resets the shown state of the listed markers, and the flag is stored on the
        // marker so that the next click does the opposite.
        if (marker != null) {
            if (show) {
                mMapManager.showInfoWindow(popview, marker.getLatLng(), yOffset);
            } else {
                mMapManager.hideInfoWindow();
                PeldenoMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, marker);
            }
            marker.setHasInfoWindowShowed(show);
        }
    }

    /**
     * Example: with event time 1000 the first request uses 1000 as the point start; if that batch
     * ends with a point at time 1060, the next request, three seconds after the answer, starts
     * from 1060.
     */
    private void getCarTrackForOneByOne() {
        if (isPause) {
            return;
        }
        mTrackHandler.removeCallbacksAndMessages(null);
        mTrackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCarTrack(mCarId, mData.time, mPointstart == 0 ? mData.time : mPointstart);
            }
        }, 3 * 1000);
    }

    private void getCarTrack(String mCarId, long tracestart, long pointstart) {
        int isArithmetic = 1;
        CarWebService.getInstance().getCarJourneyByStarttime(true, mCarId, tracestart, pointstart, isArithmetic,
                new MyAppServerGetTaskCallback<GetCarJourneyByStarttimeTask.QueryParams, GetCarJourneyByStarttimeTask.ResJO>() {

            @Override
            public void onSuccess(GetCarJourneyByStarttimeTask.QueryParams queryParams, Void resultInfo,
                    GetCarJourneyByStarttimeTask.ResJO response) {
                // Duration and mileage come from every answer, even one without new points.
                if (response != null && response.result != null) {
                    setDriveLongTime(response.result.duration);
                    setDriveLongDistance(response.result.mile);
                    if (response.result.points != null && !response.result.points.isEmpty()) {
                        float head = 0;
                        // Null points are skipped; head and mPointstart end up holding the values
                        // of the last non-null point, so the car is drawn with the newest heading.
                        for (GetCarJourneyByStarttimeTask.ResJO.Result.Point point : response.result.points) {
                            if (point == null) {
                                continue;
                            }
                            PeldenoMapLatLng baiduLatLng = new PeldenoMapLatLng(point.lat, point.lng);
                            if (mTractPionts != null) {
                                mTractPionts.add(PeldenoMapUtils.coordinateFromWgs84ToBaidu(baiduLatLng));
                            }
                            head = point.head;
                            mPointstart = point.time;
                        }
                        updateTrackAndCar(head);
                    }
                    // Polling continues until the server sets end; a null response or result also
                    // stops it.
                    if (!response.result.end) {
                        getCarTrackForOneByOne();
                    }
                }
            }

            @Override
            public void onFailure(GetCarJourneyByStarttimeTask.QueryParams queryParams, Void resultInfo,
                    GetCarJourneyByStarttimeTask.ResJO errorRes) {
                // Failures and errors retry after the same three-second delay, with no retry
                // limit.
                getCarTrackForOneByOne();
            }

            @Override
            public void onError(Throwable error) {
                getCarTrackForOneByOne();
            }

            @Override
            public boolean acceptResp() {
                // Tells the callback whether to accept responses: false once the activity is
                // destroyed.
                return !isDestroyedCompat();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the manager after destroying it is what the delayed runnables check before they
        // touch the map.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
