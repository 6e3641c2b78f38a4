/*
 * Creates the push_message table from the PushMessage class through DbUtils, plus a builder that
 * sets only the push message id.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.PushMessage;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table push_message; columns of PushMessage. */
public final class PushMessageTable {

    public static void createTable(SQLiteDatabase db) {
        // A repeated push_message_id fails to insert unless a conflict rule is given, so one row
        // is kept per id.
        DbUtils.createTable(db, "push_message", PushMessage.class, "UNIQUE(push_message_id)");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder pushMessageId(Object v) {
            return put("push_message_id", v);
        }
    }
}
