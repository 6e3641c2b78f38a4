/*
 * Singleton that keeps the application context for connectivity checks and a weak reference to the
 * most recently set activity. Holding the application context means the shared instance does not
 * keep a screen alive.
 */
package cn.obnotra.iov.app.sys;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

/** Network state, and the activity last brought to the front. */
public final class NetworkManager {

    private static NetworkManager sInstance;

    private final Context mContext;
    /**
     * Starts empty, so getTopActivity returns null before any setTopActivity call; weak, so a
     * finished activity can still be collected.
     */
    private WeakReference<Activity> mTopActivity = new WeakReference<>(null);

    private NetworkManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized NetworkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkManager(context);
        }
        return sInstance;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setTopActivity(Activity activity) {
        mTopActivity = new WeakReference<>(activity);
    }

    /** The activity last resumed, or null when it is gone. */
    public Activity getTopActivity() {
        return mTopActivity.get();
    }
}
