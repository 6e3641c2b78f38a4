/*
 * Posts the phone's last known position, with the user's ids in the query. The body is a plain
 * value object, the answer is read as the plain AppServerResJO, and nothing is stored locally.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Reports the phone's last location (Baidu coordinates, time in seconds).
 */
public class UpdateUserLocationTask extends AppServerRequest<UpdateUserLocationTask.QueryParams, UpdateUserLocationTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * In seconds, so a millisecond clock value must be divided by 1000 first; for example,
         * 1500000000000 ms becomes 1500000000.
         */
        public long time;
        public double lat;
        public double lng;
        public float direction;
    }

    public UpdateUserLocationTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.USER_GPS, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
