/*
 * Creates the circle_avatar table, one row per circle keyed by the UNIQUE group_id, and a builder
 * for its three data columns.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** Table circle_avatar: the composed avatar of each circle and its image status ("uncreated", "complete", "incomplete"). */
public final class CircleAvatarTable {

    public static void createTable(SQLiteDatabase db) {
        // image_status is free TEXT with no CHECK, so any status string is accepted. A second row
        // for the same group_id fails unless a conflict rule is given.
        db.execSQL("CREATE TABLE IF NOT EXISTS circle_avatar (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id TEXT UNIQUE, custom_local_url TEXT, image_status TEXT)");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder groupId(Object v) {
            return put("group_id", v);
        }

        public ContentValuesBuilder customLocalUrl(Object v) {
            return put("custom_local_url", v);
        }

        public ContentValuesBuilder imageStatus(Object v) {
            return put("image_status", v);
        }
    }
}
