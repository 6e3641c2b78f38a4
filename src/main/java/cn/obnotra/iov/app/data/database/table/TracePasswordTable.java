/*
 * Creates the trace_password table from the TracePassword class through DbUtils, plus a builder
 * for the stored pattern data and its status.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table trace_password: a single row with the track-replay pattern; columns of TracePassword. */
public final class TracePasswordTable {

    public static void createTable(SQLiteDatabase db) {
        // No UNIQUE constraint is passed, so keeping a single row depends on callers updating it
        // rather than inserting again.
        DbUtils.createTable(db, "trace_password", TracePassword.class);
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder tracePasswordData(Object v) {
            return put("trace_password_data", v);
        }

        public ContentValuesBuilder tracePasswordStatus(Object v) {
            return put("trace_password_status", v);
        }
    }
}
