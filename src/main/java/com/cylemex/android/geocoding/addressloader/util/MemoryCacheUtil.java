/*
 * Turns a coordinate request into a string key.
 */
package com.cylemex.android.geocoding.addressloader.util;

import com.cylemex.android.util.location.CoordinateType;

import java.util.Locale;

/**
 * 地址缓存的键：经纬度保留 5 位小数（约 1 米）加坐标类型
 */
public final class MemoryCacheUtil {
    private MemoryCacheUtil() {
    }

    public static String generateKey(double lat, double lng, CoordinateType coordinateType) {
        // With Locale.US the separator is always a dot. For example, 31.2, 121.5 and WGS84_LL give
        // "31.20000_121.50000_wgs84ll", and a null type leaves the key ending in "_".
        return String.format(Locale.US, "%.5f_%.5f_%s", lat, lng, coordinateType == null ? "" : coordinateType.getName());
    }
}
