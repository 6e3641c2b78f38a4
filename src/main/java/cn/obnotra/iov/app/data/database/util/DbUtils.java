/*
 * Static helpers for the app's SQLite storage. They build a CREATE TABLE statement by reflecting
 * over TableContent fields, close cursors and end transactions only when these are still open,
 * save a row by update-then-insert, and read rows back into TableContent objects. Queries open the
 * per-user readable database through OpenHelperUserData and restore each row into a fresh instance
 * made by the class's no-argument constructor. Exceptions while saving or querying are printed and
 * turned into a FAIL result, false, or an empty list rather than thrown.
 */
package cn.obnotra.iov.app.data.database.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class DbUtils {

    /**
     * CREATE TABLE IF NOT EXISTS with an _id key and one column per {@link TableContent.Column}
     * field of c (TEXT, INTEGER, REAL or BLOB by the field's type), then the extra clauses.
     */
    public static void createTable(SQLiteDatabase db, String table, Class<? extends TableContent> c, String... extra) {
        // The _id column always comes first, and each annotated field adds one column after it.
        // For example, a String field annotated "name", an int field annotated "age" and the extra
        // "UNIQUE(name)" give: CREATE TABLE IF NOT EXISTS t (_id INTEGER PRIMARY KEY
        // AUTOINCREMENT, name TEXT, age INTEGER, UNIQUE(name)).
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        // Walks from c up through its superclasses so that inherited annotated fields become
        // columns too; a subclass's fields are appended before its parents'.
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                TableContent.Column col = f.getAnnotation(TableContent.Column.class);
                if (col == null) {
                    continue;
                }
                // Only String, byte[] and double get their own column types. Every other field
                // type, such as long, boolean, float or a boxed type, becomes INTEGER.
                Class<?> t = f.getType();
                sb.append(", ").append(col.value()).append(t == String.class ? " TEXT" : t == byte[].class ? " BLOB"
                        : t == double.class ? " REAL" : " INTEGER");
            }
        }
        for (String e : extra) {
            sb.append(", ").append(e);
        }
        db.execSQL(sb.append(")").toString());
    }

    /**
     * Accepts null and an already closed cursor, so it can sit in a finally block whether or not
     * the query got as far as opening one.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Ends only a transaction that is open. Whether the transaction commits depends on the caller
     * having called setTransactionSuccessful beforehand.
     */
    public static void endTransaction(SQLiteDatabase db) {
        if (db != null && db.inTransaction()) {
            db.endTransaction();
        }
    }

    /** Updates the rows matching where; if none matched, inserts values as a new row. */
    public static SaveResult updateOrInsertOneRow(SQLiteDatabase db, String table, ContentValues values,
                                                  String where, String[] args) {
        if (db == null || values == null) {
            return new SaveResult(SaveResult.FAIL);
        }
        try {
            // A positive count means at least one existing row matched and was changed, so no
            // insert is tried. If where matches several rows, all of them are updated and the
            // result is still UPDATE.
            if (db.update(table, values, where, args) > 0) {
                return new SaveResult(SaveResult.UPDATE);
            }
            // Reached only when nothing matched. insert returns -1 on failure, which falls through
            // to FAIL.
            if (db.insert(table, null, values) != -1) {
                return new SaveResult(SaveResult.ADD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SaveResult(SaveResult.FAIL);
    }

    /** True when the update ran without error, even if no row matched. */
    public static boolean update(SQLiteDatabase db, String table, ContentValues values, String where, String[] args) {
        try {
            // update returns the number of rows changed, so any call that does not throw counts as
            // true, including one that matched zero rows. A null db or null values gives false
            // without touching the database.
            return db != null && values != null && db.update(table, values, where, args) >= 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** First matching row of the user's table, or null. */
    public static <T extends TableContent> T queryTableContent(String myUserId, Class<T> c, String table,
                                                               String where, String[] args) {
        // Limit "1" makes SQLite stop after the first row. An error and an empty match both give
        // an empty list, and so null.
        ArrayList<T> list = query(myUserId, c, table, where, args, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T extends TableContent> ArrayList<T> queryTableContents(String myUserId, Class<T> c, String table,
                                                                           String where, String[] args) {
        // No limit is passed, so every matching row is returned; the list is empty on no match or
        // on error.
        return query(myUserId, c, table, where, args, null);
    }

    private static <T extends TableContent> ArrayList<T> query(String myUserId, Class<T> c, String table,
                                                               String where, String[] args, String limit) {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The database is chosen by myUserId, so rows are read from that user's own database.
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.query(table, null, where, args, null, null, null, limit);
            while (cursor.moveToNext()) {
                // c needs an accessible no-argument constructor. If creating the instance or
                // restore throws, the loop stops and the rows read up to that point are returned.
                T t = c.newInstance();
                t.restore(cursor);
                list.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on error alike, so the cursor is never left open by this method.
            closeCursor(cursor);
        }
        return list;
    }
}
