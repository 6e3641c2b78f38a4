/*
 * A mutable bean whose four fields are each read and written through their own getter and setter,
 * with no checks or conversion.
 */
package cn.obnotra.iov.app.car.track.data;

/**
 * The place a track search asks about (Baidu coordinates), sent as JSON.
 */
public class Address {
    /**
     * lat and lng start at 0.0, so an unset point reads as 0,0 rather than as missing.
     */
    private double lat;
    private double lng;
    private String address;
    private String sub_address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSub_address() {
        return sub_address;
    }

    public void setSub_address(String sub_address) {
        this.sub_address = sub_address;
    }
}
