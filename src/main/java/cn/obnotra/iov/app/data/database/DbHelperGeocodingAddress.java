/*
 * Reads and writes cached reverse-geocoding results in the shared app database, one row per
 * location key. getAddress fills a result object from the first matching row, and saveAddress
 * updates that row or inserts a new one under the same key. Both open the database through the
 * app-data helper on each call.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

/** Reverse-geocoded addresses in app_data.db (table geocoding_address), keyed by location key. */
public final class DbHelperGeocodingAddress {

    /** The stored address for the key; an empty object when there is none. */
    public static GeoCodingAddressDO getAddress(String locationKey) {
        // The result is never null; when no row matches, the object keeps the values its
        // constructor gives it.
        GeoCodingAddressDO data = new GeoCodingAddressDO();
        Cursor c = null;
        try {
            SQLiteDatabase db = OpenHelperAppData.getReadableDb();
            // If the key occurs more than once, only the first row the cursor returns is read.
            c = db.rawQuery("SELECT * FROM geocoding_address WHERE location_key=?;", new String[]{locationKey});
            if (c != null && c.moveToNext()) {
                data.id = c.getInt(c.getColumnIndex("_id"));
                // The key is copied from the argument, not from the row, since the query already
                // matched it.
                data.locationKey = locationKey;
                data.lat = c.getDouble(c.getColumnIndex("lat"));
                data.lng = c.getDouble(c.getColumnIndex("lng"));
                data.coordinateType = c.getString(c.getColumnIndex("coordinate_type"));
                data.addressProvince = c.getString(c.getColumnIndex("address_province"));
                data.addressCity = c.getString(c.getColumnIndex("address_city"));
                data.addressDistrict = c.getString(c.getColumnIndex("address_district"));
                data.addressStreet = c.getString(c.getColumnIndex("address_street"));
                data.addressStreetNumber = c.getString(c.getColumnIndex("address_street_number"));
                data.addressBusiness = c.getString(c.getColumnIndex("address_business"));
                data.addressFormatted = c.getString(c.getColumnIndex("address_formatted"));
                data.updateTime = c.getLong(c.getColumnIndex("update_time"));
            }
        } catch (Exception e) {
            // Errors are only printed, so a failure part way through returns an object with only
            // some fields filled.
            e.printStackTrace();
        } finally {
            // The cursor is closed in every case, including after an exception.
            DbUtils.closeCursor(c);
        }
        return data;
    }

    /** Stores the address under its locationKey, replacing an older one. */
    public static boolean saveAddress(GeoCodingAddressDO data) {
        ContentValues v = new ContentValues();
        v.put("location_key", data.locationKey);
        v.put("lat", data.lat);
        v.put("lng", data.lng);
        v.put("coordinate_type", data.coordinateType);
        v.put("address_province", data.addressProvince);
        v.put("address_city", data.addressCity);
        v.put("address_district", data.addressDistrict);
        v.put("address_street", data.addressStreet);
        v.put("address_street_number", data.addressStreetNumber);
        v.put("address_business", data.addressBusiness);
        v.put("address_formatted", data.addressFormatted);
        // The stored time is always the save time; any updateTime already in data is ignored.
        v.put("update_time", System.currentTimeMillis());
        // Matching on location_key is what replaces an older entry instead of adding a second row
        // for the same key.
        return !DbUtils.updateOrInsertOneRow(OpenHelperAppData.getWritableDb(), "geocoding_address", v,
                "location_key=?", new String[]{data.locationKey}).isFail();
    }
}
