/*
 * Callback interface that reports which app marker object was tapped.
 */
package cn.obnotra.iov.app.bmap.listener;

import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;

/**
 * 地图标注点击回调
 */
public interface OnMarkerClickListener {
    void onMarkerClick(PeldenoMapMarker marker);
}
