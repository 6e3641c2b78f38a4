/*
 * Opens one SQLite database per user id and caches a helper for each id in a static map. init must
 * first store the application context, and then getWritableDb and getReadableDb look up or create
 * the user's helper under a lock. When the database file is first created, onCreate builds every
 * table, partly through the table classes and partly through DbUtils from content classes.
 * Failures from a missing init, an empty id or opening the file are printed and turned into a null
 * return.
 */
package cn.obnotra.iov.app.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.obnotra.iov.app.data.database.table.AddFriendsMsgTable;
import cn.obnotra.iov.app.data.database.table.CarAppTable;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.table.CircleAvatarTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTemplateTableColumnsValues;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.data.database.table.GroupMemberTable;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.table.NotifyMsgTable;
import cn.obnotra.iov.app.data.database.table.NotifySummaryTable;
import cn.obnotra.iov.app.data.database.table.PopupMsgTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.data.database.table.PushMessageTable;
import cn.obnotra.iov.app.data.database.table.ReportDataTable;
import cn.obnotra.iov.app.data.database.table.ServerContactTable;
import cn.obnotra.iov.app.data.database.table.TracePasswordTable;
import cn.obnotra.iov.app.data.database.table.UserInfoTable;
import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.content.FindCache;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * One database per user ("user_<uid>.db") holding that user's chats, groups, cars, contacts and
 * caches. init must run before any access; the getters return null on any failure.
 */
public final class OpenHelperUserData extends SQLiteOpenHelper {

    private static final String TAG = OpenHelperUserData.class.getSimpleName();

    /**
     * onCreate builds the whole schema at this version.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Holds the application context only, so the cached helpers keep no activity alive.
     */
    private static Context sContext;
    /**
     * Keyed by user id; each user gets one helper, and so one connection, for the life of the
     * process.
     */
    private static final Map<String, OpenHelperUserData> sHelpers = new HashMap<>();

    private OpenHelperUserData(Context context, String userId) {
        // For user id "42" the file is user_42.db.
        super(context, "user_" + userId + ".db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the user's file does not exist yet, on the first getWritableDatabase or
        // getReadableDatabase call for that user.
        Log.d(TAG, "Creating user database");
        MessageTable.createTable(db);
        // The same message schema is created a second time under the table name
        // public_helper_message.
        MessageTable.createTable(db, "public_helper_message");
        AddFriendsMsgTable.createTable(db);
        NotifyMsgTable.createTable(db);
        NotifySummaryTable.createTable(db);
        GroupChatTable.createTable(db);
        // The UNIQUE(group_id) constraint allows at most one row per group id in this table.
        DbUtils.createTable(db, "group_info", GroupInfo.class, "UNIQUE(group_id)");
        GroupMemberTable.createTable(db);
        UserInfoTable.createTable(db);
        TracePasswordTable.createTable(db);
        CarInfoTable.createTable(db);
        CarAppTable.createTable(db);
        CircleAvatarTable.createTable(db);
        CircleCarPermissionTable.createTable(db);
        CircleCarPermissionTemplateTableColumnsValues.createTable(db);
        DbUtils.createTable(db, "circle_team_info", CircleTeamInfo.class, "UNIQUE(group_id)");
        MerchantInfoTable.createTable(db);
        PublicInfoTable.createTable(db);
        PopupMsgTable.createTable(db);
        PushMessageTable.createTable(db);
        ReportDataTable.createTable(db);
        ServerContactTable.createTable(db);
        // Created without an extra constraint, so find_cache accepts duplicate rows for the same
        // data.
        DbUtils.createTable(db, "find_cache", FindCache.class);
        DbHelperKPlayerConfig.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Exceptions from getInstance (no init, null or empty id) and from opening the file all end in
     * a null return, so callers must check for null.
     */
    public static SQLiteDatabase getWritableDb(String userId) {
        try {
            return getInstance(userId).getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SQLiteDatabase getReadableDb(String userId) {
        try {
            return getInstance(userId).getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Keeps the application context. Later calls are ignored. */
    public static synchronized void init(Context context) {
        if (sContext == null) {
            // getApplicationContext keeps only the process-wide context, whatever context the
            // caller passed.
            sContext = context.getApplicationContext();
        }
    }

    /**
     * synchronized stops two threads from each creating a helper for the same user id and
     * replacing each other's entry in the map.
     */
    private static synchronized OpenHelperUserData getInstance(String userId) {
        if (sContext == null) {
            // Without init, no context exists to open a file with, so access fails at once.
            throw new RuntimeException(":必须先调用init方法");
        }
        // An empty id is refused because it would name a file shared by no real user.
        if (userId == null || userId.isEmpty()) {
            throw new IllegalArgumentException(":没有用户id");
        }
        OpenHelperUserData helper = sHelpers.get(userId);
        if (helper == null) {
            helper = new OpenHelperUserData(sContext, userId);
            sHelpers.put(userId, helper);
        }
        return helper;
    }
}
