/*
 * Pages through a car's tracks from a reference time t in the direction chosen by queryType, with
 * page and size picking the slice. The reply's result is the TrackListData list itself.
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
 * One page of a car's tracks around time t (seconds): querytype 1 gives the tracks that ended
 * before t, newest first; 2 those that ended after t, oldest first.
 */
public class GetTrackListTask extends AppServerRequest<GetTrackListTask.QueryParams, Void, GetTrackListTask.ResJO> {

    public GetTrackListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_TRACK_LIST, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * Seconds, not milliseconds; the field is named time but goes out under the key t.
         */
        @QueryParam(key = "t")
        public long time;
        /**
         * page and size hold 0 unless the caller sets them.
         */
        @QueryParam(key = "page")
        public int page;
        @QueryParam(key = "size")
        public int size;
        /**
         * Only 1 and 2 carry a meaning given above; any other int is sent unchanged.
         */
        @QueryParam(key = "querytype")
        public int queryType;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<TrackListData> result;
    }
}
