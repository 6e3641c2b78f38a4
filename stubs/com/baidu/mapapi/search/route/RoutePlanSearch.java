// Stand-in for the Baidu search SDK's route planning: one straight-line driving route.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The route's length is the great-circle distance, its time that distance at 36 km/h (30 km/h for the
 * shortest-distance policy); answered on the main thread.
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) {
        listener = l;
    }

    public boolean drivingSearch(final DrivingRoutePlanOption o) {
        if (listener == null || o == null || o.from == null || o.to == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                DrivingRouteResult r = new DrivingRouteResult();
                DrivingRouteLine line = new DrivingRouteLine();
                // The length is the straight-line distance rather than a road route, and the line
                // holds only the two end points.
                line.distance = (int) Math.round(DistanceUtil.getDistance(o.from, o.to));
                // A fixed speed replaces a traffic estimate: 3600 m takes 360 s at 10 m/s, or 432
                // s under ECAR_DIS_FIRST at 8.33 m/s.
                double metresPerSecond = o.policy == DrivingPolicy.ECAR_DIS_FIRST ? 30 / 3.6 : 10;
                line.duration = (int) Math.round(line.distance / metresPerSecond);
                line.points.add(o.from);
                line.points.add(o.to);
                r.lines.add(line);
                if (listener != null) {
                    listener.onGetDrivingRouteResult(r);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    public enum DrivingPolicy { ECAR_TIME_FIRST, ECAR_DIS_FIRST, ECAR_AVOID_JAM }

    public interface OnGetRoutePlanResultListener {
        void onGetDrivingRouteResult(DrivingRouteResult result);
    }

    public static class DrivingRoutePlanOption {
        LatLng from;
        LatLng to;
        DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;

        public DrivingRoutePlanOption from(LatLng p) {
            from = p;
            return this;
        }

        public DrivingRoutePlanOption to(LatLng p) {
            to = p;
            return this;
        }

        public DrivingRoutePlanOption policy(DrivingPolicy p) {
            policy = p;
            return this;
        }
    }

    public static class DrivingRouteLine {
        int distance;
        int duration;
        final List<LatLng> points = new ArrayList<>();

        /** Metres. */
        public int getDistance() {
            return distance;
        }

        /** Seconds. */
        public int getDuration() {
            return duration;
        }

        public List<LatLng> getPoints() {
            return points;
        }
    }

    public static class DrivingRouteResult extends SearchResult {
        final List<DrivingRouteLine> lines = new ArrayList<>();

        public List<DrivingRouteLine> getRouteLines() {
            return lines;
        }
    }
}
