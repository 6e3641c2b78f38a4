/*
 * Reads and writes friend-request messages in the add_friends_msg table of each user's own
 * database, chosen by myUserId through OpenHelperUserData. getMessage is the lookup that the
 * delete and update methods run first. It lets them bail out when the id is unknown, and it gives
 * them the sender and type they use to widen a change to the whole sender#type group, which
 * getMessageList collapses to its newest row. The counting methods read the msg_read_status and
 * unread_need_count columns. Errors are caught and printed, and the methods then return false, 0
 * or empty results.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.AddFriendsMsgTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class DbHelperAddFriendsMsg {

    public static Message getMessage(String myUserId, String msgId) {
        return DbUtils.queryTableContent(myUserId,
                Message.class,
                "add_friends_msg",
                "msg_id=?",
                new String[]{msgId});
    }

    /**
     * With CONFLICT_IGNORE, insertWithOnConflict returns -1 both when a row is skipped for a
     * constraint conflict and on error, so a duplicate counts as not inserted.
     */
    public static boolean insertMessage(String myUserId, Message message) {
        boolean isSuccess;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            long result = db.insertWithOnConflict("add_friends_msg", null,
                    message.getAllContentValuesForAddFriendsMsg(), SQLiteDatabase.CONFLICT_IGNORE);
            isSuccess = (result != -1);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean deleteMessage(String myUserId, String msgId) {
        boolean isSuccess = false;

        // The stored row supplies the sender and type; a missing row or an empty msgId returns
        // false without deleting anything.
        Message message = getMessage(myUserId, msgId);
        if (null == message || null == message.msgId || message.msgId.isEmpty()) {
            return isSuccess;
        }

        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // When both sender and type are known, every row with that sender and type is deleted,
            // matching the single entry getMessageList shows for the group. Otherwise only the
            // given msgId is removed.
            int rows = (null == message.senderId || null == message.msgType)
                    ? db.delete("add_friends_msg", "msg_id=?", new String[]{msgId})
                    : db.delete("add_friends_msg",
                    "msg_id=? OR ( sender_id=? AND msg_type=? )",
                    new String[]{msgId, message.senderId, message.msgType});
            // rows >= 0 holds for any delete that completes, so deleting zero rows still reports
            // true.
            isSuccess = (rows >= 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean setAllMessageRead(String myUserId) {
        boolean isSuccess = false;
        // The builder from MessageTable supplies the keys written to add_friends_msg. Every row
        // gets read status "10" and unread need count "0", and an empty table returns false
        // because no row changes.
        ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                .msgReadStatus("10")
                .unreadNeedCount("0")
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            int rows = db.update("add_friends_msg", contentValues, null, null);
            isSuccess = rows > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean updateMsgStatus(String myUserId, String msgId, String msgStatus) {
        boolean isSuccess = false;

        Message message = getMessage(myUserId, msgId);
        if (null == message || null == message.msgId || message.msgId.isEmpty()) {
            return isSuccess;
        }

        ContentValues contentValues = new AddFriendsMsgTable.ContentValuesBuilder()
                .addFriendsMsgStatus(msgStatus)
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // Unlike the read-status update, this change spreads to every row from the same sender
            // whatever its type, and only to the given id when the sender is null. It returns true
            // only if at least one row changed.
            int rows = null == message.senderId
                    ? db.update("add_friends_msg", contentValues, "msg_id=?", new String[]{msgId})
                    : db.update("add_friends_msg",
                    contentValues,
                    "msg_id=? OR sender_id=?",
                    new String[]{msgId, message.senderId}
            );
            isSuccess = rows > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean updateMsgReadStatus(String myUserId, String msgId, String readStatus) {
        boolean isSuccess = false;

        Message message = getMessage(myUserId, msgId);
        if (null == message || null == message.msgId || message.msgId.isEmpty()) {
            return isSuccess;
        }

        ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                .msgReadStatus(readStatus)
                .unreadNeedCount("0")
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // Uses the same widening as deleteMessage: all rows of that sender and type when both
            // are known.
            int rows = (null == message.senderId || null == message.msgType)
                    ? db.update("add_friends_msg", contentValues, "msg_id=?", new String[]{msgId})
                    : db.update("add_friends_msg",
                    contentValues,
                    "msg_id=? OR ( sender_id=? AND msg_type=? )",
                    new String[]{msgId, message.senderId, message.msgType});
            // Reports true even when zero rows were updated, unlike updateMsgStatus, which needs
            // rows > 0.
            isSuccess = rows >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean updateMsgByFriendList(String myUserId, Set<String> sendUidSet) {
        // A null or empty set is treated as nothing to do, and the method reports success without
        // opening the database.
        if (null == sendUidSet || sendUidSet.isEmpty()) {
            return true;
        }

        boolean isSuccess = false;

        ContentValues contentValues = new AddFriendsMsgTable.ContentValuesBuilder()
                .addFriendsMsgStatus("10")
                .msgReadStatus("20")
                .unreadNeedCount("0")
                .build();
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // One "?" per sender keeps the ids bound as arguments. For example, three ids build
            // "sender_id IN (?,?,?)" with the array supplying the three arguments.
            String[] senderIds = sendUidSet.toArray(new String[sendUidSet.size()]);
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < senderIds.length; i++) {
                if (i > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
            }
            int rows = db.update("add_friends_msg",
                    contentValues,
                    "sender_id IN ("
                            + placeholders
                            + ")",
                    senderIds);
            isSuccess = rows >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Returns messages of types "97" and "98", newest first, one per sender and type. With
     * isOnlyLookUnreadMsg set, only rows whose msg_read_status is "1" are included.
     */
    public static ArrayList<Message> getMessageList(String myUserId, boolean isOnlyLookUnreadMsg) {
        final ArrayList<Message> dataObject = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String queryString = "SELECT * FROM add_friends_msg WHERE msg_type IN (?,?)";
            String[] queryParam;
            if (isOnlyLookUnreadMsg) {
                // 只看未读消息
                queryString += " AND msg_read_status=?";
                // The parameter order follows the placeholders: the two type values for IN, then
                // the read status.
                queryParam = new String[]{"98", "97", "1"};
            } else {
                // 所有列表
                queryParam = new String[]{"97", "98"};
            }
            // Descending _id puts the newest row of each group first, so the dedup below keeps
            // that row.
            queryString += " ORDER BY _id DESC;";
            cursor = db.rawQuery(queryString, queryParam);

            if (null != cursor) {
                // 按 senderId#msgType 去重，只保留最新的一条
                HashSet<String> seenMergeKeys = new HashSet<>();
                while (cursor.moveToNext()) {
                    Message temp = new Message();
                    temp.restore(cursor);
                    // Rows missing a sender or type cannot form a merge key, so they are left out
                    // of the list.
                    if (null == temp.senderId || null == temp.msgType) {
                        continue;
                    }
                    // Example: rows with _id 9 (A,97), 6 (A,97) and 5 (A,98) give keys A#97, A#97
                    // and A#98, so rows 9 and 5 are kept and row 6 is dropped.
                    String mergeKey = temp.senderId + "#" + temp.msgType;
                    if (!seenMergeKeys.contains(mergeKey)) {
                        dataObject.add(temp);
                        seenMergeKeys.add(mergeKey);
                    }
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
     * 取最靠后的一条好友状态变更消息
     */
    public static Message getLastFriendMessage(String myUserId) {
        // The highest _id is taken as the latest row. An empty table or an error leaves this fresh
        // Message unrestored.
        Message dataObject = new Message();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM add_friends_msg ORDER BY _id DESC LIMIT 1";
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery(sql, null);
            if (null != cursor && cursor.moveToNext()) {
                dataObject.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    public static int getTotalUnreadCount(String myUserId) {
        int count = 0;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Counts rows whose msg_read_status is "1", returning 0 if the query throws.
            count = (int) DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(_id) FROM add_friends_msg WHERE msg_read_status=?",
                    new String[]{"1"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 查询当前用户在添加好友表中有几条需要显示小红点的消息
     */
    public static int getTotalNeedCount(String myUserId) {
        int count = 0;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Counts rows whose unread_need_count is "1"; the update methods write "0" to clear
            // them.
            count = (int) DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(_id) FROM add_friends_msg WHERE unread_need_count=?",
                    new String[]{"1"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
