/*
 * Handles circle_car_permission rows and circle_car_permission_template rows in the per-user
 * database from OpenHelperUserData. Templates are split by template_type.
 * addCircleCarPermissionDefaultTemplate replaces the type "1" rows as a set.
 * addCircleCarPermissionTemplate gives a new template a fresh id and type "2", then passes it to
 * saveCircleCarPermissionTemplate, which writes through DbUtils.updateOrInsertOneRow keyed on
 * template_id. Reads catch exceptions: a permission lookup yields null when nothing is found, and
 * the template list yields an empty list.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTemplateTableColumnsValues;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;

public final class DbHelperCircleCarPermission {

    public static CircleCarPermission getCircleCarPermission(String myUserId, String circleId, String carId) {
        // This stays null when no row matches or the query throws, so callers must check for null,
        // unlike DbHelperCarInfo.getCarInfo, which returns an empty object.
        CircleCarPermission dataObject = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // A row must match both circle_id and car_id, and only the first match is restored.
            cursor = db.rawQuery("SELECT * FROM circle_car_permission WHERE circle_id=? AND car_id=?;",
                    new String[]{
                            circleId,
                            carId
                    });

            if (cursor != null && cursor.moveToNext()) {
                dataObject = new CircleCarPermission();
                dataObject.restore(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

        return dataObject;
    }

    public static ArrayList<CircleCarPermissionTemplate> getCircleCarPermissionTemplateList(String myUserId) {
        ArrayList<CircleCarPermissionTemplate> dataObject = new ArrayList<CircleCarPermissionTemplate>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Rows are sorted by template_type and then by _id, so templates of the same type keep
            // their _id order.
            cursor = db.rawQuery("SELECT * FROM circle_car_permission_template ORDER BY +template_type ASC, _id ASC;",
                    null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CircleCarPermissionTemplate carPermissionTemplate = new CircleCarPermissionTemplate();
                    carPermissionTemplate.restore(cursor);
                    dataObject.add(carPermissionTemplate);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

        return dataObject;
    }

    public static void addCircleCarPermissionDefaultTemplate(String myUserId,
                                                             ArrayList<ContentValues> circleCarPermissionTemplateList) {
        // A null list returns before the database is opened; an empty list still deletes the
        // existing defaults and inserts nothing.
        if (circleCarPermissionTemplateList == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();

            String delWhere = "template_type=?";

            // 清除原有默认模板数据
            db.delete("circle_car_permission_template", delWhere,
                    new String[]{"1"});

            // Null items are skipped, and the result of each insert is not checked.
            for (ContentValues item : circleCarPermissionTemplateList) {
                if (item != null) {
                    // 添加数据
                    db.insert("circle_car_permission_template", null, item);
                }
            }

            // Marked successful only if the delete and every insert ran without throwing, so the
            // defaults are replaced as a single transaction.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
    }

    public static String addCircleCarPermissionTemplate(String myUserId,
                                                        CircleCarPermissionTemplate circleCarPermissionTemplate) {
        if (circleCarPermissionTemplate == null) {
            return null;
        }
        // These fields are set on the caller's object before getAllContentValues runs, so the
        // object is changed even when the save then fails.
        String templateId = CircleCarPermissionTemplateTableColumnsValues.getTemplateId();
        circleCarPermissionTemplate.templateId = templateId;
        circleCarPermissionTemplate.templateType = "2";
        // The method returns null for a null template or a failed save, and the new template id
        // otherwise.
        if (!saveCircleCarPermissionTemplate(myUserId, circleCarPermissionTemplate.getAllContentValues())) {
            return null;
        }
        return templateId;
    }

    public static boolean saveCircleCarPermissionTemplate(String myUserId, ContentValues values) {
        // The key is read from the values themselves; a null values argument throws here, since
        // nothing in this method catches it.
        String templateId = values.getAsString("template_id");
        return !DbUtils.updateOrInsertOneRow(
                OpenHelperUserData.getWritableDb(myUserId),
                "circle_car_permission_template",
                values,
                "template_id=?",
                new String[]{templateId}).isFail();

    }

    public static boolean deleteCircleCarPermissionTemplate(String myUserId, String templateId) {
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // The method returns true only when at least one row was removed, so an unknown
            // templateId gives false.
            int del = db.delete("circle_car_permission_template",
                    "template_id=?",
                    new String[]{templateId});

            return del > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
