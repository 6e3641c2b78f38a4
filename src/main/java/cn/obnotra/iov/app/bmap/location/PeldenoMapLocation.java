/*
 * Shows the device's position and heading on a Baidu map. The constructor creates a location
 * client and an orientation sensor and enables the map's my-location layer; startLocate and
 * stopLocate start and stop both together. Each valid fix stores coordinates and accuracy, saves
 * them to SharedPreferences, centers the map once when requested, redraws, and notifies the
 * callback. Each orientation change redraws with the new heading. setLocationData joins the latest
 * fix, heading and accuracy into the map's location data, and hides the accuracy radius below zoom
 * 16.
 */
package cn.obnotra.iov.app.bmap.location;

import android.content.Context;

import cn.obnotra.iov.app.bmap.PeldenoBaseMap;
import cn.obnotra.iov.app.bmap.PeldenoSensorManager;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;

public class PeldenoMapLocation {

    private com.baidu.location.LocationClient mLocClient = null;
    private LocationClientOption mLocOption = null;

    private double mCurLat;
    private double mCurLng;
    private float mXDirection;
    private float mLocationAccuracy;
    /**
     * Created when the field is initialized, so it already exists when the constructor registers
     * it with the client.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private PeldenoSensorManager mSensorManager;
    private BaiduMap mBaiduMap;
    private PeldenoBaseMap mBaseMap;
    private boolean mIsShowAccuracy = true;
    private PeldenoMapLatLng mCurrLocation = null;
    private Context mContext;
    private boolean mShouldDisplayInMapCenterFirst = true;

    private OnDeviceLocationLoadedListener mDeviceLocationCallback = null;

    /**
     * @param animToLocation 是否需要自动效果移动到当前所在位置
     */
    public PeldenoMapLocation(Context context, BaiduMap baiduMap, PeldenoBaseMap baseMap,
                             boolean animToLocation) {
        mContext = context;
        mBaiduMap = baiduMap;
        mBaseMap = baseMap;
        mSensorManager = new PeldenoSensorManager(context);
        mSensorManager.setOnOrientationListener(new PeldenoSensorManager.OnOrientationListener() {

            @Override
            public void onOrientationChanged(float x) {
                // The sensor heading, not the SDK's fix direction, is what the map arrow shows.
                mXDirection = x;
                setLocationData();
            }
        });
        mLocClient = new com.baidu.location.LocationClient(mContext.getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        // When true, the first valid fix recenters the map, and the flag then turns off.
        mShouldDisplayInMapCenterFirst = animToLocation;
        mBaseMap.setMyLocationEnabled(true);

        setLocOption();
    }

    /**
     * The option is built once and reused, so later calls apply the same settings again.
     */
    private void setLocOption() {
        if (mLocOption == null) {
            mLocOption = new LocationClientOption();
            mLocOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mLocOption.setOpenGps(true);
            mLocOption.setCoorType("bd09ll");
            mLocOption.setOpenAutoNotifyMode();
        }
        mLocClient.setLocOption(mLocOption);
    }

    public void startLocate() {
        if (mLocClient != null) {
            mLocClient.start();
        }
        if (mSensorManager != null) {
            mSensorManager.start();
        }
    }

    public void stopLocate() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mSensorManager != null) {
            mSensorManager.stop();
        }
    }

    public PeldenoMapLatLng getCurrDeviceLocation() {
        return mCurrLocation;
    }

    public float getXDirection(){
        return mXDirection;
    }

    /**
     * Holds a single callback; a new listener replaces the previous one.
     */
    public void addDeviceLocationCallback(OnDeviceLocationLoadedListener listener) {
        mDeviceLocationCallback = listener;
    }

    /**
     * 直接更新当前位置
     */
    private void setLocationData() {
        // Nothing is drawn until a fix moves a coordinate away from zero. For example, a heading
        // change before the first fix finds both values at 0.0 and draws nothing.
        if (mBaseMap != null && (Math.abs(mCurLat) > 0.000001 || Math.abs(mCurLng) > 0.000001)) {
            // 构造定位数据
            float acc = 0.0f;
            if (mIsShowAccuracy) {
                acc = mLocationAccuracy;
            }
            MyLocationData locData = new MyLocationData.Builder().accuracy(acc)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mXDirection).latitude(mCurLat).longitude(mCurLng).build();
            // 设置定位数据
            try {
                mBaiduMap.setMyLocationData(locData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showAccuracy(float zoom) {
        // For example, zoom 15.5 draws a radius of 0, while zoom 16 draws the fix's accuracy
        // radius; the map is redrawn right away.
        mIsShowAccuracy = zoom >= 16.0f;
        setLocationData();
    }

    /**
     * 实现定位回调监听
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix with either coordinate below 1 is dropped without notifying the callback, so
            // earlier values stay shown.
            if (location == null || location.getLatitude() < 1 || location.getLongitude() < 1) {
                return;
            }
            // map view 销毁后不在处理新接收的位置
            if (mBaiduMap == null || mBaseMap == null) {
                return;
            }
            // This direction is only saved to preferences; the map marker uses the sensor heading
            // mXDirection.
            float x = location.getDirection();

            mCurLat = location.getLatitude();
            mCurLng = location.getLongitude();
            mLocationAccuracy = location.getRadius();
            mCurrLocation = new PeldenoMapLatLng(mCurLat, mCurLng);

            // 保存自己的位置
            SharedPreferencesUtils.saveLastLoc(mContext, mCurLat, mCurLng, x);

            if (mShouldDisplayInMapCenterFirst) {
                try {
                    // 设置中心点第一次运镜
                    mBaseMap.setCenter(mCurrLocation);
                    // The flag is cleared only after setCenter returns normally, so a throw means
                    // centering is tried again on the next fix.
                    mShouldDisplayInMapCenterFirst = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 显示在地图上
            setLocationData();

            // The callback runs after the map has been updated and the location saved.
            if (mDeviceLocationCallback != null) {
                mDeviceLocationCallback.onDeviceLocationLoaded(mCurrLocation);
            }
        }
    }
}
