/*
 * Shows when and where a crash or illegal door-opening event happened: the time as text, a
 * resolved address, and a marker on a Baidu map. The detection type from the Intent chooses the
 * source of the event data (deal_ or notice_ types), the stats page id and the marker icon. The
 * map manager is created before the data is read, because initView places the marker through it.
 * Its lifecycle is then forwarded from onResume, onStop and onDestroy.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

public class CarConditionCrashIllegalOpenDoorActivity extends BaseDetectActivity {
    private String mCarId;
    private String mState;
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
    private PeldenoMapManager mMapManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_car_safe_state);
        bindHeaderView();
        ButterKnife.bind(this);
        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setLeftTitle();
        setPageInfoStatic();

        // Created before the Intent is read, since showMarker, reached through initView, calls
        // addOverlayItem and setCenter on it.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.baidu_map_fragment);
        // The scale control is shown while the map moves and hidden one second after the movement
        // ends.
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    // The current zoom level is passed through on every status change.
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The delayed hide checks mMapManager again, because onDestroy may have set it to
                // null during that second.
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
        mState = IntentExtra.getDetectionType(getIntent());

        // Only the deal_ types also set the detect title and summary text. A type outside both
        // groups shows no time, address or marker.
        if ("deal_crash".equals(mState) || "deal_illegal_open_door".equals(mState)) {
            setDetectTitle(IntentExtra.getDetectionDes(getIntent()));
            setSummaryDescript(getString(R.string.cash_summary_des));
            GetCarConditionTask.IllegalFireTowCrashOpenDoorData data = IntentExtra.getIllegalFireTowCrashOpenDoorData(getIntent());
            if (data != null) {
                initView(data.time, data.lat, data.lng);
            }
        } else if ("notice_crash".equals(mState) || "notice_illegal_open_door".equals(mState)) {
            GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data = IntentExtra.getNoticeCrashIllegalOpenDoorItemData(getIntent());
            if (data != null) {
                initView(data.time, data.lat, data.lng);
            }
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // The returned page id depends on the same two type groups used in onCreate; any other
        // type falls back to the base class.
        if ("deal_crash".equals(mState) || "deal_illegal_open_door".equals(mState)) {
            return new String[]{"1240013"};
        } else if ("notice_crash".equals(mState) || "notice_illegal_open_door".equals(mState)) {
            return new String[]{"1240014"};
        }
        return super.getStatsPageInfo();
    }

    private void initView(long time, double lat, double lng) {
        // A zero or missing value skips the whole display. Because of the strict sign tests, a
        // negative latitude or longitude is also skipped.
        if (time <= 0 || lat <= 0 || lng <= 0) {
            return;
        }
        mParameterTitle01.setText(getString(R.string.depend_time));
        // The time arrives in seconds and is scaled to milliseconds; for example, 1500000000
        // becomes 1500000000000. Since it is a long, this does not overflow.
        mParameterValue01.setText(TimeUtils.getYYYYMMDDCNHM(time * 1000));
        mParameterTitle02.setText(getString(R.string.depend_place));
        PeldenoMapLatLng latLng = new PeldenoMapLatLng(lat, lng);
        // The coordinates are converted from WGS-84 to Baidu's system first. Both the address
        // lookup (hence BD09_LL) and the marker then use the converted point.
        latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
        AddressLoader.getInstance().displayAddress(latLng.lat, latLng.lng, CoordinateType.BD09_LL, mParameterValue02);
        // initView is only reached for the four types checked below, so this starting value is
        // always replaced or confirmed.
        int markerResId = R.drawable.car_condition_crash_icon;
        if ("deal_crash".equals(mState)
                || "notice_crash".equals(mState)) {
            markerResId = R.drawable.car_condition_crash_icon;
        } else if ("deal_illegal_open_door".equals(mState)
                || "notice_illegal_open_door".equals(mState)) {
            markerResId = R.drawable.car_condition_illegal_open_door_icon;
        }
        showMarker(latLng, markerResId);
    }

    private void setSummaryDescript(String descript) {
        // This does nothing when the views are not bound.
        if (mSummaryDescript == null || mDivideLine == null) {
            return;
        }
        // A null description hides the summary and its divider together; any non-null text shows
        // both.
        if (descript != null) {
            mSummaryDescript.setText(descript);
            mSummaryDescript.setVisibility(View.VISIBLE);
            mDivideLine.setVisibility(View.VISIBLE);
        } else {
            mSummaryDescript.setVisibility(View.GONE);
            mDivideLine.setVisibility(View.GONE);
        }
    }

    private void showMarker(PeldenoMapLatLng center, int markerSrcId) {
        // A resource id of 0 counts as no icon, and no marker is added.
        if (center == null || markerSrcId == 0) {
            return;
        }

        PeldenoMapMarker peldenoMapMarker = new PeldenoMapMarker();
        peldenoMapMarker.setLatLng(center);
        peldenoMapMarker.setZIndex(1);
        peldenoMapMarker.setMarkerSrcId(markerSrcId);
        mMapManager.addOverlayItem(peldenoMapMarker);
        mMapManager.setCenter(center);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null)
            mMapManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null)
            mMapManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // This is set to null so that the map listener and the delayed runnable skip their
            // calls after destruction.
            mMapManager = null;
        }
    }
}
