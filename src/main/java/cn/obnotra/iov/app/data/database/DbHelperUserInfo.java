/*
 * Stores user profiles in user_info and the trace-playback password in trace_password, both in the
 * per-user database. Friend membership is kept in the is_friend column: saveFriendsList first
 * moves every current friend from 1 to 2, then upserts each listed user with 1 in one transaction.
 * The trace password is kept as a single record whose data and status are written separately
 * through saveTracePasswordData. Readers return an empty object or list rather than null.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.TracePasswordTable;
import cn.obnotra.iov.app.data.database.table.UserInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public final class DbHelperUserInfo {

    /**
     * A blank userId or a missing row yields an empty UserInfo rather than null, so callers cannot
     * tell "not found" from the result's type alone.
     */
    public static UserInfo getUserInfo(String myUserId, String userId) {
        UserInfo dataObject = new UserInfo();
        if (MyTextUtils.isBlank(userId)) {
            return dataObject;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String queryStr = "select * from user_info where user_id=?;";
            cursor = db.rawQuery(queryStr, new String[]{userId});
            if (cursor != null && cursor.moveToNext()) {
                dataObject.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    public static boolean saveMyInfo(String myUserId, ContentValues data) {
        if (data == null) {
            return false;
        }
        // Stores the signed-in user's own profile, keyed by myUserId.
        return saveUserInfo(myUserId, myUserId, data);
    }

    /**
     * Unlike saveMyInfo, this method has no null check and no try/catch. Exceptions from opening
     * the database or from DbUtils reach the caller.
     */
    public static boolean saveUserInfo(String myUserId, String userId, ContentValues data) {
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
        return !DbUtils.updateOrInsertOneRow(db, "user_info", data,
                "user_id=?", new String[]{userId}).isFail();
    }


    /***
     * 保存好友列表信息
     */
    public static boolean saveFriendsList(String myUserId, List<ContentValues> data) {
        boolean isSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            ContentValues contentValues = new UserInfoTable.ContentValuesBuilder()
                    .putIsFriend(2)
                    .build();
            // Demotes every current friend to 2 first. Users missing from the new list stop being
            // friends but keep their profile rows. For example, with friends A and B and a new
            // list of B and C, A ends with 2 while B and C end with 1.
            db.update("user_info", contentValues,
                    "is_friend=?",
                    new String[]{String.valueOf(1)});
            // A null list throws inside the try. The exception is caught, and the method returns
            // false.
            for (ContentValues dataItem : data) {
                if (dataItem == null) {
                    continue;
                }
                String userId = dataItem.getAsString("user_id");
                ContentValues userContentValues = new UserInfoTable.ContentValuesBuilder(dataItem)
                        .putIsFriend(1)
                        .build();
                isSuccess = !DbUtils.updateOrInsertOneRow(db, "user_info",
                        userContentValues, "user_id=?",
                        new String[]{userId}).isFail();
                if (!isSuccess) {
                    // Returns before setTransactionSuccessful, so the demotion and the rows
                    // already upserted are not marked successful.
                    return isSuccess;
                }
            }
            db.setTransactionSuccessful();
            // Set after the loop so that an empty list also reports success once the demotion is
            // marked successful.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
        return isSuccess;
    }


    /**
     * 获取好友列表
     */
    public static ArrayList<UserInfo> getFriendsList(String myUserId) {
        ArrayList<UserInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Only users marked 1 are returned. Demoted users (2) are left out.
            cursor = db.rawQuery("select * from user_info where is_friend=?;", new String[]{String.valueOf
                    (1)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.restore(cursor);
                    dataObject.add(userInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }


    /**
     * 获取调用端保存的轨迹回放的密码
     */
    public static TracePassword getTracePassword(String myUserId) {
        TracePassword dataObject = new TracePassword();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Only the first row is read. The table is treated as holding one record.
            cursor = db.rawQuery("select * from trace_password", null);
            if (cursor != null && cursor.moveToNext()) {
                dataObject.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * 保存调用端保存的轨迹回放的密码
     */
    public static boolean saveTracePassword(String myUserId, byte[] passwordData) {
        // Writes only the password data. The status is written separately by
        // setTracePasswordStatus into the same record.
        ContentValues contentValues = new TracePasswordTable.ContentValuesBuilder()
                .tracePasswordData(passwordData)
                .build();
        return saveTracePasswordData(myUserId, contentValues);
    }

    /**
     * 设置轨迹密码的启用状态
     */
    public static boolean setTracePasswordStatus(String myUserId, String status) {
        ContentValues contentValues = new TracePasswordTable.ContentValuesBuilder()
                .tracePasswordStatus(status)
                .build();
        return saveTracePasswordData(myUserId, contentValues);
    }

    private static boolean saveTracePasswordData(String myUserId, ContentValues contentValues) {
        boolean isSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            // No where clause or key is passed, so the update is not narrowed to any row.
            // getTracePassword in turn reads only the first row.
            isSuccess = !DbUtils.updateOrInsertOneRow(db, "trace_password"
                    , contentValues, null, null).isFail();
            if (!isSuccess) {
                return isSuccess;
            }
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
        return isSuccess;
    }

    /**
     * 删除调用端保存的轨迹回放的密码
     */
    public static boolean deleteTracePassword(String myUserId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // Removes every row, including the stored status.
            db.delete("trace_password", null, null);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
