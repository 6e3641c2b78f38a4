/*
 * Describes one POST to the activity-quote URL, with the user's session fields in the query and
 * the activity named in a JSON body. The constructor ties QueryParams, BodyJO and ResJO together
 * in the AppServerRequest type, so the callback receives a ResJO whose result holds the quote's
 * text, link and image.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Fetches the quote card (text, page and picture) of an activity for publishing it in a topic.
 */
public class QuoteActivityDetailTask extends AppServerRequest<QuoteActivityDetailTask.QueryParams, QuoteActivityDetailTask.BodyJO, QuoteActivityDetailTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * The activity (actid) and its kind (type).
     */
    public static class Data {
        public String actid;
        public String type;
    }

    public static class BodyJO {
        /**
         * The activity fields sit nested under data, not at the top level of the body.
         */
        public Data data;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String des;
            public String url;
            public String img;
        }
    }

    public QuoteActivityDetailTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // Both query fields and a body are passed, and the callback's type arguments must match
        // this task's three classes exactly.
        super(Request.Method.POST, DiscoveryAppServerUrl.QUOTE_ACTIVITY_DETAIL, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
