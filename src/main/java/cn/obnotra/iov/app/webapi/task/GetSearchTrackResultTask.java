package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * Searches a car's tracks that pass near a place (address: JSON of car.track.data.Address, Baidu
 * coordinates) and lie between start and end (seconds; null for no bound). total counts all hits;
 * param is the cursor of the next page.
 */
public class GetSearchTrackResultTask extends AppServerRequest<GetSearchTrackResultTask.QueryParams, Void, GetSearchTrackResultTask.ResJO> {

    public GetSearchTrackResultTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.SEARCH_TRACK, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "address")
        public String address;
        @QueryParam(key = "start")
        public Long start;
        @QueryParam(key = "end")
        public Long end;
        @QueryParam(key = "param")
        public String param;
    }

    public static class ResJO extends AppServerResJO {
        public static class Result {
            public String param;
            public Integer total;
            public ArrayList<TrackListData> tracelist;
        }

        public Result result;
    }
}
