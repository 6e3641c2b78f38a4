/*
 * Holds the points of a line to draw. points() copies the given list, so later changes by the
 * caller do not reach it, and null becomes an empty list.
 */
package cn.obnotra.iov.app.bmap.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上画线的点
 */
public class PeldenoMapLineOptions {
    private List<PeldenoMapLatLng> mPoints = new ArrayList<>();

    public PeldenoMapLineOptions points(List<PeldenoMapLatLng> points) {
        mPoints = points == null ? new ArrayList<PeldenoMapLatLng>() : new ArrayList<>(points);
        return this;
    }

    public List<PeldenoMapLatLng> getPoints() {
        return mPoints;
    }
}
