/*
 * Creates the merchant_info table from the MerchantInfo class through DbUtils, one row per
 * merchant_id. It also offers a builder for the merchant's id, name, logo, type and follow status.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table merchant_info; columns of MerchantInfo. */
public final class MerchantInfoTable {

    public static void createTable(SQLiteDatabase db) {
        // merchant_id is also the unique key of public_info, but the two tables share no
        // constraint, so each must be kept current on its own.
        DbUtils.createTable(db, "merchant_info", MerchantInfo.class, "UNIQUE(merchant_id)");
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

        public ContentValuesBuilder merchantName(Object v) {
            return put("merchant_name", v);
        }

        public ContentValuesBuilder merchantLogo(Object v) {
            return put("merchant_logo", v);
        }

        public ContentValuesBuilder merchantType(Object v) {
            return put("merchant_type", v);
        }

        /**
         * A Boolean follow status is stored as 1 or 0.
         */
        public ContentValuesBuilder followStatus(Object v) {
            return put("follow_status", v);
        }
    }
}
