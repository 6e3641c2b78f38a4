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

    /** The moves that a photo screen's listeners keep for themselves when a touch starts there. */
    public static InterceptType interceptOf(Iterable<IPhotoViewActivity.OnScreenListener> listeners,
                                            float activatedX, float activatedY) {
        // A direction is intercepted if any listener claims it. Once a direction is claimed, later
        // listeners are not asked about it. Every listener still gets onViewActivated.
        boolean interceptMoveLeft = false;
        boolean interceptMoveRight = false;

        for (IPhotoViewActivity.OnScreenListener listener : listeners) {
            if (!interceptMoveLeft) {
                interceptMoveLeft = listener.onInterceptMoveLeft(activatedX, activatedY);
            }
            if (!interceptMoveRight) {
                interceptMoveRight = listener.onInterceptMoveRight(activatedX, activatedY);
            }

            listener.onViewActivated();
        }

        InterceptType interceptType = InterceptType.NONE;
        if (interceptMoveLeft &&
                interceptMoveRight) {
            interceptType = InterceptType.BOTH;
        } else if (interceptMoveLeft) {
            interceptType = InterceptType.LEFT;
        } else if (interceptMoveRight) {
            interceptType = InterceptType.RIGHT;
        }

        return interceptType;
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
