/*
 * Carries everything one address load needs, so that LoadAndDisplayAddressTask and the display
 * step read from the same object. The fields are final and are set once in the constructor.
 */
package com.cylemex.android.geocoding.addressloader;

import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 一次地址加载的参数
 */
final class AddressLoadingInfo {
    final double lat;
    final double lng;
    final CoordinateType coordinateType;
    final TextAware textAware;
    final String memoryCacheKey;
    final DisplayAddressOptions options;
    final AddressLoadingListener listener;
    /**
     * LoadAndDisplayAddressTask locks this around the cache lookup, the download and the save.
     * Only loads that share this instance wait for each other.
     */
    final ReentrantLock loadFromUriLock;

    AddressLoadingInfo(double lat, double lng, CoordinateType coordinateType, TextAware textAware, String memoryCacheKey,
                       DisplayAddressOptions options, AddressLoadingListener listener, ReentrantLock loadFromUriLock) {
        this.lat = lat;
        this.lng = lng;
        this.coordinateType = coordinateType;
        this.textAware = textAware;
        this.memoryCacheKey = memoryCacheKey;
        this.options = options;
        this.listener = listener;
        this.loadFromUriLock = loadFromUriLock;
    }
}
