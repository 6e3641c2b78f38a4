package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;

/**
 * Callback of a friend list refresh: GetFriendsListTask has stored the friends and their cars by
 * the time this runs, so callers only reload what they show. Subclasses call super first.
 */
public class GetFriendsListTaskCallback extends MyAppServerGetTaskCallback<GetFriendsListTask.QueryParams, GetFriendsListTask.ResJO> {

    private static final String TAG = "GetFriendsList";

    @Override
    public void onSuccess(GetFriendsListTask.QueryParams queryParams, Void body, GetFriendsListTask.ResJO resJO) {
        Log.d(TAG, "onSuccess count=" + (resJO == null || resJO.result == null ? 0 : resJO.result.size()));
    }
}
