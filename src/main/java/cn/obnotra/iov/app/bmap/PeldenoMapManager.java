/*
 * Puts a single facade in front of a Baidu map fragment. Each constructor takes the fragment's
 * MapView or TextureMapView and its BaiduMap, then builds a PeldenoBaseMap for camera, overlays
 * and framing, and a PeldenoMapLocation for device positioning. Most public methods pass the call
 * on to one of these two helpers, and do nothing or return a fallback when the helper is null. The
 * static create overloads find the fragment by id, either in a FragmentManager or among a parent
 * fragment's children. onResume, onStop and onDestroy run location through a main-thread Handler,
 * and onDestroy releases the base map.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;

import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.location.PeldenoMapLocation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextureMapFragment;
import com.baidu.mapapi.map.TextureMapView;

import java.util.ArrayList;
import java.util.List;

public class PeldenoMapManager {

    // 百度地图
    private PeldenoBaseMap mBaseMap = null;
    /**
     * Never set back to null, so location calls still reach this helper after onDestroy.
     */
    private PeldenoMapLocation mMapLocation = null;
    /**
     * Only one of mMapView and mTextureMapView is assigned, depending on which constructor ran;
     * the other stays null.
     */
    private MapView mMapView = null;
    private TextureMapView mTextureMapView = null;
    private BaiduMap mBaiduMap = null;
    /**
     * Bound to the main looper, so the retries posted by onResume run on the UI thread; onStop and
     * onDestroy remove everything queued on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Gives PeldenoBaseMap the MapView and a null texture view; the location helper gets the same
     * BaiduMap and base map, and isLocation is passed through to it unchanged.
     */
    public PeldenoMapManager(@NonNull final Context context,@NonNull final MapFragment fragment,boolean isLocation) {
        mMapView = fragment.getMapView();
        mBaiduMap = mMapView.getMap();
        mBaseMap = new PeldenoBaseMap(context, mMapView, null,mBaiduMap);
        mMapLocation = new PeldenoMapLocation(context,mBaiduMap,mBaseMap,isLocation);
    }

    /**
     * Mirror of the MapFragment constructor: the base map gets a null MapView and the
     * TextureMapView.
     */
    public PeldenoMapManager(@NonNull final Context context,@NonNull final TextureMapFragment fragment,boolean isLocation) {
        mTextureMapView = fragment.getMapView();
        mBaiduMap = mTextureMapView.getMap();
        mBaseMap = new PeldenoBaseMap(context, null, mTextureMapView,mBaiduMap);
        mMapLocation = new PeldenoMapLocation(context,mBaiduMap,mBaseMap,isLocation);
    }

    public static PeldenoMapManager create(@NonNull final Context context,
                                          @NonNull final FragmentManager fragmentManager,
                                          @NonNull final int resId,
                                          boolean isLocation) {
        // The fragment at resId is cast to PeldenoMapFragment; if none is found the cast yields
        // null, and the constructor then throws NullPointerException on getMapView.
        PeldenoMapFragment mapFragment = (PeldenoMapFragment) fragmentManager.findFragmentById(resId);
        return new PeldenoMapManager(context, mapFragment,isLocation);
    }
    public static PeldenoMapManager create(@NonNull final Context context,
                                          @NonNull final FragmentManager fragmentManager,
                                          @NonNull final int resId) {
        // Same lookup as above, with isLocation fixed to true.
        PeldenoMapFragment mapFragment = (PeldenoMapFragment) fragmentManager.findFragmentById(resId);
        return new PeldenoMapManager(context, mapFragment,true);
    }
    public static PeldenoMapManager create(@NonNull final Context context,
                                          @NonNull final FragmentManager fragmentManager,
                                          boolean isLocation) {
        // Looks up the fixed id R.id.mapFragment instead of a caller-supplied one.
        PeldenoMapFragment mapFragment = (PeldenoMapFragment) fragmentManager.findFragmentById(R.id.mapFragment);
        return new PeldenoMapManager(context, mapFragment,isLocation);
    }
    public static PeldenoMapManager create(@NonNull final Context context,
                                          @NonNull final FragmentManager fragmentManager) {
        // Default form: id R.id.mapFragment and location on.
        PeldenoMapFragment mapFragment = (PeldenoMapFragment) fragmentManager.findFragmentById(R.id.mapFragment);
        return new PeldenoMapManager(context, mapFragment,true);
    }

    public static PeldenoMapManager create(@NonNull final Context context,
                                          @NonNull final MapFragment fragment) {
        // Uses a MapFragment the caller already holds, with location on.
        return new PeldenoMapManager(context, fragment,true);
    }

    public static PeldenoMapManager create(final Context context,
                                          final Fragment parentFragment,
                                          final int resId,
                                          boolean isLocation) {
        // Searches parentFragment's children by id and casts the result to MapFragment.
        MapFragment fragment = (MapFragment) MyFragmentUtils.findChildFragmentById(parentFragment, resId);
        return new PeldenoMapManager(context, fragment,isLocation);
    }
    public static PeldenoMapManager create(final Context context,
                                          final Fragment parentFragment,
                                          final int resId) {
        // Unlike the four-argument parent-fragment overload, this one casts to TextureMapFragment
        // and always passes false for isLocation, so the two forms expect different fragment
        // types.
        TextureMapFragment fragment =(TextureMapFragment) MyFragmentUtils.findChildFragmentById(parentFragment, resId);
        return new PeldenoMapManager(context, fragment,false);
    }

    public MapView getMapView() {
        // Null when the manager was built from a TextureMapFragment.
        return mMapView;
    }
    public TextureMapView getTextureMapView(){
        // Null when the manager was built from a MapFragment.
        return mTextureMapView;
    }
    public BaiduMap getBaiduMap(){return mBaiduMap;}

    //设置一些状态和参数
    //是否显示路况
    public void setTrafficEnabled(boolean enabled) {
        // Every base-map forwarding method checks mBaseMap because onDestroy sets it to null;
        // after that such calls are dropped without error.
        if (mBaseMap != null) {
            mBaseMap.setTrafficEnabled(enabled);
        }
    }
    public void zoomTo(float zoom){
        if (mBaseMap != null) {
            mBaseMap.zoomTo(zoom);
        }
    }
    public void zoomAndCenterTo(float zoom, PeldenoMapLatLng latLng){
        if (mBaseMap != null) {
            mBaseMap.zoomAndCenterTo(zoom,latLng);
        }
    }
    public void setRotateGesturesEnabled(boolean enabled) {
        if (mBaseMap != null) {
            mBaseMap.setRotateGesturesEnabled(enabled);
        }
    }
    public void setOverlookingGesturesEnabled(boolean enabled) {
        if (mBaseMap != null) {
            mBaseMap.setOverlookingGesturesEnabled(enabled);
        }
    }
    public void showZoomControls(boolean enable) {
        if (mBaseMap != null) {
            mBaseMap.showZoomControls(enable);
        }
    }
    public void showScaleControl(boolean enable) {
        if (mBaseMap != null) {
            mBaseMap.showScaleControl(enable);
        }
    }
    /** 设置自己当前的位置
     * 当前用户位置点显示默认的图标
     *
     * @param enabled 是否显示当前位置, true 表示显示, false 表示不显示；
     */
    public void setMyLocationEnabled(boolean enabled) {
        // Checks for either view as well as the base map before enabling the location layer.
        if ((mMapView != null || mTextureMapView != null) && mBaseMap != null) {
            mBaseMap.setMyLocationEnabled(enabled);
        }
    }
    public void setCenter(PeldenoMapLatLng point) {
        // A null point is ignored instead of being passed on.
        if (mBaseMap != null && point != null) {
            mBaseMap.setCenter(point);
        }
    }


    /**
     * 获取可见区域中心位置的经纬度
     * @return 可见区域中心位置经纬度
     */
    public PeldenoMapLatLng getTarget() {
        // Returns null once onDestroy has cleared the base map.
        return mBaseMap != null ? mBaseMap.getTarget() : null;
    }
    /**
     * 获取可见区域中心位置的屏幕坐标
     * @return 可见区域中心位置的坐标
     */
    public Point getTargetScreen() {
        // Null without a base map, like getTarget.
        return mBaseMap != null ? mBaseMap.getTargetScreen() : null;
    }
    public void setTargetScreen(@NonNull Point point) {
        if (mBaseMap != null) {
            mBaseMap.setTargetScreen(point);
        }
    }

    public float getZoom() {
        // Falls back to zoom level 3 when there is no base map, for example after onDestroy.
        return mBaseMap != null ? mBaseMap.getZoom() : 3;
    }

    /**
     * 在地图上画一条线
     * @param lineOption//轨迹的点
     */
    public void drawLine(@NonNull PeldenoMapLineOptions lineOption) {
        if (mBaseMap != null) {
            mBaseMap.drawLine(lineOption);
        }
    }
    /**
     * 在地图上去除画的一条线
     */
    public void clearLine() {
        if (mBaseMap != null) {
            mBaseMap.clearLine();
        }
    }
    //添加一个覆盖物
    public void addOverlayItem(@NonNull PeldenoMapMarker... markerlays) {
        if (mBaseMap != null) {
            mBaseMap.addOverlayItem(markerlays);
        }
    }

    public void addOverlayItem(List<PeldenoMapMarker> markerlays) {
        // A null list is ignored; this overload has no mBaseMap check of its own because each
        // single-marker call below does that check.
        if (markerlays == null) {
            return;
        }
        //将要操作的集合先做一个缓存
        List<PeldenoMapMarker> newMarkerlays = new ArrayList<>();
        // The loop runs over a private copy, so changes to the caller's list during the loop do
        // not disturb the iteration.
        newMarkerlays.addAll(markerlays);

        for (PeldenoMapMarker mlm : newMarkerlays) {
            // Each marker goes through the varargs overload one at a time.
            addOverlayItem(mlm);
        }
    }

    public void updateOverlayItem(@NonNull PeldenoMapMarker... markerlays) {
        if (mBaseMap != null) {
            mBaseMap.updateOverlayItem(markerlays);
        }
    }

    public void updateIconForOverlay(@NonNull PeldenoMapMarker markerlays) {
        if (mBaseMap != null) {
            mBaseMap.updateIconForOverlay(markerlays);
        }
    }
    //清楚所有的标志
    public void clearMapMarkers() {
        if (mBaseMap != null) {
            mBaseMap.clearPeldenoMapMarkers();
        }
    }

    public void clearMapMarkers(@NonNull String type) {
        if (mBaseMap != null) {
            // Passes the type string on so that the base map clears only markers of that type.
            mBaseMap.clearPeldenoMapMarkers(type);
        }
    }
    public void clearMapMarker(@NonNull PeldenoMapMarker marker) {
        if (mBaseMap != null) {
            mBaseMap.clearPeldenoMapMarker(marker);
        }
    }

    /*
        缩放或移动地图到 mapRange 范围
     */
    public void frameMap(@NonNull MapRange mapRange) {
        if (mBaseMap != null) {
            mBaseMap.frameMap(mapRange);
        }
    }
    /*
    缩放或移动地图到 mapRange 范围
    不包含按钮
 */
    public void frameMapBySize(Context context,@NonNull MapRange mapRange) {
        if (mBaseMap != null) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // Example: if dip2px returns 180 and 600 px on a 1080 x 1920 screen, the frame is 1080
            // − 180 = 900 px wide and 1920 − 600 = 1320 px high.
            int W = dm.widthPixels- ViewUtils.dip2px(context, 60);
            int H= dm.heightPixels-ViewUtils.dip2px(context, 200);

            // This overload calls mBaseMap.frameMap with the reduced size, while
            // frameMapBySize(MapRange, int, int) calls mBaseMap.frameMapBySize with the caller's
            // size.
            mBaseMap.frameMap(mapRange,W,H);
        }
    }

    public void frameMapBySize(@NonNull MapRange mapRange,int W,int H) {
        if (mBaseMap != null) {
            mBaseMap.frameMapBySize(mapRange,W,H);
        }
    }

    public void frameMapByCallBack(Context context, @NonNull MapRange mapRange,int type,PeldenoBaseMap.FrameCallBack callBack ) {
        if (mBaseMap != null) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // Same 60 dp and 200 dp reduction as frameMapBySize(Context, MapRange).
            int W = dm.widthPixels- ViewUtils.dip2px(context, 60);
            int H= dm.heightPixels-ViewUtils.dip2px(context, 200);
            // The base map takes callBack before type, the reverse of this method's parameter
            // order.
            mBaseMap.frameMapByCallBack(mapRange,W,H,callBack,type);

        }
    }

    /**
     * 在地图上弹出信息窗
     * @param view 需要展示到地图上的视图
     */
    public void showInfoWindow(@NonNull View view, @NonNull PeldenoMapLatLng point, int yOffset) {
        if (mBaseMap != null) {
            // yOffset is passed unchanged to showPopUpInfoWindow.
            mBaseMap.showPopUpInfoWindow(view, point, yOffset);
        }
    }

    /**
     * 隐藏弹出信息窗
     */
    public void hideInfoWindow(){
        if (mBaseMap != null) {
            mBaseMap.hindPopUpInfoWindow();
        }
    }


    /**
     * 为地图主 View 设置滑动等事件监听器
     * @param listener
     */
    public void setOnMapViewTouchListener(@NonNull OnMapViewTouchListener listener) {
        if (mBaseMap != null) {
            mBaseMap.setOnMapViewTouchListener(listener);
        }
    }

    /**
     * 为地图上点击标注事件监听
     * @param listener
     */
    public void setOnMarkerClickListener(@NonNull OnMarkerClickListener listener) {
        if (mBaseMap != null) {
            mBaseMap.setOnMarkerClickListener(listener);
        }
    }

    // 屏幕坐标和地理坐标转换
    public PeldenoMapLatLng screenCoorToLatlng(@NonNull Point point) {
        // Without a base map returns a new point at 0, 0 instead of null.
        return mBaseMap != null ? mBaseMap.screenCoorToLatlng(point) : new PeldenoMapLatLng(0, 0);
    }
    // 屏幕坐标和地理坐标转换
    public Point screenCoorToLatlng(@NonNull PeldenoMapLatLng latLng) {
        // Converts a geographic point to screen coordinates through latlngToScreenCoor, and
        // returns Point(0, 0) without a base map.
        return mBaseMap != null ? mBaseMap.latlngToScreenCoor(latLng) : new Point(0, 0);
    }
    // 设置最大的精度
    public void setMaxAccuracy() {
        if (mBaseMap != null) {
            mBaseMap.setMaxAccuracy();
        }
    }
    public float getMaxAccuracy() {
      // Returns 0 when there is no base map.
      return   mBaseMap != null ? mBaseMap.getMaxAccuracy() : 0f;
    }

    //重新设置渲染圆圈的精度
    public void showAccuracy(float accuracy) {
        if (mMapLocation != null) {
            // Goes to the location helper, not the base map, so it is still reached after
            // onDestroy.
            mMapLocation.showAccuracy(accuracy);
        }
    }
    //最后的车的位置的坐标点
    public Circle addCarLocOverlay(PeldenoMapLatLng latLng, int accuracy){
       // Returns null when there is no base map, so callers must check the Circle before using it.
       return mBaseMap != null ? mBaseMap.addCarLocOverlay(latLng,accuracy): null;
    }

    public void addView(View view,double latitude,double longitude, int yoffset){
        if (mBaseMap != null) {
            mBaseMap.addView(view,latitude,longitude,yoffset);
        }
    }

    public void removeView(View view) {
        if (mBaseMap != null) {
            mBaseMap.removeView(view);
        }
    }
    public void setLogoPostionleftBottom(){
        if (mBaseMap != null) {
            mBaseMap.setLogoPostionleftBottom();
        }
    }
    public void setLogoPostionRightBottom(){
        if (mBaseMap != null) {
            mBaseMap.setLogoPostionRightBottom();
        }
    }

    public void startLocate() {
        if (mMapLocation != null) {
            // Forwards to the location helper; any exception it throws propagates, which the retry
            // loop in onResume relies on.
            mMapLocation.startLocate();
        }
    }

    public void stopLocate() {
        if (mMapLocation != null) {
            mMapLocation.stopLocate();
        }
    }

    public void addDeviceLocationListener(@NonNull OnDeviceLocationLoadedListener listener) {
        if (mMapLocation != null) {
            mMapLocation.addDeviceLocationCallback(listener);
        }
    }

    public PeldenoMapLatLng getCurrLocation() {
       // Null when no location helper exists; otherwise whatever the helper holds as the current
       // device location.
       return  mMapLocation != null ? mMapLocation.getCurrDeviceLocation() :null;
    }

    public float getCurrLocationDirection() {
        // 0 when no location helper exists.
        return  mMapLocation != null ? mMapLocation.getXDirection() :0;
    }

    /**
     * 用于区域截屏操作
     *
     * @param callback
     */
    public void captureMap(Rect screenrect,BaiduMap.SnapshotReadyCallback callback){
        if (mBaseMap != null) {
            // Passes the screen rectangle and callback to the base map's snapshotScope.
            mBaseMap.snapshotScope(screenrect,callback);
        }
    }

    /**
     * 设置地图地图状态发生改变监听接口
     *
     * @param listener
     */
    public void setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener){
        // These listener setters go straight to mBaiduMap, bypassing PeldenoBaseMap. onDestroy does
        // not clear mBaiduMap, so they still reach the map after destroy.
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapStatusChangeListener(listener);
        }
    }


    /**
     * 设置地图加载完成事件监听接口
     *
     * @param listener 监听接口
     */
    public void setOnMapLoadedCallback(BaiduMap.OnMapLoadedCallback listener){
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapLoadedCallback(listener);
        }
    }

    /**
     * 设置地图触摸事件监听
     *
     */
    public void setOnMapTouchListener(BaiduMap.OnMapTouchListener listener){
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapTouchListener(listener);
        }
    }

    /**
     * 设置地图点击事件监听
     *
     * @param listener 监听接口
     */
    public void setOnMapClickListener(BaiduMap.OnMapClickListener listener){
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapClickListener(listener);
        }
    }

    /**
     * 重新开启定位
     */
    public void onResume() {
        //作 3 次重试
        mHandler.post(new Runnable() {

            // Each onResume call posts its own Runnable with its own counter.
            int tryCount = 3;

            @Override
            public void run() {
                try {
                    startLocate();
                } catch (Throwable e) {
                    // tryCount starts at 3 and is tested before it is decremented (3, 2, 1 pass, 0
                    // fails), so there is one first attempt plus up to three retries 500 ms apart
                    // before the failure is logged.
                    if (tryCount-- > 0) {
                        mHandler.postDelayed(this, 500);
                    } else {
                        Log.i("location", "PeldenoMapManager#onResume() startLocate failed: " + e);
                    }
                }
            }
        });
    }

    /**
     * 界面移除后onDestroy之前，停止定位
     */
    public void onStop() {
        // Removing the queued callbacks first cancels any retry still pending from onResume, so
        // that retry cannot start location again after it has been stopped.
        mHandler.removeCallbacksAndMessages(null);
        stopLocate();
    }

    /**
     * Does the same as onStop, then destroys and drops the base map; mMapLocation and mBaiduMap
     * stay set, and a second call skips the base-map step.
     */
    public void onDestroy() {
        Log.i("location", "PeldenoMapManager#onDestroy()");
        mHandler.removeCallbacksAndMessages(null);
        stopLocate();
        if (mBaseMap != null) {
            mBaseMap.onDestroy();
            // From here on, every method that goes through mBaseMap does nothing or returns its
            // fallback.
            mBaseMap = null;
        }
    }

}
