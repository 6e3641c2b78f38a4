// Stand-in for the Baidu map SDK's Projection: screen point <-> LatLng for the map's current status (rotation ignored).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng p) {
        MapStatus s = map.getMapStatus();
        double[] c = BaiduMap.toWorld(s.target, s.zoom), q = BaiduMap.toWorld(p, s.zoom);
        Point o = map.centrePoint();
        return new Point((int) Math.round(o.x + q[0] - c[0]), (int) Math.round(o.y + q[1] - c[1]));
    }

    public LatLng fromScreenLocation(Point p) {
        MapStatus s = map.getMapStatus();
        double[] c = BaiduMap.toWorld(s.target, s.zoom);
        Point o = map.centrePoint();
        return BaiduMap.fromWorld(c[0] + p.x - o.x, c[1] + p.y - o.y, s.zoom);
    }
}
