/*
 * Posts a new-message notice, but only while the app flag says the app is in the background. Each
 * post uses the same fixed id, so it replaces the one before, and a tap starts the app's launch
 * activity and clears the notice.
 */
package cn.obnotra.iov.app.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.cstonline.peldeno3.R;

/**
 * The status-bar notice of newly received messages, shown while the app is in the background; a
 * tap opens the app. Later notices replace the earlier one.
 */
public final class PeldenoNotificationManager {

    private static final int NOTIFY_ID_NEW_MESSAGE = 102;
    private static PeldenoNotificationManager sInstance;
    private final Context mContext;

    private PeldenoNotificationManager(Context context) {
        // The application context is kept so the singleton does not hold on to an activity; the
        // given context is only a fallback.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized PeldenoNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PeldenoNotificationManager(context);
        }
        return sInstance;
    }

    public void sendNotification() {
        if (PeldenoApplication.isAppOnForeground) {
            return;
        }
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.app_launcher)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(mContext.getString(R.string.common_text_new_message))
                .setAutoCancel(true);
        // With no launch intent the notice still shows, but a tap opens nothing.
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(mContext, NOTIFY_ID_NEW_MESSAGE, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // When there is no notification service, nothing is posted and no error is raised.
            nm.notify(NOTIFY_ID_NEW_MESSAGE, builder.build());
        }
    }
}
