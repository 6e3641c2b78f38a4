/*
 * Describes one POST that turns a car's location into a quote for a topic. The session goes in the
 * query. The body holds the car id and, nested under data, the car id again with latitude and
 * longitude. The callback gets a ResJO whose result has the description and the linked page.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Makes a quote of my car's position (for a topic): its description and the page it links.
 */
public class QuoteCarPositionTask extends AppServerRequest<QuoteCarPositionTask.QueryParams, QuoteCarPositionTask.BodyJO, QuoteCarPositionTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Data {
        public String cid;
        /**
         * lat and lng are primitive doubles that start at 0.0, and 0.0, 0.0 is a real point, so
         * both must be set before the request is sent.
         */
        public double lat;
        public double lng;
    }

    public static class BodyJO {
        /**
         * This top-level cid repeats data.cid, and both are filled by the caller.
         */
        public String cid;
        public Data data;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String des;
            public String url;
        }
    }

    /**
     * POST with query and body; the callback's type arguments must match this task's QueryParams,
     * BodyJO and ResJO.
     */
    public QuoteCarPositionTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, DiscoveryAppServerUrl.QUOTE_CAR_POSITION, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
