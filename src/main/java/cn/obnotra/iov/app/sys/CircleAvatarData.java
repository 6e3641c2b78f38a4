/*
 * Keeps a stateless singleton over the circle_avatar table in the user's own database, where rows
 * are keyed by group_id. saveImageStatus writes the status with an update-or-insert, so a group
 * keeps at most one row per key. getCustomLocalUrl reads that row's custom_local_url column.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.data.database.table.CircleAvatarTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;

/** Status of each circle's composed avatar image (table circle_avatar). */
public final class CircleAvatarData {

    private static CircleAvatarData sInstance;

    public static synchronized CircleAvatarData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CircleAvatarData();
        }
        return sInstance;
    }

    /** status: "uncreated", "complete" or "incomplete". */
    public boolean saveImageStatus(String myUserId, String groupId, String status) {
        ContentValues values = new CircleAvatarTable.ContentValuesBuilder().groupId(groupId).imageStatus(status).build();
        // Returns true unless the update-or-insert result reports failure.
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId), "circle_avatar", values,
                "group_id=?", new String[]{groupId}).isFail();
    }

    /** The composed avatar's image URI of a circle, or null when it has none. */
    public String getCustomLocalUrl(String myUserId, String groupId) {
        Cursor cursor = null;
        try {
            cursor = OpenHelperUserData.getReadableDb(myUserId).query("circle_avatar",
                    new String[]{"custom_local_url"}, "group_id=?", new String[]{groupId}, null, null, null);
            // Returns the first row's value, or null when no row matches. Any exception also
            // yields null, and the cursor is closed in finally either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            DbUtils.closeCursor(cursor);
        }
    }
}
