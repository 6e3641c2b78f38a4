package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;

/**
 * Callback of a followed-accounts refresh: GetPublicListFollowedTask stores the list itself;
 * callers that redraw override onSuccess and call super.
 */
public class GetPublicListFollowedTaskCallback extends MyAppServerGetTaskCallback<GetPublicListFollowedTask.QueryParams,
        GetPublicListFollowedTask.ResJO> {

    @Override
    public void onSuccess(GetPublicListFollowedTask.QueryParams queryParams, Void body, GetPublicListFollowedTask.ResJO resJO) {
    }
}
