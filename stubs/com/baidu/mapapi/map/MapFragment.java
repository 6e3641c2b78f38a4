// Stand-in for the Baidu map SDK's MapFragment: a fragment whose view is a MapView (made on first use).
package com.baidu.mapapi.map;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private MapView mapView;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    MapView createMapView(Context context) {
        return new MapView(context);
    }

    public MapView getMapView() {
        if (mapView == null && getActivity() != null) {
            mapView = createMapView(getActivity());
        }
        return mapView;
    }

    public BaiduMap getBaiduMap() {
        MapView v = getMapView();
        return v == null ? null : v.getMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView v = getMapView();
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
