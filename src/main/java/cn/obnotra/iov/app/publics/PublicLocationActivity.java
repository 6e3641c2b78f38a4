/*
 * Shows a map position for a car or a person. In edit mode, the user pans the map under a fixed
 * marker image and confirms to return the chosen coordinates. onCreate binds the header and views,
 * then init reads the intent, creates the map manager and picks view or edit mode. initMap must
 * come before setView, because both modes call mMapManager. Confirming reads the map point under
 * the centre of the edit overlay and returns it with RESULT_OK, and the map manager follows
 * onResume, onStop and onDestroy.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class PublicLocationActivity extends BaseActivity {

    /**
     * Values for LOCATION_TYPE. Any value other than LOCATION_TYPE_CAR, including the initial -1,
     * is shown as a person.
     */
    public static final int LOCATION_TYPE_CAR = 0;
    public static final int LOCATION_TYPE_PERSON = 1;
    @BindView(R.id.location_edit)
    View lin_edit;
    @BindView(R.id.image_person)
    View imagePerson;
    @BindView(R.id.image_car)
    ImageView imageCar;
    @BindView(R.id.header_right_title)
    TextView txvRight;

    private String title;
    private PeldenoMapManager mMapManager;
    private PeldenoMapMarker mMapManagerMarker;
    /**
     * True selects edit mode. initData overwrites it from the intent.
     */
    private boolean isOperate = true;
    private int LOCATION_TYPE = -1;
    /**
     * 0.0 in either coordinate is treated by initData as "no position passed".
     */
    private double lat = 0.0, lng = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setRightTitle(getString(R.string.confirm));
        init();
    }

    private void init() {
        initData();
        initMap();
        setView(isOperate);
    }

    private void initData() {
        LOCATION_TYPE = IntentExtra.getPositionType(getIntent());
        isOperate = IntentExtra.getLocationOperate(getIntent());
        lat = IntentExtra.getPositionLat(getIntent());
        lng = IntentExtra.getPositionLng(getIntent());
        title = IntentExtra.getTitle(getIntent());
        setHeaderTitle(title);
        // If either coordinate is exactly 0.0, edit mode swaps in the last stored location. View
        // mode keeps the 0.0 values and centres the map on them.
        if (lat == 0.0 || lng == 0.0) {
            if (isOperate) {
                PeldenoMapLatLng latlng = SharedPreferencesUtils.getLastLoc(mActivity);
                lat = latlng.lat;
                lng = latlng.lng;
            }
        }
    }

    private void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment);
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // These callbacks can still fire after onDestroy has set mMapManager to null,
                // hence the null checks here and in the delayed hide.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The scale control stays visible while the map moves and is hidden 1000 ms after
                // a move finishes. If a new move starts within that second, the earlier hide still
                // runs, and the next change event shows the control again.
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
    }

    private void setView(boolean isOperate) {
        if (isOperate) {
            startEditMode(new PeldenoMapLatLng(lat, lng));
        } else {
            startViewMode(new PeldenoMapLatLng(lat, lng));
        }
    }

    private void startViewMode(PeldenoMapLatLng geoPoint) {
        // View mode hides the edit overlay and the confirm title, and marks the position with a
        // drawn marker instead.
        ViewUtils.invisible(lin_edit, txvRight);
        if (LOCATION_TYPE == LOCATION_TYPE_CAR) {
            drawIcon(geoPoint, R.drawable.position_mask_car);
        } else {
            drawIcon(geoPoint, R.drawable.position_mask_person);
        }
        mMapManager.setCenter(geoPoint);
    }

    /**
     * @param geoPoint 经纬度坐标
     */
    private void startEditMode(PeldenoMapLatLng geoPoint) {
        // Edit mode draws no marker. One fixed image over the map marks the position, and only the
        // image for the current type is visible.
        if (LOCATION_TYPE == LOCATION_TYPE_CAR) {
            ViewUtils.visible(imageCar);
            ViewUtils.invisible(imagePerson);
        } else {
            ViewUtils.visible(imagePerson);
            ViewUtils.invisible(imageCar);
        }

        mMapManager.setCenter(geoPoint);
    }

    /**
     * 画图标
     */
    private void drawIcon(PeldenoMapLatLng geoPoint, int in) {
        // A single marker object is reused: each call replaces its position and drawable and then
        // pushes it to the map with updateOverlayItem.
        if (mMapManagerMarker == null) {
            mMapManagerMarker = new PeldenoMapMarker();
        }
        Drawable drawable = getResources().getDrawable(in);
        mMapManagerMarker.setLatLng(geoPoint);
        mMapManagerMarker.setMarkerDrawable(drawable);
        mMapManager.updateOverlayItem(mMapManagerMarker);
    }

    @OnClick(R.id.header_right_title)
    public void goRight() {
        // Centre of lin_edit in its parent's coordinates, using integer halving of the size. For
        // example, x 100.5 and width 61 give 100.5 + 30 = 130.5, which truncates to 130.
        Point editCenter = new Point((int) (lin_edit.getX() + lin_edit.getWidth() / 2), (int) (lin_edit.getY() + lin_edit.getHeight() / 2));
        // The returned position is the map point under the overlay centre, not the lat and lng
        // read at start.
        PeldenoMapLatLng newGeoPoint = mMapManager.screenCoorToLatlng(editCenter);
        // The extras are written into the intent that started this activity, and that same intent
        // is passed to setResult. The caller therefore gets back its own extras with the updated
        // values.
        Intent intent = getIntent();
        IntentExtra.setLocationOperate(intent, isOperate);
        IntentExtra.setPositionType(intent, LOCATION_TYPE);
        IntentExtra.setPositionLat(intent, newGeoPoint.lat);
        IntentExtra.setPositionLng(intent, newGeoPoint.lng);
        IntentExtra.setTitle(intent, title);
        setResult(RESULT_OK, this.getIntent());
        this.finish();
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

    /**
     * Releasing the manager and nulling it is what the null checks in the map listener rely on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapManagerMarker = null;
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

}
