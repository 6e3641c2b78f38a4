/*
 * Fetches a track's points and draws them as a line with A and B markers. It also writes the
 * times, places, mileage, fuel, duration and speed into views it looks up by id on the activity.
 * load starts two independent requests: the points go through setPoints into showRange, and a
 * track list supplies the fuel total. Either request may finish first, so showFigures runs after
 * each one. showRange clamps a picked index range and redraws the line, markers and figures for
 * it, and the getSelected methods all read that range. Driving events are fetched as separate
 * markers when toggled on and removed by their type when toggled off.
 */
package cn.obnotra.iov.app.car.track;

import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.MapPopViewController;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.GetTrackDriveActionTask;
import cn.obnotra.iov.app.webapi.task.GetTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one track (a car's points between two times) on the map of the track detail and quote
 * preview screens and fills their figures by the shared view ids. A part of the track can be
 * picked by point index; the figures and the line then follow that part. Driving events are shown
 * on demand.
 */
public class TrackMapController {

    /**
     * Marker type tags, so clearMapMarkers can remove the event markers without touching A and B.
     */
    public static final String TYPE_START_END = "start_EndPoint";
    public static final String TYPE_DRIVE_ACTION = "drive_Action";

    private final BaseActivity mActivity;
    private final PeldenoMapManager mMapManager;
    private final MapPopViewController mPopController;
    private String mCid;
    private long mStartTime;
    private long mEndTime;
    /** The points as the server sent them (WGS84) and the same points in Baidu coordinates. */
    private final List<TrackPoint> mPoints = new ArrayList<>();
    private final List<PeldenoMapLatLng> mLinePoints = new ArrayList<>();
    /**
     * Inclusive bounds of the picked range; showRange keeps them inside the point list. Both are 0
     * until points load.
     */
    private int mLeft;
    private int mRight;
    /** Fuel of the whole track (L), from the server's track figures. */
    private double mFuel;
    /**
     * Distance of the whole track in km, used to share the fuel out by distance.
     */
    private double mWholeMile;
    private final PeldenoMapMarker mBeginMarker = new PeldenoMapMarker();
    private final PeldenoMapMarker mEndMarker = new PeldenoMapMarker();
    private final List<PeldenoMapMarker> mActionMarkers = new ArrayList<>();
    /**
     * Also checked by the late icon callbacks, so events that arrive after hiding are not added.
     */
    private boolean mActionsShown;
    /**
     * Run after every successful points load, even one with no points.
     */
    private Runnable mOnLoaded;
    private final BlockDialog mBlockDialog;

    public TrackMapController(BaseActivity activity, PeldenoMapManager mapManager, MapPopViewController popController) {
        mActivity = activity;
        mMapManager = mapManager;
        mPopController = popController;
        // Shown while the points request is running; the fuel request does not use it.
        mBlockDialog = new BlockDialog(activity);
        mBeginMarker.setType(TYPE_START_END);
        mBeginMarker.setMarkerDrawable(activity.getResources().getDrawable(R.drawable.a_icon));
        // A and B sit at z-index 1, and events at 2, so event markers draw above them.
        mBeginMarker.setZIndex(1);
        mEndMarker.setType(TYPE_START_END);
        mEndMarker.setMarkerDrawable(activity.getResources().getDrawable(R.drawable.b_icon));
        mEndMarker.setZIndex(1);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                if (marker != null) {
                    // Toggles the marker's info window, shown 30 dp above it.
                    mPopController.setPopView(marker, !marker.isHasInfoWindowShowed(), ViewUtils.dip2px(mActivity, 30));
                }
            }
        });
    }

    /**
     * Loads the points from start to end (seconds) and shows the whole track; onLoaded runs once
     * they are drawn.
     */
    public void load(String cid, long start, long end, Runnable onLoaded) {
        mCid = cid;
        mStartTime = start;
        mEndTime = end;
        mOnLoaded = onLoaded;
        // Dismissed in each of the points callbacks.
        mBlockDialog.show();
        CarWebService.getInstance().getCarTrackPoints(true, cid, start, end,
                new MyAppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !mActivity.isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetTrackPointsTask.QueryParams queryParams, Void aVoid, GetTrackPointsTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        setPoints(resJO.result);
                    }

                    @Override
                    public void onFailure(GetTrackPointsTask.QueryParams queryParams, Void aVoid, GetTrackPointsTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
        // Started alongside the points request, without waiting for it.
        loadFuel();
    }

    private void setPoints(List<TrackPoint> points) {
        // A second load replaces the earlier points instead of adding to them.
        mPoints.clear();
        mLinePoints.clear();
        if (points != null) {
            for (TrackPoint point : points) {
                if (point != null) {
                    mPoints.add(point);
                    // Server points are WGS84 and are converted to Baidu for drawing; address
                    // lookups use the original WGS84 values.
                    mLinePoints.add(PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(point.lat, point.lng)));
                }
            }
        }
        if (mPoints.isEmpty()) {
            ToastUtils.show(mActivity, mActivity.getString(R.string.track_no_point));
        }
        // Computed before showRange, so the full range's share of fuel equals mFuel. With no
        // points, mileOf(0, -1) gives 0.
        mWholeMile = mileOf(0, mPoints.size() - 1);
        showRange(0, mPoints.size() - 1);
        if (mLinePoints.size() > 0) {
            // Frames the whole track, not the picked part, and only when there is a point.
            mMapManager.frameMap(PeldenoMapUtils.getMapRange(mLinePoints));
        }
        if (mOnLoaded != null) {
            mOnLoaded.run();
        }
    }

    /**
     * The server's figures of the tracks inside the range give its fuel.
     */
    private void loadFuel() {
        // Requests the car's track list starting from one second past this track's end.
        CarWebService.getInstance().getCarTrackList(true, mCid, mEndTime + 1, 1, 100, 1,
                new MyAppServerGetTaskCallback<GetTrackListTask.QueryParams, GetTrackListTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !mActivity.isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetTrackListTask.QueryParams queryParams, Void aVoid, GetTrackListTask.ResJO resJO) {
                        double fuel = 0;
                        if (resJO.result != null) {
                            for (TrackListData track : resJO.result) {
                                // Only tracks lying wholly inside start..end count. With start 100
                                // and end 500, a track from 150 to 400 adds its oil, but one from
                                // 90 to 200 adds nothing.
                                if (Long.valueOf(track.sti) >= mStartTime && Long.valueOf(track.eti) <= mEndTime) {
                                    fuel += track.oil;
                                }
                            }
                        }
                        mFuel = fuel;
                        // The figures may already be showing with 0 fuel, so they are redrawn.
                        showFigures();
                    }
                });
    }

    public int getPointCount() {
        return mPoints.size();
    }

    /**
     * Shows the part of the track from point left to point right (indices, inclusive).
     */
    public void showRange(int left, int right) {
        // Without points, only the figures are refreshed, and they come from the requested times.
        if (mPoints.isEmpty()) {
            showFigures();
            return;
        }
        // With 10 points, left -3 and right 20 become 0 and 9. Left 7 and right 2 become 7 and 7,
        // which is a single point.
        mLeft = Math.max(0, Math.min(left, mPoints.size() - 1));
        mRight = Math.max(mLeft, Math.min(right, mPoints.size() - 1));
        // The open info window is hidden because its marker may move.
        mPopController.hideInfoWindow();
        mMapManager.clearLine();
        // subList excludes its end index, hence mRight + 1.
        mMapManager.drawLine(new PeldenoMapLineOptions().points(mLinePoints.subList(mLeft, mRight + 1)));
        mBeginMarker.setLatLng(mLinePoints.get(mLeft));
        mEndMarker.setLatLng(mLinePoints.get(mRight));
        mMapManager.addOverlayItem(mBeginMarker, mEndMarker);
        TrackPoint begin = mPoints.get(mLeft);
        TrackPoint end = mPoints.get(mRight);
        // Point times are seconds and are turned into milliseconds for formatting.
        setText(R.id.begin_time_tv, mActivity.getString(R.string.track_drive_time, TimeUtils.getDate(begin.time * 1000L, "MM/dd HH:mm")));
        setText(R.id.end_time_tv, mActivity.getString(R.string.track_drive_time, TimeUtils.getDate(end.time * 1000L, "MM/dd HH:mm")));
        // The address loader fills the text views from WGS84 coordinates; the address getters read
        // back whatever text they show at the time.
        AddressLoader.getInstance().displayAddress(begin.lat, begin.lng, CoordinateType.WGS84_LL, (TextView) mActivity.findViewById(R.id.begin_place_tv));
        AddressLoader.getInstance().displayAddress(end.lat, end.lng, CoordinateType.WGS84_LL, (TextView) mActivity.findViewById(R.id.end_place_tv));
        showFigures();
    }

    /**
     * Sums the straight-line legs between points from..to and converts metres to km. Legs of 200,
     * 300 and 500 m give mileOf(0, 3) = 1.0. When to is not above from, the result is 0.
     */
    private double mileOf(int from, int to) {
        double meters = 0;
        for (int i = from + 1; i <= to && i < mPoints.size(); i++) {
            TrackPoint a = mPoints.get(i - 1);
            TrackPoint b = mPoints.get(i);
            meters += PeldenoMapUtils.getDistance(new PeldenoMapLatLng(a.lat, a.lng), new PeldenoMapLatLng(b.lat, b.lng));
        }
        return meters / 1000;
    }

    public long getSelectedStart() {
        // Before points load, the requested times stand in for the range ends.
        return mPoints.isEmpty() ? mStartTime : mPoints.get(mLeft).time;
    }

    public long getSelectedEnd() {
        return mPoints.isEmpty() ? mEndTime : mPoints.get(mRight).time;
    }

    public double getSelectedMile() {
        return mileOf(mLeft, mRight);
    }

    public long getSelectedDuration() {
        // Duration in seconds.
        return getSelectedEnd() - getSelectedStart();
    }

    /** km/h over the picked part. */
    public double getAverageSpeed() {
        long duration = getSelectedDuration();
        // Seconds are turned into hours. For example, 12 km over 1800 s gives 12 / 0.5 = 24 km/h;
        // a zero duration gives 0.
        return duration > 0 ? getSelectedMile() / (duration / 3600.0) : 0;
    }

    /** The highest speed the car reported in the picked part, or the fastest leg between points. */
    public double getMaxSpeed() {
        double max = 0;
        for (int i = mLeft; i <= mRight && i < mPoints.size(); i++) {
            max = Math.max(max, mPoints.get(i).speed);
            // When two neighbouring points both report no speed but time moved on, the leg's
            // distance over its time is used. For example, 0.5 km in 60 s gives 30 km/h.
            if (i > mLeft && mPoints.get(i).time > mPoints.get(i - 1).time && mPoints.get(i - 1).speed <= 0 && mPoints.get(i).speed <= 0) {
                max = Math.max(max, mileOf(i - 1, i) / ((mPoints.get(i).time - mPoints.get(i - 1).time) / 3600.0));
            }
        }
        return max;
    }

    /** The fuel of the picked part, shared out by distance. */
    public double getSelectedFuel() {
        // With 6 L in all, a 30 km track and 10 km picked, the result is 2 L. A zero total
        // distance returns all of mFuel.
        return mWholeMile > 0 ? mFuel * getSelectedMile() / mWholeMile : mFuel;
    }

    public String getBeginAddress() {
        return textOf(R.id.begin_place_tv);
    }

    public String getEndAddress() {
        return textOf(R.id.end_place_tv);
    }

    private String textOf(int id) {
        TextView tv = (TextView) mActivity.findViewById(id);
        // A view missing from the current layout gives an empty string.
        return tv == null ? "" : tv.getText().toString();
    }

    private void showFigures() {
        setText(R.id.track_mile_tv, DataUtil.formatMile(getSelectedMile(), false));
        setText(R.id.track_oil_tv, DataUtil.formatFuel(getSelectedFuel(), false));
        long duration = getSelectedDuration();
        // Under an hour, the time is shown in minutes rounded up: 61 s gives (61 + 59) / 60 = 2.
        // Longer times are shown in hours to one decimal, so 5400 s gives 1.5.
        if (duration < 3600) {
            setText(R.id.track_time_tv, String.valueOf((duration + 59) / 60));
            setText(R.id.time_unit, mActivity.getString(R.string.minutes));
        } else {
            setText(R.id.track_time_tv, String.valueOf(DataUtil.formatData(duration / 3600.0, 1)));
            setText(R.id.time_unit, mActivity.getString(R.string.hours));
        }
        setText(R.id.average_speed_tv, DataUtil.formatSpeed(getAverageSpeed(), false));
        setText(R.id.max_speed_tv, DataUtil.formatSpeed(getMaxSpeed(), false));
    }

    private void setText(int id, String text) {
        TextView tv = (TextView) mActivity.findViewById(id);
        // Ids the current screen lacks are skipped.
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * Shows the driving events of the track on the map, or hides them when shown.
     */
    public void toggleDriveActions() {
        ImageButton button = (ImageButton) mActivity.findViewById(R.id.drive_action_btn);
        // Hiding removes only the event markers and closes any open info window.
        if (mActionsShown) {
            mActionsShown = false;
            button.setSelected(false);
            mPopController.hideInfoWindow();
            mMapManager.clearMapMarkers(TYPE_DRIVE_ACTION);
            return;
        }
        mActionsShown = true;
        button.setSelected(true);
        // Events are fetched for the whole requested time, not for the picked part.
        CarWebService.getInstance().getTrackDriveActions(true, mCid, mStartTime, mEndTime,
                new MyAppServerGetTaskCallback<GetTrackDriveActionTask.QueryParams, GetTrackDriveActionTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !mActivity.isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetTrackDriveActionTask.QueryParams queryParams, Void aVoid, GetTrackDriveActionTask.ResJO resJO) {
                        showDriveActions(resJO.result);
                    }

                    @Override
                    public void onFailure(GetTrackDriveActionTask.QueryParams queryParams, Void aVoid, GetTrackDriveActionTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }
                });
    }

    private void showDriveActions(List<DriveAction> actions) {
        // Earlier event markers are cleared before each new set is placed.
        mMapManager.clearMapMarkers(TYPE_DRIVE_ACTION);
        mActionMarkers.clear();
        int count = 0;
        String[] types = mActivity.getResources().getStringArray(R.array.TrackActionType);
        if (actions != null) {
            for (DriveAction action : actions) {
                // Skips null events, events with a zero coordinate, and event codes outside 1..the
                // number of entries in the action type array.
                if (action == null || action.lat == 0 || action.lng == 0 || action.event < 1 || action.event > types.length) {
                    continue;
                }
                // Counts every event that passes the check, even if its icon never arrives.
                count++;
                final PeldenoMapMarker marker = new PeldenoMapMarker();
                marker.setType(TYPE_DRIVE_ACTION);
                marker.setZIndex(2);
                marker.setAnchorY(0.5f);
                marker.setLatLng(PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(action.lat, action.lng)));
                mActionMarkers.add(marker);
                // Text and icon arrive through this listener. The marker is only added if both are
                // present and events are still shown.
                CarData.getInstance(mActivity).getCarAction(String.valueOf(action.event), TimeUtils.getHM(action.time * 1000L),
                        new CarData.CarActionListener() {
                            @Override
                            public void getAction(String content, Bitmap bitmap) {
                                if (content != null && bitmap != null && mActionsShown) {
                                    marker.setTitle(content);
                                    marker.setMarkerBitmap(bitmap);
                                    mMapManager.addOverlayItem(marker);
                                }
                            }
                        });
            }
        }
        setText(R.id.drive_action_des, count > 0 ? mActivity.getString(R.string.track_drive_action_count, count)
                : mActivity.getString(R.string.track_drive_action_none));
    }

    /**
     * Centres the map on the phone's last known position.
     */
    public void locateMe() {
        PeldenoMapLatLng myLoc = SharedPreferencesUtils.getLastLoc(mActivity);
        // A last location below 1 in either coordinate is treated as unknown.
        if (myLoc == null || myLoc.lat < 1 || myLoc.lng < 1) {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.common_text_location_fail_try));
        } else {
            mMapManager.setCenter(myLoc);
        }
    }
}
