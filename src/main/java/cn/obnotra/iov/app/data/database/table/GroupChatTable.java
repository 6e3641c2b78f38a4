/*
 * Creates the group_chat table from the GroupChat class through DbUtils, one row per group_id. It
 * also offers a builder for a chat's id, type, partner, last message, update time and unread
 * counters.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table group_chat; columns of GroupChat. */
public final class GroupChatTable {

    public static void createTable(SQLiteDatabase db) {
        // UNIQUE(group_id) allows one row per chat; a repeated insert fails unless the caller
        // picks a conflict rule.
        DbUtils.createTable(db, "group_chat", GroupChat.class, "UNIQUE(group_id)");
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

        public ContentValuesBuilder groupType(Object v) {
            return put("group_type", v);
        }

        public ContentValuesBuilder pairMemberId(Object v) {
            return put("pair_member_id", v);
        }

        public ContentValuesBuilder lastMsgId(Object v) {
            return put("last_msg_id", v);
        }

        public ContentValuesBuilder lastUpdateTime(Object v) {
            return put("last_update_time", v);
        }

        /**
         * remind_unread_count and total_unread_count are each written as given; the builder does
         * not relate the two counts.
         */
        public ContentValuesBuilder remindUnreadCount(Object v) {
            return put("remind_unread_count", v);
        }

        public ContentValuesBuilder totalUnreadCount(Object v) {
            return put("total_unread_count", v);
        }
    }
}
