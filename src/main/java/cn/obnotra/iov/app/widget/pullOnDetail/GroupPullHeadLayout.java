/*
 * Sees touches before its children do. Once the handler allows a downward drag, it takes over the
 * gesture and grows its own layout height by half the drag. On release or cancel it restores the
 * height it had when the pull began.
 */
package cn.obnotra.iov.app.widget.pullOnDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The head (album background) of a detail page that stretches while it is pulled down and
 * springs back when released. The handler says whether the content lets it be pulled.
 */
public class GroupPullHeadLayout extends FrameLayout {

    private PtrHandler mHandler;
    private float mDownY;
    private int mBaseHeight = -1;
    private boolean mPulling;

    public GroupPullHeadLayout(Context context) {
        super(context);
    }

    public GroupPullHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(PtrHandler handler) {
        mHandler = handler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Starts a pull only once per gesture, on the first downward move the handler
                // allows; no touch slop is applied.
                if (!mPulling && dy > 0 && mHandler != null && mHandler.checkCanDoPullDown(this)) {
                    mPulling = true;
                    mBaseHeight = getHeight();
                    // Children get a cancel copy so they drop the gesture they had started.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    // Grows by half the drag: base 600 px and a 200 px drag give 700 px, and
                    // dragging back above the start keeps 600.
                    setHeadHeight(mBaseHeight + (int) Math.max(0, dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    setHeadHeight(mBaseHeight);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setHeadHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Non-positive heights and a view without layout params are ignored.
        if (lp != null && height > 0) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
