/*
 * Posts a device number to the device-belong address. It reads back the organisation that owns the
 * device, the url of its authorisation page and whether the authorisation is forced. The reply
 * class is named QueryBelongResJo rather than ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Which service organisation a device belongs to, and whether its authorisation is forced.
 */
public class QueryBelongTask extends AppServerRequest<QueryBelongTask.QueryParams, QueryBelongTask.BodyJO, QueryBelongTask.QueryBelongResJo> {

    public QueryBelongTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryBelongTask.QueryParams, QueryBelongTask.BodyJO, QueryBelongTask.QueryBelongResJo> callback) {
        // QueryBelongResJo takes the place ResJO has in the other tasks, in both the callback type
        // and the reply class.
        super(Method.POST, CarAppServerUrl.QUERY_DEVICE_BELONG, queryParams, true, bodyJO, QueryBelongTask.QueryBelongResJo.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Device number of the device asked about.
         */
        public String din;
    }

    public static class QueryBelongResJo extends AppServerResJO {
        public Result result;

        /**
         * Serializable, unlike most result types in this package, so a Result can be written with
         * Java serialisation.
         */
        public static class Result implements java.io.Serializable {
            public String organization;
            /**
             * Address of the page for the authorisation.
             */
            public String authUrl;
            /** 1: the authorisation cannot be refused. */
            public int isForce;
        }
    }
}
