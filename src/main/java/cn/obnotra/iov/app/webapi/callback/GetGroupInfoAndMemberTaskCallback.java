package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

/**
 * GetGroupInfoAndMemberTask has stored the group, its members and its team and posted the change
 * by the time this runs, so the default reply handling only logs. Subclasses that override a
 * method call super first.
 */
public class GetGroupInfoAndMemberTaskCallback extends MyAppServerGetTaskCallback<
        GetGroupInfoAndMemberTask.QueryParams, GetGroupInfoAndMemberTask.ResJO> {

    private static final String TAG = "GetGroupInfoAndMember";

    @Override
    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyJO,
                          GetGroupInfoAndMemberTask.ResJO resJO) {
        Log.d(TAG, "onSuccess gid=" + (queryParams == null ? null : queryParams.groupId));
    }
}
