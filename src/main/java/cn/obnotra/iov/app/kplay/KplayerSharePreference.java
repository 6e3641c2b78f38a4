package cn.obnotra.iov.app.kplay;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obnotra.iov.app.config.EnvConfig;

/**
 * KM偏好设置。
 */

public class KplayerSharePreference {
    /**
     * The file name includes the environment type, so each environment keeps its own value.
     */
    private static SharedPreferences getAppSettingsSP(Context context) {
        return context.getSharedPreferences("kplay_" + EnvConfig.getEnvType(), Context.MODE_PRIVATE);
    }

    private static final String KEY_PLAY_TIME ="KEY_PLAY_TIME";

    public static void saveColectLatestTime(Context context, long playTime) {
        long tempTime = getColectLatestTime(context);
        // The stored time only moves forward; an earlier time is ignored. Before anything is saved
        // the stored value reads -1, so any time of -1 or later is written.
        if(playTime >= tempTime){
            SharedPreferences settings = getAppSettingsSP(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(KEY_PLAY_TIME, playTime);
            // commit() writes synchronously on the calling thread.
            editor.commit();
        }
    }

    public static long getColectLatestTime(Context context) {
        SharedPreferences settings = getAppSettingsSP(context);
        return settings.getLong(KEY_PLAY_TIME, -1);
    }
}
