/*
 * Stores and reads process start times as long values in one preferences file opened with
 * MODE_MULTI_PROCESS, so a time written by one process can be read by another. Each key is
 * "KEY_PROCESS_START_TIME@" followed by the process name.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtils {

    private static final String KEY_SEPARATE = "@";


    private static final String keyProcessStartTime(String processName) {
        return "KEY_PROCESS_START_TIME" + KEY_SEPARATE + processName;
    }

    public static long getProcessStartTime(Context context, String processName) {
        return getValueLong(context, keyProcessStartTime(processName), 0);
    }

    public static void setProcessStartTime(Context context, String processName, long startTime) {
        putValueLong(context, keyProcessStartTime(processName), startTime);
    }


    private static SharedPreferences getSharedPreferences(Context c) {
        return c.getSharedPreferences("messenger_channel_settings",
                Context.MODE_MULTI_PROCESS
        );
    }

    /**
     * Any exception is printed and turns into defValue, which callers pass as 0 for start times.
     */
    private static long getValueLong(Context context, String key, long defValue) {
        try {
            SharedPreferences settings = getSharedPreferences(context);
            return settings.getLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    private static void putValueLong(Context context, String key, long value) {
        try {
            SharedPreferences settings = getSharedPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(key, value);
            // commit writes synchronously, so the value is saved before onProcessStart goes on to
            // log.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
