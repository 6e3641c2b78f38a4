package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;

/**
 * GetMyInfoTask_V32 has stored the profile by the time this runs; this makes the stored profile
 * the one held in memory as the editable copy. Subclasses that override onSuccess call super
 * first.
 */
public class GetMyInfoTaskCallback_V32 extends MyAppServerGetTaskCallback<
        GetMyInfoTask_V32.QueryParams, GetMyInfoTask_V32.ResJO> {

    @Override
    public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyJO,
                          GetMyInfoTask_V32.ResJO resJO) {
        AppHelper appHelper = AppHelper.getInstance();
        appHelper.getUserInfoData().updateTempUserInfo(
                appHelper.getUserInfoData().getMyInfo(appHelper.getUserId()));
    }
}
