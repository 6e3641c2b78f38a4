package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;

import java.util.Map;

/**
 * Once the server took the changed profile fields, they are stored in the user's own row and the
 * editable copy is refreshed from it. Subclasses that override onSuccess call super first.
 */
public class UpdateMyInfoDynamicFieldTaskCallback extends
        MyAppServerTaskCallback<UpdateMyInfoDynamicFieldTask.QueryParams, Map<String, Object>, AppServerResJO> {

    @Override
    public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> body,
                          AppServerResJO resJO) {
        AppHelper appHelper = AppHelper.getInstance();
        String uid = appHelper.getUserId();
        appHelper.getUserInfoData().saveMyInfo(uid, UpdateMyInfoDynamicFieldTask.toContentValues(uid, body));
        appHelper.getUserInfoData().updateTempUserInfo(appHelper.getUserInfoData().getMyInfo(uid));
    }
}
