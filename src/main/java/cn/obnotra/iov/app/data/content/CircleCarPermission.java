/*
 * One row of circle_car_permission: the share flags of one car in one circle. The static check
 * opens the user database belonging to myUserId and looks up the row for the circle and car. It
 * restores that row into an instance and judges only its position flag through
 * CircleCarPermissionTemplate. A missing row, a query error or an off flag all give false.
 */
package cn.obnotra.iov.app.data.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** What a car shares in one circle (table circle_car_permission); each flag "1" on, "0" off. */
public class CircleCarPermission extends TableContent {

    @Column("circle_id") public String circleId;
    @Column("car_id") public String carId;
    @Column("permission_car_status") public String permissionCarStatus;
    @Column("permission_car_position") public String permissionCarPosition;
    @Column("permission_fuel") public String permissionFuel;
    @Column("permission_mile") public String permissionMile;
    @Column("permission_fire") public String permissionFire;
    @Column("permission_hit") public String permissionHit;
    @Column("permission_violation") public String permissionViolation;
    @Column("permission_maintain") public String permissionMaintain;
    @Column("permission_review") public String permissionReview;

    @Override
    public String getTableName() {
        return "circle_car_permission";
    }

    /** True when the car shares its position in the circle. */
    public static boolean isCarPermissionInCricleOn(String myUserId, String circleId, String carId) {
        // Declared outside try so finally can close it on every path.
        Cursor cursor = null;
        try {
            // Each user has a separate database, chosen by myUserId.
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery("SELECT * FROM circle_car_permission WHERE circle_id=? AND car_id=?;",
                    new String[]{circleId, carId});
            // Only the first matching row is read; with no row, the method falls through to false.
            if (cursor != null && cursor.moveToNext()) {
                CircleCarPermission permission = new CircleCarPermission();
                // restore fills the @Column fields from the cursor's columns.
                permission.restore(cursor);
                return CircleCarPermissionTemplate.isPermissionOn(permission.permissionCarPosition);
            }
        } catch (Exception e) {
            // Any failure is logged and reported as permission off.
            e.printStackTrace();
        } finally {
            // Runs before the return inside try as well, so the cursor is closed on both outcomes.
            DbUtils.closeCursor(cursor);
        }
        return false;
    }
}
