/*
 * Delivers a resolved address to its text target as the final step of a load. A blank address is
 * replaced by the shared unknown-address text. The task is cancelled if the target was
 * garbage-collected or has since been re-registered under a different cache key. Otherwise it sets
 * the text, tells the engine to cancel the display task for the target, and reports completion to
 * the listener.
 */
package com.cylemex.android.geocoding.addressloader;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.L;
import com.cylemex.android.geocoding.addressloader.util.LoadedFrom;
import com.cylemex.android.util.location.CoordinateType;

final class DisplayAddressTask implements Runnable {
    private static final String LOG_DISPLAY_IMAGE_IN_IMAGEAWARE = "Display image in ImageAware (loaded from %1$s) [%2$s]";
    private static final String LOG_TASK_CANCELLED_IMAGEAWARE_REUSED = "ImageAware is reused for another image. Task is cancelled. [%s]";
    private static final String LOG_TASK_CANCELLED_IMAGEAWARE_COLLECTED = "ImageAware was collected by GC. Task is cancelled. [%s]";

    private final String address;

    private final double lat;
    private final double lng;
    private final CoordinateType coordinateType;
    private final TextAware textAware;
    private final String memoryCacheKey;
    private final AddressLoadingListener listener;

    private final AddressLoaderEngine engine;
    private final LoadedFrom loadedFrom;

    public DisplayAddressTask(String address, AddressLoadingInfo addressLoadingInfo, AddressLoaderEngine engine,
            LoadedFrom loadedFrom) {
        // A blank result is never shown as empty; the target always receives either the address or
        // ADDRESS_UNKNOWN.
        if (MyTextUtils.isBlank(address))
        {
            this.address = AddressLoader.ADDRESS_UNKNOWN;
        } else {
            this.address = address;
        }
        lat = addressLoadingInfo.lat;
        lng = addressLoadingInfo.lng;
        coordinateType = addressLoadingInfo.coordinateType;

        this.textAware = addressLoadingInfo.textAware;
        this.memoryCacheKey = addressLoadingInfo.memoryCacheKey;
        this.listener = addressLoadingInfo.listener;

        this.engine = engine;
        this.loadedFrom = loadedFrom;
    }

    @Override
    public void run() {
        // The collected check comes first, so a vanished target is never queried for its current
        // key.
        if (textAware.isCollected()) {
            L.d(LOG_TASK_CANCELLED_IMAGEAWARE_COLLECTED, memoryCacheKey);
            listener.onLoadingCancelled(lat, lng, coordinateType, textAware);
        } else if (isViewWasReused()) {
            L.d(LOG_TASK_CANCELLED_IMAGEAWARE_REUSED, memoryCacheKey);
            listener.onLoadingCancelled(lat, lng, coordinateType, textAware);
        } else {
            L.d(LOG_DISPLAY_IMAGE_IN_IMAGEAWARE, loadedFrom, memoryCacheKey);
            Log.d(AddressLoader.TAG, ":设置textView，地址:" + address);
            textAware.setText(address);
            // The engine is told to cancel only after the text is set, and the listener hears of
            // completion last, receiving the text actually shown.
            engine.cancelDisplayTaskFor(textAware);
            listener.onLoadingComplete(lat, lng, coordinateType, textAware, address);
        }
    }

    /**
     * The key captured when the task was built is compared with the key the engine now holds for
     * the view. For example, a list row registered for key A and then rebound to key B makes the
     * late task for A cancel instead of overwriting B's text.
     */
    private boolean isViewWasReused() {
        String currentCacheKey = engine.getCacheKeyForView(textAware);
        return !memoryCacheKey.equals(currentCacheKey);
    }
}
