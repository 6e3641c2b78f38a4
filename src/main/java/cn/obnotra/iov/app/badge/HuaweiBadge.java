/*
 * Sets up a BaseBadge subclass tagged "HuaweiBadge" whose setBadgeCount takes the context,
 * notification and count and does nothing with them.
 */
package cn.obnotra.iov.app.badge;

import android.app.Notification;
import android.content.Context;

public class HuaweiBadge extends BaseBadge {
    public static final String TAG = "HuaweiBadge";

    @Override
    public void setBadgeCount(Context context, Notification notification, int count) {
        // 暂不实现
    }
}
