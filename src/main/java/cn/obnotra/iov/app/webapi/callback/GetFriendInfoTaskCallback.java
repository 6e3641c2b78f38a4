package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;

/**
 * Callback of a user profile request: GetFriendInfoTask has stored the profile by the time this
 * runs. Subclasses call super first.
 */
public class GetFriendInfoTaskCallback extends MyAppServerGetTaskCallback<GetFriendInfoTask.QueryParams, GetFriendInfoTask.ResJO> {

    private static final String TAG = "GetFriendInfo";

    @Override
    public void onSuccess(GetFriendInfoTask.QueryParams queryParams, Void body, GetFriendInfoTask.ResJO resJO) {
        Log.d(TAG, "onSuccess fid=" + (queryParams == null ? null : queryParams.friendId));
    }
}
