/*
 * Sends a GET with no query params and no body to the crawler's break-rule-cities address. The
 * reply's result is kept as a raw Gson JsonElement.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.AppCrawlerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.google.gson.JsonElement;

/**
 * Cities of the custom violation query, as a JSON object keyed by province.
 */
public class QueryCarBreakRuleCitiesTask extends AppServerRequest<Void, Void, QueryCarBreakRuleCitiesTask.ResJO> {

    public QueryCarBreakRuleCitiesTask( AppServerTaskCallback<Void, Void, QueryCarBreakRuleCitiesTask.ResJO> callback) {
        // Passes false where the other tasks pass true, and no uid or sid are sent.
        super(Method.GET, AppCrawlerUrl.QUERY_BREAK_RULE_CITIES, false, QueryCarBreakRuleCitiesTask.ResJO.class, callback);
    }

    public static class ResJO extends AppServerResJO {
        /**
         * A JsonElement, so the caller walks the province keys itself; no typed class is read.
         */
        public JsonElement result;
    }
}
