/*
 * Counts down to an end instant kept in elapsed-realtime milliseconds, so changes to the wall
 * clock do not shift it. While running, update redraws the text and posts itself again every
 * second. When the remaining time reaches zero it stops and calls the listener once.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left until an end (HH:mm:ss), every second while started; the listener is told
 * when it reaches zero.
 */
public class CountdownChronometer extends TextView {

    public interface OnCountdownEndListener {
        void onCountdownEnd(CountdownChronometer chronometer);
    }

    private long mEndElapsed;
    private boolean mRunning;
    private OnCountdownEndListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                update();
            }
        }
    };

    public CountdownChronometer(Context context) {
        super(context);
    }

    public CountdownChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mListener = listener;
    }

    /** seconds: time left from now. */
    public void setRemainSeconds(long seconds) {
        // Negative seconds are clamped to 0. For example, 90 puts the end 90000 ms from now.
        mEndElapsed = SystemClock.elapsedRealtime() + Math.max(0, seconds) * 1000;
        update();
    }

    public long getRemainSeconds() {
        // Rounds up to whole seconds: 1500 ms left gives 2, 1 ms gives 1, and any time past the
        // end gives 0.
        return Math.max(0, (mEndElapsed - SystemClock.elapsedRealtime() + 999) / 1000);
    }

    public void start() {
        mRunning = true;
        update();
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    public boolean isRunning() {
        return mRunning;
    }

    private void update() {
        long left = getRemainSeconds();
        // For example, 3725 seconds prints 01:02:05. Hours are not capped at 24.
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
        // The pending tick is removed before any new post, so repeated start or setRemainSeconds
        // calls never stack several timers.
        removeCallbacks(mTick);
        if (!mRunning) {
            return;
        }
        if (left <= 0) {
            mRunning = false;
            if (mListener != null) {
                mListener.onCountdownEnd(this);
            }
        } else {
            postDelayed(mTick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending tick when the view leaves the window. mRunning keeps its value.
        removeCallbacks(mTick);
    }
}
