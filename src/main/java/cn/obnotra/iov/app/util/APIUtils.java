package cn.obnotra.iov.app.util;

import android.os.Build;

/**
 * Checks of the device's Android version.
 */
public final class APIUtils {

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
