/*
 * Stores player state in one SharedPreferences file per environment type: breakpoints as
 * "position|json" strings, per-audio positions as ints, action flags as booleans, and a latest
 * collection play time. Keys combine a prefix with the user id and an object id, so users do not
 * share values.
 */
package cn.obnotra.iov.app.kplay;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.kplay.model.MusicInfo;

import com.google.gson.Gson;

/**
 * KM偏好设置。
 */

public class KplayerSharePreference {
    private static SharedPreferences getAppSettingsSP(Context context) {
        // The file name depends on EnvConfig.getEnvType(), so each environment keeps separate
        // player data.
        return context.getSharedPreferences("kplay_" + EnvConfig.getEnvType(), Context.MODE_PRIVATE);
    }

    private static final String KEY_PLAY_TIME ="KEY_PLAY_TIME";

    public static void saveColectLatestTime(Context context, long playTime) {
        long storedTime = getColectLatestTime(context);
        // The stored time only moves forward: an older playTime is ignored, and the -1 default
        // lets the first non-negative time be stored.
        if(playTime >= storedTime){
            SharedPreferences settings = getAppSettingsSP(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(KEY_PLAY_TIME, playTime);
            // commit writes synchronously, unlike the apply calls below.
            editor.commit();
        }
    }

    public static long getColectLatestTime(Context context) {
        SharedPreferences settings = getAppSettingsSP(context);
        return settings.getLong(KEY_PLAY_TIME, -1);
    }

    private static final String KEY_LAST_PLAY = "KEY_LAST_PLAY_";
    private static final String KEY_CHANNEL_PLAY = "KEY_CHANNEL_PLAY_";
    private static final String KEY_AUDIO_POSITION = "KEY_AUDIO_POSITION_";
    private static final String KEY_ACTION = "KEY_ACTION_";
    private static final Gson GSON = new Gson();

    /**
     * 保存播放断点：音频和位置（毫秒），记为该用户最后播放的、所在频道最后播放的，以及该音频的位置
     */
    public static void saveBreakPoint(Context context, String userId, MusicInfo info, int position) {
        // E.g. position 95000 gives "95000|{...}"; the number comes first, so indexOf('|') finds
        // the separator before any '|' inside the JSON.
        String value = position + "|" + GSON.toJson(info);
        getAppSettingsSP(context).edit()
                .putString(KEY_LAST_PLAY + userId, value)
                .putString(KEY_CHANNEL_PLAY + userId + "_" + info.channelid, value)
                .putInt(KEY_AUDIO_POSITION + userId + "_" + info.adid, position)
                .apply();
    }

    /** 最后播放的音频和位置 {MusicInfo, Integer}，没有时为 null */
    public static Object[] getLastBreakPoint(Context context, String userId) {
        return parseBreakPoint(getAppSettingsSP(context).getString(KEY_LAST_PLAY + userId, null));
    }

    /** 频道里最后播放的音频和位置 {MusicInfo, Integer}，没有时为 null */
    public static Object[] getChannelBreakPoint(Context context, String userId, String channelId) {
        return parseBreakPoint(getAppSettingsSP(context).getString(KEY_CHANNEL_PLAY + userId + "_" + channelId, null));
    }

    public static int getAudioPosition(Context context, String userId, String adid) {
        return getAppSettingsSP(context).getInt(KEY_AUDIO_POSITION + userId + "_" + adid, 0);
    }

    private static Object[] parseBreakPoint(String value) {
        // A missing value or a value with no separator gives null.
        int split = value == null ? -1 : value.indexOf('|');
        if (split < 0) {
            return null;
        }
        MusicInfo info = GSON.fromJson(value.substring(split + 1), MusicInfo.class);
        // Integer.parseInt throws if the text before the separator is not a number.
        return info == null ? null : new Object[]{info, Integer.parseInt(value.substring(0, split))};
    }

    /** 记下用户对某对象做过某操作（如点赞） */
    public static void saveAction(Context context, String userId, String action) {
        // The key is KEY_ACTION + userId + "_" + action; KMSourceUtil passes the action as
        // ACTION_ZAN + type code + "_" + id.
        getAppSettingsSP(context).edit().putBoolean(KEY_ACTION + userId + "_" + action, true).apply();
    }

    public static boolean hasAction(Context context, String userId, String action) {
        return getAppSettingsSP(context).getBoolean(KEY_ACTION + userId + "_" + action, false);
    }
}
