/*
 * Shows a quoted track read-only: the car id and the track's start and end times come from the
 * intent and go to a TrackMapController, which loads the track and draws it on the map managed by
 * a PeldenoMapManager, with a MapPopViewController for marker pop views. The button methods only
 * forward to that controller or hide the shade view. The activity forwards its resume, stop and
 * destroy calls to the map manager.
 */
package cn.obnotra.iov.app.car.track;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.MapPopViewController;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * A quoted track (car id, start and end in the intent) on the map with its figures and driving
 * events, read-only.
 */
public class QuotePreviewTrackActivity extends BaseActivity {

    @BindView(R.id.begin_place_tv)
    TextView mBeginPlaceTv;
    @BindView(R.id.begin_time_tv)
    TextView mBeginTimeTv;
    @BindView(R.id.end_place_tv)
    TextView mEndPlaceTv;
    @BindView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @BindView(R.id.track_mile_tv)
    TextView mTrackMileTv;
    @BindView(R.id.track_oil_tv)
    TextView mTrackOilTv;
    @BindView(R.id.track_time_tv)
    TextView mTrackTimeTv;
    @BindView(R.id.time_unit)
    TextView mTimeUnit;
    @BindView(R.id.average_speed_tv)
    TextView mAverageSpeed;
    @BindView(R.id.max_speed_tv)
    TextView mMaxSpeed;
    @BindView(R.id.drive_action_des)
    TextView mDriveActionDes;
    @BindView(R.id.drive_action_btn)
    ImageButton mDriveActionBtn;
    @BindView(R.id.person_nav_btn)
    ImageButton mNaviSelfBtn;
    @BindView(R.id.shade_view)
    LinearLayout mShadeView;

    /**
     * Created in onCreate and set to null in onDestroy, which is why the lifecycle methods check
     * it first.
     */
    private PeldenoMapManager mMapManager;
    private TrackMapController mTrackController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, since the bound views are looked
        // up in it.
        setContentView(R.layout.quote_preview_track_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.track_detail));
        // Nothing in this screen makes the shade visible; it stays hidden.
        ViewUtils.gone(mShadeView);
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), false);
        MapPopViewController popController = new MapPopViewController(this, mMapManager, true, new MapPopViewController.MapPopViewCallback() {
            @Override
            public void resetMarkerState(PeldenoMapMarker marker) {
            }
        });
        mTrackController = new TrackMapController(this, mMapManager, popController);
        // Null goes where TrackDetailActivity passes its range-bar setup; this screen has no range
        // bar to build once the track is loaded.
        mTrackController.load(IntentExtra.getCarId(getIntent()), IntentExtra.getTraceStartTime(getIntent()),
                IntentExtra.getTraceEndTime(getIntent()), null);
    }

    void clickDriveAction() {
        mTrackController.toggleDriveActions();
    }

    void setPersonCenter() {
        mTrackController.locateMe();
    }

    void cancelShadeView() {
        ViewUtils.gone(mShadeView);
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
            // Clearing the field makes the guards in onResume and onStop skip a map that has been
            // destroyed.
            mMapManager = null;
        }
    }
}
