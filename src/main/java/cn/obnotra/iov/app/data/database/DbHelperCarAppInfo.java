/*
 * Stores the list of in-car applications in the car_application table of each user's database, one
 * row per app_id and cid pair. Writes go through CarAppTable's builder, which sets the cid on the
 * caller's values, and through DbUtils.updateOrInsertOneRow keyed on app_id and cid.
 * saveCarAppList does the same for many cars inside one transaction. getCarAppList rebuilds
 * CarAppInfo objects and parses the labels and pictures columns from JSON, while the delete
 * methods remove all apps, one car's apps, or one app of one car.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.applicationopen.model.LabelInfo;
import cn.obnotra.iov.app.data.database.table.CarAppTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DbHelperCarAppInfo {

    /**
     * Counts apps across every car of this user; returns 0 when the cursor has no row or anything
     * throws.
     */
    public static int getAllAppCount(String myUserid) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserid);
            String queryString = "select count(*) from car_application";
            cursor = db.rawQuery(queryString, null);
            // count(*) 只返回一行，数量在第一列
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return 0;
    }

    public static ArrayList<CarAppInfo> getCarAppList(String myUserId, String cid) {
        ArrayList<CarAppInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Only apps of the given car are read, in table order.
            cursor = db.rawQuery("select * from car_application where cid=?;", new String[]{cid});
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    CarAppInfo appInfo = new CarAppInfo();
                    appInfo.app_id = cursor.getString(cursor.getColumnIndex("app_id"));
                    appInfo.app_name = cursor.getString(cursor.getColumnIndex("app_name"));
                    appInfo.app_icon = cursor.getString(cursor.getColumnIndex("app_icon"));
                    appInfo.app_status = cursor.getInt(cursor.getColumnIndex("app_status"));
                    appInfo.app_intro = cursor.getString(cursor.getColumnIndex("app_intro"));
                    appInfo.app_detail = cursor.getString(cursor.getColumnIndex("app_detail"));
                    String app_labels = cursor.getString(cursor.getColumnIndex("app_labels"));
                    String app_pics = cursor.getString(cursor.getColumnIndex("app_pics"));
                    // Labels are parsed before pictures, so a bad labels value also leaves
                    // app_pics unparsed. The empty catch keeps the row in the list with whatever
                    // fields were already set.
                    try {
                        Type labelType = new TypeToken<List<LabelInfo>>() {}.getType();
                        appInfo.labels = MyJsonUtils.jsonToBean(app_labels, labelType);
                        Type picType = new TypeToken<List<String>>() {}.getType();
                        appInfo.app_pics = MyJsonUtils.jsonToBean(app_pics, picType);
                    } catch (Exception e) {
                    }
                    appInfo.app_org = cursor.getString(cursor.getColumnIndex("app_org"));
                    appInfo.app_org_authorize = cursor.getInt(cursor.getColumnIndex("app_org_authorize"));
                    appInfo.app_url = cursor.getString(cursor.getColumnIndex("app_url"));
                    appInfo.app_req_version = cursor.getString(cursor.getColumnIndex("app_req_version"));
                    appInfo.red_dot_status = cursor.getInt(cursor.getColumnIndex("red_dot_status"));
                    appInfo.title = cursor.getString(cursor.getColumnIndex("title"));
                    // The content column is read into val.
                    appInfo.val = cursor.getString(cursor.getColumnIndex("content"));
                    appInfo.unit = cursor.getString(cursor.getColumnIndex("unit"));
                    appInfo.bgcolor = cursor.getString(cursor.getColumnIndex("bgcolor"));
                    appInfo.display_mode = cursor.getInt(cursor.getColumnIndex("display_mode"));
                    dataObject.add(appInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    public static boolean saveCarAppInfo(String myUserId, String cid, ContentValues cv) {
        // The builder starts from cv and sets the cid, so the stored row carries the car it was
        // saved for. The app_id used in the key is read from the built values.
        ContentValues contentValues = new CarAppTable.ContentValuesBuilder(cv).carId(cid).build();
        String app_id = contentValues.getAsString("app_id");
        return !DbUtils.updateOrInsertOneRow(
                OpenHelperUserData.getWritableDb(myUserId),
                "car_application",
                contentValues,
                "app_id=? and cid=?",
                new String[]{app_id, cid}
        ).isFail();
    }

    /**
     * Returns true for an empty map, because the transaction is still marked successful with
     * nothing written.
     */
    public static boolean saveCarAppList(String myUserId, Map<String, List<ContentValues>> cars_apps) {
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            for (String cid : cars_apps.keySet()) {
                if (MyTextUtils.isEmpty(cid)) {
                    continue;
                }
                List<ContentValues> carApps = cars_apps.get(cid);
                if (null == carApps) {
                    continue;
                }
                for (ContentValues cv : carApps) {
                    if (null == cv) {
                        continue;
                    }

                    // app_id is read from the caller's values before the builder copies them, and
                    // it forms the upsert key together with cid.
                    String app_id = cv.getAsString("app_id");
                    cv = new CarAppTable.ContentValuesBuilder(cv)
                            .carId(cid)
                            .build();
                    if (db != null) {
                        isSuccess = !DbUtils.updateOrInsertOneRow(
                                db,
                                "car_application",
                                cv,
                                "app_id=? and cid=?",
                                new String[]{app_id, cid}
                        ).isFail();
                        // Returning here skips setTransactionSuccessful, so the transaction stays
                        // unmarked; finally still passes db to DbUtils.endTransaction.
                        if (!isSuccess) {
                            return false;
                        }
                    }
                }
            }
            // Reached only when no upsert failed. Entries skipped for an empty cid, a null list or
            // null values do not stop the commit.
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
        return isSuccess;
    }

    /**
     * 删除指定用户id下所有车的应用列表
     */
    public static boolean deleteAllCarApps(String myUserId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db != null) {
                db.delete("car_application", null, null);
            }
            // Success is set whenever no exception occurs, even when db is null, and the deleted
            // row count is not checked.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 删除指定用户id的指定汽车的应用列表
     */
    public static boolean deleteCarApps(String myUserId, String carid) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db != null) {
                int rows = db.delete("car_application", "cid=?", new String[]{carid});
                // delete returns zero or more rows, so this reports true even for a car with no
                // apps. The result is false only when db is null or the call throws.
                if (rows > -1) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 删除指定app的信息，根据app_id和cid来删除
     */
    public static boolean deleteAppInfo(String myUserId, String appId, String cid) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db != null) {
                // Follows the same rule but matches app_id and cid together, so the same app on
                // other cars is kept.
                int rows = db.delete("car_application", "app_id=? and cid=?", new String[]{appId, cid});
                if (rows > -1) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }
}
