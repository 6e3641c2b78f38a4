/*
 * Describes one GET that searches activities. The session, an optional city code and the keywords
 * go in the query, and there is no body. The callback gets a ResJO whose result lists the matching
 * activities, read straight into ActivityEntity objects.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Searches activities by keyword (a tag name or free text), in one city when citycode is given.
 */
public class SearchActivityTask extends AppServerRequest<SearchActivityTask.QueryParams, Void, SearchActivityTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Leave it unset to search in all cities, as the class comment says.
         */
        @QueryParam(key = "citycode")
        public String citycode;
        @QueryParam(key = "keywords")
        public String keywords;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The items are read directly as ActivityEntity, so a change to that model changes how
             * this response is read.
             */
            public ArrayList<ActivityEntity> items;
        }
    }

    /**
     * A GET with no body, so the body type is Void.
     */
    public SearchActivityTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.SEARCH_ACTIVITY, queryParams, true, ResJO.class, callback);
    }
}
