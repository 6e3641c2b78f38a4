/*
 * Holds one address: coordinates, province and city names and codes, and a distance from the last
 * stored location. It is filled either from a map search result or from explicit values. The
 * search-result constructor computes both a numeric distance and a display label. compare sorts
 * instances by the numeric distance, isVerify checks that the address is complete, and getBody
 * turns it into a group-edit request body. The context is transient, so serialization drops it,
 * and only the constructors that take one set it.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;

import java.io.Serializable;
import java.util.Comparator;

/**
 * PoiResult的实体
 */
public class AddressResult implements Serializable, Comparator<AddressResult> {
    public String address;
    public String name;
    public String cityName;
    public String cityCode;
    public String provName;
    public String provCode;
    public double lat;
    public double lng;
    /**
     * Distance in meters from the last stored location; it stays 0 when no location is stored. The
     * distance field holds its display label.
     */
    public double _distance;
    public String distance;
    private transient Context context;

    /**
     * A coordinate of exactly 0.0 is treated as unset and returned as an empty string.
     */
    public String getLat() {
        return 0.0 == lat ? "" : String.valueOf(lat);
    }

    public String getLng() {
        return 0.0 == lng ? "" : String.valueOf(lng);
    }

    public AddressResult() {
    }

    public AddressResult(double lat, double lng, String provName, String provCode, String cityName, String cityCode) {
        this.lat = lat;
        this.lng = lng;
        this.provName = provName;
        this.provCode = provCode;
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public AddressResult(Context context) {
        this.context = context;
    }

    public AddressResult(PoiResult poiResult, Context context) {
        this.context = context;
        this.address = poiResult.getAddress();
        this.name = poiResult.getName();
        this.cityName = poiResult.getCity();
        this.lat = poiResult.getLocation().lat;
        this.lng = poiResult.getLocation().lng;

        PeldenoMapLatLng slat = new PeldenoMapLatLng(lat, lng);
        // Without a stored last location, _distance stays 0 and the distance label stays null.
        PeldenoMapLatLng clat = SharedPreferencesUtils.getLastLoc(context);
        if (clat != null) {
            this._distance = PeldenoMapUtils.getDistance(clat, slat);
            // A negative distance leaves the label null. For example, 300 gives "<500m", 750 gives
            // "750m" and 2345 gives "2.3km".
            if (_distance >= 0) {
                if (_distance < 1000) {
                    if (_distance >= 500) {
                        this.distance = String.format("%dm", (int) _distance);
                    } else {
                        this.distance = String.format("<500m");
                    }
                } else {
                    this.distance = String.format("%.1fkm", _distance / 1000);
                }
            }
        }
    }

    public void setAddress(double lat, double lng, String provName, String provCode, String cityName, String cityCode) {
        this.lat = lat;
        this.lng = lng;
        this.provName = provName;
        this.provCode = provCode;
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public PeldenoMapLatLng getLocation() {
        return new PeldenoMapLatLng(lat, lng);
    }

    public EditGroupInfoTask.BodyJOBuilder getBody(String groupId) {
        // Replaces any earlier cityCode with the code looked up by cityName. The lookup uses the
        // stored context, which the no-arg and coordinate constructors leave null.
        this.cityCode = CityData.getInstance(context).getCityCode(cityName);
        return EditGroupInfoTask.BodyJOBuilder.create()
                .groupAddress(lat, lng, name, cityName, cityCode)
                .groupId(groupId);
    }

    /**
     * Sorts in ascending order of _distance. It reads no fields of the comparator instance itself,
     * so any instance can sort a list.
     */
    @Override
    public int compare(AddressResult lhs, AddressResult rhs) {
        double lhsDistance = lhs._distance;
        double rhsDistance = rhs._distance;
        if (lhsDistance > rhsDistance) {
            return 1;
        } else if (lhsDistance < rhsDistance) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Requires both coordinates to be nonzero and all four name and code strings to be non-blank;
     * address and name are not checked.
     */
    public boolean isVerify() {
        return lat != 0 && lng != 0 &&
                !MyTextUtils.isBlank(cityName) &&
                !MyTextUtils.isBlank(provName) &&
                !MyTextUtils.isBlank(cityCode) &&
                !MyTextUtils.isBlank(provCode);
    }
}
