// Stand-in for the Baidu map SDK's TextureMapFragment: a fragment whose view is a TextureMapView.
package com.baidu.mapapi.map;

import android.content.Context;

public class TextureMapFragment extends MapFragment {
    public static TextureMapFragment newInstance() {
        return new TextureMapFragment();
    }

    @Override
    MapView createMapView(Context context) {
        return new TextureMapView(context);
    }

    @Override
    public TextureMapView getMapView() {
        return (TextureMapView) super.getMapView();
    }
}
