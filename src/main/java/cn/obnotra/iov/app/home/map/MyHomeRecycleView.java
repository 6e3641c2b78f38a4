/*
 * Keeps its own running scroll position by adding up the deltas passed to onScrolled, moves the
 * header by that amount and passes the old and new values to the scroll listener. A layout
 * listener on the header keeps the list's top padding equal to the header's bottom, so the first
 * card starts just below it. Touch handling is shut off entirely whenever the touch listener says
 * no.
 */
package cn.obnotra.iov.app.home.map;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Card list of the home tab. A header view laid out above the list (the map) scrolls with it: the
 * list is padded by the header's bottom and the header is moved up by the scrolled distance. Touches
 * are taken only while the touch listener allows them.
 */
public class MyHomeRecycleView extends RecyclerView {

    public interface ScrollViewListener {
        void onScrollChanged(MyHomeRecycleView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface OnRecycleTouchListener {
        boolean getTouch();
    }

    private ScrollViewListener mScrollViewListener;
    private OnRecycleTouchListener mTouchListener;
    private View mHeader;
    private int mScrollX;
    private int mScrollY;

    public MyHomeRecycleView(Context context) {
        this(context, null);
    }

    public MyHomeRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Cards scrolled up into the top padding area are still drawn rather than clipped at the
        // padding edge.
        setClipToPadding(false);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    public void setOnRecycleTouchListener(OnRecycleTouchListener listener) {
        mTouchListener = listener;
    }

    public void addHeader(View header) {
        mHeader = header;
        header.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // setPadding is skipped when the value already matches, so an unchanged header
                // does not cause another layout pass.
                if (bottom != getPaddingTop()) {
                    setPadding(getPaddingLeft(), bottom, getPaddingRight(), getPaddingBottom());
                }
            }
        });
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The old values are kept before the update so the listener can compare them with the new
        // ones.
        int oldX = mScrollX;
        int oldY = mScrollY;
        mScrollX += dx;
        // Clamped at zero, and reset to zero when the list reports it is at the top, so summed
        // deltas cannot drift. Example: deltas +30 then -40 give max(0, -10) = 0.
        mScrollY = Math.max(0, mScrollY + dy);
        if (computeVerticalScrollOffset() == 0) {
            mScrollY = 0;
        }
        if (mHeader != null) {
            // A scroll of 120 px moves the header to -120 px.
            mHeader.setTranslationY(-mScrollY);
        }
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, mScrollX, mScrollY, oldX, oldY);
        }
    }

    private boolean isTouchable() {
        // With no listener set, the list always takes touches.
        return mTouchListener == null || mTouchListener.getTouch();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When touch is off, both methods return false, so the list neither steals nor consumes
        // the gesture.
        return isTouchable() && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return isTouchable() && super.onTouchEvent(e);
    }
}
