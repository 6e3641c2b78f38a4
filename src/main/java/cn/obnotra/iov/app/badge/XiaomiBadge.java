/*
 * Sets the count through reflection on a field of the given notification, so the caller has to
 * pass the notification it is about to post. A null notification does nothing.
 */
package cn.obnotra.iov.app.badge;

import android.app.Notification;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** MIUI: the count travels on the notification itself (extraNotification.setMessageCount). */
public class XiaomiBadge extends BaseBadge {

    @Override
    public void setBadgeCount(Context context, Notification notification, int count) {
        if (notification == null) {
            return;
        }
        // Any failure is swallowed and the notification is left as it was. This covers a missing
        // field, a missing method or a null field value.
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extra = field.get(notification);
            Method method = extra.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extra, count);
        } catch (Exception e) {
            // Not a MIUI framework: no badge.
        }
    }
}
