/*
 * Keeps a set of trace ids in the newtracelabel table of the app-wide database from
 * OpenHelperAppData rather than a per-user one. The writers skip the work when no database is
 * returned, and they log exceptions instead of throwing. queryData has neither guard, so a missing
 * database or a failed query reaches its caller.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.NewLabelData;
import cn.obnotra.iov.app.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DbHelperNewLabel {

	public static void insertData(NewLabelData data) {
		try {
			SQLiteDatabase db = OpenHelperAppData.getWritableDb();
			ContentValues values = new ContentValues();
			values.put("trace_id", data.traceId);
			if (db != null) {
				db.insert("newtracelabel", null, values);
			}

		} catch (Exception e) {
			Log.e(":新标签数据库Exception", e.toString());
		}
	}

	public static void deleteData(NewLabelData data) {
		try {
			SQLiteDatabase db = OpenHelperAppData.getWritableDb();
			if (db != null) {
				db.delete("newtracelabel", "trace_id = ? ", new String[]{data.traceId + ""});
			}
		} catch (Exception e) {
			Log.e(":新标签数据库Exception", e.toString());
		}
	}

	public static void updataData(NewLabelData data) {
		try {

			ContentValues values = new ContentValues();
			SQLiteDatabase db = OpenHelperAppData.getWritableDb();
			values.put("trace_id", data.traceId);
			if (db != null) {
				// trace_id is set to the value used in the match, so a matching row keeps the same
				// content, and the count is ignored.
				db.update("newtracelabel", values, "trace_id = ?", new String[]{data.traceId + ""});
			}
		} catch (Exception e) {
			Log.e(":新标签数据库Exception", e.toString());
		}
	}

	public static Map<String, Object> queryData() {
		SQLiteDatabase db = OpenHelperAppData.getWritableDb();
		String sql = "select * from newtracelabel";
		Cursor cursor = null;
		Map<String, Object> traceIdMap = new HashMap<>();
		try {
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				NewLabelData data = cursorToData(cursor);
				// The key and the value are both the trace id, so the map works as a lookup set
				// and repeated ids collapse to one entry.
				traceIdMap.put(data.traceId, data.traceId);
				cursor.moveToNext();
			}
			// 必须跟游标关联的对象的同生命周期-->游标-->关闭游标
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return traceIdMap;
	}

	private static NewLabelData cursorToData(Cursor c) {
		NewLabelData data = new NewLabelData();
		// Reads column 0, so it depends on trace_id being the first column that select * returns.
		data.traceId = c.getString(0);
		return data;
	}

}
