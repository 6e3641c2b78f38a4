/*
 * Describes one marker: position, type, title, z-order, icon source, anchor, display flags, a
 * Bundle for extra data, and whether its info window has been shown. The icon comes from a bitmap,
 * a view or a resource id. Some setters clear the sources they replace, and setMarkerDrawable
 * turns any drawable into a bitmap. The class only stores values and draws nothing on the map.
 */
package cn.obnotra.iov.app.bmap.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

/**
 * 地图标注：位置、类型、图标（位图、视图或资源 id，依次优先）及锚点等
 */
public class PeldenoMapMarker {
    private PeldenoMapLatLng mLatLng;
    /**
     * Defaults to an empty string, so the type is never null unless setType is given null.
     */
    private String mType = "";
    private String mTitle;
    private int mZIndex;
    private int mMarkerSrcId;
    private Bitmap mMarkerBitmap;
    private View mMarkerView;
    /**
     * The anchor defaults to 0.5 horizontally and 1 vertically; setAnchorY changes only the
     * vertical part.
     */
    private float mAnchorX = 0.5f;
    private float mAnchorY = 1f;
    private float mRotate;
    private boolean mFlat;
    private boolean mPerspective;
    /**
     * Created with the marker and returned by reference from getExtraInfo, so callers put entries
     * into it directly.
     */
    private Bundle mExtraInfo = new Bundle();
    private boolean mHasInfoWindowShowed;

    public PeldenoMapLatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(PeldenoMapLatLng latLng) {
        mLatLng = latLng;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    public int getMarkerSrcId() {
        return mMarkerSrcId;
    }

    /** 使用资源图标，清除之前设置的位图和视图 */
    public void setMarkerSrcId(int markerSrcId) {
        mMarkerSrcId = markerSrcId;
        mMarkerBitmap = null;
        mMarkerView = null;
    }

    public Bitmap getMarkerBitmap() {
        return mMarkerBitmap;
    }

    /**
     * Does not clear the view or the resource id; both keep their values alongside the bitmap.
     */
    public void setMarkerBitmap(Bitmap markerBitmap) {
        mMarkerBitmap = markerBitmap;
    }

    public View getMarkerView() {
        return mMarkerView;
    }

    /** 使用视图图标，清除之前设置的位图 */
    public void setMarkerView(View markerView) {
        mMarkerView = markerView;
        // The resource id is not cleared here.
        mMarkerBitmap = null;
    }

    /** 把 drawable 画成位图作为图标 */
    public void setMarkerDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // A BitmapDrawable that already holds a bitmap is used directly, with no copy drawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            mMarkerBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1. Clamping to 1 keeps createBitmap from
            // getting a zero or negative size, so such a drawable becomes a 1x1 bitmap.
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            mMarkerBitmap = bitmap;
        }
        // Either branch leaves the bitmap as the icon and drops any view; the resource id is
        // untouched.
        mMarkerView = null;
    }

    public float getAnchorX() {
        return mAnchorX;
    }

    public float getAnchorY() {
        return mAnchorY;
    }

    public void setAnchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
    }

    public void setAnchorY(float anchorY) {
        mAnchorY = anchorY;
    }

    public float getRotate() {
        return mRotate;
    }

    public boolean isFlat() {
        return mFlat;
    }

    public boolean isPerspective() {
        return mPerspective;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public boolean isHasInfoWindowShowed() {
        return mHasInfoWindowShowed;
    }

    public void setHasInfoWindowShowed(boolean hasInfoWindowShowed) {
        mHasInfoWindowShowed = hasInfoWindowShowed;
    }
}
