/*
 * Builds a GET request for a page of nearby car friends. QueryParams sends the user, session, the
 * filter text, the position and paging values. The reply's Result holds Items, and each Item has a
 * field for a user, a group and a promotion, so callers must tell the kind of each row apart.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Pages (from 1) through car friends near the user, filtered by the saved car-friends filter
 * (JSON text of CarLooperFilter); each item is a user, a group or a promotion.
 */
public class GetCarlooperListTask extends AppServerRequest<GetCarlooperListTask.QueryParams, Void, GetCarlooperListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The filter goes out as JSON text, so a CarLooperFilter must be serialised before it is
         * set here.
         */
        @QueryParam(key = "filter")
        public String filter;
        /**
         * lat and lng are doubles sent as the caller's position, around which the server picks
         * nearby entries.
         */
        @QueryParam(key = "lat")
        public double lat;
        @QueryParam(key = "lng")
        public double lng;
        /**
         * Page numbers start at 1, and size sets how many items one page holds.
         */
        @QueryParam(key = "page")
        public int page;
        @QueryParam(key = "size")
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<Item> items;
        }

        /**
         * Fields missing from an item's JSON stay null, so the kind of an item shows in which of
         * user, group or popularize is non-null.
         */
        public static class Item {
            public CarlooperInfo user;
            public GroupInfoEntity group;
            public PopularizeInfo popularize;
        }
    }

    public GetCarlooperListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_CARLOOPER_LIST, queryParams, true, ResJO.class, callback);
    }
}
