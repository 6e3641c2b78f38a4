package cn.obnotra.iov.app.ui.gesture;

import android.view.MotionEvent;

/**
 * Tells fling directions: a swipe up is an upward fling at least 50 px long, mostly vertical and
 * faster than 200 px/s.
 */
public class SwipeDetector {

    private static final int MIN_DISTANCE = 50;
    private static final int MIN_VELOCITY = 200;

    public boolean isSwipeUp(MotionEvent e1, MotionEvent e2, float velocityY) {
        float dy = e1.getY() - e2.getY();
        float dx = Math.abs(e1.getX() - e2.getX());
        return dy > MIN_DISTANCE && dy > dx && Math.abs(velocityY) > MIN_VELOCITY;
    }
}
