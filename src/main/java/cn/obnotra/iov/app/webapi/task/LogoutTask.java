/*
 * Sends a GET to the logout address carrying only uid and sid as query params; the reply is the
 * plain AppServerResJO with the common status fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Ends the user's session on the server (LOGOUT).
 */
public class LogoutTask extends AppServerRequest<LogoutTask.QueryParams, Void, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public LogoutTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        // GET with no body, hence Void as the body type and the super constructor without a body
        // argument.
        super(Request.Method.GET, UserAppServerUrl.LOGOUT, queryParams, true, AppServerResJO.class, callback);
    }
}
