// Stand-in for the Baidu map SDK's BaiduMap: keeps what is drawn on it, its status and listeners; draws nothing.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps overlays, the info window and my-location data; turns touches on its view into scrolls, marker clicks and
 * map clicks. Status changes reach the listeners on the main thread, as the SDK does.
 */
public class BaiduMap {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;
    private static final int TOUCH_SLOP = 10;

    private final ViewGroup owner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus.Builder().build();
    private InfoWindow infoWindow;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationData locationData;

    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerListener;
    private float downX, downY, lastX, lastY;

    BaiduMap(ViewGroup owner) {
        this.owner = owner;
    }

    // --- status ---
    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        final MapStatus next = update.change.apply(this, status);
        status = next;
        if (statusListener != null) {
            final OnMapStatusChangeListener l = statusListener;
            handler.post(() -> {
                l.onMapStatusChangeStart(next);
                l.onMapStatusChange(next);
                l.onMapStatusChangeFinish(next);
            });
        }
    }

    /**
     * The SDK moves the map to the new status through an animation; here the status is applied at
     * once, exactly as setMapStatus does, with no steps in between.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    // --- overlays ---
    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.newOverlay();
        o.map = this;
        overlays.add(o);
        return o;
    }

    /** What is drawn on the map now (the stand-in's view of its screen). */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    void remove(Overlay o) {
        overlays.remove(o);
    }

    public void clear() {
        for (Overlay o : new ArrayList<>(overlays)) {
            o.remove();
        }
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        View v = window.getView();
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        owner.addView(v, new MapViewLayoutParams(window.getPosition(), window.getYOffset()));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            owner.removeView(infoWindow.getView());
            infoWindow = null;
        }
    }

    public void snapshotScope(Rect rect, final SnapshotReadyCallback callback) {
        Rect r = rect != null ? rect : new Rect(0, 0, viewWidth(), viewHeight());
        // The SDK hands back an image of the drawn map; here the bitmap is blank, sized to the
        // rectangle or the whole view, and no map content is rendered into it.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, r.width()), Math.max(1, r.height()), Bitmap.Config.ARGB_8888);
        handler.post(() -> callback.onSnapshotReady(bitmap));
    }

    // --- listeners ---
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        statusListener = l;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            // The SDK calls this once the map has finished loading; here it is posted to the main
            // thread straight away, because nothing is loaded.
            handler.post(callback::onMapLoaded);
        }
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        clickListener = l;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        touchListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerListener = l;
    }

    /** A touch on the map view: a drag scrolls the map, a tap clicks the topmost marker under it or the map. */
    boolean onTouch(MotionEvent e) {
        if (touchListener != null) {
            touchListener.onTouch(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setMapStatus(MapStatusUpdateFactory.scrollBy((int) (lastX - e.getX()), (int) (lastY - e.getY())));
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(e.getX() - downX) < TOUCH_SLOP && Math.abs(e.getY() - downY) < TOUCH_SLOP) {
                    click(new Point((int) e.getX(), (int) e.getY()));
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void click(Point p) {
        Marker hit = null;
        for (Overlay o : overlays) {
            if (o instanceof Marker && o.isVisible() && ((Marker) o).covers(getProjection().toScreenLocation(((Marker) o).getPosition()), p)
                    && (hit == null || o.getZIndex() >= hit.getZIndex())) {
                hit = (Marker) o;
            }
        }
        if (hit != null && markerListener != null && markerListener.onMarkerClick(hit)) {
            return;
        }
        if (hit == null && clickListener != null) {
            clickListener.onMapClick(getProjection().fromScreenLocation(p));
        }
    }

    // --- geometry ---
    int viewWidth() {
        return owner.getWidth() > 0 ? owner.getWidth() : owner.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        return owner.getHeight() > 0 ? owner.getHeight() : owner.getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen point the map centre sits on. */
    Point centrePoint() {
        return status.targetScreen != null ? status.targetScreen : new Point(viewWidth() / 2, viewHeight() / 2);
    }

    /** Web-Mercator world pixel coordinates of a point at the zoom. */
    static double[] toWorld(LatLng p, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, p.latitude))));
        return new double[]{(p.longitude + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double n = Math.PI * (1 - 2 * y / size);
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
