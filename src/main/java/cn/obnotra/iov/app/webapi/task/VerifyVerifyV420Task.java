/*
 * Checks a code with a GET to the same VERIFY_VERIFY_V420 URL that VerifyValidationCodeTask posts
 * to. Here the mobile, the code and the purpose go in the query together with the user's ids, and
 * there is no body.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Checks an SMS code sent to the user's mobile before a protected change (VERIFY_VERIFY_V420);
 * type is the purpose the code was asked for.
 */
public class VerifyVerifyV420Task extends AppServerRequest<VerifyVerifyV420Task.QueryParams, Void, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "mobile")
        public String mobile;
        @QueryParam(key = "verify")
        public String verify;
        @QueryParam(key = "type")
        public String type;
    }

    /**
     * A GET with the no-body constructor, so all five query values travel in the URL.
     */
    public VerifyVerifyV420Task(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.VERIFY_VERIFY_V420, queryParams, true, AppServerResJO.class, callback);
    }
}
