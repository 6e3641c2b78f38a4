/*
 * Keeps a stateless singleton that forwards reads and writes of circle team info to
 * DbHelperCircleTeam.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;

/** Team periods of the current user's circles. */
public final class CircleTeamData {

    private static CircleTeamData sInstance;

    public static synchronized CircleTeamData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CircleTeamData();
        }
        return sInstance;
    }

    public CircleTeamInfo getCircleTeamInfo(String groupId) {
        // The user id is read from AppHelper at each call, so the lookup follows whichever account
        // is current at that moment.
        return DbHelperCircleTeam.getCircleTeamInfo(AppHelper.getInstance().getUserId(), groupId);
    }

    public boolean saveCircleTeamInfo(String groupId, ContentValues values) {
        return DbHelperCircleTeam.saveCircleTeamInfo(AppHelper.getInstance().getUserId(), groupId, values);
    }
}
