/*
 * Lazily builds one Handler bound to the main looper, so posted Runnables run on the UI thread.
 */
package cn.obnotra.iov.app.sys;

import android.os.Handler;
import android.os.Looper;

/** Access to the main (UI) thread. */
public final class ThreadHelper {

    private static Handler sMainHandler;

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
