/*
 * Creates tables of chat messages from the Message class through DbUtils and offers a builder with
 * one setter per message column. The overload without a name makes the message table; the named
 * one builds the same schema under any name, so one builder serves both tables. msg_id is unique
 * within each table but not across them, so the same id can sit in both.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Tables message and public_helper_message; columns of Message. */
public final class MessageTable {

    public static void createTable(SQLiteDatabase db) {
        // Delegates so that both tables get the same columns and the UNIQUE(msg_id) key.
        createTable(db, "message");
    }

    /** Creates a table with the message columns under another name (public_helper_message). */
    public static void createTable(SQLiteDatabase db, String table) {
        // table must be a valid SQL identifier; the same Message columns and msg_id key apply to
        // whatever name is passed.
        DbUtils.createTable(db, table, Message.class, "UNIQUE(msg_id)");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        /**
         * Writes msg_id, the unique key. A row without it is not held to that key, since SQLite
         * lets NULL repeat in a UNIQUE column.
         */
        public ContentValuesBuilder msgId(Object v) {
            return put("msg_id", v);
        }

        public ContentValuesBuilder msgType(Object v) {
            return put("msg_type", v);
        }

        public ContentValuesBuilder msgBody(Object v) {
            return put("msg_body", v);
        }

        public ContentValuesBuilder msgSendTime(Object v) {
            return put("msg_send_time", v);
        }

        public ContentValuesBuilder msgSource(Object v) {
            return put("msg_source", v);
        }

        public ContentValuesBuilder msgReadStatus(Object v) {
            return put("msg_read_status", v);
        }

        /**
         * The read, send, extra and local statuses are separate columns, and each setter writes
         * only its own.
         */
        public ContentValuesBuilder msgSendStatus(Object v) {
            return put("msg_send_status", v);
        }

        public ContentValuesBuilder msgExtraStatus(Object v) {
            return put("msg_extra_status", v);
        }

        public ContentValuesBuilder msgExtraLocalUri(Object v) {
            return put("msg_extra_local_uri", v);
        }

        public ContentValuesBuilder msgLocalType(Object v) {
            return put("msg_local_type", v);
        }

        public ContentValuesBuilder msgLocalStatus(Object v) {
            return put("msg_local_status", v);
        }

        public ContentValuesBuilder senderId(Object v) {
            return put("sender_id", v);
        }

        public ContentValuesBuilder senderType(Object v) {
            return put("sender_type", v);
        }

        public ContentValuesBuilder senderNickname(Object v) {
            return put("sender_nickname", v);
        }

        public ContentValuesBuilder senderAvatarPath(Object v) {
            return put("sender_avatar_path", v);
        }

        public ContentValuesBuilder groupId(Object v) {
            return put("group_id", v);
        }

        public ContentValuesBuilder groupType(Object v) {
            return put("group_type", v);
        }

        public ContentValuesBuilder unreadNeedCount(Object v) {
            return put("unread_need_count", v);
        }
    }
}
