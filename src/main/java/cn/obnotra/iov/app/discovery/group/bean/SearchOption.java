package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.Serializable;

/**
 * What a group address search runs on: the typed key, the city and the place to search around.
 */
public class SearchOption implements Serializable {
    public String key;
    public String city;
    public PeldenoMapLatLng location;

    public boolean isLatLngEmpty() {
        return location == null || (location.lat == 0 && location.lng == 0);
    }

    public boolean isCityEmpty() {
        return MyTextUtils.isBlank(city);
    }
}
