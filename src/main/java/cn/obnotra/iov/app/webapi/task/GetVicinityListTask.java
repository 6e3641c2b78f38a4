/*
 * GET request for a point given as lat and lng doubles. The reply's result is the BusinessCircle
 * list itself. The coordinates must already be in the system the class comment names, since
 * nothing here converts them.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * The business areas with parking data around a point (Baidu coordinates).
 */
public class GetVicinityListTask extends AppServerRequest<GetVicinityListTask.QueryParams, Void, GetVicinityListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Left unset, both are 0.0, which is a real point rather than a missing one.
         */
        @QueryParam(key = "lat")
        public double lat;
        @QueryParam(key = "lng")
        public double lng;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<BusinessCircle> result;
    }

    public GetVicinityListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.GET_VICINITY_PARKING, queryParams, true, ResJO.class, callback);
    }
}
