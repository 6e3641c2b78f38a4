/*
 * Manages the user's public_helper_message table, where a message is listed only while
 * msg_local_status is "1". insertMessage stores a message and then sets that status inside one
 * transaction. setMessageLocalStatusHidden sets a whole group to "10", so the listing queries,
 * which filter on "1", stop returning it. getMessageList and getPicMessageList both sort by
 * msg_send_time ascending. getPicMessageList also returns the position of one chosen message.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DbHelperPublicHelperMessage {
    /**
     * Hides every message in the group at once. A null groupId returns false, and ">= 0" means a
     * group with no rows still gives true.
     */
    public static boolean setMessageLocalStatusHidden(String myUserId, String groupId) {
        boolean isSuccess = false;
        if (groupId != null) {
            ContentValues data = new MessageTable
                    .ContentValuesBuilder()
                    .msgLocalStatus("10")
                    .build();
            try {
                SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
                isSuccess = db.update("public_helper_message", data,
                        "group_id=?",
                        new String[]{groupId}) >= 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    @Nullable
    public static Message getMessage(String myUserId, String msgId) {
        return DbUtils.queryTableContent(myUserId,
                Message.class,
                "public_helper_message",
                "msg_id=?",
                new String[]{msgId});
    }

    @NonNull
    public static ArrayList<Message> getMessageList(String myUserId, String groupId) {
        // A count of -1 means no LIMIT clause is added.
        return getMessageList(myUserId, groupId, -1);
    }

    /**
     * Returns a map where "list" holds the matching messages and "mid" holds the Integer position
     * of msgId in that list. "mid" is absent when msgId is not found. No catch is present, so
     * exceptions reach the caller after the cursor is closed.
     */
    public static Map<String, Object> getPicMessageList(String myUserId, String groupId, String msgId) {
        SQLiteDatabase db;
        String sql;
        String[] args = null;
        Cursor cursor = null;
        Map<String, Object> data = new HashMap<>();
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            sql = "SELECT * FROM public_helper_message WHERE " +
                    "group_id=?" + " AND " +
                    "msg_local_status=?" + " AND " +
                    "msg_type =? ";
            args = new String[]{groupId, "1", "3"};
            sql += " ORDER BY msg_send_time ASC";
            sql += ";";
            cursor = db.rawQuery(sql, args);
            // Moves to the first row before the loop. For an empty result the cursor is already
            // after the last row, so the loop does not run and "list" is empty.
            cursor.moveToNext();
            int index = 0;
            ArrayList<Message> mList = new ArrayList<Message>();
            while (!cursor.isAfterLast()) {
                Message msg = new Message();
                msg.restore(cursor);
                // index counts every row added, so "mid" matches the list position. For example,
                // msgId in the third row gives mid 2. If the id occurs more than once, the last
                // match wins.
                if (msg.msgId.equals(msgId)) {
                    data.put("mid", index);
                }
                index++;
                mList.add(msg);
                cursor.moveToNext();
            }
            data.put("list", mList);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    @NonNull
    public static ArrayList<Message> getMessageList(String myUserId, String groupId, long msgCount) {
        ArrayList<Message> data = new ArrayList<>();
        // A blank groupId skips the query and returns an empty list.
        if (!MyTextUtils.isBlank(groupId)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
                String sql = "SELECT * FROM public_helper_message WHERE " +
                        "group_id=?" + " AND " +
                        "msg_local_status=?";

                String[] selectionArgs = new String[]{groupId,
                        "1"};
                sql += " ORDER BY msg_send_time ASC";
                // For example, msgCount 20 appends " LIMIT 20". Because the sort is ascending,
                // this returns the 20 oldest visible rows. Zero or a negative count returns all of
                // them.
                if (msgCount > 0) {
                    String limitStr = " LIMIT " + msgCount;
                    sql += limitStr;
                }
                sql += ";";
                cursor = db.rawQuery(sql, selectionArgs);

                if (cursor == null) {
                    return data;
                }

                while (cursor.moveToNext()) {
                    Message msg = new Message();
                    msg.restore(cursor);
                    data.add(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DbUtils.closeCursor(cursor);
            }
        }
        return data;
    }

    public static boolean updateMessage(String myUserId, String msgId, ContentValues data) {
        boolean isSuccess = false;
        if (data != null) {
            try {
                SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
                // True only if a row with this msg_id exists. A null data returns false without
                // touching the database.
                isSuccess = db.update("public_helper_message",
                        data,
                        "msg_id=?",
                        new String[]{msgId}) > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    public static boolean insertMessage(final String myUserId, final Message data) {
        boolean isSuccess = false;
        if (data != null) {
            // Sets the caller's object before getAllContentValues, so every stored row carries "2"
            // in this field.
            data.msgLocalType = "2";
            SQLiteDatabase db = null;
            try {
                db = OpenHelperUserData.getWritableDb(myUserId);
                db.beginTransaction();

                // This result is replaced by the updateMessage result below. What decides the
                // commit is whether a row with this msg_id exists after the insert, either newly
                // added or kept by CONFLICT_IGNORE.
                isSuccess = db.insertWithOnConflict("public_helper_message", null, data.getAllContentValues(),
                        SQLiteDatabase.CONFLICT_IGNORE) != -1;
                ContentValues dataMsg = new MessageTable
                        .ContentValuesBuilder()
                        .msgLocalStatus("1")
                        .build();
                // Status "1" is the value both list queries filter on, so this step makes the
                // message visible.
                isSuccess = updateMessage(myUserId, data.msgId,
                        dataMsg);

                // The transaction is marked successful only here. Otherwise DbUtils.endTransaction
                // in the finally block ends it without that mark.
                if (isSuccess) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DbUtils.endTransaction(db);
            }
        }
        return isSuccess;
    }

    public static boolean deleteAllMessage(String myUserId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);

            // "> -1" means any completed delete of all rows returns true. Only an exception gives
            // false.
            isSuccess = db.delete("public_helper_message",
                    null,
                    null) > -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
