/*
 * Creates the report_data table from the ReportDataInfo class through DbUtils. It also offers a
 * builder for one car's daily report: its owner, its day, and the day, event, medal, plan, tip and
 * banner payloads.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.ReportDataInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Table report_data: one row per car and day of the car report; columns of ReportDataInfo. */
public final class ReportDataTable {

    public static void createTable(SQLiteDatabase db) {
        // The pair of car_id and day_time is unique, so each car has at most one report per
        // day_time value. A NULL in either column escapes the rule.
        DbUtils.createTable(db, "report_data", ReportDataInfo.class, "UNIQUE(car_id, day_time)");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder carId(Object v) {
            return put("car_id", v);
        }

        public ContentValuesBuilder ownerId(Object v) {
            return put("owner_id", v);
        }

        /**
         * Writes day_time, one half of the unique key; set it together with carId.
         */
        public ContentValuesBuilder dayTime(Object v) {
            return put("day_time", v);
        }

        /**
         * The payload setters store whatever object they are given; an object of a type put does
         * not handle is stored as its toString text.
         */
        public ContentValuesBuilder dayData(Object v) {
            return put("day_data", v);
        }

        public ContentValuesBuilder eventData(Object v) {
            return put("event_data", v);
        }

        public ContentValuesBuilder medalData(Object v) {
            return put("medal_data", v);
        }

        public ContentValuesBuilder monthMedals(Object v) {
            return put("month_medals", v);
        }

        public ContentValuesBuilder eventPlanData(Object v) {
            return put("event_plan_data", v);
        }

        public ContentValuesBuilder tipData(Object v) {
            return put("tip_data", v);
        }

        public ContentValuesBuilder bannerYear(Object v) {
            return put("banner_year", v);
        }
    }
}
