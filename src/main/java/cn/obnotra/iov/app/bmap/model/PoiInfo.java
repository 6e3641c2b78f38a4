/*
 * Immutable place with a name, address, city and coordinate. PeldenoSearch builds one for each
 * place the reverse geocode returns, and PoiResult reuses these fields for search results.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * 逆地理编码结果中的周边兴趣点
 */
public class PoiInfo {
    private String name;
    private String address;
    private String city;
    private PeldenoMapLatLng location;

    public PoiInfo(String name, String address, String city, PeldenoMapLatLng location) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public PeldenoMapLatLng getLocation() {
        return location;
    }
}
