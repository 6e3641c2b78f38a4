package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.FindCache;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;
import java.util.List;

/** The per-user cache of the discovery life list (table find_cache). */
public final class DbHelperFindCache {

    private static final String TABLE = "find_cache";

    /** Cached life items of this app version and filter, in the order they were written. */
    public static List<FindCache> getLifeCaches(String myUserId, String appVersion, String filter) {
        return DbUtils.queryTableContents(myUserId, FindCache.class, TABLE,
                "app_version=? AND category=? AND filter=? ORDER BY _id ASC", new String[]{appVersion, "1", filter});
    }

    /** Drops the cache of this category and filter, and every row written by another app version. */
    public static boolean deleteFindCaches(String myUserId, String appVersion, int category, String filter) {
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            db.delete(TABLE, "(category=? AND filter=?) OR app_version<>?",
                    new String[]{String.valueOf(category), filter, appVersion});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean insertFindCache(String myUserId, String appVersion, List<FindCache> caches) {
        if (caches == null || caches.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            for (FindCache cache : caches) {
                cache.appVersion = appVersion;
                db.insert(TABLE, null, cache.getAllContentValues());
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            DbUtils.endTransaction(db);
        }
    }

    /** Removes the cached life items with this data id (a deleted topic). */
    public static boolean deleteLifeCaches(String myUserId, String appVersion, String dataId) {
        try {
            OpenHelperUserData.getWritableDb(myUserId).delete(TABLE, "app_version=? AND category=? AND data_id=?",
                    new String[]{appVersion, "1", dataId});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the new JSON and counters into every cached life item with this data id. */
    public static boolean updateLifeCaches(String myUserId, String appVersion, String dataId, FindCache cache) {
        ContentValues values = new ContentValues();
        values.put("data_str", cache.dataStr);
        values.put("browse_number", cache.browseNumber);
        values.put("praised_number", cache.praisedNumber);
        values.put("comment_number", cache.commentNumber);
        values.put("praise_state", cache.praiseState);
        return DbUtils.update(OpenHelperUserData.getWritableDb(myUserId), TABLE, values,
                "app_version=? AND category=? AND data_id=?", new String[]{appVersion, "1", dataId});
    }
}
