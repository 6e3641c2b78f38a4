/*
 * Describes one POST that asks for a car's condition in quotable form. The session goes in the
 * query, and the car id goes in the body. The constructor binds QueryParams, BodyJO and ResJO, so
 * the callback gets a ResJO whose result holds the status and the page and quote fields the class
 * comment lists.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Fetches a car's condition for quoting it: status "1" no problem, "2" failed (failmsg), "3"
 * problems found; viewurl is the page to show, refdes and refurl what a quote of it carries.
 */
public class QuoteCarConditionTask extends AppServerRequest<QuoteCarConditionTask.QueryParams, QuoteCarConditionTask.BodyJO, QuoteCarConditionTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Data {
        public String cid;
    }

    public static class BodyJO {
        /**
         * The car id is sent twice, at the top level and again in data.cid, and the caller has to
         * fill both.
         */
        public String cid;
        public Data data;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * status is a String, so callers compare it against "1", "2" or "3" as text, not as
             * numbers.
             */
            public String status;
            public String viewurl;
            public String failmsg;
            public String refdes;
            public String refurl;
        }
    }

    public QuoteCarConditionTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, DiscoveryAppServerUrl.QUOTE_CAR_CONDITION, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
