/*
 * Immutable keyword and two corners for a rectangle search. requestBoundByPoi refuses it when
 * either corner is null and builds the bounds by including both points.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * 矩形区域内兴趣点检索参数
 */
public class PoiBoundOption {
    private String keyword;
    private PeldenoMapLatLng northeast;
    private PeldenoMapLatLng southwest;

    public PoiBoundOption(String keyword, PeldenoMapLatLng northeast, PeldenoMapLatLng southwest) {
        this.keyword = keyword;
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public String getKeyword() {
        return keyword;
    }

    public PeldenoMapLatLng getNortheast() {
        return northeast;
    }

    public PeldenoMapLatLng getSouthwest() {
        return southwest;
    }
}
