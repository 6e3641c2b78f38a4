// Stand-in for the Baidu map SDK's MapViewLayoutParams: ties a child view of the map view to a map point.
package com.baidu.mapapi.map;

import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends FrameLayout.LayoutParams {
    public final LatLng position;
    public final int yOffset;

    public MapViewLayoutParams(LatLng position, int yOffset) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        this.position = position;
        this.yOffset = yOffset;
    }
}
