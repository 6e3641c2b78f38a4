package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.UUID;

/** Table circle_car_permission_template and the values of its columns. */
public final class CircleCarPermissionTemplateTableColumnsValues {

    public static final String TEMPLATE_TYPE_DEFAULT = "1";
    public static final String TEMPLATE_TYPE_CUSTOM = "2";

    public static void createTable(SQLiteDatabase db) {
        DbUtils.createTable(db, "circle_car_permission_template", CircleCarPermissionTemplate.class, "UNIQUE(template_id)");
    }

    /** A new id for a template made on this device. */
    public static String getTemplateId() {
        return "local_" + UUID.randomUUID().toString().replace("-", "");
    }
}
