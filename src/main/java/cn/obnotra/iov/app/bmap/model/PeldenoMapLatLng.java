/*
 * Coordinate value shared by the map models and search wrappers. Direction and time stay 0 with
 * the two-argument constructor. The class is Serializable, so it can travel inside
 * SuggestionResult.
 */
package cn.obnotra.iov.app.bmap.model;

import java.io.Serializable;

/**
 * 地图坐标点 (lat, lng)，可带方向和时间（秒）
 */
public class PeldenoMapLatLng implements Serializable {
    public double lat;
    public double lng;
    public float direction;
    public long time;

    public PeldenoMapLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public PeldenoMapLatLng(double lat, double lng, float direction, long time) {
        this(lat, lng);
        this.direction = direction;
        this.time = time;
    }

    @Override
    public String toString() {
        // Gives only latitude and longitude, e.g. "39.9,116.4"; direction and time are left out.
        return lat + "," + lng;
    }
}
