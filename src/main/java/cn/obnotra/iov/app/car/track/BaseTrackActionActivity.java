/*
 * Shows one recorded driving event of a car as a marker on a Baidu map. The car id, trace time
 * window and a DriveAction are read from the launching Intent. Only an action with a non-blank id
 * turns on isAction and gets drawn. Its icon and text come through a CarData callback before the
 * marker is added. Tapping that marker toggles a pop-up with its title. init must run initData,
 * then initMap, then drawing, because drawing needs actionTypes and mMapManager.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class BaseTrackActionActivity extends BaseActivity {


    /**
     * Receives the activity's resume, stop and destroy calls and is set to null on destroy, so
     * every later use checks it for null first.
     */
    protected PeldenoMapManager mMapManager;

    protected String mCid;
    protected long mStartTime;
    protected long mEndTime;

    @BindView(R.id.trace_statistics_ll)
    LinearLayout traceStatisticsLayout;

    @BindView(R.id.map_info)
    View mapInfo;

    @BindView(R.id.begin_place_tv)
    TextView mBeginPlaceTv;
    @BindView(R.id.begin_time_tv)
    TextView mBeginTimeTv;
    @BindView(R.id.end_place_tv)
    TextView mEndPlaceTv;
    @BindView(R.id.end_time_tv)
    TextView mEndTimeTv;

    protected String[] actionTypes;
    protected DriveAction mDriveAction;

    /**
     * True only when the Intent carried a DriveAction with a non-blank id; it decides whether init
     * draws anything.
     */
    protected boolean isAction = false;
    protected Bitmap myDefaultBitmap;
    protected Drawable myBeginIcon;
    protected Drawable myEndIcon;
    protected Drawable myCarIcon;

    /**
     * Type tag put on the action marker so the click listener can tell it apart from other
     * overlays.
     */
    private String mActionOverLayType = "mActionOverLayType";

    /**
     * Created once, on the first draw, then reused; later draws only move it and replace its title
     * and bitmap.
     */
    protected PeldenoMapMarker mActionOverLay;
    /**
     * Inflated once in initMap and reused for every info window; mAddressTv inside it shows the
     * tapped marker's title.
     */
    protected View mPopView = null;
    protected TextView mAddressTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_real_time_activity);
        bindHeaderView();
        // Runs after setContentView, because the bound views are looked up in the layout it
        // inflated.
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        init();
    }

    protected void init() {

        initData();

        initMap();

        if (isAction) {
            drawDriveActionPoints(mDriveAction);
            // The title is set only inside the CarData callback, so the pop-up opens here only if
            // that callback has already delivered content.
            if (mActionOverLay != null && MyTextUtils.isNotBlank(mActionOverLay.getTitle())) {
                setPopView(mActionOverLay, true);
            }
        }

    }

    protected void initData() {
        ViewUtils.gone(traceStatisticsLayout);

        // The length of this array is the upper bound for valid event numbers in
        // drawDriveActionPoints.
        actionTypes = mResources.getStringArray(R.array.TrackActionType);
        myDefaultBitmap = BitmapFactory.decodeResource(mResources, R.drawable.car_action_default);

        myBeginIcon = mResources.getDrawable(R.drawable.a_icon);
        myEndIcon = mResources.getDrawable(R.drawable.b_icon);

        myCarIcon = mResources.getDrawable(R.drawable.default_car_icon);

        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);

        mStartTime = IntentExtra.getTraceStartTime(intent);
        mEndTime = IntentExtra.getTraceEndTime(intent);

        mDriveAction = IntentExtra.getDriveAction(intent);
        if (mDriveAction != null && MyTextUtils.isNotBlank(mDriveAction.id)) {
            isAction = true;
        }

    }

    protected void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment, false);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker item) {
                // Other markers are ignored. The second argument flips the stored state, so a
                // second tap on a shown pop-up hides it.
                if (item != null && mActionOverLayType.equals(item.getType())) {
                    setPopView(item, !item.isHasInfoWindowShowed());
                }
            }
        });

        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {


            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The map manager can already be null if events arrive after onDestroy.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hide the scale control a moment after the map stops moving
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Also guards the delayed hide if the activity is destroyed during that
                        // one-second wait.
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });

        mPopView = getLayoutInflater().inflate(R.layout.track_action_pop_view, null);
        mAddressTv = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);

    }

    protected void drawDriveActionPoints(DriveAction action) {
        if (action != null) {
            // action.time is in seconds and is scaled to milliseconds for formatting, e.g. 3600
            // becomes 3600000.
            String actionType = TimeUtils.getHM(action.time * 1000L);
            // A zero latitude or longitude counts as no position, and nothing is drawn.
            if (action.lng != 0 && action.lat != 0) {
                PeldenoMapLatLng point = new PeldenoMapLatLng(action.lat, action.lng);
                PeldenoMapUtils.coordinateFromWgs84ToBaidu(point);
                if (mActionOverLay == null) {
                    mActionOverLay = new PeldenoMapMarker();
                    // Centres the icon vertically on the point; z-index 2 keeps it above overlays
                    // drawn lower.
                    mActionOverLay.setAnchorY(0.5f);
                    mActionOverLay.setZIndex(2);
                    mActionOverLay.setType(mActionOverLayType);
                }
                mActionOverLay.setLatLng(point);
                // Event numbers start at 1: with five action types, events 1 to 5 are looked up,
                // while 0 or 6 are skipped and no marker appears.
                if ((action.event - 1 >= 0) && action.event <= actionTypes.length) {
                    CarData.getInstance(mActivity).getCarAction(action.event + "", actionType, new CarData.CarActionListener() {
                        @Override
                        public void getAction(String content, Bitmap bitmap) {
                            // The marker is added only when both text and icon arrive; otherwise
                            // it stays off the map.
                            if (content != null && bitmap != null) {
                                mActionOverLay.setTitle(content);
                                mActionOverLay.setMarkerBitmap(bitmap);
                                mMapManager.addOverlayItem(mActionOverLay);
                            }
                        }
                    });
                }
            }
        }
    }


    protected void setPopView(PeldenoMapMarker item, boolean isShow) {
        if (item != null) {
            mAddressTv.setText(item.getTitle());
            if (isShow) {
                // Anchors the shared pop-up at the marker's position, with -13 dp turned into
                // pixels for the current screen density.
                mMapManager.showInfoWindow(mPopView, item.getLatLng(), ViewUtils.dip2px(mActivity, -13.0f));
            } else {
                mMapManager.hideInfoWindow();
            }
            // Records the new state on the marker so the next tap shows or hides the opposite way.
            item.setHasInfoWindowShowed(isShow);
        }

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
        super.onDestroy();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Clearing the field makes pending callbacks, such as the delayed scale-control hide,
            // skip their map work.
            mMapManager = null;
        }
    }


}
