/*
 * Builds a GET request for one page of a car's merged track list. QueryParams carries the session,
 * user, car and paging cursor, and the constructor hands ResJO.class to the base request for the
 * reply. The reply holds the next cursor and the tracks of that page, so a caller pages through
 * the list by sending each result's param back in the next request.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * One page of a car's merged tracks, newest first. param is the cursor the previous page returned
 * (empty for the first page).
 */
public class GetMergeTrackListTask extends AppServerRequest<GetMergeTrackListTask.QueryParams, Void, GetMergeTrackListTask.ResJO> {

    public GetMergeTrackListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_MERGE_TRACK_LIST, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "param")
        public String param;
    }

    public static class ResJO extends AppServerResJO {
        public static class Result {
            /**
             * Cursor to put into QueryParams.param when asking for the following page.
             */
            public String param;
            public ArrayList<TrackListData> tracelist;
        }

        public Result result;
    }
}
