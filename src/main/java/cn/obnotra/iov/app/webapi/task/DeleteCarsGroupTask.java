/*
 * Posts a circle id and a car id to DEL_GROUP_CAR to take that car out of that circle. The reply
 * has no result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Takes my car out of a circle.
 */
public class DeleteCarsGroupTask extends AppServerRequest<DeleteCarsGroupTask.QueryParams, DeleteCarsGroupTask.Body, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        /**
         * Both ids are needed: gid picks the circle, and cid picks the car within it.
         */
        public String gid;
        public String cid;
    }

    /**
     * The body type is named Body here, not BodyJO as in most of these tasks.
     */
    public DeleteCarsGroupTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, DeleteCarsGroupTask.Body, AppServerResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.DEL_GROUP_CAR, queryParams, true, body, AppServerResJO.class, callback);
    }
}
