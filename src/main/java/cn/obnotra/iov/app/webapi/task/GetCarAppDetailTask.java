/*
 * Fetches one app's record on one car with a GET to the application server. The query names the
 * caller, the car and the app, and result wraps a single CarAppInfo under info. Unlike
 * GetAppDetailTask, it asks about one car, so no per-car status or URL list comes back.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Fetches one app as installed on one car.
 */
public class GetCarAppDetailTask extends AppServerRequest<GetCarAppDetailTask.QueryParams, Void, GetCarAppDetailTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The car id, sent together with appid below.
         */
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "appid")
        public String appid;
    }

    public static class ResJO extends AppServerResJO {
        public static class Result {
            /**
             * The app's data for the given car only.
             */
            public CarAppInfo info;
        }

        public Result result;
    }

    public GetCarAppDetailTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, ApplicationOpenServerUrl.GET_CAR_APP_DETAIL, queryParams, true, ResJO.class, callback);
    }
}
