/*
 * LoadAndDisplayAddressTask calls this under the load lock with a null extraInfo. A null return
 * becomes IO_ERROR and an exception becomes UNKNOWN.
 */
package com.cylemex.android.geocoding.addressloader.download;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.util.location.CoordinateType;

import java.io.IOException;

/**
 * 按坐标取地址数据（阻塞调用），取不到返回 null
 */
public interface AddressDownloader {
    GeoCodingAddressDO getAddressData(double lat, double lng, CoordinateType coordinateType, Object extraInfo)
            throws IOException;
}
