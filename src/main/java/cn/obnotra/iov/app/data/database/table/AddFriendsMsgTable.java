/*
 * Creates the friend-request table with the same column layout as chat messages and gives a
 * builder for its status columns.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table add_friends_msg: friend requests ("97"/"98"), with the Message columns. */
public final class AddFriendsMsgTable {

    public static void createTable(SQLiteDatabase db) {
        // UNIQUE(msg_id) keeps at most one row per message id.
        DbUtils.createTable(db, "add_friends_msg", Message.class, "UNIQUE(msg_id)");
    }

    /**
     * Each method puts one column into the values and returns the builder, so calls can be
     * chained, as in new ContentValuesBuilder().msgReadStatus(v).unreadNeedCount(w).
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder addFriendsMsgStatus(Object v) {
            return put("add_friends_msg_status", v);
        }

        public ContentValuesBuilder msgReadStatus(Object v) {
            return put("msg_read_status", v);
        }

        public ContentValuesBuilder unreadNeedCount(Object v) {
            return put("unread_need_count", v);
        }
    }
}
