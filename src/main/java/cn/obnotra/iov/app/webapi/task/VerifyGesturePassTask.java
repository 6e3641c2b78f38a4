/*
 * Posts a pattern to VERIFY_GESTURE_PASSWORD, with the user's ids in the query, and reads a ResJO
 * whose nested result reports the outcome of the check.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Checks a drawn pattern against the user's track gesture password. The result tells whether it
 * matched, how many tries remain and the password's status afterwards (2: frozen).
 */
public class VerifyGesturePassTask extends AppServerRequest<VerifyGesturePassTask.QueryParams, VerifyGesturePassTask.BodyJO, VerifyGesturePassTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The pattern as one string; turning the drawn points into this string is up to the
         * caller.
         */
        public String password;
    }

    public static class ResJO extends AppServerResJO {
        public static class Result {
            public boolean match;
            /**
             * Tries left after this one. Read it together with status, since status 2 means the
             * password is now frozen whatever remain says.
             */
            public int remain;
            public int status;
        }

        public Result result;
    }

    public VerifyGesturePassTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.VERIFY_GESTURE_PASSWORD, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
