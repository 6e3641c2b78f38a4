/*
 * Creates the public_info table from the PublicInfo class through DbUtils, one row per
 * merchant_id. It also offers a builder for an account's merchant logo, number, name, type, tag
 * and service data, chat group, follow status and load status.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table public_info; columns of PublicInfo. */
public final class PublicInfoTable {

    public static void createTable(SQLiteDatabase db) {
        // Keyed by merchant_id like merchant_info; a second row for the same merchant fails unless
        // a conflict rule is given.
        DbUtils.createTable(db, "public_info", PublicInfo.class, "UNIQUE(merchant_id)");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder merchantId(Object v) {
            return put("merchant_id", v);
        }

        public ContentValuesBuilder merchantLogo(Object v) {
            return put("merchant_logo", v);
        }

        public ContentValuesBuilder publicNum(Object v) {
            return put("public_num", v);
        }

        public ContentValuesBuilder publicName(Object v) {
            return put("public_name", v);
        }

        public ContentValuesBuilder publicType(Object v) {
            return put("public_type", v);
        }

        public ContentValuesBuilder tagData(Object v) {
            return put("tag_data", v);
        }

        public ContentValuesBuilder serviceData(Object v) {
            return put("service_data", v);
        }

        /**
         * chat_group_id is a plain column; no link to group_chat is enforced here.
         */
        public ContentValuesBuilder chatGroupId(Object v) {
            return put("chat_group_id", v);
        }

        public ContentValuesBuilder followStatus(Object v) {
            return put("follow_status", v);
        }

        /**
         * data_load_status takes any value; a Boolean is stored as 1 or 0.
         */
        public ContentValuesBuilder dataLoadStatus(Object v) {
            return put("data_load_status", v);
        }
    }
}
