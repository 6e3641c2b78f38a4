/*
 * Builds a GET request for the rights a circle's members have to view one car. It sends the user,
 * session, car and group ids. The reply's Result carries gid, cid and the CarPermission under
 * rights.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * What the members of a circle may see of my car there.
 */
public class GetCircleCarPermissionTask extends AppServerRequest<GetCircleCarPermissionTask.QueryParams, Void, GetCircleCarPermissionTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String carId;
        @QueryParam(key = "gid")
        public String groupId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
            public String cid;
            /**
             * The permission set for this car in this group, parsed into CarPermission; it is null
             * if the reply has no rights key.
             */
            public CarPermission rights;
        }
    }

    public GetCircleCarPermissionTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, GetCircleCarPermissionTask.ResJO> callback) {
        // The address is GET_GROUP_CAR_RIGHTS on the group server, so the request is keyed by the
        // group as well as the car.
        super(Request.Method.GET, GroupAppServerUrl.GET_GROUP_CAR_RIGHTS, queryParams, true, GetCircleCarPermissionTask.ResJO.class, callback);
    }
}
