/*
 * Creates the server_contact table of phone and name pairs, plus a builder that fills both
 * columns.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** Table server_contact: phone contacts sent to the server (phone is column 0, name column 1). */
public final class ServerContactTable {

    public static void createTable(SQLiteDatabase db) {
        // There is no key and no UNIQUE constraint, so inserting the same contact twice stores two
        // rows. Duplicates are kept unless the caller clears or checks the table first.
        db.execSQL("CREATE TABLE IF NOT EXISTS server_contact (contact_phone TEXT, contact_name TEXT)");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder putContactPhone(Object v) {
            return put("contact_phone", v);
        }

        public ContentValuesBuilder putContactName(Object v) {
            return put("contact_name", v);
        }
    }
}
