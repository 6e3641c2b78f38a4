/*
 * Reads and writes rows of the car_info table in the per-user database that OpenHelperUserData
 * opens for myUserId. Cursor rows become CarInfo objects through restore, and writes go as
 * ContentValues through DbUtils.updateOrInsertOneRow with car_id as the key. The read methods
 * catch exceptions and return what they have collected, so callers get an empty list or an
 * unfilled CarInfo, not an error. saveMyCarList replaces an owner's car set inside one
 * transaction. It first blanks owner_id on the owner's rows, then writes each incoming car with
 * owner_id set to myUserId, so cars left out of the list stay in the table but drop out of the
 * owner's list.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DbHelperCarInfo {

    /**
     * 获取用户车列表，失败返回empty集合
     * @param myUserId
     * @return
     */
    public static ArrayList<CarInfo> getMyCarList(String myUserId) {
        // The list is created before the query, so a failed open or query still returns an empty
        // list and never null.
        ArrayList<CarInfo> dataObject = new ArrayList<CarInfo>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Rows whose owner_id was blanked by saveMyCarList no longer match this filter, even
            // though the rows themselves remain in the table.
            cursor = db.rawQuery("select * from car_info where owner_id=?;", new String[]{myUserId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CarInfo carInfo = new CarInfo();
                    // A new CarInfo is made for each row, so each list entry holds only the values
                    // of its own row.
                    carInfo.restore(cursor);
                    dataObject.add(carInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on every path, including when the open or query threw and cursor is still
            // null.
            DbUtils.closeCursor(cursor);
        }

        return dataObject;
    }

    /**
     * 获取已绑定车辆列表
     * @param myUserId
     * @return
     */
    public static ArrayList<CarInfo> getMyBoundCarList(String myUserId) {
        ArrayList<CarInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // Same walk as getMyCarList, but only rows whose car_device_bind_status equals 1 are
            // returned.
            cursor = db.rawQuery("select * from car_info where owner_id=? and car_device_bind_status=?;",
                    new String[]{myUserId, "1"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CarInfo carInfo = new CarInfo();
                    carInfo.restore(cursor);
                    dataObject.add(carInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

        return dataObject;
    }

    /**
     * 删除指定联系人名下车辆的信息
     * @param myUserId
     * @param ownerIds
     */
    @Deprecated
    public static void wipeCarInfo(String myUserId, String... ownerIds) {
        SQLiteDatabase db = null;
        // Builds one placeholder for each owner id; for example, three ids give "(?,?,?)" and one
        // id gives "(?)".
        StringBuffer ownerStr = new StringBuffer("(");
        final int size = ownerIds.length;
        for (int i = 0; i < size; i++) {
            ownerStr.append("?");
            if (i != size - 1)
                ownerStr.append(",");
        }
        ownerStr.append(")");
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            String where = "owner_id in " + ownerStr;
            // The ids bind to the placeholders in order, and their count matches because the
            // placeholder string was built from ownerIds.length.
            db.delete("car_info", where, ownerIds);
            // Reached only if the delete did not throw; the finally block ends the transaction
            // either way.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("wipeCarInfo", Arrays.toString(ownerIds) + ":擦除联系人车信息失败");
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
    }

    /**
     * 保存一个车辆数据<br>
     * 成功返回true，否则返回false
     */
    public static boolean saveCarInfo(String myUserId, String carId, ContentValues values) {
        // The builder starts from the caller's values and then sets car_id to carId, so the stored
        // key matches the car_id=? selection below even if values carried another car_id or none.
        ContentValues contentValues = new CarInfoTable.ContentValuesBuilder(values).carId(carId).build();
        // The method returns true exactly when the helper's result does not report failure.
        return !DbUtils.updateOrInsertOneRow(
                OpenHelperUserData.getWritableDb(myUserId),
                "car_info",
                contentValues,
                "car_id=?",
                new String[]{carId}).isFail();
    }

    /**
     * 删除指定车辆
     */
    public static boolean deleteCarInfo(String myUserId, String cid) {
        boolean success;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // The match is on car_id alone, so the car is removed whichever owner_id it has.
            int result = db.delete("car_info",
                    "car_id=?;",
                    new String[]{cid});
            if (result > -1) {
                success = true;
            } else {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * 获取指定车辆数据，无则返回空对象
     */
    public static CarInfo getCarInfo(String myUserId, String carId) {
        // This same empty object is returned for a blank carId, a failed query and a missing row,
        // so callers cannot tell these cases apart.
        CarInfo dataObject = new CarInfo();
        if (MyTextUtils.isBlank(carId)) {
            return dataObject;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery("select * from car_info where car_id=?;", new String[]{carId});

            // Only the first matching row is restored; any further rows with the same car_id are
            // ignored.
            if (cursor != null && cursor.moveToNext()) {
                dataObject.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

        return dataObject;
    }

    /**
     * 保存车辆列表<br>
     *     列表中包含的车辆都会放到myUserId名下，<br>
     *     数据库中原属myUserId名下的车辆先将owner_id置空
     * @param myUserId
     * @param valuesList
     * @return 成功true 失败false
     */
    public static boolean saveMyCarList(String myUserId, List<ContentValues> valuesList) {
        boolean writeSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            String where = "owner_id=?";

            /** 整体更新策略 先将名下所有车的owner_id置空，再覆盖插入 **/
            ContentValues blackUserIdValues = new CarInfoTable.ContentValuesBuilder().ownerId("").build();
            db.update("car_info", blackUserIdValues, where, new String[]{myUserId});


            /** 进入insert or update 车数据模式 **/
            for (ContentValues values : valuesList) {
                // Null entries are skipped and do not change the result.
                if (values == null) {
                    continue;
                }
                // The key comes from the incoming values, and ownerId then assigns every written
                // car to myUserId.
                String carId = values.getAsString("car_id");
                ContentValues contentValues = new CarInfoTable.ContentValuesBuilder(values)
                        .ownerId(myUserId).build();

                writeSuccess = !DbUtils.updateOrInsertOneRow(
                        db,
                        "car_info",
                        contentValues,
                        "car_id=?",
                        new String[]{carId}).isFail();
                // Returning here skips setTransactionSuccessful, so the transaction is ended
                // without being marked successful; the finally block still runs.
                if (!writeSuccess) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            // This is set again because the loop may not run; for example, an empty list or a list
            // of only nulls leaves it false from the start, yet after the blanking update the
            // method still reports true.
            writeSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }
        return writeSuccess;
    }

}
