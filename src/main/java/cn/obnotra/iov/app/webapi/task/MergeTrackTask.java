/*
 * Posts a car id with a list of track entries to the merge address. The reply's Result carries the
 * traceid of the merged track the server built.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Merges consecutive tracks of a car into one merged track; the result names it.
 */
public class MergeTrackTask extends AppServerRequest<MergeTrackTask.QueryParams, MergeTrackTask.BodyJO, MergeTrackTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * Track entries to merge for the car in cid, each a MergeTrackData.
         */
        public ArrayList<MergeTrackData> tracks;
    }

    public static class ResJO extends AppServerResJO {
        public static class Result {
            /**
             * A single id comes back, however many tracks were sent.
             */
            public String traceid;
        }

        public Result result;
    }

    public MergeTrackTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // Usual POST form: query params, flag, body, reply class, callback.
        super(Request.Method.POST, CarAppServerUrl.MERGE_TRACK, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
