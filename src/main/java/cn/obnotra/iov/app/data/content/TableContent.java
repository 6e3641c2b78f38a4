/*
 * Gives every row class one reflective mapping between annotated fields and database columns.
 * restore walks the annotated fields of the class and its superclasses, finds each column in the
 * cursor and converts it by the field's declared type. getAllContentValues walks the same fields
 * the other way. For joined queries, createQueryColumnsStringWithAlias and restore(cursor, true)
 * must agree on the table__column naming, and both derive it from getTableName. Subclasses
 * override getTableName and may replace isEmptyContent with a test on a key field.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of a row object: fields marked with {@link Column} are read from a cursor by restore and
 * written by getAllContentValues. With alias=true the columns are read under the names made by
 * createQueryColumnsStringWithAlias ("table__column"), so several tables can share one joined row.
 */
public class TableContent implements Serializable {

    /**
     * Runtime retention is required because columnFields reads the annotation by reflection while
     * the app runs.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Column {
        String value();
    }

    /** Row _id, -1 while the object was not read from a table. */
    protected long mId = -1;

    public long getId() {
        return mId;
    }

    /** Table that restore(cursor, true) and the alias query use; null when the class has none. */
    public String getTableName() {
        return null;
    }

    public void restore(Cursor cursor) {
        restore(cursor, false);
    }

    public void restore(Cursor cursor, boolean withAlias) {
        // With alias, the prefix comes from getTableName. A class that returns null looks for
        // columns named null__col, finds none, and leaves every field unchanged.
        String prefix = withAlias ? getTableName() + "__" : "";
        // _id is read under the same prefix, e.g. group_info___id with alias. A missing or null
        // _id leaves mId at its current value.
        int idx = cursor.getColumnIndex(prefix + "_id");
        if (idx >= 0 && !cursor.isNull(idx)) {
            mId = cursor.getLong(idx);
        }
        for (Field f : columnFields(getClass())) {
            idx = cursor.getColumnIndex(prefix + f.getAnnotation(Column.class).value());
            // Columns absent from the cursor are skipped and their fields keep their values, so a
            // partial projection restores only the columns it selected.
            if (idx < 0) {
                continue;
            }
            try {
                Class<?> t = f.getType();
                // SQL NULL maps to null for objects, 0 for numbers and false for booleans. Fields
                // of any type other than the six listed are left untouched.
                boolean isNull = cursor.isNull(idx);
                if (t == String.class) {
                    f.set(this, isNull ? null : cursor.getString(idx));
                } else if (t == int.class) {
                    f.setInt(this, isNull ? 0 : cursor.getInt(idx));
                } else if (t == long.class) {
                    f.setLong(this, isNull ? 0 : cursor.getLong(idx));
                } else if (t == double.class) {
                    f.setDouble(this, isNull ? 0 : cursor.getDouble(idx));
                } else if (t == boolean.class) {
                    // Any non-zero integer reads as true.
                    f.setBoolean(this, !isNull && cursor.getInt(idx) != 0);
                } else if (t == byte[].class) {
                    f.set(this, isNull ? null : cursor.getBlob(idx));
                }
            } catch (IllegalAccessException e) {
                // Rethrown as an unchecked exception rather than swallowed.
                throw new IllegalStateException(e);
            }
        }
    }

    public ContentValues getAllContentValues() {
        ContentValues cv = new ContentValues();
        for (Field f : columnFields(getClass())) {
            String col = f.getAnnotation(Column.class).value();
            try {
                // Primitive fields come back boxed, which is why the Integer, Long, Double and
                // Boolean tests match int, long, double and boolean fields.
                Object v = f.get(this);
                if (v == null) {
                    // Only reference fields can be null here. A null one is written as an explicit
                    // NULL, which overwrites the stored value on update.
                    cv.putNull(col);
                } else if (v instanceof String) {
                    cv.put(col, (String) v);
                } else if (v instanceof Integer) {
                    cv.put(col, (Integer) v);
                } else if (v instanceof Long) {
                    cv.put(col, (Long) v);
                } else if (v instanceof Double) {
                    cv.put(col, (Double) v);
                } else if (v instanceof Boolean) {
                    // Booleans are stored as 1 or 0, matching the non-zero test in restore.
                    cv.put(col, (Boolean) v ? 1 : 0);
                } else if (v instanceof byte[]) {
                    cv.put(col, (byte[]) v);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return cv;
    }

    /** True when the object holds no row (nothing was restored into it). */
    public boolean isEmptyContent() {
        // Only objects whose _id was restored are non-empty. Subclasses keyed by an id field
        // override this.
        return mId < 0;
    }

    /** "table._id AS table___id, table.col AS table__col, ..." for the class's table. */
    public static String createQueryColumnsStringWithAlias(Class<? extends TableContent> c) {
        String table;
        try {
            // The class needs an accessible no-argument constructor to yield its table name. Any
            // failure is rethrown with the class name.
            table = c.newInstance().getTableName();
        } catch (Exception e) {
            throw new IllegalArgumentException(c.getName(), e);
        }
        // The three underscores are the alias separator followed by the _id name, e.g.
        // group_info._id AS group_info___id, which is the name restore asks for.
        StringBuilder sb = new StringBuilder(table).append("._id AS ").append(table).append("___id");
        for (Field f : columnFields(c)) {
            String col = f.getAnnotation(Column.class).value();
            sb.append(", ").append(table).append('.').append(col).append(" AS ").append(table).append("__").append(col);
        }
        return sb.toString();
    }

    private static List<Field> columnFields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        // Walks up to Object, so columns declared in a superclass are included. The subclass's
        // fields come first in the list.
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields are excluded even when annotated, since they belong to no row.
                if (f.isAnnotationPresent(Column.class) && !Modifier.isStatic(f.getModifiers())) {
                    // Opens private annotated fields to reading and writing. This happens on every
                    // call, because the list is rebuilt each time.
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }
}
