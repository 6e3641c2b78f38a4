/*
 * Parameters for keyword suggestions. requestSuggestion checks only that the option exists, so
 * keyword and city pass through as given and a null location is sent as null.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * 联想词检索参数
 */
public class SuggestionOption {
    private String keyword;
    private String city;
    private PeldenoMapLatLng location;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public PeldenoMapLatLng getLocation() {
        return location;
    }

    public void setLocation(PeldenoMapLatLng location) {
        this.location = location;
    }
}
