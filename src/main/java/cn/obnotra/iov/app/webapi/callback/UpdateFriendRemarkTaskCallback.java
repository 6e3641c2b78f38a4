package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;

/**
 * Callback of a remark change: UpdateFriendRemarkTask has stored the remark by the time this runs.
 * Subclasses call super first.
 */
public class UpdateFriendRemarkTaskCallback extends MyAppServerTaskCallback<UpdateFriendRemarkTask.QueryParams,
        UpdateFriendRemarkTask.BodyJO, AppServerResJO> {

    private static final String TAG = "UpdateFriendRemark";

    @Override
    public void onSuccess(UpdateFriendRemarkTask.QueryParams queryParams, UpdateFriendRemarkTask.BodyJO body,
                          AppServerResJO resJO) {
        Log.d(TAG, "onSuccess fid=" + (body == null ? null : body.friendid));
    }
}
