/*
 * Immutable reverse geocode answer: the point, the formatted address, its parts from province down
 * to street number, the business circle and nearby places.
 */
package cn.obnotra.iov.app.bmap.model;

import java.util.List;

/**
 * 逆地理编码结果
 */
public class ReverseGeoCodeResult {
    private PeldenoMapLatLng latLng;
    private String address;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String businessCircle;
    /**
     * When built by PeldenoSearch this list is never null; it is empty if the search returned no
     * places.
     */
    private List<PoiInfo> poiList;

    /**
     * Argument order matters: after address come five strings in the order province, city,
     * district, street, street number, then business circle. Swapping two of them still compiles.
     */
    public ReverseGeoCodeResult(PeldenoMapLatLng latLng, String address, String province, String city, String district,
                                String street, String streetNumber, String businessCircle, List<PoiInfo> poiList) {
        this.latLng = latLng;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.businessCircle = businessCircle;
        this.poiList = poiList;
    }

    public PeldenoMapLatLng getLatLng() {
        return latLng;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
