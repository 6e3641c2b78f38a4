/*
 * Static helpers read and write the message table in each user's own database, opened by user id
 * through OpenHelperUserData, with rows addressed by msg_id or grouped by group_id. Every writer
 * catches any exception, prints it and returns false. The readers fall back to a blank Message, an
 * empty list or -1 instead of null, except getGroupImageMessageList, which lets failures reach the
 * caller. getGroupMessageList rewrites stale send states before it selects, so it writes even
 * though it reads. insertMessage can also delete older rows of the same kind after a successful
 * insert.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class DbHelperMessage {

	/**
	 * A window in seconds: getGroupMessageList compares it with System.currentTimeMillis() / 1000
	 * and msg_send_time.
	 */
	private static final int SEND_MESSAGE_TIMEOUT_TIME = 100;

	public static boolean deleteGroupAllMessage(String myUserId, String groupId) {
		boolean isSuccess = false;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int result = db.delete("message",
					"group_id=?;", new String[]{groupId});
			// delete returns the number of rows removed, which is never negative, so this reports
			// true whenever no exception is thrown, even when the group had no rows.
			if (result > -1) {
				isSuccess = true;
			} else {
				isSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean deleteAllMessage(String myUserId) {
		boolean isSuccess = false;

		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			// A null where clause removes every row in this user's message table.
			int result = db.delete("message",
					null, null);
			if (result > -1) {
				isSuccess = true;
			} else {
				isSuccess = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean setGroupAllMessageRead(String myUserId, String groupId) {
		boolean isSuccess = false;

		// A null group returns false without opening the database.
		if (groupId == null) {
			return isSuccess;
		}

		ContentValues contentValues = new MessageTable.ContentValuesBuilder()
				.msgReadStatus("10")
				.build();
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			// Rows already at "20" are left out, so they keep that status and are not set back to
			// "10".
			int updateNum = db.update("message", contentValues,
					"group_id=? AND msg_read_status<>?", new String[]{groupId, "20"});
			// The update count is never negative, so success means only that nothing threw; zero
			// matching rows still gives true.
			if (updateNum >= 0) {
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
	 * Sets msg_read_status to "20" for one msg_id and follows the same zero-rows-is-success rule,
	 * unlike updateMessage, which needs at least one changed row.
	 */
	public static boolean setMessageOpened(String myUserId, String msgId) {
		boolean isSuccess = false;

		ContentValues contentValues = new MessageTable.ContentValuesBuilder()
				.msgReadStatus("20")
				.build();
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int updateNum = db.update("message", contentValues,
					"msg_id=?", new String[]{msgId});
			if (updateNum >= 0) {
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
	 * Returns a fresh Message, never null: it stays blank for a blank id, no match or an error,
	 * and only the first matching row is restored.
	 */
	public static Message getMessage(String myUserId, String msgId) {
		Message dataObject = new Message();
		if (MyTextUtils.isBlank(msgId)) {
			return dataObject;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
			String sql = "SELECT * FROM message WHERE msg_id=?;";
			cursor = db.rawQuery(sql, new String[]{msgId});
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
	 * Loads every row of type "3" in the group in ascending _id order and returns "list" with
	 * those rows and "mid" with the position of messageId in it. A null or unmatched messageId
	 * leaves "mid" at 0, the same value a match on the first row gives. With repeated ids the last
	 * match wins. There is no catch here, so query errors reach the caller, and the finally block
	 * still closes the cursor.
	 */
	public static Map<String, Object> getGroupImageMessageList(String myUserId, String groupId, String messageId) {
		Map<String, Object> returnData = new HashMap<>();
		returnData.put("mid", 0);

		Cursor c = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			String sql = "SELECT * FROM message WHERE group_id=? AND msg_type=?";
			String[] values = new String[]{groupId, "3"};
			sql += " ORDER BY _id ASC";
			sql += ";";

			ArrayList<Message> messages = new ArrayList<>();
			c = db.rawQuery(sql, values);

			c.moveToFirst();
			int index = 0;
			while (!c.isAfterLast()) {
				Message message = new Message();
				message.restore(c);
				if (messageId != null) {
					if (message.msgId.equals(messageId)) {
						returnData.put("mid", index);
					}
				}
				index++;

				messages.add(message);
				c.moveToNext();
			}

			returnData.put("list", messages);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return returnData;
	}

	/**
	 * Finds the smallest _id in the group whose msg_read_status is "1". It returns -1 for a blank
	 * group, when no such row exists, or on error.
	 */
	public static int getDividingMsgId(String myUserId, String groupId) {
		int msgId = -1;

		if (MyTextUtils.isBlank(groupId)) {
			return msgId;
		}
		Cursor cursor = null;

		String sql1 = "select min(_id) from message where msg_read_status=? and group_id=?;";

		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
			cursor = db.rawQuery(sql1, new String[]{"1", groupId});
			// An aggregate query yields one row even when nothing matches, so the > 0 test, not
			// moveToNext, is what keeps -1 when the value is not a positive id.
			if (cursor == null || !cursor.moveToNext()) {
			} else if (cursor.getInt(0) > 0) {
				msgId = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(cursor);
		}
		return msgId;
	}

	public static ArrayList<Message> getGroupMessageList(String myUserId, String groupId) {
		// Passing -1 means no LIMIT clause is added.
		return getGroupMessageList(myUserId, groupId, -1);
	}

	public static ArrayList<Message> getGroupMessageList(String myUserId, String groupId, long limit) {

		ArrayList<Message> dataObject = new ArrayList<>();

		if (MyTextUtils.isBlank(groupId)) {
			return dataObject;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);

			// Mark own messages still "sending" outside the timeout window as failed
			long currTime = System.currentTimeMillis() / 1000;
			ContentValues contentValues = new MessageTable.ContentValuesBuilder()
					.msgSendStatus("-1")
					.build();
			// For example, with currTime 1000 and the 100-second window, matching rows with
			// msg_send_time below 900 or above 1100 get msg_send_status "-1", while times from 900
			// to 1100 keep "3". This runs before the select, so the returned rows already carry
			// the new status.
			db.update("message", contentValues,
					"msg_source=? AND msg_send_status=? AND (msg_send_time<?  OR msg_send_time>?)",
					new String[]{"1",
							"3",
							String.valueOf(currTime - SEND_MESSAGE_TIMEOUT_TIME),
							String.valueOf(currTime + SEND_MESSAGE_TIMEOUT_TIME)});

			String sql = "SELECT * FROM message WHERE group_id=?";
			String[] values = new String[]{groupId};
			sql += " ORDER BY _id DESC";
			// Only a positive limit adds LIMIT, so 0 or -1 returns the whole group.
			if (limit > 0) {
				sql += " LIMIT " + limit;
			}

			cursor = db.rawQuery(sql, values);
			if (cursor != null) {
				int count = cursor.getCount();
				// Rows arrive newest first. Filling the array from its end reverses them, so the
				// list is oldest first but holds only the newest limit rows. For ids 9, 8, 7 with
				// count 3, 9 goes to index 2, 8 to index 1 and 7 to index 0.
				Message[] messages = new Message[count];
				while (cursor.moveToNext()) {
					Message message = new Message();
					message.restore(cursor);
					messages[--count] = message;
				}
				dataObject = new ArrayList<>(Arrays.asList(messages));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(cursor);
		}
		return dataObject;
	}

	public static boolean updateMessageSendStatus(String myUserId, String msgId, String sendStatus) {
		ContentValues contentValues = new MessageTable.ContentValuesBuilder()
				.msgSendStatus(sendStatus)
				.build();
		// Returns false when no row has this msgId, because updateMessage needs at least one
		// changed row.
		return updateMessage(myUserId, msgId, contentValues);
	}

	public static String getMessageSendStatus(String myUserId, String msgId) {
		// Relies on getMessage never returning null; for a missing row this is the field of a
		// blank Message.
		Message msg = DbHelperMessage.getMessage(myUserId, msgId);
		return msg.msgSendStatus;
	}

	/**
	 * Returns true only when at least one row changed. Null data returns false before the database
	 * is opened.
	 */
	public static boolean updateMessage(String myUserId, String msgId, ContentValues data) {
		boolean isSuccess = false;
		if (data == null) {
			return isSuccess;
		}
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int updateNum = db.update("message",
					data,
					"msg_id=?",
					new String[]{msgId});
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

	public static boolean insertMessage(String myUserId, Message data) {
		boolean isSuccess = false;
		if (data == null) {
			return isSuccess;
		}

		// The flag is set on the caller's own object before its values are built, so the caller
		// sees the change too.
		data.msgLocalType = "1";

		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);

			// With CONFLICT_IGNORE, a conflicting insert is skipped and returns -1, which reports
			// false and leaves the stored row as it was.
			long result = db.insertWithOnConflict("message",
					null,
					data.getAllContentValues(),
					SQLiteDatabase.CONFLICT_IGNORE);
			if (result != -1) {
				isSuccess = true;
			} else {
				isSuccess = false;
			}

			// This runs only after a successful insert and only for messages that MessageUtils
			// flags. It removes the other rows with the same sender, group and type whose body
			// contains the marker, leaving the new row as the only one. A skipped insert keeps the
			// older rows, and the delete's result is not checked.
			if (isSuccess && MessageUtils.isCarPushLatestHistoryTraceMessage(data)) {
				db.delete("message",
						"sender_id=? AND sender_type=? AND group_id=? AND group_type=? AND msg_id<>? AND msg_type=? AND msg_body LIKE ?",
						new String[]{data.senderId, data.senderType, data.groupId, data.groupType,
								data.msgId, data.msgType, "%10010012%"});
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
			int result = db.delete("message",
					"msg_id=?", new String[]{msgId});
			// The delete count is never negative, so an unknown msgId still reports true.
			if (result > -1) {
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
	 * Returns the group's row with the highest _id, or a blank Message for a blank group, no rows
	 * or an error.
	 */
	public static Message getLastGroupMessage(String myUserId, String groupId) {
		Message dataObject = new Message();
		if (MyTextUtils.isBlank(groupId)) {
			return dataObject;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

			String sql = "SELECT * FROM message WHERE group_id=? ORDER BY _id DESC LIMIT 1";
			cursor = db.rawQuery(sql, new String[]{groupId});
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
	 * Like getLastGroupMessage, but limited to rows whose msg_source is 2.
	 */
	public static Message getLastReceiverMessage(String myUserId, String groupId) {
		Message dataObject = new Message();
		if (MyTextUtils.isBlank(groupId)) {
			return dataObject;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

			String sql = "select * from message where msg_source=2 and group_id=? order by _id desc limit 1;";
			cursor = db.rawQuery(sql, new String[]{groupId});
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
