/*
 * Creates the notify_summary table from the NotifySummary class through DbUtils, one row per
 * notify_type. It also offers a builder for the type, last message, update time and unread counts.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table notify_summary; columns of NotifySummary. */
public final class NotifySummaryTable {

    public static void createTable(SQLiteDatabase db) {
        // UNIQUE(notify_type) keeps one summary per type; inserting a type again fails unless the
        // caller picks a conflict rule.
        DbUtils.createTable(db, "notify_summary", NotifySummary.class, "UNIQUE(notify_type)");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        /**
         * Writes notify_type, the unique key of the row.
         */
        public ContentValuesBuilder notifyType(Object v) {
            return put("notify_type", v);
        }

        public ContentValuesBuilder lastMsgId(Object v) {
            return put("last_msg_id", v);
        }

        public ContentValuesBuilder lastUpdateTime(Object v) {
            return put("last_update_time", v);
        }

        public ContentValuesBuilder remindUnreadCount(Object v) {
            return put("remind_unread_count", v);
        }

        public ContentValuesBuilder totalUnreadCount(Object v) {
            return put("total_unread_count", v);
        }
    }
}
