package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;

/**
 * Callback of a car list refresh whose result the caller does not need: the list is stored by
 * GetMyCarListTask itself. Callers that want the list override onSuccess.
 */
public class GetMyCarListTaskCallback extends MyAppServerGetTaskCallback<GetMyCarListTask.QueryParams, GetMyCarListTask.ResJO> {

    @Override
    public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void body, GetMyCarListTask.ResJO resJO) {
    }
}
