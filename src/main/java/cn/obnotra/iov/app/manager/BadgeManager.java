/*
 * Sets the app icon's badge count by choosing a vendor badge class from the device manufacturer
 * string and passing it the notification and count. The checks run in a fixed order, Sony,
 * Samsung, Huawei and then Xiaomi, and the first match wins. Other manufacturers only get a log
 * line, and no badge is set.
 */
package cn.obnotra.iov.app.manager;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import cn.obnotra.iov.app.badge.BaseBadge;
import cn.obnotra.iov.app.badge.HuaweiBadge;
import cn.obnotra.iov.app.badge.SamsungBadge;
import cn.obnotra.iov.app.badge.SonyBadge;
import cn.obnotra.iov.app.badge.XiaomiBadge;
import cn.obnotra.iov.app.util.Log;

public class BadgeManager {

    public static final String TAG = "BadgeManager";

    public static void setBadgeCount(Context context, Notification notification, int badgeCount) {

        // Stays null when no vendor matches, which skips the call at the end.
        BaseBadge badge = null;

        if (isSonyDevice()) {
            badge = new SonyBadge();
        } else if (isSamsungDevice()) {
            badge = new SamsungBadge();
        } else if (isHuaWeiDevice()) {
            badge = new HuaweiBadge();
        } else if (isXiaoMiDevice()) {
            badge = new XiaomiBadge();
        } else {
            Log.v(TAG, "no support badge");
        }

        if (badge != null) {
            badge.setBadgeCount(context, notification, badgeCount);
        }
    }

    private static boolean isSonyDevice() {
        // Matching lowercases the manufacturer and looks for a substring, so both "Sony" and "sony
        // mobile" match.
        return Build.MANUFACTURER.toLowerCase().contains("sony");
    }

    private static boolean isSamsungDevice() {
        return Build.MANUFACTURER.toLowerCase().contains("samsung");
    }

    private static boolean isHuaWeiDevice() {
        return Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    private static boolean isXiaoMiDevice() {
        return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
    }
}
