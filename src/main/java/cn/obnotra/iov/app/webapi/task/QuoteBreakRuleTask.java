/*
 * Describes one POST that turns a car's violation list into a quote: the session goes in the
 * query, and the car id plus the violation items go in the body. The answer gives a description
 * and a link. Data holds the same two fields as BodyJO in a Serializable form, so a quote's
 * content can be kept alongside it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Makes a quote card of violations for a topic.
 */
public class QuoteBreakRuleTask extends AppServerRequest<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO, QuoteBreakRuleTask.ResJO> {

    public QuoteBreakRuleTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO, QuoteBreakRuleTask.ResJO> callback) {
        // Here cid and lists sit at the top level of the body, not under a nested data object.
        super(Method.POST, DiscoveryAppServerUrl.QUOTE_BREAK_RULE, queryParams, true, bodyJO, QuoteBreakRuleTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * The items reuse QueryCarBreakRuleTask's BreakBody type as it is, so changing that class
         * also changes this request body.
         */
        public ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody> lists;
    }

    /** What a quote carries, kept with the quote. */
    public static class Data implements Serializable {
        public String cid;
        public ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody> lists;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String des;
            public String url;
        }
    }
}
