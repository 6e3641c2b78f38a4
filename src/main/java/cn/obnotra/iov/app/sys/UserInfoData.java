package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;

import java.util.ArrayList;

/** Profiles of me and other users, and a copy of my profile being edited across screens. */
public final class UserInfoData {

    private static UserInfoData sInstance;

    private UserInfo mTempUserInfo;

    private UserInfoData() {
    }

    public static synchronized UserInfoData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserInfoData();
        }
        return sInstance;
    }

    /** My profile; an empty UserInfo when not stored yet. */
    public UserInfo getMyInfo(String myUserId) {
        return DbHelperUserInfo.getUserInfo(myUserId, myUserId);
    }

    public UserInfo getUserInfo(String myUserId, String userId) {
        return DbHelperUserInfo.getUserInfo(myUserId, userId);
    }

    public boolean saveMyInfo(String myUserId, ContentValues data) {
        return DbHelperUserInfo.saveMyInfo(myUserId, data);
    }

    /** Saves (adds or updates) the row of userId with the columns in data. */
    public boolean saveUserInfo(String myUserId, String userId, ContentValues data) {
        return DbHelperUserInfo.saveUserInfo(myUserId, userId, data);
    }

    public boolean saveFriendsList(String myUserId, GetFriendsListTask.ResJO resJO) {
        ArrayList<ContentValues> list = new ArrayList<>();
        if (resJO != null && resJO.result != null) {
            for (GetFriendsListTask.ResJO.ResultItem item : resJO.result) {
                if (item != null) {
                    list.add(item.toContentValues());
                }
            }
        }
        return DbHelperUserInfo.saveFriendsList(myUserId, list);
    }

    /** The profile copy shared by the account-editing screens (a fresh one from the DB when none). */
    public synchronized UserInfo getTempUserInfo() {
        if (mTempUserInfo == null) {
            mTempUserInfo = getMyInfo(AppHelper.getInstance().getUserId());
        }
        return mTempUserInfo;
    }

    public synchronized void updateTempUserInfo(UserInfo userInfo) {
        mTempUserInfo = userInfo;
    }

    public TracePassword getTracePassword(String myUserId) {
        return DbHelperUserInfo.getTracePassword(myUserId);
    }

    public boolean saveTracePassword(String myUserId, byte[] passwordData) {
        return DbHelperUserInfo.saveTracePassword(myUserId, passwordData);
    }

    public boolean setTracePasswordStatus(String myUserId, String status) {
        return DbHelperUserInfo.setTracePasswordStatus(myUserId, status);
    }

    public boolean deleteTracePassword(String myUserId) {
        return DbHelperUserInfo.deleteTracePassword(myUserId);
    }
}
