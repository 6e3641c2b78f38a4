/*
 * Defines the request that binds a mobile number. The signed-in user's ids go in the query, the
 * number and its SMS code go in a POST body, and the server's answer is read as the plain
 * AppServerResJO with nothing stored locally.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Binds a mobile number to the signed-in user with the SMS code sent to it (BIND_MOBILE_NO).
 */
public class UpdateMobileNumTask extends AppServerRequest<UpdateMobileNumTask.QueryParams, UpdateMobileNumTask.BodyJO, AppServerResJO> {

    /**
     * The user's ids, sent as the query keys "uid" and "sid" through the QueryParam annotation on
     * each field.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String mobile;
        public String verify;
    }

    public UpdateMobileNumTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.BIND_MOBILE_NO, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
