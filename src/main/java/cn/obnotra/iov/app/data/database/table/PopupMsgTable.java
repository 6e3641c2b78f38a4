/*
 * Creates the popup table from the PopupMsg class through DbUtils, plus a builder for one popup's
 * id, type, body, read status and time.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table popup; columns of PopupMsg. */
public final class PopupMsgTable {

    public static void createTable(SQLiteDatabase db) {
        // The key column is msgid, with no underscore, unlike msg_id in the message tables.
        DbUtils.createTable(db, "popup", PopupMsg.class, "UNIQUE(msgid)");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        /**
         * msgId writes msgid, not msg_id, to match the key above; msgType and msgBody still use
         * underscored names.
         */
        public ContentValuesBuilder msgId(Object v) {
            return put("msgid", v);
        }

        public ContentValuesBuilder msgType(Object v) {
            return put("msg_type", v);
        }

        public ContentValuesBuilder msgBody(Object v) {
            return put("msg_body", v);
        }

        public ContentValuesBuilder msgReadStatus(Object v) {
            return put("msg_read_status", v);
        }

        public ContentValuesBuilder time(Object v) {
            return put("time", v);
        }
    }
}
