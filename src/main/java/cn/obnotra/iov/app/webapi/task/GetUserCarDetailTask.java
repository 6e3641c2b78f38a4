/*
 * GET request for one car by cid. The reply's result is read straight into the app's CarEntity.
 * The callback is typed with fully qualified nested names, which are the same types as QueryParams
 * and ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import cn.obnotra.iov.app.car.CarEntity;

/**
 * One of my cars with everything the car screens show and edit (see CarEntity).
 */
public class GetUserCarDetailTask extends AppServerRequest<GetUserCarDetailTask.QueryParams, Void, GetUserCarDetailTask.ResJO> {

    public GetUserCarDetailTask(QueryParams queryParams, AppServerTaskCallback<GetUserCarDetailTask.QueryParams, Void, GetUserCarDetailTask.ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_USER_CAR_DETAIL, queryParams, true, GetUserCarDetailTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Identifies which car to load; it goes out under the key cid.
         */
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public CarEntity result;
    }
}
