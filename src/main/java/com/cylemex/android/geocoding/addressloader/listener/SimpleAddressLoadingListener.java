/*
 * Implements every AddressLoadingListener method as a no-op. A caller can subclass it and override
 * only the events it needs, for example onLoadingComplete to read the address.
 */
package com.cylemex.android.geocoding.addressloader.listener;

import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.util.location.CoordinateType;

/**
 * 空实现，按需覆盖
 */
public class SimpleAddressLoadingListener implements AddressLoadingListener {
    @Override
    public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {
    }

    /**
     * Overriding just this method is enough to receive the FailReason; the other events stay
     * silent.
     */
    @Override
    public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence address) {
    }

    @Override
    public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {
    }
}
