/*
 * Reads the last position of every car the user has, with one GET and no body. The reply lists one
 * item per car.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * The last known position (WGS84) of each of the user's cars.
 */
public class CarsLocationTask extends AppServerRequest<CarsLocationTask.QueryParams, Void, CarsLocationTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Each item pairs a car id with its latitude and longitude as doubles.
             */
            public ArrayList<ResultItem> items;
        }

        public static class ResultItem {
            public String cid;
            public double lat;
            public double lng;
        }
    }

    /**
     * Uses the constructor overload without a body, so Void stands for the body type; the flag is
     * true as in the other car tasks.
     */
    public CarsLocationTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.GET_CARS_LOCATION, queryParams, true, ResJO.class, callback);
    }
}
