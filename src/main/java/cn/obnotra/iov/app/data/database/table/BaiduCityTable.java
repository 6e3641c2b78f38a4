/*
 * Creates the city table for the offline map and offers a row builder that adds no column setters
 * of its own.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** Table baiducity in app_data.db: the offline-map city list. */
public final class BaiduCityTable {

    public static void createTable(SQLiteDatabase db) {
        // city_id is UNIQUE, so a second insert of the same city id fails unless the caller gives
        // a conflict rule; _id uses AUTOINCREMENT, so ids of deleted rows are not handed out
        // again.
        db.execSQL("CREATE TABLE IF NOT EXISTS baiducity (_id INTEGER PRIMARY KEY AUTOINCREMENT, city_id INTEGER UNIQUE, city_name TEXT, city_size INTEGER, is_province INTEGER)");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

    }
}
