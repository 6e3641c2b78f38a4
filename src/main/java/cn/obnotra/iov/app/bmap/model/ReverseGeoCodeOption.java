/*
 * Holds the point for a reverse geocode; requestReverseGeocode refuses it when the point is null.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * 逆地理编码参数（百度坐标）
 */
public class ReverseGeoCodeOption {
    private PeldenoMapLatLng latLng;

    public PeldenoMapLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(PeldenoMapLatLng latLng) {
        this.latLng = latLng;
    }
}
