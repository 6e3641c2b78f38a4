/*
 * Shows a car's security state at a recorded moment on a Baidu map. onCreate sets up the header
 * and the map, reads the car id and a DealSecurityData snapshot from the intent, and fills the
 * time and place rows. It then places markers at the car and requests the journey that ends at
 * that time, so a track line can be drawn once the response arrives. Positions arrive as WGS-84
 * and are converted to Baidu coordinates before any map or address use. The nested
 * CarSecurityViewUtils inflates a small car diagram and attaches it to a marker. It uses a red
 * layout that shows each door, the trunk and the light when any door or the trunk reads 1, and a
 * green layout otherwise.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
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
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByEndtimeTask;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;

public class CarConditionDealSecurityActivity extends BaseDetectActivity {

    /**
     * Set to null in onDestroy; the map listeners and lifecycle relays check for null because of
     * that.
     */
    private PeldenoMapManager mMapManager;
    private CarSecurityViewUtils mCarSecurityViewUtils;
    /**
     * May be null when the intent carries no data; in that case no rows, markers or track are
     * shown.
     */
    private GetCarConditionTask.DealSecurityData mData;
    private String mCarId;
    private String mState;
    /**
     * Carries the inflated security diagram; it is created once in showSecurityView and reused
     * after that.
     */
    private PeldenoMapMarker popMarker;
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
        // Created with the application context, and the map fragment is placed in the
        // baidu_map_fragment container.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.baidu_map_fragment);
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Shows the scale while the map moves and refreshes the accuracy display from the
                // current zoom.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale one second after movement stops; the runnable checks for null
                // again because the activity may be destroyed within that second.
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
        mCarId = IntentExtra.getCarId(getIntent());
        mData = IntentExtra.getDealSecurityData(getIntent());
        mState = IntentExtra.getDetectionType(getIntent());
        initView();
        // updateCarState runs before the track request, and the track callback's updateTrack reads
        // mData, which the check below guarantees is non-null.
        updateCarState();
        if (mData != null) {
            // mData.time is in seconds (see initView) and is passed unchanged as the journey end
            // time.
            getCarTrack(mData.time, mCarId);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240013"};
    }

    private void initView() {
        setSummaryDescript(getString(R.string.security_summary_des));
        if (mData != null) {
            mParameterTitle01.setText(getString(R.string.depend_time));
            // Seconds are turned into milliseconds for formatting, e.g. a time of 1700 becomes
            // 1,700,000 ms.
            mParameterValue01.setText(TimeUtils.getYYYYMMDDCNHM(mData.time * 1000L));
            mParameterTitle02.setText(getString(R.string.depend_place));
            // Converted to BD09 before lookup, because the address loader is told the coordinates
            // are BD09_LL; the place text is filled into mParameterValue02.
            PeldenoMapLatLng _tempPosition = new PeldenoMapLatLng(mData.lat, mData.lng);
            _tempPosition = PeldenoMapUtils.coordinateFromWgs84ToBaidu(_tempPosition);
            AddressLoader.getInstance().displayAddress(_tempPosition.lat, _tempPosition.lng, CoordinateType.BD09_LL, mParameterValue02);
        }
    }

    /**
     * A null description hides both the text and the divider; nothing happens if either view is
     * unbound.
     */
    private void setSummaryDescript(String desciption) {
        if (mSummaryDescript != null && mDivideLine != null) {
            if (desciption != null) {
                mSummaryDescript.setText(desciption);
                mSummaryDescript.setVisibility(View.VISIBLE);
                mDivideLine.setVisibility(View.VISIBLE);
            } else {
                mSummaryDescript.setVisibility(View.GONE);
                mDivideLine.setVisibility(View.GONE);
            }
        }
    }

    private void updateCarState() {
        if (mData != null) {
            if (mCarSecurityViewUtils == null) {
                mCarSecurityViewUtils = new CarSecurityViewUtils(this, mMapManager);
            }

            Drawable carCursorDrawable;
            // acc equal to 1 picks the normal cursor; any other value picks the off-line cursor.
            if (mData.acc == 1) {
                carCursorDrawable = mActivity.getResources().getDrawable(R.drawable.car_cursor_ico);
            } else {
                carCursorDrawable = mActivity.getResources().getDrawable(R.drawable.car_cursor_ico_off_line);
            }
            PeldenoMapLatLng carPoint = new PeldenoMapLatLng(mData.lat, mData.lng);
            carPoint = PeldenoMapUtils.coordinateFromWgs84ToBaidu(carPoint);
            // Three markers share the same point: the cursor at z 0, the security diagram at z 1
            // and the rotated car image at z 2, each anchored half-way down its height.
            PeldenoMapMarker carCursorMarker = new PeldenoMapMarker();
            carCursorMarker.setAnchorY(0.5f);
            carCursorMarker.setLatLng(carPoint);
            carCursorMarker.setMarkerDrawable(carCursorDrawable);
            carCursorMarker.setZIndex(0);
            mMapManager.addOverlayItem(carCursorMarker);
            showSecurityView(carPoint, mData);
            PeldenoMapMarker carMarker = new PeldenoMapMarker();
            carMarker.setLatLng(carPoint);
            carMarker.setAnchorY(0.5f);
            // The heading is used as the rotation angle of the car image.
            carMarker.setMarkerDrawable(getCarShape(mCarId, (float) mData.head));
            carMarker.setZIndex(2);
            mMapManager.addOverlayItem(carMarker);
            mMapManager.setCenter(carPoint);
        }

    }

    /**
     * Appends the car's current point so the line ends at the car, and marks the first point as
     * the start. For example, 3 track points give a 4-point line with the start marker on point 0.
     * An empty track leaves only the car point, so the start marker sits on the car.
     */
    private void updateTrack(ArrayList<PeldenoMapLatLng> latlngList) {
        if (latlngList != null) {
            PeldenoMapLatLng carPoint = new PeldenoMapLatLng(mData.lat, mData.lng);
            carPoint = PeldenoMapUtils.coordinateFromWgs84ToBaidu(carPoint);
            latlngList.add(carPoint);
            PeldenoMapMarker startMarker = new PeldenoMapMarker();
            startMarker.setLatLng(latlngList.get(0));
            startMarker.setMarkerSrcId(R.drawable.a_icon);
            mMapManager.addOverlayItem(startMarker);
            // Clears any earlier line so only this track is shown.
            mMapManager.clearLine();
            mMapManager.drawLine(new PeldenoMapLineOptions()
                    .points(latlngList));
        }
    }

    private void showSecurityView(PeldenoMapLatLng latLng, GetCarConditionTask.DealSecurityData data) {

        // The position is set only when the marker is created; a later call with another point
        // would not move it.
        if (popMarker == null) {
            popMarker = new PeldenoMapMarker();
            popMarker.setAnchorY(0.5f);
            popMarker.setLatLng(latLng);
            popMarker.setZIndex(1);
        }

        // Requires mCarSecurityViewUtils, which updateCarState creates just before this call.
        mCarSecurityViewUtils.setCarSecurity(data, popMarker);
    }

    private Drawable getCarShape(String carId, float head) {
        Bitmap carBitmap;
        Drawable carIcon;
        CarAppearanceImageLoader.LoadContext carAppearanceLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        carBitmap = CarAppearanceImageLoader.getInstance().loadImage(carAppearanceLoadContext, carId);
        // When no appearance image is found for the car id, the default car icon is rotated by the
        // same heading instead.
        if (carBitmap == null) {
            carIcon = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head);
        } else {
            carIcon = ImageUtils.rotateImage(mActivity, carBitmap, head);
        }
        return carIcon;
    }

    private void getCarTrack(long endTime, String carId) {
        // onFailure and onError do nothing, so on a failed request the map keeps its markers
        // without a track line.
        CarWebService.getInstance().getCarJourneyByEndtime(true, carId, endTime, 0, new MyAppServerGetTaskCallback<GetCarJourneyByEndtimeTask.QueryParams, GetCarJourneyByEndtimeTask.ResJO>() {
            @Override
            public void onSuccess(GetCarJourneyByEndtimeTask.QueryParams queryParams, Void aVoid, GetCarJourneyByEndtimeTask.ResJO resultJson) {
                // Each returned point is converted from WGS-84 to Baidu coordinates before
                // drawing.
                if (resultJson != null && resultJson.result != null && resultJson.result.points != null) {
                    ArrayList<PeldenoMapLatLng> latlngList = new ArrayList<>();
                    for (GetCarJourneyByEndtimeTask.ResJO.Result.Point point : resultJson.result.points) {
                        PeldenoMapLatLng _tempPosition = new PeldenoMapLatLng(point.lat, point.lng);
                        latlngList.add(PeldenoMapUtils.coordinateFromWgs84ToBaidu(_tempPosition));
                    }
                    updateTrack(latlngList);
                }
            }

            @Override
            public void onFailure(GetCarJourneyByEndtimeTask.QueryParams queryParams, Void aVoid, GetCarJourneyByEndtimeTask.ResJO resJO) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public boolean acceptResp() {
                // Once the activity is destroyed the response is refused, so updateTrack never
                // touches the cleared map manager.
                return !CarConditionDealSecurityActivity.this.isDestroyedCompat();
            }
        });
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
        // The map is destroyed and the field nulled, so any pending scale-hide runnable or late
        // listener call skips it.
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

    /**
     * Inflates the car diagram once and reuses that one view on every update, switching between
     * the red and green layouts.
     */
    public static class CarSecurityViewUtils {
        private Context mContext;
        private PeldenoMapManager mCarSecurityViewUtilsPeldenoMap;
        private View mCarSecurityView;
        private TextView carLight;
        private TextView carLeftFrontDoor;//左前车门
        private TextView carRightFrontDoor;//右前车门
        private TextView carLeftBackDoor;//左后车门
        private TextView carRightBackDoor;//右后车门
        private TextView carTrunk;//后备箱
        private ImageView mGreenCarBody;
        private ImageView mGrayCarBody;
        private RelativeLayout mSecurityRedLayout;
        private ImageView mSecurityFrameImg;

        public CarSecurityViewUtils(Context context, PeldenoMapManager mapManager) {
            mCarSecurityViewUtilsPeldenoMap = mapManager;
            mContext = context;
            // Inflated with no parent, so the diagram is a standalone view that is later handed to
            // a map marker.
            mCarSecurityView = LayoutInflater.from(context).inflate(R.layout.car_security_in_map_layout, null);
            mSecurityFrameImg = (ImageView) mCarSecurityView.findViewById(R.id.car_security_frame);
            mSecurityRedLayout = (RelativeLayout) mCarSecurityView.findViewById(R.id.car_security_red_body_view);
            carLight = (TextView) mCarSecurityView.findViewById(R.id.condition_car_light);
            carLeftFrontDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_left_front_door);
            carRightFrontDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_right_front_door);
            carLeftBackDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_left_back_door);
            carRightBackDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_right_back_door);
            carTrunk = (TextView) mCarSecurityView.findViewById(R.id.condition_car_back_door);
            mGrayCarBody = (ImageView) mCarSecurityView.findViewById(R.id.car_security_gray_body_view);
            mGreenCarBody = (ImageView) mCarSecurityView.findViewById(R.id.car_security_green_body_view);
        }


        /**
         * In the green layout the light and the red layout are shown together only when light is
         * 1; otherwise both are hidden.
         */
        private void setSecurityGreenLayout(GetCarConditionTask.DealSecurityData dealSecurityData) {
            mSecurityFrameImg.setImageResource(R.drawable.car_security_frame_bg_green);
            ViewUtils.visible(mGreenCarBody);
            ViewUtils.gone(mGrayCarBody);
            int carLightState = dealSecurityData.light;
            if (carLightState == 1) {
                carLight.setBackgroundResource(R.drawable.car_light_green);
                ViewUtils.visible(mSecurityRedLayout, carLight);
            } else {
                ViewUtils.gone(mSecurityRedLayout, carLight);
            }
        }

        /**
         * The diagram is filled first, so the view attached to the marker already shows the
         * current state when the overlay is updated.
         */
        public void setCarSecurity(GetCarConditionTask.DealSecurityData dealSecurityData, PeldenoMapMarker item) {
            setCarBodyView(dealSecurityData);
            updateOverlayMaker(item);
        }


        private void updateOverlayMaker(PeldenoMapMarker markerDrawable) {
            markerDrawable.setMarkerView(mCarSecurityView);
            mCarSecurityViewUtilsPeldenoMap.updateOverlayItem(markerDrawable);
        }

        private void setCarBodyView(GetCarConditionTask.DealSecurityData dealSecurityData) {
            // Any door or trunk flag equal to 1 selects the red layout; the light alone does not.
            if (isRedBody(dealSecurityData)) {
                setSecurityRedLayout(dealSecurityData);
            } else {
                setSecurityGreenLayout(dealSecurityData);
            }
        }

        private void setSecurityRedLayout(GetCarConditionTask.DealSecurityData dealSecurityData) {
            if (dealSecurityData != null) {
                mSecurityFrameImg.setImageResource(R.drawable.car_security_frame_bg_red);
                ViewUtils.visible(mSecurityRedLayout);
                ViewUtils.gone(mGrayCarBody, mGreenCarBody);
                int mileageStatu = dealSecurityData.lst;
                int lfdStatu = dealSecurityData.lfd;
                int lbdStatu = dealSecurityData.lbd;
                int rfdStatu = dealSecurityData.rfd;
                int rbdStatu = dealSecurityData.rbd;
                int mLightState = dealSecurityData.light;
                int bdStatu = dealSecurityData.bd;
                // With acc 0 and lst 0, all four doors are drawn open whatever their own flags
                // say; the trunk and the light keep their reported values. For example, acc=0,
                // lst=0, lfd=0 still shows the left front door open.
                if (dealSecurityData.acc == 0 && mileageStatu == 0) {
                    lfdStatu = 1;
                    lbdStatu = 1;
                    rfdStatu = 1;
                    rbdStatu = 1;
                }
                if (mLightState == 1) {
                    carLight.setBackgroundResource(R.drawable.car_light_red);
                    ViewUtils.visible(carLight);
                } else {
                    ViewUtils.gone(carLight);
                }

                // Only a value of 1 draws a part open; any other value draws it closed.
                carLeftFrontDoor.setBackgroundResource(lfdStatu == 1 ? R.drawable.car_left_front_door_open : R.drawable.car_left_front_door_close);
                carLeftBackDoor.setBackgroundResource(lbdStatu == 1 ? R.drawable.car_left_back_door_open : R.drawable.car_left_back_door_close);
                carRightFrontDoor.setBackgroundResource(rfdStatu == 1 ? R.drawable.car_right_front_door_open : R.drawable.car_right_front_door_close);
                carRightBackDoor.setBackgroundResource(rbdStatu == 1 ? R.drawable.car_right_back_door_open : R.drawable.car_right_back_door_close);
                carTrunk.setBackgroundResource(bdStatu == 1 ? R.drawable.car_back_door_open : R.drawable.car_back_door_close);
            }
        }

        /**
         * For example, lfd=0, lbd=0, rfd=0, rbd=0, bd=0 with light=1 returns false, so the green
         * layout is shown with its green light.
         */
        private boolean isRedBody(GetCarConditionTask.DealSecurityData dealSecurityData) {
            boolean isLeftFDStatu = dealSecurityData.lfd == 1;
            boolean isLeftBDStatu = dealSecurityData.lbd == 1;
            boolean isRightFDStatu = dealSecurityData.rfd == 1;
            boolean isRightBDStatu = dealSecurityData.rbd == 1;
            boolean isBdStatu = dealSecurityData.bd == 1;

            return isLeftFDStatu || isLeftBDStatu || isRightFDStatu || isRightBDStatu || isBdStatu;
        }
    }
}
