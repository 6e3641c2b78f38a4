/*
 * Reverse-geocodes one coordinate into a GeoCodingAddressDO by driving an asynchronous search and
 * blocking the calling thread until it answers. Coordinates tagged with any of the three WGS84
 * types are converted first, and the rest are used as given. The search object is built by a
 * runnable posted to the main handler. A listener then stores the result in a shared field and
 * releases a second latch, and the method returns that field, or null when no result arrives.
 */
package com.cylemex.android.geocoding.addressloader.download;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.util.location.CoordinateType;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public final class BaiduAddressDownloader implements AddressDownloader {
    private GeoCodingAddressDO mAddressData;
    private PeldenoSearch mPeldenoSearch;

    @Override
    public GeoCodingAddressDO getAddressData(final double lat, final double lng,
                                             CoordinateType coordinateType, Object extraInfo)
        throws IOException {
        PeldenoMapLatLng latLngBaidu;
        if (coordinateType == CoordinateType.WGS84_LL ||
                coordinateType == CoordinateType.WGS84_LL_STREET ||
                coordinateType == CoordinateType.WGS84_LL_DISTRICT_STREET) {
            latLngBaidu = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(lat, lng));
        } else {
            latLngBaidu = new PeldenoMapLatLng(lat, lng);
        }
        // Cleared before each lookup so that a result left by an earlier call is never returned
        // when this one fails or is refused.
        mAddressData = null;
        final CountDownLatch newObjectLatch = new CountDownLatch(1);
        // The calling thread waits on newObjectLatch below for this runnable, so it must not be
        // the thread this handler delivers to, or the wait never ends.
        ThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mPeldenoSearch = new PeldenoSearch();
                newObjectLatch.countDown();
            }
        });
        try {
            newObjectLatch.await();
            final CountDownLatch searchLatch = new CountDownLatch(1);
            mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
                @Override
                public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if (result != null) {
                        mAddressData = GeoCodingAddressDO.createGeocodingAddressDO(lat, lng, result);
                        Log.d(AddressLoader.TAG, ":从baidu获取到地址数据   位置:（" + lat + ", " + lng + "） 地址:"
                                + GeoCodingAddressDO.createAddress(
                                mAddressData, new GeoCodingAddressDO.FormatUnit[]{GeoCodingAddressDO.FormatUnit.FORMATTED}
                        ));
                    } else {
                        Log.d(AddressLoader.TAG, ":从baidu获取到地址数据   位置:（" + lat + ", " + lng + "） 失败！");
                    }
                    searchLatch.countDown();
                }
            });
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            option.setLatLng(latLngBaidu);
            // The thread waits for the listener only when the request is accepted; a refused
            // request returns at once with mAddressData still null.
            if (mPeldenoSearch.requestReverseGeocode(option)) {
                searchLatch.await();
            } else {
                Log.d(AddressLoader.TAG, ":从baidu获取到地址数据   位置:（" + lat + ", " + lng + "） 失败！");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared, so callers further up can still see
            // the interruption.
            Thread.currentThread().interrupt();
            Log.d(AddressLoader.TAG, ":从baidu获取到地址数据   位置:（" + lat + ", " + lng + "） 失败！");
        }

        // Only the listener writes a result into this field. A refused or failed search leaves
        // it null.
        return mAddressData;
    }
}
