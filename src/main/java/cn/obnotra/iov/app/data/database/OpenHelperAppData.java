/*
 * Keeps one SQLiteOpenHelper for the app-wide app_data.db, which does not depend on the user, at
 * schema version 3. init must run with a Context before getWritableDb or getReadableDb is called.
 * Both return null on any failure. onCreate builds all four tables. onUpgrade steps through the
 * versions one at a time.
 */
package cn.obnotra.iov.app.data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.obnotra.iov.app.data.database.table.AccountTable;
import cn.obnotra.iov.app.data.database.table.BaiduCityTable;
import cn.obnotra.iov.app.data.database.table.GeocodingAddressTable;
import cn.obnotra.iov.app.data.database.table.NewMergeTraceLabelTable;
import cn.obnotra.iov.app.util.Log;

public final class OpenHelperAppData extends SQLiteOpenHelper {

    private static final String TAG = OpenHelperAppData.class.getSimpleName();

    private static final String DATABASE_NAME = "app_data.db";

    private static final int DATABASE_VERSION = 3;

    /**
     * Written only in the synchronized init and read through the synchronized getInstance.
     */
    private static volatile OpenHelperAppData sInstance;

    private OpenHelperAppData(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * A fresh install gets every table at the current version, so onUpgrade does not run for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "Creating app_data database");
        
        AccountTable.createTable(db);
        GeocodingAddressTable.createTable(db);
        BaiduCityTable.createTable(db);

        NewMergeTraceLabelTable.createTable(db);
    }
    private void logUpgrade(int version) {
        Log.i(TAG, "upgrade to version:" + version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading

        if (oldVersion == 1) {
            try {
                BaiduCityTable.createTable(db);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v1 to v2");
            }
            oldVersion = 2;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 2) {
            try {
                NewMergeTraceLabelTable.createTable(db);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v2 to v3");
            }
            oldVersion = 3;
            logUpgrade(oldVersion);
        }

    }

    /**
     * Returns null on failure. This includes a missing init, because the RuntimeException from
     * getInstance is caught here, so callers must check for null.
     */
    public static SQLiteDatabase getWritableDb() {
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    public static SQLiteDatabase getReadableDb() {
        SQLiteDatabase db = null;
        try {
            db = getInstance().getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            // Holds the application context, so the long-lived singleton does not keep a
            // shorter-lived context such as an Activity alive.
            sInstance = new OpenHelperAppData(context.getApplicationContext());
        }
    }

    private static synchronized OpenHelperAppData getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

}
