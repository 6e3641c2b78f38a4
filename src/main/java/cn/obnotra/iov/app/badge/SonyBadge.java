/*
 * Sends the count as text, along with a flag telling the launcher whether to show it and the
 * activity and package it belongs to. The notification argument is ignored.
 */
package cn.obnotra.iov.app.badge;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/** Sony launchers: the UPDATE_BADGE broadcast (hidden when the count is 0). */
public class SonyBadge extends BaseBadge {

    @Override
    public void setBadgeCount(Context context, Notification notification, int count) {
        String launcher = getLauncherClassName(context);
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
        // A count of 0 or less switches the badge off, but the broadcast still goes out carrying
        // the text, e.g. "0".
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcher);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(intent);
    }
}
