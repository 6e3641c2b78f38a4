/*
 * Sends the password check as a GET with no body, so the password travels in the query together
 * with the user's ids. The answer is the plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Checks the signed-in user's login password (md5 hex, as login sends it) (VERIFY_PASSWORD).
 */
public class VerifyPasswordTask extends AppServerRequest<VerifyPasswordTask.QueryParams, Void, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "password")
        public String password;
    }

    /**
     * Uses the constructor without a body argument, which matches the Void body type.
     */
    public VerifyPasswordTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.VERIFY_PASSWORD, queryParams, true, AppServerResJO.class, callback);
    }
}
