package com.cst.android.os;

import android.os.Build;

/**
 * Checks of the device's Android version.
 */
public final class OsUtils {

    public static boolean isSdkVersionNoLessThan(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }
}
