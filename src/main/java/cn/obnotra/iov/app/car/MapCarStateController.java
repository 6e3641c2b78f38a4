/*
 * Keeps one car's marker, a cursor marker and a no-signal info window on a map in step with the
 * car's position and status. Callers pass status through updateCarStateInfo, which picks a
 * CarState and a no-signal duration. They then call updateCarState with the position and heading,
 * which redraws everything through PeldenoMapManager. hasStateChanged, set whenever the state is
 * set, decides whether the info window and its counter are reset. The counter is a Runnable on a
 * Handler that ticks once a second until pause or hindCarStateView removes it.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.cstonline.peldeno3.R;

public class MapCarStateController {

    private CarAppearanceImageLoader.LoadContext mLoadContext;
    private String mCid;
    /**
     * Starts as NORMAL, so the first non-normal status counts as a change.
     */
    private CarState mCurrentStateType = CarState.NORMAL;
    private TextView mCarStateTv;
    private TextView mCarStateDurationTime;
    private long mNoSignalTime;
    private boolean isHasSetDurationTime;
    private PeldenoMapMarker mCarOverlayItem;
    private PeldenoMapMarker mCarCursorOverlayItem;
    private View mCarStatePopView = null;
    private Activity mActivity;
    private Drawable carCursorMarker;
    private Drawable carCursorMarkerOffLine;
    private boolean hasStateChanged;
    private PeldenoMapManager mMapManager;
    /**
     * Handler() binds to the constructing thread's looper, so the counter's posts run on that
     * thread.
     */
    private Handler durationHandler = new Handler();
    private MyRunnable mDurationTimeRunnable;
    /**
     * Last position and heading, kept so setNoSignalCarView can redraw without new input.
     */
    private PeldenoMapLatLng mCarGeoPoint;
    private float mLastPointHead;

    public MapCarStateController(Activity context, CarAppearanceImageLoader.LoadContext loadContext, String cid, PeldenoMapManager peldenoMapManager) {
        this.mActivity = context;
        this.mLoadContext = loadContext;
        this.mCid = cid;
        this.mMapManager = peldenoMapManager;
        initController();
    }

    /**
     * True only when the type differs from the previous one. Repeating the same state clears it,
     * so setCarState reacts to transitions only.
     */
    public void setCurrentStateType(CarState type) {
        if (mCurrentStateType != type) {
            hasStateChanged = true;
        } else {
            hasStateChanged = false;
        }
        this.mCurrentStateType = type;
    }

    public CarState getStateType() {
        return mCurrentStateType;
    }


    private void initController() {
        carCursorMarker = mActivity.getResources().getDrawable(R.drawable.car_cursor_ico);
        carCursorMarkerOffLine = mActivity.getResources().getDrawable(R.drawable.car_cursor_ico_off_line);
        mCarCursorOverlayItem = new PeldenoMapMarker();
        mCarCursorOverlayItem.setAnchorY(0.5f);
        mCarOverlayItem = new PeldenoMapMarker();
        mCarOverlayItem.setType("location_Point");
        mCarOverlayItem.setZIndex(2);
        mCarOverlayItem.setAnchorY(0.5f);
        mCarStatePopView = mActivity.getLayoutInflater().inflate(R.layout.car_state_no_signal_view, null);
        mCarStateDurationTime = (TextView) mCarStatePopView.findViewById(R.id.duration_time);
        mCarStateTv = (TextView) mCarStatePopView.findViewById(R.id.state_tv);
    }

    public void updateCarStateInfo(MapCarStateController.StateBean stateBean) {
        if (stateBean != null) {
            // Checks run in order and the first match wins. With acc "1", gprs 0 and gpsvalid 0
            // the state is NO_GPRS with nogprsduration. NO_FIRE and NORMAL leave mNoSignalTime as
            // it was, and a null acc does not match "0".
            if ("0".equals(stateBean.acc)) {
                setCurrentStateType(CarState.NO_FIRE);
            } else if (stateBean.gprs == 0) {
                setCurrentStateType(CarState.NO_GPRS);
                mNoSignalTime = stateBean.nogprsduration;
            } else if (stateBean.gpsvalid == 0) {
                setCurrentStateType(CarState.NO_GPS);
                mNoSignalTime = stateBean.invalidduration;
            } else {
                setCurrentStateType(CarState.NORMAL);
            }
            Log.i("CarDynamicActivity", "type: " + mCurrentStateType + "\nhasStateChanged: " + hasStateChanged + " mNoSignalTime: " + mNoSignalTime);
        }
    }

    public void updateCarState(PeldenoMapLatLng geoPoint, float headAngle) {
        mCarGeoPoint = geoPoint;
        mLastPointHead = headAngle;
        // Position and heading are stored before the null check, so a null point still overwrites
        // the remembered position.
        if (geoPoint == null) return;
        if (mCarOverlayItem == null) return;

        mCarOverlayItem.setLatLng(geoPoint);
        setCarMarker(headAngle);

        mMapManager.updateOverlayItem(mCarOverlayItem);
        updateCarCursorOverlay(geoPoint);
        updatePopView(geoPoint);
        // The info window is reset only on a transition; otherwise updatePopView just moves it.
        if (hasStateChanged) {
            //地图上更新车的状态
            setCarState(geoPoint);
        }
    }

    public void setNoSignalCarView() {
        // Assigns the field directly instead of through setCurrentStateType, so hasStateChanged
        // keeps its previous value. NO_SIGNAL is not NORMAL, so both markers switch to their
        // off-line images, and the window and counter are then removed.
        mCurrentStateType = CarState.NO_SIGNAL;
        updateCarState(mCarGeoPoint, mLastPointHead);
        hindCarStateView();
    }


    private void updateCarCursorOverlay(PeldenoMapLatLng geoPoint) {
        mCarCursorOverlayItem.setLatLng(geoPoint);
        // The normal cursor icon is used only in NORMAL. Every other state, including NO_FIRE and
        // NO_SIGNAL, gets the off-line icon.
        if (mCurrentStateType == CarState.NORMAL) {
            mCarCursorOverlayItem.setMarkerDrawable(carCursorMarker);
        } else {
            mCarCursorOverlayItem.setMarkerDrawable(carCursorMarkerOffLine);
        }
        mMapManager.updateOverlayItem(mCarCursorOverlayItem);
    }

    private void setCarState(PeldenoMapLatLng geoPoint) {
        // Only the two signal-loss states show the window. Any other state hides it and stops the
        // counter.
        if (mCurrentStateType == CarState.NO_GPRS) {
            mCarStateTv.setText(PeldenoApplication.getInstance().getString(R.string.no_net));
            setCarStatePopView(geoPoint);
        } else if (mCurrentStateType == CarState.NO_GPS) {
            mCarStateTv.setText(PeldenoApplication.getInstance().getString(R.string.no_location));
            setCarStatePopView(geoPoint);
        } else {
            hindCarStateView();
        }
    }

    private void hindCarStateView() {
        mMapManager.hideInfoWindow();
        if (mDurationTimeRunnable != null) {
            durationHandler.removeCallbacks(mDurationTimeRunnable);
        }
        // Cleared so the next setCarStatePopView posts the counter again.
        isHasSetDurationTime = false;
    }

    private void setCarStatePopView(final PeldenoMapLatLng geoPoint) {
        if (mDurationTimeRunnable == null) {
            mDurationTimeRunnable = new MyRunnable();
        }
        // The counter restarts from the reported duration only on a transition. On repeated
        // updates in the same state it keeps ticking from its current value.
        if (hasStateChanged)
            mDurationTimeRunnable.setTime(mNoSignalTime);
        // The flag is set by the counter's first run, so once it is ticking no further copy is
        // posted.
        if (!isHasSetDurationTime) {
            durationHandler.post(mDurationTimeRunnable);
        }

        mMapManager.showInfoWindow(mCarStatePopView, geoPoint, ViewUtils.dip2px(mActivity, 26));
    }

    private void updatePopView(PeldenoMapLatLng geoPoint) {
        // Re-shows the window at each new point while in NO_GPRS or NO_GPS, so it follows the car
        // with the same 26 dp offset as setCarStatePopView.
        if (geoPoint != null && (mCurrentStateType == CarState.NO_GPRS || mCurrentStateType == CarState.NO_GPS)) {
            mMapManager.showInfoWindow(mCarStatePopView, geoPoint, ViewUtils.dip2px(mActivity, 26));
        }
    }

    private void setCarMarker(final float head) {
        if (mCurrentStateType == CarState.NORMAL) {
            // The listener captures head, so an image that arrives later is still rotated to this
            // call's heading. When the loader returns null, the default car icon rotated to head
            // is set at once.
            Bitmap bitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCid, new CarAppearanceImageLoader.ServerLoadListener() {
                @Override
                public void onComplete(String s, Bitmap bitmap) {
                    if (bitmap != null) {
                        Drawable rotate = ImageUtils.rotateImage(mActivity, bitmap, head, 1.0f);
                        mCarOverlayItem.setMarkerDrawable(rotate);
                    }
                }
            });
            if (bitmap == null) {
                Drawable defaultCarIconDrawable = ImageUtils.rotateImage(
                        mActivity.getResources(), R.drawable.default_car_icon, head
                        , 1.0f);
                mCarOverlayItem.setMarkerDrawable(defaultCarIconDrawable);
            }
        } else {
            // Non-normal states use the loader's unavailable-status image. NO_FIRE lays the stop
            // icon over it, and other states only rotate it. The same choice applies to the
            // default icon when nothing is returned.
            Bitmap bitmap = CarAppearanceImageLoader.getInstance().loadStatusImage(CarAppearanceImageLoader.ImageStatus.UNAVAILABLE, mLoadContext, mCid, new CarAppearanceImageLoader.ServerLoadListener() {
                @Override
                public void onComplete(String s, Bitmap bitmap) {
                    if (bitmap != null) {
                        Drawable drawable;
                        if (mCurrentStateType == CarState.NO_FIRE) {
                            drawable = ImageUtils.carOverLay(mActivity, bitmap, R.drawable.car_stop_ico, head, 1.0f);
                        } else {
                            drawable = ImageUtils.rotateImage(mActivity, bitmap, head, 1.0f);
                        }
                        mCarOverlayItem.setMarkerDrawable(drawable);
                    }
                }
            });
            if (bitmap == null) {
                Drawable defaultInvalidIconDrawable;
                if (mCurrentStateType == CarState.NO_FIRE) {
                    defaultInvalidIconDrawable = ImageUtils.carOverLay(mActivity,
                            R.drawable.default_car_icon, R.drawable.car_stop_ico, head,
                            1.0f);
                } else {
                    defaultInvalidIconDrawable = ImageUtils.rotateImage(mActivity.getResources(),
                            R.drawable.default_car_icon, head, 1.0f);
                }
                mCarOverlayItem.setMarkerDrawable(defaultInvalidIconDrawable);
            }
        }
    }


    /**
     * Stops the counter without hiding the window; the next setCarStatePopView posts it again.
     */
    public void pause() {
        if (mDurationTimeRunnable != null) {
            durationHandler.removeCallbacks(mDurationTimeRunnable);
        }
        isHasSetDurationTime = false;
    }

    /**
     * gpsvalid and gprs default to -1, so a field the sender left unset is not read as 0 and does
     * not select NO_GPS or NO_GPRS.
     */
    public static final class StateBean {
        public int gpsvalid = -1;
        public int invalidduration;
        public int gprs = -1;
        public int nogprsduration;
        public String acc ;
    }

    /**
     * Shared counter for the info window, created once and reused across states.
     */
    class MyRunnable implements Runnable {
        private long mTime;

        public void setTime(long time) {
            this.mTime = time;
        }

        @Override
        public void run() {
            // Increments before showing, so setTime(10) first displays 11s. A negative start is
            // clamped, so -5 becomes 0s, and values above 999 show as 999...s. It reposts itself
            // every 1000 ms until removeCallbacks stops it.
            mTime++;
            if (mTime < 0) {
                mTime = 0;
            }
            isHasSetDurationTime = true;
            String offLineTime = mTime > 999 ? "999..." + "s" : mTime + "s";
            Log.i("CarDynamicActivity", "set time: " + mTime);
            mCarStateDurationTime.setText(offLineTime);
            durationHandler.postDelayed(this, 1000);
        }
    }
}
