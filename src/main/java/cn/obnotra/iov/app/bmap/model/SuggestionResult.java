/*
 * One suggestion: key text, city, district and an optional point. location is null when the
 * suggestion had no point. Because PeldenoMapLatLng is Serializable, the whole object can be
 * serialized.
 */
package cn.obnotra.iov.app.bmap.model;

import java.io.Serializable;

/**
 * 联想词检索结果（可转为 json 保存在搜索历史中）
 */
public class SuggestionResult implements Serializable {
    private String key;
    private String city;
    private String district;
    private PeldenoMapLatLng location;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public PeldenoMapLatLng getLocation() {
        return location;
    }

    public void setLocation(PeldenoMapLatLng location) {
        this.location = location;
    }
}
