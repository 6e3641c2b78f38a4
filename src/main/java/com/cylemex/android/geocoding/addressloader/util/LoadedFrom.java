/*
 * NETWORK after a fresh download, DISC_CACHE after a database hit.
 */
package com.cylemex.android.geocoding.addressloader.util;

/**
 * 地址来源
 */
public enum LoadedFrom {
    NETWORK, DISC_CACHE
}
