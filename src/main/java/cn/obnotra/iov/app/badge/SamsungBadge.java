/*
 * Reports the count to the launcher by broadcast, naming the package and its launcher activity;
 * the notification argument is not used.
 */
package cn.obnotra.iov.app.badge;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/** Samsung launchers: the BADGE_COUNT_UPDATE broadcast. */
public class SamsungBadge extends BaseBadge {

    @Override
    public void setBadgeCount(Context context, Notification notification, int count) {
        String launcher = getLauncherClassName(context);
        // Without a launcher activity there is no icon to name, so nothing is sent.
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher);
        context.sendBroadcast(intent);
    }
}
