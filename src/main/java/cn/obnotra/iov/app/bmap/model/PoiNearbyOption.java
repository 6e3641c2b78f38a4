/*
 * Parameters for a search around a point; requestNearbyPoi refuses it without a location. The
 * defaults are a 2000 m radius and 10 results per page, and getPoiNearbyOption keeps them because
 * it sets only the keyword and location.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * 周边兴趣点检索参数；半径单位米
 */
public class PoiNearbyOption {
    private String keyword;
    private PeldenoMapLatLng location;
    private int radius = 2000;
    private int pageCapacity = 10;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public PeldenoMapLatLng getLocation() {
        return location;
    }

    public void setLocation(PeldenoMapLatLng location) {
        this.location = location;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }

    public void setPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }
}
