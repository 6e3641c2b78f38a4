/*
 * GET request keyed by car id and a time window. The reply's result is the DriveAction list
 * itself, with no Result wrapper around it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The driving events (harsh acceleration, braking, turning, ...) a car reported between start and
 * end (seconds), oldest first.
 */
public class GetTrackDriveActionTask extends AppServerRequest<GetTrackDriveActionTask.QueryParams, Void, GetTrackDriveActionTask.ResJO> {

    public GetTrackDriveActionTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_TRACK_DRIVE_ACTION, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * start and end are seconds held in longs, so a window built from millisecond clocks must
         * be divided by 1000 first, e.g. 90000 ms becomes 90. end is sent as given, with no check
         * that it follows start.
         */
        @QueryParam(key = "start")
        public long start;
        @QueryParam(key = "end")
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The list is the whole result, read in the order the server sends it.
         */
        public ArrayList<DriveAction> result;
    }
}
