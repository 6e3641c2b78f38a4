package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;

/**
 * Once the server bound the mobile number, it is stored in the user's own row. Subclasses that
 * override onSuccess call super first.
 */
public class UpdateMobileNumTaskCallback extends
        MyAppServerTaskCallback<UpdateMobileNumTask.QueryParams, UpdateMobileNumTask.BodyJO, AppServerResJO> {

    @Override
    public void onSuccess(UpdateMobileNumTask.QueryParams queryParams, UpdateMobileNumTask.BodyJO bodyJO,
                          AppServerResJO resJO) {
        String uid = AppHelper.getInstance().getUserId();
        AppHelper.getInstance().getUserInfoData().saveMyInfo(uid, new UserInfo.ContentValuesBuilder()
                .putUserId(uid).putMobileNum(bodyJO.mobile).build());
    }
}
