/*
 * Static helpers for the notify_msg table in each user's database store Message objects grouped by
 * msg_type. Writers open the database through OpenHelperUserData, catch every exception and report
 * false. The list and last-message readers return an empty list or a blank Message for a blank
 * type or on error, while the two single-row lookups go through DbUtils.queryTableContent. The
 * setters change one status column and report success only when at least one row changed, whereas
 * the deletes also report success when zero rows are removed.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.NotifyMsgTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

public final class DbHelperNotifyMsg {

    /**
     * Matches on msg_id and passes Message.class to DbUtils.queryTableContent as the result type.
     */
    public static Message getMessage(String myUserId, String msgId) {
        return DbUtils.queryTableContent(myUserId, Message.class, "notify_msg",
                "msg_id=?", new String[]{msgId});
    }

    public static Message getSanmeBizMessage(String myUserId, String type, String bizid) {

        // A null or empty type or bizid returns null before any database access.
        if (type == null || type.isEmpty()) {
            return null;
        }

        if (bizid == null || bizid.isEmpty()) {
            return null;
        }

        // The ORDER BY is part of the selection string, so matches sharing the type and business
        // id are sorted by msg_send_time, latest first.
        return DbUtils.queryTableContent(myUserId, Message.class, "notify_msg",
                "msg_type=? AND notify_msg_business_id=? ORDER BY msg_send_time DESC", new String[]{type,
                        bizid});
    }

    public static boolean insertMessage(String myUserId, Message message) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // Uses the notify-specific content values with CONFLICT_IGNORE, so a conflicting
            // insert returns -1 and reports false. A null message throws inside the try and also
            // reports false.
            long result = db.insertWithOnConflict("notify_msg",
                    null,
                    message.getAllContentValuesForNotifyMsg(),
                    SQLiteDatabase.CONFLICT_IGNORE);

            if (result != -1) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean deleteMessage(String myUserId, String msgId) {
        boolean isSuccess = false;

        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            int result = db.delete("notify_msg",
                    "msg_id=?", new String[]{msgId});
            // A delete count is never negative, so this is true whenever nothing throws, even for
            // an unknown msgId.
            if (result >= 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Removes every row of one msg_type. The one-argument overload below clears the whole table.
     */
    public static boolean deleteAllMessage(String myUserId, String type) {
        boolean isSuccess = false;

        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            int result = db.delete("notify_msg",
                    "msg_type=?", new String[]{type});
            if (result >= 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * A null where clause removes all notify rows for this user, whatever their type.
     */
    public static boolean deleteAllMessage(String myUserId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            int result = db.delete("notify_msg",
                    null, null);
            if (result >= 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Returns all rows of the type, highest _id first, without paging. A blank type gives an empty
     * list.
     */
    public static ArrayList<Message> getMessageList(String myUserId, String type) {

        ArrayList<Message> dataObject = new ArrayList<>();

        if (MyTextUtils.isBlank(type)) {
            return dataObject;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

            String sql = "SELECT * FROM notify_msg WHERE msg_type=?";
            sql += " ORDER BY _id DESC";
            String[] values = new String[]{type};

            cursor = db.rawQuery(sql, values);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Message message = new Message();
                    message.restore(cursor);
                    dataObject.add(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    public static ArrayList<Message> getMessageList(String myUserId, String type, int start) {
        // The page size defaults to 30 rows.
        return getMessageList(myUserId, type, start, 30);
    }

    public static ArrayList<Message> getMessageList(String myUserId, String type, int start, int len) {

        ArrayList<Message> dataObject = new ArrayList<>();

        if (MyTextUtils.isBlank(type)) {
            return dataObject;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

            String sql = "SELECT * FROM notify_msg WHERE msg_type=?";
            // SQLite reads LIMIT a,b as offset a and count b. With start 30 and len 30, it skips
            // the 30 newest rows and returns the next 30.
            sql += " ORDER BY _id DESC limit " + start + "," + len;
            String[] values = new String[]{type};

            cursor = db.rawQuery(sql, values);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Message message = new Message();
                    message.restore(cursor);
                    dataObject.add(message);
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
     * Sets read status "10" on every row of the type, whatever its current status. It returns true
     * only when at least one row was updated, so a type with no rows reports false.
     */
    public static boolean setAllMessageRead(String myUserId, String type) {
        boolean isSuccess = false;

        if (type == null) {
            return isSuccess;
        }

        ContentValues contentValues = new NotifyMsgTable.ContentValuesBuilder()
                .msgReadStatus("10")
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            int updateNum = db.update("notify_msg", contentValues,
                    "msg_type=?", new String[]{type});
            if (updateNum > 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Sets msg_handle_status to "1" for one msg_id and returns false when no row matches.
     */
    public static boolean setMessageAgree(String myUserId, String msgId) {
        boolean isSuccess = false;

        ContentValues contentValues = new NotifyMsgTable.ContentValuesBuilder()
                .msgHandleStatus("1")
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            int updateNum = db.update("notify_msg", contentValues,
                    "msg_id=?", new String[]{msgId});
            if (updateNum > 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Sets msg_handle_status to "2" for one msg_id, with the same at-least-one-row rule as
     * setMessageAgree.
     */
    public static boolean setMessageRefuse(String myUserId, String msgId) {
        boolean isSuccess = false;

        ContentValues contentValues = new NotifyMsgTable.ContentValuesBuilder()
                .msgHandleStatus("2")
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            int updateNum = db.update("notify_msg", contentValues,
                    "msg_id=?", new String[]{msgId});
            if (updateNum > 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Sets the prompt status to the integer 0 for one msg_id and returns false when no row
     * matches.
     */
    public static boolean setMessageUnneedPrompt(String myUserId, String msgId) {
        boolean isSuccess = false;

        ContentValues contentValues = new NotifyMsgTable.ContentValuesBuilder()
                .msgPromptStatus(0)
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            int updateNum = db.update("notify_msg", contentValues,
                    "msg_id=?", new String[]{msgId});
            if (updateNum > 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Returns the row of this type with the highest _id, or a blank Message for a blank type, no
     * rows or an error.
     */
    public static Message getLastNotifyMessage(String myUserId, String type) {
        Message dataObject = new Message();
        if (MyTextUtils.isBlank(type)) {
            return dataObject;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

            String sql = "SELECT * FROM notify_msg WHERE msg_type=? ORDER BY _id DESC LIMIT 1";
            cursor = db.rawQuery(sql, new String[]{type});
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
}
