/*
 * Turns a touch position around the view's centre into an angle, clamps it to 0..360 and converts
 * between angle and minutes with interpolate over the two tables. mAngle is written only by
 * setAngle, so a drag and setInitMinute both redraw and notify the listener. Until
 * setInitCircularTimer supplies the drawables, onDraw skips each null one and draws nothing.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dial to pick a duration: a handle dragged round a circle. The angle (0 at the top, clockwise,
 * 0 to 360) maps to minutes through the two tables given to setInitCircularTimer, piecewise
 * linearly. The circle is drawn with the "down" background and the swept part with the "up" one.
 */
public class CircularTimeSelector extends View {

    public enum circleType {
        MY_TEAM_CIRCLE
    }

    public interface OnSeekChangeListener {
        /**
         * newProgress is the picked duration in whole minutes, as setAngle passes getNowMinutes.
         */
        void onProgressChange(CircularTimeSelector view, int newProgress);
    }

    /**
     * The default tables map 0..360 degrees linearly onto 0..60 minutes, so a quarter turn is 15
     * minutes.
     */
    private int[] mMinutes = {0, 60};
    private int[] mAngles = {0, 360};
    private Drawable mDragBtn;
    private Drawable mCircleDown;
    private Drawable mCircleUp;
    private float mAngle;
    private OnSeekChangeListener mListener;

    public CircularTimeSelector(Context context) {
        super(context);
    }

    public CircularTimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param minutes minutes at each angle of the angle table (same length, both ascending)
     */
    public void setInitCircularTimer(int[] minutes, int[] angles, int dragBtnRes, int circleDownRes,
                                     int circleUpRes, circleType type) {
        mMinutes = minutes;
        mAngles = angles;
        mDragBtn = getResources().getDrawable(dragBtnRes);
        mCircleDown = getResources().getDrawable(circleDownRes);
        mCircleUp = getResources().getDrawable(circleUpRes);
        invalidate();
    }

    public void setSeekBarChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    /**
     * Puts the handle at the given time.
     *
     * @param isHour whether value is in hours (otherwise minutes)
     */
    public void setInitMinute(float value, boolean isHour) {
        // Example: 1.5 hours is 90 minutes, past the default table's last entry of 60, so
        // interpolate returns 360 and the handle sits at the full circle.
        float minutes = isHour ? value * 60 : value;
        setAngle(interpolate(minutes, mMinutes, mAngles));
    }

    /** The picked duration in whole minutes. */
    private int getNowMinutes() {
        // Rounds after interpolating, so with the default tables 92 degrees gives 15.33 and
        // reports 15.
        return Math.round(interpolate(mAngle, mAngles, mMinutes));
    }

    public int getNowSeconds() {
        return getNowMinutes() * 60;
    }

    /**
     * Piecewise linear lookup: finds the first entry of from that reaches x and blends between it
     * and its predecessor. Below the first or past the last entry it returns the end value, and
     * equal neighbours give the upper value without dividing by zero. Example with from {0,360}
     * and to {0,60}: x 90 gives f 0.25 and returns 15.
     */
    private static float interpolate(float x, int[] from, int[] to) {
        int n = Math.min(from.length, to.length);
        if (n == 0) {
            return 0;
        }
        if (x <= from[0]) {
            return to[0];
        }
        for (int i = 1; i < n; i++) {
            if (x <= from[i]) {
                float f = from[i] == from[i - 1] ? 1 : (x - from[i - 1]) / (from[i] - from[i - 1]);
                return to[i - 1] + f * (to[i] - to[i - 1]);
            }
        }
        return to[n - 1];
    }

    private void setAngle(float angle) {
        mAngle = Math.max(0, Math.min(360, angle));
        invalidate();
        if (mListener != null) {
            mListener.onProgressChange(this, getNowMinutes());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                double dx = event.getX() - getWidth() / 2.0;
                double dy = event.getY() - getHeight() / 2.0;
                // atan2(dx, -dy) counts clockwise from the top: a touch to the right gives 90,
                // below gives 180, and left gives -90, which the next line turns into 270.
                double angle = Math.toDegrees(Math.atan2(dx, -dy));
                setAngle((float) (angle < 0 ? angle + 360 : angle));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int size = Math.min(w, h);
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        if (mCircleDown != null) {
            mCircleDown.setBounds(left, top, left + size, top + size);
            mCircleDown.draw(canvas);
        }
        if (mCircleUp != null && mAngle > 0) {
            int save = canvas.save();
            android.graphics.Path sweep = new android.graphics.Path();
            sweep.moveTo(w / 2f, h / 2f);
            // Android arcs start at 3 o'clock, so -90 starts the wedge at the top and sweeps
            // mAngle degrees clockwise. Clipping to it shows only that part of the "up" circle.
            sweep.arcTo(new android.graphics.RectF(left, top, left + size, top + size), -90, mAngle);
            sweep.close();
            canvas.clipPath(sweep);
            mCircleUp.setBounds(left, top, left + size, top + size);
            mCircleUp.draw(canvas);
            canvas.restoreToCount(save);
        }
        if (mDragBtn != null) {
            int bw = Math.max(mDragBtn.getIntrinsicWidth(), size / 10);
            int bh = Math.max(mDragBtn.getIntrinsicHeight(), size / 10);
            // The radius leaves room for the handle, which is at least a tenth of the square, so
            // the handle stays inside the circle's bounds.
            double r = (size - Math.max(bw, bh)) / 2.0;
            double rad = Math.toRadians(mAngle);
            // Uses the same angle convention as touches: at 90 degrees sin is 1 and cos is 0, so
            // the handle sits r to the right of centre.
            int cx = (int) (w / 2.0 + r * Math.sin(rad));
            int cy = (int) (h / 2.0 - r * Math.cos(rad));
            mDragBtn.setBounds(cx - bw / 2, cy - bh / 2, cx + bw / 2, cy + bh / 2);
            mDragBtn.draw(canvas);
        }
    }
}
