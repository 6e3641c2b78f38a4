/*
 * Each callback receives the request's coordinates, type and target. LoadAndDisplayAddressTask
 * sends cancelled and failed through its post method, so with sync loading they run on the loading
 * thread rather than the main thread.
 */
package com.cylemex.android.geocoding.addressloader.listener;

import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.util.location.CoordinateType;

/**
 * 地址加载过程回调（开始在调用线程，其余在主线程）
 */
public interface AddressLoadingListener {
    void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware);

    void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason);

    void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence address);

    void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware);
}
