/*
 * Reads and writes circle_team_info rows in the per-user database, keyed by group_id. Whether a
 * team is still live is judged against the current time in whole seconds
 * (System.currentTimeMillis() / 1000). getGroupIdInTeamList collects the group ids of teams whose
 * team_end_time is still ahead and whose user_in_team is 1. deleteNotTeamItem removes teams whose
 * end time has already passed.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.util.MyTextUtils;

public final class DbHelperCircleTeam {

    public static CircleTeamInfo getCircleTeamInfo(String myUserId, String groupId) {
        CircleTeamInfo dataObject = new CircleTeamInfo();
        // A blank groupId returns the empty object at once, without opening the database.
        if (MyTextUtils.isBlank(groupId)) return dataObject;

        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            cursor = db.rawQuery("SELECT * FROM circle_team_info WHERE group_id=?;",
                    new String[]{
                            groupId
                    });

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
     * Fills the caller's CardsData in place and returns that same object; groupIdToTeam is
     * appended to and never cleared here, so earlier entries stay in it.
     */
    public static CardsData getGroupIdInTeamList(CardsData dataObject, String myUserId) {
        SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
        if (db == null) {
            return dataObject;
        }
        Cursor cursor = null;
        try {
            // The current time is worked out once, when the string is built; for example, 12,345
            // ms becomes 12, which is compared with team_end_time in seconds.
            String sql = "SELECT * FROM circle_team_info"
                    + " WHERE team_end_time>"
                    + (System.currentTimeMillis() / 1000L)
                    + " AND user_in_team=1";

            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CircleTeamInfo circleTeamInfo = new CircleTeamInfo();
                    circleTeamInfo.restore(cursor);
                    // Rows with a null or empty groupId are left out of the list.
                    if (circleTeamInfo.groupId != null && !"".equals(circleTeamInfo.groupId)) {
                        dataObject.groupIdToTeam.add(circleTeamInfo.groupId);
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

    public static boolean deleteNotTeamItem(String myUserId) {
        SQLiteDatabase db;
        boolean success;
        try {
            db = OpenHelperUserData.getWritableDb(myUserId);
            // The comparison is strict, so a team whose team_end_time equals the current second is
            // neither deleted here nor listed by getGroupIdInTeamList, which uses a strict
            // greater-than.
            int all = db.delete("circle_team_info",
                    "team_end_time<"
                            + (System.currentTimeMillis() / 1000L), null);
            if (all >= 0) {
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
     * 保存一条车队
     */
    public static boolean saveCircleTeamInfo(String myUserId, String groupId, ContentValues values) {
        // groupId serves only as the selection key; unlike DbHelperCarInfo.saveCarInfo, it is not
        // written into values, so the row keeps whatever group_id the values carry.
        return !DbUtils.updateOrInsertOneRow(
                OpenHelperUserData.getWritableDb(myUserId),
                "circle_team_info",
                values,
                "group_id=?",
                new String[]{groupId}).isFail();
    }

}
