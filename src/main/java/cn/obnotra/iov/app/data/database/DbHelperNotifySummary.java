/*
 * Keeps one summary row per notify type in the user's notify_summary table, where the notify_type
 * column is the key used by every lookup, update and delete. Each method opens that user's
 * database through OpenHelperUserData with myUserId. getNotifySumarys loads every row into a
 * caller-supplied CardsData, newest last_update_time first. For a fixed set of types it also
 * builds a home card and adds that row's unread count to a running total. setMessageRead clears
 * both unread counters on one row.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.data.database.table.NotifySummaryTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.NotifyCard;

public class DbHelperNotifySummary {

    /**
     * Passes the row matching notifyType to DbUtils.updateOrInsertOneRow, which chooses between
     * updating and inserting; the SaveResult comes straight from it.
     */
    public static SaveResult saveNotify(String myUserId, String notifyType, ContentValues data) {
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
        return DbUtils.updateOrInsertOneRow(db, "notify_summary", data, "notify_type=?", new String[]{notifyType});
    }

    public static NotifySummary getNotify(String myUserId, String type) {
        return DbUtils.queryTableContent(myUserId, NotifySummary.class, "notify_summary",
                "notify_type=?",
                new String[]{type});
    }

    /**
     * Fills chatsData in place and returns the same object. When no readable database is returned
     * for the user, chatsData comes back untouched.
     */
    public static CardsData getNotifySumarys(CardsData chatsData, String myUserId) {
        SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
        if (db != null) {
            getNotifySumarysAndLastMsgs(db, chatsData);
        }
        return chatsData;
    }

    /**
     * Rows are visited newest first. Exceptions are printed and swallowed, so any entries already
     * added to chatsData stay there.
     */
    private static void getNotifySumarysAndLastMsgs(SQLiteDatabase db, CardsData chatsData) {
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM notify_summary";
            sql += " ORDER BY last_update_time DESC";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                NotifySummary notify = new NotifySummary();
                notify.restore(cursor, false);
                final String notifyType = notify.type;
                // A row with no type has no key to file under, so it is skipped before any map or
                // counter is touched.
                if(notifyType == null || notifyType.isEmpty()) {
                    continue;
                }
                chatsData.typeToNotify.put(notifyType, notify);
                // Only these notify types get a card on the home screen
                switch (notifyType) {
                    case "89":
                    case "91":
                    case "92":
                    case "93":
                    case "score":
                    case "88": {
                        NotifyCard notifyCard = chatsData.createNotifyCard(notifyType);
                        chatsData.typeToNotifyCard.put(notifyType, notifyCard);
                        // Only types that get a card add to the total. For example, "89" with 3
                        // unread and "score" with 2 give 5, while a type outside the list adds 0.
                        chatsData.cardsTotalUnreadCount += notify.totalUnreadCount;
                        break;
                    }
                    default: {
                        break;
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in the finally block, so it also covers the early return when rawQuery gives
            // null.
            DbUtils.closeCursor(cursor);
        }
    }

    public static boolean deleteNotify(String myUserId, String notifyType) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // delete returns a row count, so ">= 0" is also true when no row had this type. False
            // comes only from a thrown exception.
            isSuccess = db.delete("notify_summary",
                    "notify_type=?",
                    new String[]{notifyType}) >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean deleteAllNotify(String myUserId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);

            // A null where clause deletes every row in the table. As above, only an exception
            // yields false.
            isSuccess = db.delete("notify_summary",
                    null,
                    null) >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Sets both remind and total unread counts to 0. Returns true only if a row with this type
     * exists, because the update count must be above 0.
     */
    public static boolean setMessageRead(String myUserId, String notifyType) {
        boolean isSuccess = false;
        ContentValues data = new NotifySummaryTable.ContentValuesBuilder()
                .remindUnreadCount(0)
                .totalUnreadCount(0)
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            isSuccess = db.update("notify_summary", data,
                    "notify_type=?",
                    new String[]{notifyType}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Writes data to the notify_summary row for notifyType through DbUtils.update and returns its
     * result.
     */
    public static boolean updateGroupChat(String myUserId, String notifyType,
                                          ContentValues data) {
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
        return DbUtils.update(db, "notify_summary", data, "notify_type=?", new
                String[]{notifyType});
    }
}
