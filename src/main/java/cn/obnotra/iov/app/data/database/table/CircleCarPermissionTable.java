/*
 * Creates the circle_car_permission table from the CircleCarPermission class through DbUtils and
 * offers a builder with one setter per sharing flag. Rows are keyed by the pair of circle and car,
 * so one car can hold different permissions in each circle it belongs to.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table circle_car_permission: what a car shares in a circle; columns of CircleCarPermission. */
public final class CircleCarPermissionTable {

    public static void createTable(SQLiteDatabase db) {
        // The composite UNIQUE(circle_id, car_id) rejects a second row for the same pair unless
        // the insert names a conflict rule. If either id is left NULL, SQLite treats the pair as
        // distinct and allows duplicates, so both ids should be set.
        DbUtils.createTable(db, "circle_car_permission", CircleCarPermission.class, "UNIQUE(circle_id, car_id)");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder circleId(Object v) {
            return put("circle_id", v);
        }

        public ContentValuesBuilder carId(Object v) {
            return put("car_id", v);
        }

        /**
         * Each permission setter writes one flag column; a Boolean is stored as 1 or 0 by put.
         */
        public ContentValuesBuilder permissionCarStatus(Object v) {
            return put("permission_car_status", v);
        }

        public ContentValuesBuilder permissionCarPosition(Object v) {
            return put("permission_car_position", v);
        }

        public ContentValuesBuilder permissionFuel(Object v) {
            return put("permission_fuel", v);
        }

        public ContentValuesBuilder permissionMile(Object v) {
            return put("permission_mile", v);
        }

        public ContentValuesBuilder permissionFire(Object v) {
            return put("permission_fire", v);
        }

        public ContentValuesBuilder permissionHit(Object v) {
            return put("permission_hit", v);
        }

        public ContentValuesBuilder permissionViolation(Object v) {
            return put("permission_violation", v);
        }

        public ContentValuesBuilder permissionMaintain(Object v) {
            return put("permission_maintain", v);
        }

        public ContentValuesBuilder permissionReview(Object v) {
            return put("permission_review", v);
        }
    }
}
