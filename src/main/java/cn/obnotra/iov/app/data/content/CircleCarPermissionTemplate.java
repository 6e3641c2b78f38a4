/*
 * Maps one row of circle_car_permission_template onto public fields through the Column annotations
 * that TableContent reads by reflection; each permission_* column holds a string flag that
 * isPermissionOn tests.
 */
package cn.obnotra.iov.app.data.content;

/**
 * A named set of car permissions for circles (table circle_car_permission_template);
 * template_type "1" default (from the server), "2" made by the user.
 */
public class CircleCarPermissionTemplate extends TableContent {

    @Column("template_id") public String templateId;
    @Column("template_name") public String templateName;
    @Column("template_type") public String templateType;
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
        return "circle_car_permission_template";
    }

    /**
     * Only the exact string "1" counts as on, so callers need not check for null first. Null, "0",
     * " 1" or any other text reads as off.
     */
    public static boolean isPermissionOn(String flag) {
        return "1".equals(flag);
    }
}
