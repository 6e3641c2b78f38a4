/*
 * Wraps one Baidu map and its view behind the app's own point, marker and range types. Markers and
 * lines added here are tracked in two collections so they can be redrawn, matched on tap or
 * removed later. The map's marker-click callback goes through findMarker to the app listener.
 * onDestroy removes everything this class added and unhooks that listener.
 */
package cn.obnotra.iov.app.bmap;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度地图的基本操作：状态、标注、轨迹线、信息窗、坐标转换。MapView 和 TextureMapView 只有一个不为 null。
 */
public class PeldenoBaseMap {

    /**
     * Colour and width used for every line drawn by drawLine.
     */
    private static final int LINE_COLOR = 0xFF1E9BFF;
    private static final int LINE_WIDTH = 8;

    private final Context mContext;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    // 已添加的标注与地图上的 Marker 对应关系
    private final Map<PeldenoMapMarker, Marker> mMarkers = new LinkedHashMap<>();
    /**
     * Overlays added by drawLine, kept so that clearLine can take them off the map.
     */
    private final List<Overlay> mLines = new ArrayList<>();
    private OnMarkerClickListener mOnMarkerClickListener;
    /**
     * Stays zero until setMaxAccuracy runs.
     */
    private float mMaxAccuracy;

    /**
     * 地图缩放移动完成后的回调
     */
    public interface FrameCallBack {
        void onFrameFinish(int type);
    }

    public PeldenoBaseMap(Context context, MapView mapView, TextureMapView textureMapView, BaiduMap baiduMap) {
        mContext = context;
        // Prefers the classic view and falls back to the texture view; all view-level calls below
        // go through this field.
        mMapView = mapView != null ? mapView : textureMapView;
        mBaiduMap = baiduMap;
        // Registered once here. A click on a tracked marker goes to the app listener and is
        // consumed. A click on any other marker, or with no listener set, returns false.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                PeldenoMapMarker item = findMarker(marker);
                if (item != null && mOnMarkerClickListener != null) {
                    mOnMarkerClickListener.onMarkerClick(item);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Scans by identity of the map's Marker, because the map keys are the app markers, so the cost
     * grows with the number of markers.
     */
    private PeldenoMapMarker findMarker(Marker marker) {
        for (Map.Entry<PeldenoMapMarker, Marker> e : mMarkers.entrySet()) {
            if (e.getValue() == marker) {
                return e.getKey();
            }
        }
        return null;
    }

    private static LatLng toLatLng(PeldenoMapLatLng p) {
        return new LatLng(p.lat, p.lng);
    }

    private void update(MapStatusUpdate update) {
        mBaiduMap.setMapStatus(update);
    }

    public void setTrafficEnabled(boolean enabled) {
        mBaiduMap.setTrafficEnabled(enabled);
    }

    public void zoomTo(float zoom) {
        update(MapStatusUpdateFactory.zoomTo(zoom));
    }

    public void zoomAndCenterTo(float zoom, PeldenoMapLatLng latLng) {
        if (latLng != null) {
            update(MapStatusUpdateFactory.newLatLngZoom(toLatLng(latLng), zoom));
        }
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
    }

    public void showZoomControls(boolean enable) {
        mMapView.showZoomControls(enable);
    }

    public void showScaleControl(boolean enable) {
        mMapView.showScaleControl(enable);
    }

    public void setMyLocationEnabled(boolean enabled) {
        mBaiduMap.setMyLocationEnabled(enabled);
    }

    public void setCenter(PeldenoMapLatLng point) {
        update(MapStatusUpdateFactory.newLatLng(toLatLng(point)));
    }

    public PeldenoMapLatLng getTarget() {
        LatLng target = mBaiduMap.getMapStatus().target;
        return new PeldenoMapLatLng(target.latitude, target.longitude);
    }

    public Point getTargetScreen() {
        // Projects the current centre into pixel coordinates of the map view.
        return mBaiduMap.getProjection().toScreenLocation(mBaiduMap.getMapStatus().target);
    }

    public void setTargetScreen(Point point) {
        // Copies the current status and changes only the screen point the centre sits on, leaving
        // zoom and the other settings as they are.
        update(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).targetScreen(point).build()));
    }

    public float getZoom() {
        return mBaiduMap.getMapStatus().zoom;
    }

    /**
     * 画一条轨迹线，少于两个点时不画
     */
    public void drawLine(PeldenoMapLineOptions lineOption) {
        // Null points are skipped before counting, so [A, null, B] still draws a two-point line
        // while [A, null] draws nothing. The points list itself must not be null.
        List<LatLng> points = new ArrayList<>();
        for (PeldenoMapLatLng p : lineOption.getPoints()) {
            if (p != null) {
                points.add(toLatLng(p));
            }
        }
        if (points.size() >= 2) {
            // Each call adds a separate overlay, so two drawLine calls leave both lines on the map
            // until clearLine.
            mLines.add(mBaiduMap.addOverlay(new PolylineOptions().points(points).color(LINE_COLOR).width(LINE_WIDTH)));
        }
    }

    public void clearLine() {
        for (Overlay line : mLines) {
            line.remove();
        }
        mLines.clear();
    }

    /**
     * 添加标注；已添加过的标注按当前属性重画。没有位置或图标的标注不显示。
     */
    public void addOverlayItem(PeldenoMapMarker... markers) {
        for (PeldenoMapMarker item : markers) {
            if (item == null) {
                continue;
            }
            // The lookup uses PeldenoMapMarker's equals and hashCode. A marker already tracked has
            // its old map Marker removed first, so the map never shows two for it.
            Marker old = mMarkers.remove(item);
            if (old != null) {
                old.remove();
            }
            MarkerOptions options = PeldenoMapUtils.buildMarkerOptions(item);
            // When no options can be built, the marker ends up neither on the map nor tracked.
            if (options != null) {
                mMarkers.put(item, (Marker) mBaiduMap.addOverlay(options));
            }
        }
    }

    /**
     * Same as addOverlayItem: an update is a removal followed by a re-add.
     */
    public void updateOverlayItem(PeldenoMapMarker... markers) {
        addOverlayItem(markers);
    }

    public void updateIconForOverlay(PeldenoMapMarker marker) {
        addOverlayItem(marker);
    }

    public void clearPeldenoMapMarkers() {
        for (Marker marker : mMarkers.values()) {
            marker.remove();
        }
        mMarkers.clear();
    }

    public void clearPeldenoMapMarkers(String type) {
        // Removes through the iterator so entries can be dropped while walking the map. type must
        // not be null, and markers whose own type is null are kept.
        Iterator<Map.Entry<PeldenoMapMarker, Marker>> it = mMarkers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<PeldenoMapMarker, Marker> e = it.next();
            if (type.equals(e.getKey().getType())) {
                e.getValue().remove();
                it.remove();
            }
        }
    }

    public void clearPeldenoMapMarker(PeldenoMapMarker marker) {
        // An untracked marker is ignored.
        Marker old = mMarkers.remove(marker);
        if (old != null) {
            old.remove();
        }
    }

    private LatLngBounds toBounds(MapRange range) {
        // The builder takes both corners, so the bounds cover the rectangle between them.
        return new LatLngBounds.Builder().include(toLatLng(range.northeastLatLng))
                .include(toLatLng(range.southwestLatLng)).build();
    }

    /**
     * 缩放移动地图使范围在地图控件内可见；只有中心点的范围只移动到中心点
     */
    public void frameMap(MapRange range) {
        frameMap(range, 0, 0);
    }

    /**
     * 缩放移动地图使范围在 W x H 像素内可见（0 为地图控件大小）
     */
    public void frameMap(MapRange range, int W, int H) {
        // A null range does nothing. A range missing either corner only recentres on centerLatLng
        // when that is set, and leaves the zoom unchanged.
        if (range == null) {
            return;
        }
        if (range.northeastLatLng == null || range.southwestLatLng == null) {
            if (range.centerLatLng != null) {
                setCenter(range.centerLatLng);
            }
            return;
        }
        // newLatLngBounds chooses the zoom and centre so that both corners fit within W by H
        // pixels.
        update(MapStatusUpdateFactory.newLatLngBounds(toBounds(range), W, H));
    }

    public void frameMapBySize(MapRange range, int W, int H) {
        frameMap(range, W, H);
    }

    public void frameMapByCallBack(MapRange range, int W, int H, FrameCallBack callBack, int type) {
        // callBack is called within this call, right after the update is handed to the map, and
        // gets type back unchanged.
        frameMap(range, W, H);
        if (callBack != null) {
            callBack.onFrameFinish(type);
        }
    }

    /**
     * 在 point 上方 yOffset 像素处显示信息窗
     */
    public void showPopUpInfoWindow(View view, PeldenoMapLatLng point, int yOffset) {
        if (view != null && point != null) {
            mBaiduMap.showInfoWindow(new InfoWindow(view, toLatLng(point), -yOffset));
        }
    }

    public void hindPopUpInfoWindow() {
        mBaiduMap.hideInfoWindow();
    }

    /**
     * 把视图放到地图上 (latitude, longitude) 上方 yOffset 像素处
     */
    public void addView(View view, double latitude, double longitude, int yOffset) {
        // A view can have only one parent, so it is detached from its current one before being
        // placed on the map; the offset is negated as in showPopUpInfoWindow.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mMapView.addView(view, new MapViewLayoutParams(new LatLng(latitude, longitude), -yOffset));
    }

    public void removeView(View view) {
        mMapView.removeView(view);
    }

    /**
     * listener must not be null. It is called on every touch of the map and replaces any touch
     * listener set before.
     */
    public void setOnMapViewTouchListener(final OnMapViewTouchListener listener) {
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                listener.onTouch(event);
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public PeldenoMapLatLng screenCoorToLatlng(Point point) {
        LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(point);
        return new PeldenoMapLatLng(latLng.latitude, latLng.longitude);
    }

    public Point latlngToScreenCoor(PeldenoMapLatLng latLng) {
        return mBaiduMap.getProjection().toScreenLocation(toLatLng(latLng));
    }

    /**
     * 最大精度取当前缩放下地图控件较短边一半所跨的米数，使精度圈不超出地图
     */
    public void setMaxAccuracy() {
        // Example: a 1080 by 600 px map gives half = 300, so the result is the ground distance
        // from the centre to the point 300 px to its right at the current zoom. A view not yet
        // laid out (size 0) falls back to the display size. The value is not refreshed on zoom; it
        // changes only when this runs again.
        Point centre = getTargetScreen();
        int half = Math.min(mMapView.getWidth() > 0 ? mMapView.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels,
                mMapView.getHeight() > 0 ? mMapView.getHeight() : mContext.getResources().getDisplayMetrics().heightPixels) / 2;
        LatLng a = mBaiduMap.getProjection().fromScreenLocation(centre);
        LatLng b = mBaiduMap.getProjection().fromScreenLocation(new Point(centre.x + half, centre.y));
        mMaxAccuracy = (float) DistanceUtil.getDistance(a, b);
    }

    public float getMaxAccuracy() {
        return mMaxAccuracy;
    }

    /**
     * 车辆位置的精度圈，半径单位米
     */
    public Circle addCarLocOverlay(PeldenoMapLatLng latLng, int accuracy) {
        // Returns null when the point is null or no circle options can be built. The circle is not
        // tracked here, so the caller keeps it and removes it.
        CircleOptions options = latLng == null ? null : PeldenoMapUtils.buildCircleOptions(latLng, accuracy);
        return options == null ? null : (Circle) mBaiduMap.addOverlay(options);
    }

    public void setLogoPostionleftBottom() {
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
    }

    public void setLogoPostionRightBottom() {
        mMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
    }

    public void snapshotScope(Rect rect, BaiduMap.SnapshotReadyCallback callback) {
        mBaiduMap.snapshotScope(rect, callback);
    }

    /**
     * Removes markers and lines, hides the info window, and detaches the click listener so that
     * the map's click callback is unhooked at teardown.
     */
    public void onDestroy() {
        clearPeldenoMapMarkers();
        clearLine();
        mBaiduMap.hideInfoWindow();
        mBaiduMap.setOnMarkerClickListener(null);
        mOnMarkerClickListener = null;
    }
}
