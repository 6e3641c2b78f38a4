/*
 * Gates verbose, debug and info output on a static flag and prefixes every tag with the package
 * name, both of which init sets. Warnings and errors bypass the flag. Before init, output is on
 * and tags carry no prefix.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;

/**
 * The app's log front: forwards to android.util.Log while logging is on (set once by init from
 * the application). Errors and warnings are always written.
 */
public final class Log {

    /**
     * Defaults to on, so lines logged before init still appear.
     */
    private static boolean sEnabled = true;
    private static String sPrefix = "";

    /**
     * @param enabled whether verbose, debug and info lines are written
     */
    public static void init(Context context, boolean enabled) {
        sEnabled = enabled;
        // With a null context, tags stay unprefixed. Otherwise the tag Map becomes the package
        // name, a slash, then Map.
        sPrefix = context == null ? "" : context.getPackageName() + "/";
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void v(String tag, String msg) {
        // String.valueOf writes a null message as the text "null" instead of passing null to
        // android.util.Log.
        if (sEnabled) android.util.Log.v(sPrefix + tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (sEnabled) android.util.Log.v(sPrefix + tag, String.valueOf(msg), tr);
    }

    public static void d(String tag, String msg) {
        if (sEnabled) android.util.Log.d(sPrefix + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sEnabled) android.util.Log.d(sPrefix + tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (sEnabled) android.util.Log.i(sPrefix + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (sEnabled) android.util.Log.i(sPrefix + tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(sPrefix + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        android.util.Log.w(sPrefix + tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(sPrefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(sPrefix + tag, String.valueOf(msg), tr);
    }
}
