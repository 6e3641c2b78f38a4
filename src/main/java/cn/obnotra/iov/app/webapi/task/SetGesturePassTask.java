/*
 * Posts a new gesture password. The caller fills in its session identity and the already-hashed
 * password, and the constructor hands them with the callback to the superclass. The reply is read
 * as a plain AppServerResJO, and no hashing happens in this class.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Sets (or replaces) the user's track gesture password; password is md5 hex of the dot sequence.
 */
public class SetGesturePassTask extends AppServerRequest<SetGesturePassTask.QueryParams, SetGesturePassTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Must already be the md5 hex string; it is sent exactly as set.
         */
        public String password;
    }

    public SetGesturePassTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.SET_GESTURE_PASSWORD, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
