// Stand-in for the Baidu map SDK's Marker: an icon at a point, kept on the map.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private static final int DEFAULT_ICON_SIZE = 48;

    LatLng position;
    BitmapDescriptor icon;
    String title;
    float rotate;
    float anchorX = 0.5f, anchorY = 1f;
    boolean flat;
    boolean perspective = true;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    /** Whether the icon, anchored at screen point at, covers the screen point p. */
    boolean covers(Point at, Point p) {
        int w = icon != null && icon.getWidth() > 0 ? icon.getWidth() : DEFAULT_ICON_SIZE;
        int h = icon != null && icon.getHeight() > 0 ? icon.getHeight() : DEFAULT_ICON_SIZE;
        float left = at.x - anchorX * w, top = at.y - anchorY * h;
        return p.x >= left && p.x <= left + w && p.y >= top && p.y <= top + h;
    }
}
