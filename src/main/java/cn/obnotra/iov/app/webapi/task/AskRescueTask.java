/*
 * Sends a rescue call by GET, putting every value in the query string, including the car, a type
 * and the coordinates. The reply is the plain AppServerResJO status.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Reports a rescue call for a car at the phone's last location, so the service center sees it.
 */
public class AskRescueTask extends AppServerRequest<AskRescueTask.QueryParams, Void, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * type is an int sent as its decimal text. The shown code does not give the meaning of its
         * values.
         */
        @QueryParam(key = "type")
        public int type;
        /**
         * The coordinates go out as query text in the order lng then lat, as the fields are
         * declared.
         */
        @QueryParam(key = "lng")
        public double lng;
        @QueryParam(key = "lat")
        public double lat;
    }

    /**
     * This is the GET form with no body argument, matching the Void body type.
     */
    public AskRescueTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.ASK_RESCUE, queryParams, true, AppServerResJO.class, callback);
    }
}
