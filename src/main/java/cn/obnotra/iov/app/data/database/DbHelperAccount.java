/*
 * Static helpers over the app-wide account table, opened through OpenHelperAppData rather than a
 * per-user database. getLoggedInAccount reads the newest logged-in row and, when more than one row
 * claims to be logged in, marks every other row logged out. saveAccount upserts by user_id, and
 * logoutAllAccount marks every row logged out.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.database.table.AccountTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.Log;

public final class DbHelperAccount {

    /**
     * When no row is logged in or the query throws, this returns a fresh Account that was never
     * restored, so callers always get a non-null object.
     */
    public static Account getLoggedInAccount() {
        final Account dataObject = new Account();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperAppData.getWritableDb();
            // Sorting by login_time descending makes the first row the newest login, which is the
            // one kept.
            cursor = db.rawQuery("select * from account where login_status=? order by login_time desc;",
                    new String[]{String.valueOf(Account.LOGIN_STATUS_LOGGED_IN)});
            if (null != cursor && cursor.moveToNext()) {
                dataObject.restore(cursor);
            }
            // 更新其他登录状态为登出
            if (cursor.moveToNext()) {
                ContentValues contentValues = new AccountTable.ContentValuesBuilder()
                        .putLoginStatus(Account.LOGIN_STATUS_LOGGED_OUT)
                        .build();
                int rowNum = db.update("account", contentValues,
                        "_id<>?",
                        new String[]{String.valueOf(dataObject.getId())});
                Log.w("getLoggedInAccount", ":更新脏数据:" + rowNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Upserts keyed on the user_id taken from the account's own content values; returns true
     * unless DbUtils reports a failure.
     */
    public static boolean saveAccount(Account data) {
        return !DbUtils.updateOrInsertOneRow(
                OpenHelperAppData.getWritableDb(),
                "account",
                data.getAllContentValues(),
                "user_id=?",
                new String[]{data.getAllContentValues().getAsString("user_id")}
        ).isFail();
    }

    /**
     * Returns the number of rows changed, or -1 if opening the database or the update throws.
     */
    public static int logoutAllAccount() {
        int rowNum = -1;

        try {
            SQLiteDatabase db = OpenHelperAppData.getWritableDb();
            ContentValues contentValues = new AccountTable.ContentValuesBuilder()
                    .putLoginStatus(Account.LOGIN_STATUS_LOGGED_OUT)
                    .build();
            rowNum = db.update("account", contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowNum;
    }
}
