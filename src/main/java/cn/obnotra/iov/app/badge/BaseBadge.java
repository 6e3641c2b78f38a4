package cn.obnotra.iov.app.badge;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/** Shows the unread count on the launcher icon, the way one launcher family expects it. */
public abstract class BaseBadge {

    public abstract void setBadgeCount(Context context, Notification notification, int count);

    /** Class name of the app's launcher activity, or null. */
    protected static String getLauncherClassName(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
