// Stand-in for the Baidu map SDK's MarkerOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private final Marker m = new Marker();

    public MarkerOptions position(LatLng p) {
        m.position = p;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        m.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int z) {
        m.zIndex = z;
        return this;
    }

    public MarkerOptions title(String title) {
        m.title = title;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extra) {
        m.extraInfo = extra;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        m.rotate = rotate;
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        m.anchorX = x;
        m.anchorY = y;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        m.flat = flat;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        m.perspective = perspective;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (m.position == null || m.icon == null) {
            throw new IllegalArgumentException("marker's position and icon can not be null");
        }
        Marker copy = new Marker();
        copy.position = m.position;
        copy.icon = m.icon;
        copy.zIndex = m.zIndex;
        copy.title = m.title;
        copy.extraInfo = m.extraInfo;
        copy.rotate = m.rotate;
        copy.anchorX = m.anchorX;
        copy.anchorY = m.anchorY;
        copy.flat = m.flat;
        copy.perspective = m.perspective;
        return copy;
    }
}
