/*
 * Stores popup messages per user in the popup table, matched by msgid, with msg_read_status "0"
 * for unread and "1" for read. insertMessage always stores a message as unread. getUnreadMsgList
 * returns the "0" rows, oldest first. setMessageRead sets one message to "1", so it drops out of
 * that list.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.table.PopupMsgTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

public final class DbHelperPopupMsg {
    /**
     * A null msgId returns false without opening the database. Because the update count is
     * compared with ">= 0", a completed update returns true even when no row matched.
     */
    public static boolean setMessageRead(String myUserId, String msgId) {
        boolean isSuccess = false;

        if (msgId != null) {
            ContentValues data = new PopupMsgTable.ContentValuesBuilder()
                    .msgReadStatus("1")
                    .build();
            try {
                SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
                isSuccess = db.update("popup", data,
                        "msgid=?",
                        new String[]{msgId}) >= 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    public static boolean insertMessage(final String myUserId, final PopupMsg data) {
        boolean isSuccess = false;
        if (data != null) {
            // Overwrites the caller's field before the values are built, so every stored popup
            // starts unread whatever the caller set.
            data.readStatus = "0";
            try {
                SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
                // With CONFLICT_IGNORE, an insert that hits an existing constrained row leaves
                // that row as it is instead of throwing.
                isSuccess = db.insertWithOnConflict("popup", null, data.getAllContentValues(),
                        SQLiteDatabase.CONFLICT_IGNORE) != -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    public static PopupMsg getMessage(String myUserId, String msgId) {
        // Never returns null. A blank msgId or an id with no row gives a fresh empty PopupMsg, so
        // callers must check its fields.
        PopupMsg data = new PopupMsg();
        if (!MyTextUtils.isBlank(msgId)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
                cursor = db.rawQuery("SELECT * FROM popup WHERE msgid=?;",
                        new String[]{msgId});
                // Only the first matching row is restored.
                if (cursor != null && cursor.moveToNext()) {
                    data.restore(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DbUtils.closeCursor(cursor);
            }
        }
        return data;
    }

    @NonNull
    public static ArrayList<PopupMsg> getUnreadMsgList(String myUserId) {
        ArrayList<PopupMsg> data = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String sql = "SELECT * FROM popup WHERE msg_read_status=?";

            String[] selectionArgs = new String[]{"0"};
            // Sorts by time ascending, so the oldest unread popup comes first.
            sql += " ORDER BY time ASC";
            cursor = db.rawQuery(sql, selectionArgs);

            if (cursor == null) {
                return data;
            }

            while (cursor.moveToNext()) {
                PopupMsg msg = new PopupMsg();
                msg.restore(cursor);
                data.add(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

        return data;
    }
}
