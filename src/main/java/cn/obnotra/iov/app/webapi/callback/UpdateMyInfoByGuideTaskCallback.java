package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoByGuideTask;

/**
 * Once the server took the nickname, it is stored in the user's own row and the editable copy is
 * refreshed. Subclasses that override onSuccess call super first.
 */
public class UpdateMyInfoByGuideTaskCallback extends
        MyAppServerTaskCallback<UpdateMyInfoByGuideTask.QueryParams, UpdateMyInfoByGuideTask.BodyJO, AppServerResJO> {

    @Override
    public void onSuccess(UpdateMyInfoByGuideTask.QueryParams queryParams, UpdateMyInfoByGuideTask.BodyJO bodyJO,
                          AppServerResJO resJO) {
        AppHelper appHelper = AppHelper.getInstance();
        String uid = appHelper.getUserId();
        appHelper.getUserInfoData().saveMyInfo(uid, new UserInfo.ContentValuesBuilder()
                .putUserId(uid).putNickname(bodyJO.nickname).build());
        appHelper.getUserInfoData().updateTempUserInfo(appHelper.getUserInfoData().getMyInfo(uid));
    }
}
