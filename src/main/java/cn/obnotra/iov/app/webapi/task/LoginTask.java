/*
 * Logs a user in by POSTing credentials and device details. After parsing, process copies the
 * returned ids and numbers into an Account and stores it through AppHelper. Next it applies the
 * returned domain configuration. Last, it starts a request for the user's own profile. A null
 * response, or a failed attempt to store the account, throws before the configuration or profile
 * steps run.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.manager.DynamicDomainManager;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public final class LoginTask extends AppServerRequest<Void, LoginTask.BodyJO, LoginTask.ResJO>
        implements ResponsePostProcessor<Void, LoginTask.BodyJO, LoginTask.ResJO> {

    public static final class ResJO extends AppServerResJO {

        public static final class Result {
            public String uid;
            public String sid;
            public String peldeno;
            public String mobile;
            public DynamicDomainGetTask.DynamicDomainConfigData configresult;
        }

        public Result result;
    }

    /**
     * Sent as the request body; the task itself reads none of these fields.
     */
    public static class BodyJO {
        public String username;
        public String mobileid;
        public String password;
        public String hw_token;
        public int os;
        public String ver;
        public String appid;
        public DeviceInfo device_info;
        public int ostype;
        public String token;
        public PushInfo push_info;
    }

    public LoginTask(BodyJO body, AppServerTaskCallback<Void, BodyJO, ResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.LOGIN, true, body, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<Void, BodyJO, ResJO> request, ResJO response) throws Throwable {
        // A null response is treated as an error, not passed on.
        if (response == null) {
            throw new RuntimeException(":无法获取登陆信息");
        }
        // The result is used without a null check, so a response without a result throws when its
        // fields are read.
        final ResJO.Result result = response.result;
        // Only uid, sid, peldeno and mobile go into the stored account; configresult is applied
        // separately below.
        Account account = new Account();
        account.setUserId(result.uid);
        account.setSessionId(result.sid);
        account.setPeldenoNum(result.peldeno);
        account.setMobileNum(result.mobile);
        // If the account cannot be stored, the later steps are skipped, so no configuration is
        // applied and no profile request is sent.
        if (!AppHelper.getInstance().login(account)) {
            throw new RuntimeException(":无法保存登陆信息");
        }
        // Applied only after the account is stored; configresult is passed as received, even if
        // the server left it out.
        DynamicDomainManager.setUpConfigFromServer(PeldenoApplication.getInstance(),result.configresult);
        // Runs last, so the account stored above is already in place when the profile request
        // starts.
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32());
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
