/*
 * Creates the account table in the app database from the columns of Account and gives a builder
 * for its login columns.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table account in app_data.db; columns of Account. */
public final class AccountTable {

    public static void createTable(SQLiteDatabase db) {
        // UNIQUE(user_id) allows at most one account row per user id.
        DbUtils.createTable(db, "account", Account.class, "UNIQUE(user_id)");
    }

    /**
     * Covers only four columns (user, session, login status and login time); the other Account
     * columns are not set through it.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder putUserId(Object v) {
            return put("user_id", v);
        }

        public ContentValuesBuilder putSessionId(Object v) {
            return put("session_id", v);
        }

        public ContentValuesBuilder putLoginStatus(Object v) {
            return put("login_status", v);
        }

        public ContentValuesBuilder putLoginTime(Object v) {
            return put("login_time", v);
        }
    }
}
