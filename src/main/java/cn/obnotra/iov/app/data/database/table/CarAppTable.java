/*
 * Creates the car_application table, where each row holds one app's listing and display data for
 * one car, and provides a builder with one chained setter per column. The composite UNIQUE(app_id,
 * cid) lets the same app appear once for each car. A repeated pair is rejected unless the insert
 * uses a conflict rule such as replace.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** Table car_application: the apps of each car (cid), one row per app and car. */
public final class CarAppTable {

    public static void createTable(SQLiteDatabase db) {
        // The setters below must match these column names exactly. app_status, app_org_authorize,
        // red_dot_status and display_mode are INTEGER and the rest are TEXT, yet every setter
        // takes Object, so type handling rests on BaseContentValuesBuilder.put. SQLite converts
        // numeric text to an integer in the INTEGER columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS car_application (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, app_id TEXT,"
                + " app_name TEXT, app_icon TEXT, app_status INTEGER, app_intro TEXT, app_detail TEXT, app_labels TEXT, app_pics TEXT,"
                + " app_org TEXT, app_org_authorize INTEGER, app_url TEXT, app_req_version TEXT, red_dot_status INTEGER, title TEXT,"
                + " content TEXT, unit TEXT, bgcolor TEXT, display_mode INTEGER, UNIQUE(app_id, cid))");
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder<ContentValuesBuilder> {
        public ContentValuesBuilder() {
        }

        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        /**
         * Writes cid, one half of the unique key; set it together with appId when inserting.
         */
        public ContentValuesBuilder carId(Object v) {
            return put("cid", v);
        }

        public ContentValuesBuilder appId(Object v) {
            return put("app_id", v);
        }

        public ContentValuesBuilder appName(Object v) {
            return put("app_name", v);
        }

        public ContentValuesBuilder appIcon(Object v) {
            return put("app_icon", v);
        }

        public ContentValuesBuilder appStatus(Object v) {
            return put("app_status", v);
        }

        public ContentValuesBuilder appIntro(Object v) {
            return put("app_intro", v);
        }

        public ContentValuesBuilder appDetail(Object v) {
            return put("app_detail", v);
        }

        public ContentValuesBuilder appLabels(Object v) {
            return put("app_labels", v);
        }

        public ContentValuesBuilder appPics(Object v) {
            return put("app_pics", v);
        }

        public ContentValuesBuilder appOrg(Object v) {
            return put("app_org", v);
        }

        /**
         * The method name drops the org part; it writes app_org_authorize.
         */
        public ContentValuesBuilder appAuthorize(Object v) {
            return put("app_org_authorize", v);
        }

        public ContentValuesBuilder appUrl(Object v) {
            return put("app_url", v);
        }

        public ContentValuesBuilder appReqVersion(Object v) {
            return put("app_req_version", v);
        }

        /**
         * Writes red_dot_status, an INTEGER column; a Boolean passed here is stored as 1 or 0.
         */
        public ContentValuesBuilder redDotstatus(Object v) {
            return put("red_dot_status", v);
        }

        public ContentValuesBuilder appTitle(Object v) {
            return put("title", v);
        }

        public ContentValuesBuilder appContent(Object v) {
            return put("content", v);
        }

        public ContentValuesBuilder appUnit(Object v) {
            return put("unit", v);
        }

        public ContentValuesBuilder appBgColor(Object v) {
            return put("bgcolor", v);
        }

        public ContentValuesBuilder appDisplayMode(Object v) {
            return put("display_mode", v);
        }
    }
}
