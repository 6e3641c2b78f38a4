package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of a page that the soft keyboard resizes. When its height shrinks by more than a
 * quarter of the screen the keyboard counts as shown (state 1); when it grows back, hidden
 * (state 2).
 */
public class KeyBoardResizeLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_SHOW = 1;
    public static final int KEYBOARD_STATE_HIDE = 2;

    public interface KeyBoardStateListener {
        void stateChange(int state);
    }

    private KeyBoardStateListener mListener;

    public KeyBoardResizeLayout(Context context) {
        super(context);
    }

    public KeyBoardResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBoardStateListener(KeyBoardStateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener == null || oldh == 0 || w != oldw) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold) {
            mListener.stateChange(KEYBOARD_STATE_SHOW);
        } else if (h - oldh > threshold) {
            mListener.stateChange(KEYBOARD_STATE_HIDE);
        }
    }
}
