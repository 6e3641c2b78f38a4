package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;

/**
 * Keeps the public accounts the server pins to the top of the home list. Subclasses that
 * override onSuccess call super first.
 */
public class GetAppInitDataCallback extends MyAppServerGetTaskCallback<
        GetAppInitDataTask.QueryParams, GetAppInitDataTask.ResJO> {

    @Override
    public void onSuccess(GetAppInitDataTask.QueryParams queryParams, Void bodyJO,
                          GetAppInitDataTask.ResJO resJO) {
        if (resJO != null && resJO.result != null) {
            SharedPreferencesUtils.savePublicConfigureInfoList(AppHelper.getInstance().getContext(),
                    resJO.result.publics);
        }
    }
}
