/*
 * A target with no view, used when only the listener callbacks matter. It never reports itself as
 * collected, and setText discards the text but still returns true.
 */
package com.cylemex.android.geocoding.addressloader;

import android.view.View;

import com.cylemex.android.util.location.CoordinateType;

/**
 * 没有视图的目标：只加载地址，结果通过监听返回。每次加载的 id 不同。
 */
public class NonViewAware implements TextAware {
    private final double lat;
    private final double lng;
    private final CoordinateType coordinateType;

    public NonViewAware(double lat, double lng, CoordinateType coordinateType) {
        this.lat = lat;
        this.lng = lng;
        this.coordinateType = coordinateType;
    }

    @Override
    public int getId() {
        // This is Object's identity hash, so each instance has its own id even when two share the
        // same coordinates.
        return super.hashCode();
    }

    @Override
    public View getWrappedView() {
        return null;
    }

    @Override
    public boolean isCollected() {
        return false;
    }

    @Override
    public boolean setText(CharSequence text) {
        return true;
    }

    @Override
    public String toString() {
        return lat + "," + lng + "," + coordinateType;
    }
}
