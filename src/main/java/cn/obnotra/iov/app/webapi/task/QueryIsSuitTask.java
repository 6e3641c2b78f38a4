/*
 * Sends a GET with uid, sid and a car model id to the device-suit address and reads back a single
 * match code.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Whether the device fits a car model (match 1) or not (0).
 */
public class QueryIsSuitTask extends AppServerRequest<QueryIsSuitTask.QueryParams, Void, QueryIsSuitTask.ResJo> {

    public QueryIsSuitTask(QueryParams queryParams, AppServerTaskCallback<QueryIsSuitTask.QueryParams, Void, QueryIsSuitTask.ResJo> callback) {
        // GET form of the super constructor, without a body argument.
        super(Method.GET, CarAppServerUrl.QUERY_DEVICE_SUIT, queryParams, true, QueryIsSuitTask.ResJo.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Id of the car model to check.
         */
        @QueryParam(key = "modelid")
        public String modelId;
    }

    /**
     * Named ResJo, with a lower-case o, unlike the ResJO of most tasks here.
     */
    public static class ResJo extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * An int match code; only 1 and 0 are named in the class comment.
             */
            public int match;
        }
    }
}
