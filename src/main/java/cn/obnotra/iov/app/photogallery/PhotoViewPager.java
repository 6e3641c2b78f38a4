package cn.obnotra.iov.app.photogallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that asks its listener, when a touch starts, which horizontal moves the page on
 * screen keeps for itself (e.g. panning a zoomed photo); such moves are not taken for paging.
 */
public class PhotoViewPager extends ViewPager {

    public enum InterceptType {NONE, LEFT, RIGHT, BOTH}

    public interface OnInterceptTouchListener {
        InterceptType onTouchIntercept(float origX, float origY);
    }

    private OnInterceptTouchListener mListener;
    private float mLastX;
    private InterceptType mIntercept = InterceptType.NONE;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mIntercept = mListener == null ? InterceptType.NONE
                        : mListener.onTouchIntercept(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mLastX;
                // A finger moving left pans the photo to the right, and the other way round.
                if (mIntercept == InterceptType.BOTH
                        || (mIntercept == InterceptType.LEFT && dx > 0)
                        || (mIntercept == InterceptType.RIGHT && dx < 0)) {
                    return false;
                }
                break;
            default:
                break;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
