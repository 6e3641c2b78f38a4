/*
 * Immutable keyword and city for an in-city search; neither is checked for null before being
 * passed on.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * 城市内兴趣点检索参数
 */
public class PoiCityOption {
    private String keyword;
    private String city;

    public PoiCityOption(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
