/*
 * Callback interface that hands a device position to a caller as the app's coordinate type.
 */
package cn.obnotra.iov.app.bmap.listener;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;

/**
 * 手机定位结果回调，定位失败时为 null
 */
public interface OnDeviceLocationLoadedListener {
    void onDeviceLocationLoaded(PeldenoMapLatLng latLng);
}
