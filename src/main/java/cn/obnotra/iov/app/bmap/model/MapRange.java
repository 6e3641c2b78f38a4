/*
 * Plain holder for the corner and centre points of a map area.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * 地图范围：东北角、西南角和中心点
 */
public class MapRange {
    public PeldenoMapLatLng northeastLatLng;
    public PeldenoMapLatLng southwestLatLng;
    public PeldenoMapLatLng centerLatLng;
}
