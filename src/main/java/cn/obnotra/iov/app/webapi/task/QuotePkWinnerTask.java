/*
 * Describes one POST that enters a car into a PK challenge and gets back a quote of the outcome.
 * The session goes in the query. The body holds the car id at the top level and, under data, the
 * car id with pkbatch and pkid. The callback receives a ResJO with the description and link of the
 * result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Takes up a PK challenge with one of the user's cars; answers the quote of the PK result.
 */
public class QuotePkWinnerTask extends AppServerRequest<QuotePkWinnerTask.QueryParams, QuotePkWinnerTask.BodyJO, QuotePkWinnerTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Data {
        public String cid;
        /**
         * pkbatch and pkid together name the challenge, and both are sent as strings inside data.
         */
        public String pkbatch;
        public String pkid;
    }

    public static class BodyJO {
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
     * The constructor only builds the request; the answer arrives through the callback.
     */
    public QuotePkWinnerTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, DiscoveryAppServerUrl.QUOTE_PK_WINNER, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
