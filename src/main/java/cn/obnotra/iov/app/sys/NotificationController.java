/*
 * Singleton that clears every notification this app has posted, using the application context
 * taken on the first getInstance call.
 */
package cn.obnotra.iov.app.sys;

import android.app.NotificationManager;
import android.content.Context;

/** The app's status-bar notifications. */
public final class NotificationController {

    private static NotificationController sInstance;

    private final Context mContext;

    private NotificationController(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized NotificationController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationController(context);
        }
        return sInstance;
    }

    public void cancelAllNotifications() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null; in that case there is nothing to cancel and the call
        // does nothing.
        if (nm != null) {
            nm.cancelAll();
        }
    }
}
