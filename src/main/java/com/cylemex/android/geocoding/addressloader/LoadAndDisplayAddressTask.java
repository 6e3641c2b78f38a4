/*
 * Every outcome goes through post: a cancel callback, a failure callback, or a DisplayAddressTask
 * carrying the formatted text. The task runs on whatever thread executes it. It checks whether the
 * target still wants this key both before loading and again, inside the failure runnable, before
 * touching the view.
 */
package com.cylemex.android.geocoding.addressloader;

import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;

import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.util.L;
import com.cylemex.android.geocoding.addressloader.util.LoadedFrom;
import com.cylemex.android.util.location.CoordinateType;

/**
 * 加载一个地址：先查数据库缓存（按缓存键），没有则逆地理编码并存入缓存，再按坐标类型组成地址交给 DisplayAddressTask 显示。
 * 同一缓存键的加载串行进行，后来者直接命中缓存。
 */
final class LoadAndDisplayAddressTask implements Runnable {
    private static final String LOG_LOAD_FROM_CACHE = "Load address from disc cache [%s]";
    private static final String LOG_LOAD_FROM_NETWORK = "Load address from network [%s]";
    private static final String LOG_TASK_CANCELLED = "Task was cancelled [%s]";

    private final AddressLoaderEngine engine;
    private final AddressLoadingInfo info;
    private final Handler handler;

    LoadAndDisplayAddressTask(AddressLoaderEngine engine, AddressLoadingInfo info, Handler handler) {
        this.engine = engine;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        // If waitIfPaused returns true, or the target is gone or now maps to another key, only
        // onLoadingCancelled is delivered and nothing is loaded.
        if (engine.waitIfPaused() || isTaskNotActual()) {
            L.d(LOG_TASK_CANCELLED, info.memoryCacheKey);
            post(new Runnable() {
                @Override
                public void run() {
                    info.listener.onLoadingCancelled(info.lat, info.lng, info.coordinateType, info.textAware);
                }
            });
            return;
        }
        GeoCodingAddressDO data;
        LoadedFrom loadedFrom = LoadedFrom.DISC_CACHE;
        FailReason failReason = null;
        // The lock is held from the lookup through the save. A second task with the same lock then
        // waits and finds the stored row instead of downloading again.
        info.loadFromUriLock.lock();
        try {
            data = DbHelperGeocodingAddress.getAddress(info.memoryCacheKey);
            // A row without a locationKey counts as a miss and falls through to the network
            // branches.
            if (data != null && data.locationKey != null) {
                L.d(LOG_LOAD_FROM_CACHE, info.memoryCacheKey);
            } else if (engine.isNetworkDenied()) {
                data = null;
                failReason = new FailReason(FailReason.FailType.NETWORK_DENIED, null);
            } else {
                L.d(LOG_LOAD_FROM_NETWORK, info.memoryCacheKey);
                loadedFrom = LoadedFrom.NETWORK;
                // Only a null return gives IO_ERROR. An IOException thrown here is caught below
                // and reported as UNKNOWN.
                data = engine.getDownloader().getAddressData(info.lat, info.lng, info.coordinateType, null);
                if (data == null) {
                    failReason = new FailReason(FailReason.FailType.IO_ERROR, null);
                } else {
                    // The key is set before saving so that a later getAddress with the same key
                    // finds this row.
                    data.locationKey = info.memoryCacheKey;
                    DbHelperGeocodingAddress.saveAddress(data);
                }
            }
        } catch (Exception e) {
            L.e(e);
            data = null;
            failReason = new FailReason(FailReason.FailType.UNKNOWN, e);
        } finally {
            // Released in finally so that a throwing lookup or download does not leave other tasks
            // on this lock blocked.
            info.loadFromUriLock.unlock();
        }
        if (data == null) {
            final FailReason reason = failReason;
            post(new Runnable() {
                @Override
                public void run() {
                    // The unknown-address text is written only if the view still exists and is
                    // still bound to this key, so a recycled row now showing a newer request is
                    // left alone. The listener is told in either case.
                    if (!info.textAware.isCollected() && info.memoryCacheKey.equals(engine.getCacheKeyForView(info.textAware))) {
                        info.textAware.setText(AddressLoader.ADDRESS_UNKNOWN);
                        engine.cancelDisplayTaskFor(info.textAware);
                    }
                    info.listener.onLoadingFailed(info.lat, info.lng, info.coordinateType, info.textAware, reason);
                }
            });
            return;
        }
        post(new DisplayAddressTask(formatAddress(data, info.coordinateType), info, engine, loadedFrom));
    }

    /**
     * True when the view was collected or the engine now holds another key for this target, for
     * example a list row reused for a different point.
     */
    private boolean isTaskNotActual() {
        return info.textAware.isCollected() || !info.memoryCacheKey.equals(engine.getCacheKeyForView(info.textAware));
    }

    /** 按坐标类型组成显示的地址 */
    static String formatAddress(GeoCodingAddressDO data, CoordinateType type) {
        // WGS84_LL_STREET uses the street builder, and WGS84_LL_DISTRICT_STREET joins the DISTRICT
        // and STREET units. WGS84_LL and BD09_LL both fall through to the FORMATTED unit.
        if (type == CoordinateType.WGS84_LL_STREET) {
            return GeoCodingAddressDO.createAddressByStreetDynamic(data);
        }
        if (type == CoordinateType.WGS84_LL_DISTRICT_STREET) {
            return GeoCodingAddressDO.createAddress(data, new GeoCodingAddressDO.FormatUnit[]{
                    GeoCodingAddressDO.FormatUnit.DISTRICT, GeoCodingAddressDO.FormatUnit.STREET});
        }
        return GeoCodingAddressDO.createAddress(data, new GeoCodingAddressDO.FormatUnit[]{GeoCodingAddressDO.FormatUnit.FORMATTED});
    }

    /** 同步加载时在当前线程执行，否则交给显示用的 Handler（默认主线程） */
    private void post(Runnable r) {
        // Sync loading wins over a configured handler: the runnable runs right here even when a
        // handler was set. Without either, a new main-thread Handler is made on each call.
        if (info.options.isSyncLoading()) {
            r.run();
        } else if (handler != null) {
            handler.post(r);
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
