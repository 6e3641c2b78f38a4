/*
 * Callback interface that passes raw touch events on the map view to a caller.
 */
package cn.obnotra.iov.app.bmap.listener;

import android.view.MotionEvent;

/**
 * 地图触摸事件回调
 */
public interface OnMapViewTouchListener {
    void onTouch(MotionEvent event);
}
