package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Sets a new payment password (md5 hex) after the SMS code sent to the user's mobile was checked
 * (RESET_PAY_PWD); the mobile and code go along again.
 */
public class ResetPayPwdTask extends AppServerRequest<ResetPayPwdTask.QueryParams, ResetPayPwdTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String mobile;
        public String verify;
        public String password;
    }

    public ResetPayPwdTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.RESET_PAY_PWD, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
