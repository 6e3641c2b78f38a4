// Stand-in for the Baidu search SDK's PoiInfo: one place, with the address parts the stand-in geocoder answers from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
    public String business;
    /** Categories the place answers to in keyword searches, e.g. "加油站". */
    public String tags;
    public LatLng location;

    public PoiInfo(String name, String province, String city, String district, String street, String streetNumber,
                   String business, double lat, double lng, String tags) {
        this.name = name;
        this.uid = Integer.toHexString((name + lat + lng).hashCode());
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.business = business;
        this.address = province.equals(city) ? city + district + street + streetNumber : province + city + district + street + streetNumber;
        this.location = new LatLng(lat, lng);
        this.tags = tags;
    }

    /** True when the name, address or tags hold the keyword. */
    public boolean matches(String keyword) {
        return keyword != null && !keyword.trim().isEmpty()
                && (name.contains(keyword.trim()) || address.contains(keyword.trim()) || tags.contains(keyword.trim()));
    }

    /** True for a blank city or one naming this place's city or province ("北京" or "北京市"). */
    public boolean inCity(String c) {
        if (c == null || c.trim().isEmpty()) {
            return true;
        }
        String s = c.trim().replaceAll("[市省]$", "");
        return city.startsWith(s) || province.startsWith(s);
    }
}
