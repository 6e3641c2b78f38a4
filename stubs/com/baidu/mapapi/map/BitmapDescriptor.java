// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon from a bitmap, a view or a drawable resource.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final View view;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, View view, int resourceId) {
        this.bitmap = bitmap;
        this.view = view;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public View getView() {
        return view;
    }

    public int getResourceId() {
        return resourceId;
    }

    int getWidth() {
        return bitmap != null ? bitmap.getWidth() : view != null ? view.getMeasuredWidth() : 0;
    }

    int getHeight() {
        return bitmap != null ? bitmap.getHeight() : view != null ? view.getMeasuredHeight() : 0;
    }
}
