/*
 * Keeps the city list for offline maps in the app-wide baiducity table. Rows become
 * PeldenoOfflineMapSearchRecord objects through cursorToData and go back to columns through
 * getContentValues. saveBaiduCityData upserts records by city_id inside one transaction,
 * clearTable empties the table, and the query methods read all rows, one city by id, or cities
 * whose name contains some text. Exceptions are printed and turn into empty lists, null or false.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.setting.offlinemap.PeldenoOfflineMapSearchRecord;

import java.util.ArrayList;
import java.util.List;

public final class DbHelperBaiduCity {

    /**
     * @return 查询到的城市列表
     */
    public static List<PeldenoOfflineMapSearchRecord> getAllCityData() {
        // Rows keep table order. cursorToData returns null only for a null cursor, so every row is
        // added.
        List<PeldenoOfflineMapSearchRecord> cityList = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = OpenHelperAppData.getReadableDb();
            cursor = db.rawQuery("select * from baiducity", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PeldenoOfflineMapSearchRecord data = cursorToData(cursor);
                    if (null != data) {
                        cityList.add(data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return cityList;
    }

    /**
     * 查询百度城市
     *
     * @param cityId 百度城市id
     * @return 查询到的城市数据，未找到或发生异常时为空
     */
    public static PeldenoOfflineMapSearchRecord getDataByCityId(int cityId) {
        PeldenoOfflineMapSearchRecord data = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperAppData.getReadableDb();
            // cityId is an int, so concatenating it into the SQL adds only digits. LIMIT 1 makes
            // the loop run at most once, and data stays null when no row matches.
            String sql = "select * from baiducity where city_id = " + cityId + " limit 1";
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                data = cursorToData(cursor);
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return data;
    }

    /**
     * 清空百度城市表
     *
     * @return 是否成功
     */
    public static boolean clearTable() {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperAppData.getWritableDb();
            if (null != db) {
                int rows = db.delete("baiducity", null, null);
                // delete returns a count of zero or more, so any delete that does not throw
                // reports success.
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
     * 保存百度城市数据
     *
     * @param data 百度城市列表
     * @return 是否成功
     */
    public static boolean saveBaiduCityData(@NonNull List<PeldenoOfflineMapSearchRecord> data) {
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        // Tracks whether beginTransaction ran, so finally only ends a transaction that was
        // started. If getWritableDb throws, db is still null and endTransaction is skipped.
        boolean inTransaction = false;
        try {
            db = OpenHelperAppData.getWritableDb();
            db.beginTransaction();
            inTransaction = true;
            for (PeldenoOfflineMapSearchRecord cityData : data) {
                if (cityData == null) {
                    continue;
                }
                ContentValues dataItem = getContentValues(cityData);
                if (dataItem == null) {
                    continue;
                }
                // Each record replaces the row with its city_id or adds a new one, and the last
                // outcome decides isSuccess.
                isSuccess = !DbUtils.updateOrInsertOneRow(db, "baiducity", dataItem,
                        "city_id=?",
                        new String[]{String.valueOf(cityData.cityID)}).isFail();
                // 如果操作失败不继续
                if (!isSuccess) {
                    break;
                }
            }
            // Only a run in which every record succeeded is committed. An empty or all-null list
            // leaves isSuccess false, so nothing is marked successful and false is returned. A
            // transaction ended without setTransactionSuccessful rolls back the writes made so
            // far.
            if (isSuccess) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (inTransaction) {
                db.endTransaction();
            }
        }
        return isSuccess;
    }

    /**
     * 根据条件进行查询
     *
     * @param condition 条件
     * @return 符合条件的结果
     */
    public static List<PeldenoOfflineMapSearchRecord> queryList(String condition) {
        List<PeldenoOfflineMapSearchRecord> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = OpenHelperAppData.getReadableDb();

            // is_province descending places rows with larger stored values first.
            String sql = "select * from baiducity where city_name like ? order by is_province desc;";
            // The text is bound inside %...% so it matches anywhere in city_name. Any % or _
            // inside it still acts as a LIKE wildcard, and a null condition becomes the literal
            // text "null".
            cursor = db.rawQuery(sql, new String[]{"%" + condition + "%"});

            if (null != cursor) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PeldenoOfflineMapSearchRecord data = cursorToData(cursor);
                    list.add(data);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                DbUtils.closeCursor(cursor);
            }
        }
        return list;
    }

    /**
     * Writes cityType into is_province and size into city_size, using the same keys that
     * cursorToData reads.
     */
    private static ContentValues getContentValues(PeldenoOfflineMapSearchRecord data) {
        if (data == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("city_name", data.cityName);
        contentValues.put("city_id", data.cityID);
        contentValues.put("is_province", data.cityType);
        contentValues.put("city_size", data.size);
        return contentValues;
    }

    private static PeldenoOfflineMapSearchRecord cursorToData(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        PeldenoOfflineMapSearchRecord data = new PeldenoOfflineMapSearchRecord();
        data.cityID = cursor.getInt(cursor.getColumnIndex("city_id"));
        data.cityName = cursor.getString(cursor.getColumnIndex("city_name"));
        data.size = cursor.getInt(cursor.getColumnIndex(("city_size")));
        // Any is_province value other than 1 maps to 2; for example, a stored 0 or 2 both come
        // back as 2.
        data.cityType = cursor.getInt(cursor.getColumnIndex("is_province")) == 1 ? 1 : 2;
        return data;
    }
}
