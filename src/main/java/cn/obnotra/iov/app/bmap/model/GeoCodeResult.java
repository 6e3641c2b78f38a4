/*
 * Immutable geocode answer that pairs the coordinate found with the address the search returned.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * 地理编码结果
 */
public class GeoCodeResult {
    private PeldenoMapLatLng latLng;
    private String address;

    public GeoCodeResult(PeldenoMapLatLng latLng, String address) {
        this.latLng = latLng;
        this.address = address;
    }

    public PeldenoMapLatLng getLatLng() {
        return latLng;
    }

    public String getAddress() {
        return address;
    }
}
