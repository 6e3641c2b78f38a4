/*
 * Posts a track id, a car id and a list type to DELETE_TRACK. The reply has no result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Deletes one track from a list: type 0 all tracks, 1 merged, 2 collected.
 */
public class DeleteTrackTask extends AppServerRequest<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String traceid;
        public String cid;
        /**
         * Which list the track is deleted from; for example, 2 removes it from the collected list.
         */
        public int type;
    }

    /**
     * The reply is the plain AppServerResJO, so only success or failure comes back.
     */
    public DeleteTrackTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.DELETE_TRACK, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
