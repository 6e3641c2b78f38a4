// Stand-in for the Baidu map SDK's MapPoi: a base-map POI that was tapped (the stand-in draws none, so none is tapped).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    public String getName() {
        return null;
    }

    public LatLng getPosition() {
        return null;
    }
}
