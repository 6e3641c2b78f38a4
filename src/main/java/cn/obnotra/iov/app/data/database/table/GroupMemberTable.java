/*
 * Creates the group_member table from the GroupMember class through DbUtils, plus a builder for
 * its three key columns.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table group_member; columns of GroupMember. */
public final class GroupMemberTable {

    public static void createTable(SQLiteDatabase db) {
        // The three-column key lets one member id appear in a group once per member type. If any
        // of the three is left NULL, SQLite counts the row as distinct.
        DbUtils.createTable(db, "group_member", GroupMember.class, "UNIQUE(group_id, member_id, member_type)");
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

        public ContentValuesBuilder memberId(Object v) {
            return put("member_id", v);
        }

        public ContentValuesBuilder memberType(Object v) {
            return put("member_type", v);
        }
    }
}
