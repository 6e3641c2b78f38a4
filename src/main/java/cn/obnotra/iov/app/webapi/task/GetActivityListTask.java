/*
 * Pages through a city's activities with a GET to the discovery server. Every filter, the sort
 * order, the user's position and the page window travel as query fields, and each page's
 * ActivityEntity rows come back in result.items. No body is sent.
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
 * Pages through the activities of a city, filtered by time (0 any, 1 today, 2 this week, 3 this
 * month), type tag (0 any) and sorted (1 latest, 2 nearest, 3 most popular).
 */
public class GetActivityListTask extends AppServerRequest<GetActivityListTask.QueryParams, Void, GetActivityListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "time")
        public int time;
        @QueryParam(key = "tagid")
        public int tagid;
        @QueryParam(key = "sort")
        public int sort;
        @QueryParam(key = "city")
        public String city;
        /**
         * The user's position, sent as two doubles; sorting by nearest (sort 2) needs a point to
         * measure distance from, and these supply it.
         */
        @QueryParam(key = "lat")
        public double lat;
        @QueryParam(key = "lng")
        public double lng;
        /**
         * page and size select the window of results. The reply carries no total count, so a page
         * holding fewer than size items is the only sign of the end that this reply gives.
         */
        @QueryParam(key = "page")
        public int page;
        @QueryParam(key = "size")
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<ActivityEntity> items;
        }
    }

    public GetActivityListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_ACTIVITY_LIST, queryParams, true, ResJO.class, callback);
    }
}
