/*
 * Creates the cache table for reverse-geocoded addresses, one row per location key.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

/** Table geocoding_address in app_data.db: reverse-geocoded addresses keyed by location key. */
public final class GeocodingAddressTable {

    public static void createTable(SQLiteDatabase db) {
        // lat and lng are REAL and update_time is INTEGER. The UNIQUE location_key means a lookup
        // by key finds at most one cached address.
        db.execSQL("CREATE TABLE IF NOT EXISTS geocoding_address (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " location_key TEXT UNIQUE, lat REAL, lng REAL, coordinate_type TEXT, address_province TEXT,"
                + " address_city TEXT, address_district TEXT, address_street TEXT, address_street_number TEXT,"
                + " address_business TEXT, address_formatted TEXT, update_time INTEGER)");
    }
}
