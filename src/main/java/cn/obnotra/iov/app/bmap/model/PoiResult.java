/*
 * Place returned by a keyword search, with the same fields as PoiInfo.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * 兴趣点检索结果中的一个兴趣点
 */
public class PoiResult extends PoiInfo {
    public PoiResult(String name, String address, String city, PeldenoMapLatLng location) {
        super(name, address, city, location);
    }
}
