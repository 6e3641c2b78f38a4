/*
 * Shared base of the table row builders. Each subclass passes itself as B, so put returns the
 * subclass type and setter calls chain without casts. Values collect in one ContentValues, which
 * build hands out.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;

/** Collects column values for one row; each table's builder names its columns. */
public class BaseContentValuesBuilder<B extends BaseContentValuesBuilder<B>> {

    private final ContentValues mValues;

    public BaseContentValuesBuilder() {
        mValues = new ContentValues();
    }

    /** Starts from a copy of values (null gives an empty set). */
    public BaseContentValuesBuilder(ContentValues values) {
        mValues = values == null ? new ContentValues() : new ContentValues(values);
    }

    /**
     * The cast to B holds because every table builder here declares B as its own class.
     */
    @SuppressWarnings("unchecked")
    protected B put(String column, Object value) {
        if (value == null) {
            mValues.putNull(column);
        } else if (value instanceof Integer) {
            mValues.put(column, (Integer) value);
        } else if (value instanceof Long) {
            mValues.put(column, (Long) value);
        } else if (value instanceof Double) {
            mValues.put(column, (Double) value);
        } else if (value instanceof Boolean) {
            mValues.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof byte[]) {
            mValues.put(column, (byte[]) value);
        } else {
            mValues.put(column, value.toString());
        }
        return (B) this;
    }

    public ContentValues build() {
        // Returns the live set, not a copy, so a put after build also changes the values already
        // returned.
        return mValues;
    }
}
