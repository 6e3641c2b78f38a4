package cn.obnotra.iov.app.webapi.bean;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTable;

import java.io.Serializable;

/**
 * What the members of a circle may see of one car; each field is "1" (on) or "0" (off).
 */
public class CarPermission implements Serializable {
    public String status;
    public String gps;
    public String fuel;
    public String mile;
    public String violation_at;
    public String fire;
    public String state;
    public String hit;
    public String violation;
    public String maintain;
    public String review;

    /** Whether the circle may see the car's position. */
    public boolean isGPSOn() {
        return "1".equals(gps);
    }

    /**
     * Values for the circle_car_permission row; circle and car ids are added by the caller.
     * violation_at and state are kept by the server only.
     */
    public ContentValues toContentValues() {
        return new CircleCarPermissionTable.ContentValuesBuilder()
                .permissionCarStatus(status)
                .permissionCarPosition(gps)
                .permissionFuel(fuel)
                .permissionMile(mile)
                .permissionFire(fire)
                .permissionHit(hit)
                .permissionViolation(violation)
                .permissionMaintain(maintain)
                .permissionReview(review)
                .build();
    }
}
