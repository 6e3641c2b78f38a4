/*
 * Reads and writes per-car rows of the report_data table in the per-user database opened through
 * OpenHelperUserData. Each reader queries by car_id, decodes one JSON column per row with
 * MyJsonUtils (or restores whole rows into ReportDataInfo), and closes the cursor in finally.
 * saveReportData upserts one row per day_time and car_id inside one transaction and can first
 * blank the event plan and banner columns. clearReportCache empties the table for every car. When
 * a read throws, the exception is printed and the rows gathered so far are returned, except in
 * getRptDataList, which returns null.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.ReportDataInfo;
import cn.obnotra.iov.app.data.database.table.ReportDataTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class DbHelperReportInfo {
    private static final String TAG = "DbHelperReportInfo";

    /**
     * Each row's event_data holds a JSON array. The rows' arrays are joined newest day first, so
     * events of later days come before those of earlier days. A row that decodes to null adds
     * nothing.
     */
    public static List<Event> getCarEvents(String myUserId, String carId) {
        ArrayList<Event> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            StringBuilder queryStr = new StringBuilder("select ");
            queryStr.append("event_data ")
                    .append("from ").append("report_data")
                    .append(" where ").append("car_id").append("=? ")
                    .append(" order by day_time desc;");
            cursor = db.rawQuery(queryStr.toString(), new String[]{carId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The anonymous TypeToken subclass keeps the generic List<Event> type, so Gson
                    // builds Event elements instead of generic maps.
                    List<Event> events = MyJsonUtils.jsonToBean(cursor.getString(0),
                            new TypeToken<List<Event>>() {
                            }.getType());
                    if (events != null) {
                        dataObject.addAll(events);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }


    public static List<ReportDataBean.DayData> getRptDataList(String myUserId, String carId,
                                                              long time) {
        // The subtracted span is 30 days counted in seconds (2,592,000), so it only fits a time in
        // seconds; for time 1,700,000,000 the lower bound is 1,697,408,000.
        long time30 = time - 30 * 24 * 60 * 60;
        ArrayList<ReportDataBean.DayData> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            StringBuilder queryStr = new StringBuilder("select ");
            queryStr.append("day_data")
                    .append(" from ").append("report_data")
                    .append(" where ").append("car_id").append("=? ")
                    .append(" and ").append("day_time").append("<?")
                    .append(" and ").append("day_time").append(">?")
                    .append(" order by day_time asc;");
            // Both bounds are strict, so a row whose day_time equals time or time30 is left out.
            // The rows come back oldest first, unlike the other readers.
            cursor = db.rawQuery(queryStr.toString(), new String[]{carId, time + "", time30 + ""});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ReportDataBean.DayData data = MyJsonUtils.jsonToBean(cursor.getString(0),
                            ReportDataBean.DayData.class);
                    if (data != null) {
                        dataObject.add(data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This reader returns null on failure rather than a partial list, so its callers have
            // to check for null.
            return null;
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return dataObject;
    }

    /**
     * Produces one medal per row from medal_data, newest day first. Blank column values are
     * skipped before decoding, and so are values that decode to null.
     */
    public static List<ReportDataBean.CommonMedal> getCarDayMedals(String myUserId, String carId) {
        ArrayList<ReportDataBean.CommonMedal> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            StringBuilder queryStr = new StringBuilder("select ");
            queryStr.append("medal_data ")
                    .append("from ").append("report_data")
                    .append(" where ").append("car_id").append("=? ")
                    .append(" order by day_time desc;");
            cursor = db.rawQuery(queryStr.toString(), new String[]{carId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String dayStr = cursor.getString(0);
                    if (MyTextUtils.isNotBlank(dayStr)) {
                        ReportDataBean.CommonMedal commonMedal = MyJsonUtils.jsonToBean(dayStr,
                                ReportDataBean.CommonMedal.class);
                        if (commonMedal != null) {
                            dataObject.add(commonMedal);
                        }
                    }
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
     * Works the same way as getCarDayMedals but reads the month_medals column, one medal per day
     * row.
     */
    public static List<ReportDataBean.CommonMedal> getCarMonthMedals(String myUserId, String carId) {
        ArrayList<ReportDataBean.CommonMedal> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            StringBuilder queryStr = new StringBuilder("select ");
            queryStr.append("month_medals")
                    .append(" from ").append("report_data")
                    .append(" where ").append("car_id").append("=? ")
                    .append(" order by day_time desc;");
            cursor = db.rawQuery(queryStr.toString(), new String[]{carId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String dayStr = cursor.getString(0);
                    if (MyTextUtils.isNotBlank(dayStr)) {
                        ReportDataBean.CommonMedal commonMedal = MyJsonUtils.jsonToBean(dayStr,
                                ReportDataBean.CommonMedal.class);
                        if (commonMedal != null) {
                            dataObject.add(commonMedal);
                        }
                    }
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
     * Every column of each matching row is handed to ReportDataInfo.restore, newest day first. The
     * list is empty when the car has no rows.
     */
    public static List<ReportDataInfo> getReportData(String myUserId, String carId) {
        List<ReportDataInfo> dataObject = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            StringBuilder queryStr = new StringBuilder("select ");
            queryStr.append("*")
                    .append(" from ").append("report_data")
                    .append(" where ").append("car_id").append("=? ")
                    .append(" order by day_time desc;");
            cursor = db.rawQuery(queryStr.toString(), new String[]{carId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ReportDataInfo dataInfo = new ReportDataInfo();
                    dataInfo.restore(cursor);
                    dataObject.add(dataInfo);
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
     * Returns false for a null list, and for an empty list when no clearing is asked for. With
     * clearing asked and an empty list, the clear is committed, but false is still returned,
     * because isSuccess is set only inside the row loop.
     */
    public static boolean saveReportData(String myUserId, String carId, boolean isClearEventPlan,
                                         List<ContentValues> data) {
        boolean isSuccess = false;
        if (data == null) {
            return isSuccess;
        }
        if (!isClearEventPlan && data.isEmpty()) {
            return isSuccess;
        }
        boolean isDel = false;
        SQLiteDatabase db = null;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            db.beginTransaction();
            if (isClearEventPlan) {
                ContentValues values = new ContentValues();
                values.put("event_plan_data", "");
                values.put("banner_year", "");
                // Blanks event_plan_data and banner_year for the car's rows. The outcome is only
                // logged and never stops the save.
                isDel = !DbUtils.updateOrInsertOneRow(db, "report_data", values
                        , "car_id=?", new String[]{carId}).isFail();
            }
            Log.i(TAG, ":清除tip数据和banner数据" + (isDel ? " 成功" : " 失败"));
            for (ContentValues dataItem : data) {
                if (dataItem == null) {
                    continue;
                }
                // day_time is taken from the incoming values and used with carId as the row key,
                // so each day of a car maps to a single row.
                String dayTime = dataItem.getAsString("day_time");
                // The builder stamps the row with the car id and the owner's user id before it is
                // written.
                ContentValues contentValues = new ReportDataTable.ContentValuesBuilder(dataItem)
                        .carId(carId)
                        .ownerId(myUserId)
                        .build();
                isSuccess = !DbUtils.updateOrInsertOneRow(db, "report_data",
                        contentValues, "day_time=? and car_id=?",
                        new String[]{dayTime, carId}).isFail();
                if (!isSuccess) {
                    Log.i(TAG, ":存储用车报告数据失败，day=" + dayTime + " contentValues= "
                            + contentValues.toString());
                    // Leaves before setTransactionSuccessful, so the transaction is not marked
                    // successful when DbUtils.endTransaction runs in finally. The blanking step
                    // and the rows already written are therefore not committed.
                    return false;
                }
            }
            // Reached only when every non-null item was written. isSuccess then reflects the last
            // row.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            DbUtils.endTransaction(db);
        }
        return isSuccess;
    }

    public static boolean clearReportCache(String myUserId) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            // With no where clause, the delete removes every car's rows. delete returns a row
            // count, so the check is true whenever the call does not throw.
            isSuccess = db.delete("report_data", null, null) > -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
