/*
 * Obtains the device position through the Baidu location SDK, then stores it and optionally
 * reports it. startLocation builds a client that has GPS enabled, returns bd09ll coordinates, and
 * sends fixes to an inner listener. Each valid fix goes to saveLocationData, which saves lat, lng
 * and direction to SharedPreferences and notifies OnDeviceLocationLoadedListener. It uploads the
 * saved location when needUpload is set, then starts a reverse-geocode whose address is saved as
 * well. Without isRealTimeLoc, the first valid fix stops and releases the client; an invalid fix
 * or a setup error reports null instead. The listener must be set before startLocation, or early
 * results are lost.
 */
package cn.obnotra.iov.app.bmap.location;

import android.content.Context;

import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.UserWebService;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

public class LocationClient {


    private com.baidu.location.LocationClient mLocationClient;
    private DeviceLocationListener mLocationListener;
    private final Context mContext;
    private final boolean needUpload;
    private boolean isRealTimeLoc;

    private OnDeviceLocationLoadedListener mDeviceLocationListener;


    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnDeviceLocationListener(
            OnDeviceLocationLoadedListener mDeviceLocationListener) {
        this.mDeviceLocationListener = mDeviceLocationListener;
    }

    /**
     * @param needUpload    是否需要同步到服务器
     * @param isRealTimeLoc 是否需要实时定位
     */
    public LocationClient(Context context, boolean needUpload, boolean isRealTimeLoc) {
        // Only the application context is kept, so this object never holds a reference to an
        // Activity.
        mContext = context.getApplicationContext();
        this.needUpload = needUpload;
        this.isRealTimeLoc = isRealTimeLoc;
    }


    /**
     * The client and listener are created on the first call, or again after cancelLocation has
     * cleared them. If setup throws, the listener is notified with null.
     */
    public void startLocation() {
        try {
            if (mLocationClient == null) {
                mLocationClient = new com.baidu.location.LocationClient(
                        mContext.getApplicationContext()); // 声明LocationClient类
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true); // 打开GPS
                // 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备，默认高精度
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                option.setCoorType("bd09ll"); // 返回百度地图格式
                option.setOpenAutoNotifyMode();
                mLocationClient.setLocOption(option);
            }
            if (mLocationListener == null) {
                mLocationListener = new DeviceLocationListener();
            }
            mLocationClient.registerLocationListener(mLocationListener);
            mLocationClient.start();
        } catch (Exception e) {
            Log.e("BDLocation", "start location error: " + e);
            if (mDeviceLocationListener != null) {
                mDeviceLocationListener.onDeviceLocationLoaded(null);
            }
        }

    }


    /**
     * Both references are cleared only when the listener exists and both unregister and stop
     * return normally. If either call throws, the references stay set, and the next startLocation
     * reuses that client.
     */
    public void cancelLocation() {
        if (mLocationClient != null) {
            if (mLocationListener != null) {
                try {
                    mLocationClient.unRegisterLocationListener(mLocationListener);
                    mLocationClient.stop();
                    // Clearing both makes the next startLocation build a fresh client and option
                    // set.
                    mLocationListener = null;
                    mLocationClient = null;
                } catch (Exception e) {
                }
            }
        }
    }


    private void saveLocationData(final BDLocation location) {
        double lat;
        double lng;
        float direction;

        lat = location.getLatitude();
        lng = location.getLongitude();
        direction = location.getDirection();
        // Saved before the listener is notified, so a listener that reads the last location from
        // SharedPreferences sees this fix.
        SharedPreferencesUtils.saveLastLoc(mContext, lat, lng, direction);
        Log.e("BDLocation", lat + "," + lng);

        final PeldenoMapLatLng mapLatLng = new PeldenoMapLatLng(lat, lng);
        if (mDeviceLocationListener != null) {
            mDeviceLocationListener.onDeviceLocationLoaded(mapLatLng);

        }
        if (needUpload) {
            // The upload reads back the just-saved record instead of using the local values, and
            // that record also supplies the time field.
            PeldenoMapLatLng mLocation = SharedPreferencesUtils.getLastLoc(mContext);
            UserWebService.getInstance().updateUserLocation(true, mLocation.time, mLocation.lat, mLocation.lng, mLocation.direction, null);
        }

        // A new search object is created for each fix. It is destroyed in its result callback, or
        // immediately when requestReverseGeocode returns false.
        final PeldenoSearch mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
            @Override
            public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null) {
                    // The stored address record is keyed to this fix's lat and lng, not to any
                    // position carried in the result.
                    GeoCodingAddressDO addressDO = GeoCodingAddressDO
                            .createGeocodingAddressDO(lat, lng, result);
                    SharedPreferencesUtils.saveLocationData(mContext, addressDO);
                    Log.d("BDLocation", ":" + "从baidu获取到地址数据   位置:（" + lat + ", " + lng
                            + "） 信息:"
                            + MyJsonUtils.beanToJson(SharedPreferencesUtils.getLocationData(mContext)));
                } else {
                    Log.d("BDLocation", " " + "从baidu获取到地址数据   位置:（" + lat + ", " + lng
                            + "） 失败！");
                }
                mPeldenoSearch.destroy();
            }
        });
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.setLatLng(mapLatLng);
        if (!mPeldenoSearch.requestReverseGeocode(option)) {
            mPeldenoSearch.destroy();
        }
    }

    private class DeviceLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The negated comparisons reject NaN as well as small values, because NaN > 1 is
            // false. A lat of 0.0 therefore reports null to the listener.
            if (location == null || !(location.getLatitude() > 1) || !(location.getLongitude() > 1)) {
                if (mDeviceLocationListener != null) {
                    mDeviceLocationListener.onDeviceLocationLoaded(null);
                }
            } else {
                saveLocationData(location);
                // In one-shot mode, only a valid fix tears the client down; after an invalid fix
                // it keeps running and delivers more fixes.
                if (!isRealTimeLoc) {
                    cancelLocation();
                }
            }

        }
    }

}
