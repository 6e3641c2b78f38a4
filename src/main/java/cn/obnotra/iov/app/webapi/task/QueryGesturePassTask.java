/*
 * Sends a GET with uid and sid to the gesture-password address and reads back one status code for
 * the user's track password.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The state of the user's track (gesture) password: status 0 set, 1 not set, 2 frozen after too
 * many wrong patterns (see GesturePasswordActivity.VALUE_STATUS_TYPE_*).
 */
public class QueryGesturePassTask extends AppServerRequest<QueryGesturePassTask.QueryParams, Void, QueryGesturePassTask.ResJO> {

    public QueryGesturePassTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // GET form of the super constructor: there is no body, so the body type is Void.
        super(Method.GET, CarAppServerUrl.QUERY_GESTURE_PASSWORD, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        /**
         * sid is declared before uid here, the reverse of the other tasks; the annotation keys,
         * not the field order, name each parameter.
         */
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class ResJO extends AppServerResJO {
        public static class Result {
            /**
             * Compare against the three codes in the class comment; no other value is named there.
             */
            public int status;
        }

        public Result result;
    }
}
