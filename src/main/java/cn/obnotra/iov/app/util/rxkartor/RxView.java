/*
 * Wraps a click listener so that clicks coming within windowMs of the last accepted click are
 * dropped, with one second as the default window.
 */
package cn.obnotra.iov.app.util.rxkartor;

import android.view.View;

/**
 * Click listeners that ignore repeated taps: after a click, further clicks within the window are
 * dropped.
 */
public final class RxView {

    private static final long DEFAULT_WINDOW_MS = 1000L;

    public static void clickRepeat(View view, View.OnClickListener listener) {
        clickRepeat(view, DEFAULT_WINDOW_MS, listener);
    }

    public static void clickRepeat(View view, final long windowMs, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Time of the last accepted click for this view's listener; 0 means none yet.
            private long mLastClick;

            @Override
            public void onClick(View v) {
                long now = android.os.SystemClock.elapsedRealtime();
                // With a 1000 ms window, clicks at 5000, 5600 and 6000 ms give calls at 5000 and
                // 6000. Dropped clicks do not move mLastClick.
                if (mLastClick != 0 && now - mLastClick < windowMs) {
                    return;
                }
                mLastClick = now;
                listener.onClick(v);
            }
        });
    }
}
