/*
 * Posts a car id and an app id to DELETE_CAR_APP to remove that app from that car only. The reply
 * carries no result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Removes an app from one car.
 */
public class DeleteCarAppTask extends AppServerRequest<DeleteCarAppTask.QueryParams, DeleteCarAppTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The car the app is removed from; the app stays on other cars.
         */
        public String cid;
        public String appid;
    }

    /**
     * Passes true for the flag and the user's ids in queryParams, like the other tasks here.
     */
    public DeleteCarAppTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, ApplicationOpenServerUrl.DELETE_CAR_APP, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
