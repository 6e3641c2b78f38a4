/*
 * Creates the car_info table from the CarInfo class through DbUtils and offers a builder whose
 * setters each write one named column. The schema comes from CarInfo, while the setter names are
 * fixed strings here. If a column is renamed in one place and not the other, a setter writes a
 * name the table lacks, and SQLite fails the insert or update with no such column.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table car_info, one row per car id; columns of {@link CarInfo}. */
public final class CarInfoTable {

    public static void createTable(SQLiteDatabase db) {
        // UNIQUE(car_id) gives one row per car. Inserting a car id that is already stored fails
        // unless the caller chooses a conflict rule, so refreshing a stored car needs an update or
        // a replace.
        DbUtils.createTable(db, "car_info", CarInfo.class, "UNIQUE(car_id)");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        /**
         * Writes car_id, the unique key of the table.
         */
        public ContentValuesBuilder carId(Object v) {
            return put("car_id", v);
        }

        public ContentValuesBuilder ownerId(Object v) {
            return put("owner_id", v);
        }

        public ContentValuesBuilder plateNum(Object v) {
            return put("plate_num", v);
        }

        public ContentValuesBuilder engineNum(Object v) {
            return put("engine_num", v);
        }

        public ContentValuesBuilder vin(Object v) {
            return put("vin", v);
        }

        public ContentValuesBuilder vfn(Object v) {
            return put("vfn", v);
        }

        public ContentValuesBuilder nickname(Object v) {
            return put("nickname", v);
        }

        public ContentValuesBuilder avatarPath(Object v) {
            return put("avatar_path", v);
        }

        public ContentValuesBuilder carDeviceCode(Object v) {
            return put("car_device_code", v);
        }

        public ContentValuesBuilder serviceOrgId(Object v) {
            return put("service_org_id", v);
        }

        public ContentValuesBuilder sosTelNum(Object v) {
            return put("sos_tel_num", v);
        }

        public ContentValuesBuilder carGroupId(Object v) {
            return put("car_group_id", v);
        }

        public ContentValuesBuilder carDeviceType(Object v) {
            return put("car_device_type", v);
        }

        /**
         * A Boolean online status is stored as 1 or 0; any other value is stored as put converts
         * it.
         */
        public ContentValuesBuilder carDeviceOnlineStatus(Object v) {
            return put("car_device_online_status", v);
        }

        public ContentValuesBuilder appearanceImageUrl(Object v) {
            return put("appearance_image_url", v);
        }

        public ContentValuesBuilder carDeviceBindStatus(Object v) {
            return put("car_device_bind_status", v);
        }

        public ContentValuesBuilder displacement(Object v) {
            return put("displacement", v);
        }

        public ContentValuesBuilder typename(Object v) {
            return put("typename", v);
        }

        public ContentValuesBuilder modelname(Object v) {
            return put("modelname", v);
        }

        /**
         * addtime takes whatever the caller passes: a Long is stored as an integer and a String as
         * text. SQLite sorts integers before text, so one form must be kept for ordering by this
         * column to work.
         */
        public ContentValuesBuilder addtime(Object v) {
            return put("addtime", v);
        }

        public ContentValuesBuilder carBrandPath(Object v) {
            return put("car_brand_path", v);
        }

        public ContentValuesBuilder carVerifyStatus(Object v) {
            return put("car_verify_status", v);
        }

        /**
         * by_fill and bx_fill are written as given; a Boolean becomes 1 or 0 through put.
         */
        public ContentValuesBuilder byFill(Object v) {
            return put("by_fill", v);
        }

        public ContentValuesBuilder bxFill(Object v) {
            return put("bx_fill", v);
        }

        public ContentValuesBuilder modelId(Object v) {
            return put("model_id", v);
        }

        public ContentValuesBuilder typeId(Object v) {
            return put("type_id", v);
        }
    }
}
