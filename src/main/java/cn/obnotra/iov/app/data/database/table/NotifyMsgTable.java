/*
 * Creates the notify_msg table with the same Message-based columns as the message tables, keyed by
 * msg_id. It also offers a builder for a notification's read, handle and prompt statuses and its
 * business id.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table notify_msg: notifications, with the Message columns. */
public final class NotifyMsgTable {

    public static void createTable(SQLiteDatabase db) {
        // Uses Message.class like MessageTable, so the msg_handle_status, msg_prompt_status and
        // notify_msg_business_id columns written below exist only if the Message-derived schema
        // has them.
        DbUtils.createTable(db, "notify_msg", Message.class, "UNIQUE(msg_id)");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder msgReadStatus(Object v) {
            return put("msg_read_status", v);
        }

        public ContentValuesBuilder msgHandleStatus(Object v) {
            return put("msg_handle_status", v);
        }

        public ContentValuesBuilder msgPromptStatus(Object v) {
            return put("msg_prompt_status", v);
        }

        public ContentValuesBuilder notifyMsgBusinessId(Object v) {
            return put("notify_msg_business_id", v);
        }
    }
}
