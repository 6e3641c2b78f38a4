/*
 * Holds the address and optional city for a geocode request; requestGeocode refuses the request
 * when the address is null and passes the city through as given.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * 地理编码参数：地址，可选城市
 */
public class GeoCodeOption {
    private String city;
    private String address;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
