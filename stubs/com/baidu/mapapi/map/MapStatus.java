// Stand-in for the Baidu map SDK's MapStatus: centre, zoom, rotation, overlook and the centre's screen point.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final float rotate;
    public final LatLng target;
    public final float overlook;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(float rotate, LatLng target, float overlook, float zoom, Point targetScreen) {
        this.rotate = rotate;
        this.target = target;
        this.overlook = overlook;
        this.zoom = Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom));
        this.targetScreen = targetScreen;
    }

    MapStatus with(LatLng newTarget, float newZoom) {
        return new MapStatus(rotate, newTarget, overlook, newZoom, targetScreen);
    }

    public static final class Builder {
        private float rotate, overlook, zoom = 12;
        private LatLng target = new LatLng(39.915119, 116.403963);
        private Point targetScreen;

        public Builder() {
        }

        public Builder(MapStatus s) {
            rotate = s.rotate;
            overlook = s.overlook;
            zoom = s.zoom;
            target = s.target;
            targetScreen = s.targetScreen;
        }

        public Builder target(LatLng t) {
            target = t;
            return this;
        }

        public Builder zoom(float z) {
            zoom = z;
            return this;
        }

        public Builder rotate(float r) {
            rotate = r;
            return this;
        }

        public Builder targetScreen(Point p) {
            targetScreen = p;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(rotate, target, overlook, zoom, targetScreen);
        }
    }

    @Override
    public String toString() {
        return "target " + target + ", zoom " + zoom + ", rotate " + rotate;
    }
}
