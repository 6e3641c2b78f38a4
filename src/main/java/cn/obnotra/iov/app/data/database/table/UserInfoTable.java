/*
 * Schema creation goes through DbUtils.createTable, which turns the annotated fields of UserInfo
 * and its superclasses into columns. The nested builder only adds constructors that forward to
 * UserInfo's builder, either empty or seeded with existing values.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table user_info, one row per user id; columns of {@link UserInfo}. */
public final class UserInfoTable {

    public static void createTable(SQLiteDatabase db) {
        DbUtils.createTable(db, "user_info", UserInfo.class, "UNIQUE(user_id)");
    }

    public static class ContentValuesBuilder extends UserInfo.ContentValuesBuilder {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }
    }
}
