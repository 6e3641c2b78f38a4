package cn.obnotra.iov.app.home.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Frame over the home map. While touch is off it takes every touch itself, so a tap is a click on
 * this layout and the map below does not move; with touch on (full-screen map) the map gets them.
 */
public class MapParentRelativeLayout extends RelativeLayout {

    private boolean mTouch;

    public MapParentRelativeLayout(Context context) {
        super(context);
    }

    public MapParentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouch(boolean touch) {
        mTouch = touch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mTouch || super.onInterceptTouchEvent(ev);
    }
}
