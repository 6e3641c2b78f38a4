// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: centre, zoom, fit-to-bounds and scroll changes.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** Computed on a Web-Mercator plane of 256 * 2^zoom pixels. */
public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate((map, s) -> status);
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate((map, s) -> s.with(target, s.zoom));
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate((map, s) -> s.with(s.target, zoom));
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate((map, s) -> s.with(target, zoom));
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return newLatLngBounds(bounds, 0, 0);
    }

    /** Centres on the bounds and takes the largest zoom at which they fit in width x height pixels (0: the view size). */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height) {
        return new MapStatusUpdate((map, s) -> {
            double[] ne = BaiduMap.toWorld(bounds.northeast, 0);
            double[] sw = BaiduMap.toWorld(bounds.southwest, 0);
            double dx = Math.abs(ne[0] - sw[0]), dy = Math.abs(ne[1] - sw[1]);
            int w = width > 0 ? width : map.viewWidth(), h = height > 0 ? height : map.viewHeight();
            float zoom = s.zoom;
            if (dx > 0 || dy > 0) {
                zoom = (float) Math.min(dx > 0 ? log2(w / dx) : BaiduMap.MAX_ZOOM, dy > 0 ? log2(h / dy) : BaiduMap.MAX_ZOOM);
            }
            return s.with(bounds.getCenter(), zoom);
        });
    }

    /** Moves the view by x, y pixels: the new centre is what lay at the centre point plus (x, y). */
    public static MapStatusUpdate scrollBy(final int x, final int y) {
        return new MapStatusUpdate((map, s) -> {
            Point c = map.centrePoint();
            return s.with(map.getProjection().fromScreenLocation(new Point(c.x + x, c.y + y)), s.zoom);
        });
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
