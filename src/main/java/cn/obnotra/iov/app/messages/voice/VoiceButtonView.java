package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The hold-to-talk button; tells its listener when its window gains or loses focus (a dialog or
 * another screen on top), so a recording can be cancelled.
 */
public class VoiceButtonView extends Button {

    public interface WindowFocusChangeListener {
        void onWindowFocusChanged(boolean hasFocus);
    }

    private WindowFocusChangeListener mListener;

    public VoiceButtonView(Context context) {
        super(context);
    }

    public VoiceButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMyWindowFocusChangeListener(WindowFocusChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mListener != null) {
            mListener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
