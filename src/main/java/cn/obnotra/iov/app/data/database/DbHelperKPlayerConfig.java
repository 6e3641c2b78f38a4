/*
 * Stores string settings as key/value rows in each user's database. Every public method pairs a
 * query with a save for one fixed key and passes through the shared query and save helpers. Values
 * are stored exactly as given, so callers decide on the "1"/"0" codes or the JSON text.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;

/**
 * The user's music-player and drive-mode settings (table kplayer_config, one row per key). The
 * switches hold "1" on / "0" off; nothing stored reads as null.
 */
public final class DbHelperKPlayerConfig {

    private static final String TABLE = "kplayer_config";
    private static final String KEY_AUTO_ENTER_DRIVE_MODE = "auto_enter_drive_mode";
    private static final String KEY_WIFI_SWITCH = "kmusic_wifi_switch";
    private static final String KEY_AUTO_SWITCH = "kmusic_auto_switch";
    private static final String KEY_MUSIC_LIST = "kmusic_list";

    static void createTable(SQLiteDatabase db) {
        // The UNIQUE config_key keeps at most one row per key, which the lookup by key in query
        // depends on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, config_key TEXT UNIQUE, config_value TEXT)");
    }

    public static String queryAutoEnterDriveMode(String myUserId) {
        return query(myUserId, KEY_AUTO_ENTER_DRIVE_MODE);
    }

    public static boolean saveAutoEnterDriveMode(String myUserId, String value) {
        return save(myUserId, KEY_AUTO_ENTER_DRIVE_MODE, value);
    }

    public static String queryKMusicSetWIFISwitch(String myUserId) {
        return query(myUserId, KEY_WIFI_SWITCH);
    }

    public static boolean saveKMusicSetWIFISwitch(String myUserId, String value) {
        return save(myUserId, KEY_WIFI_SWITCH, value);
    }

    public static String queryKMusicSetAutoSwitch(String myUserId) {
        return query(myUserId, KEY_AUTO_SWITCH);
    }

    public static boolean saveKMusicSetAutoSwitch(String myUserId, String value) {
        return save(myUserId, KEY_AUTO_SWITCH, value);
    }

    /** The channel list JSON last received from the music server. */
    public static String queryKMusicLstStr(String myUserId) {
        return query(myUserId, KEY_MUSIC_LIST);
    }

    public static boolean saveKMusicLstStr(String myUserId, String json) {
        return save(myUserId, KEY_MUSIC_LIST, json);
    }

    /**
     * Returns the value of the first row for the key. A missing row, a failed query, or a null
     * database from getReadableDb that leads into the catch all give null.
     */
    private static String query(String myUserId, String key) {
        Cursor c = null;
        try {
            c = OpenHelperUserData.getReadableDb(myUserId).rawQuery(
                    "SELECT config_value FROM " + TABLE + " WHERE config_key=?;", new String[]{key});
            // Column 0 is config_value, the only column selected.
            return c.moveToNext() ? c.getString(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            DbUtils.closeCursor(c);
        }
    }

    /**
     * Calling save again with the same key updates the existing row's value instead of adding a
     * row.
     */
    private static boolean save(String myUserId, String key, String value) {
        ContentValues v = new ContentValues();
        v.put("config_key", key);
        v.put("config_value", value);
        // The result is true unless the result of updateOrInsertOneRow reports failure.
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId), TABLE, v,
                "config_key=?", new String[]{key}).isFail();
    }
}
