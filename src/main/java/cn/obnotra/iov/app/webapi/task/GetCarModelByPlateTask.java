/*
 * Looks up a car model by licence plate with a GET, sending the session and user ids, and parses
 * the reply into ResJO without post-processing.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetCarModelByPlateTask extends AppServerRequest<GetCarModelByPlateTask.QueryParams, Void, GetCarModelByPlateTask.ResJO> {


    public GetCarModelByPlateTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_MODEL_BY_PLATE,
                queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "plate")
        public String plate;

    }

    public static class ResJO extends AppServerResJO {

        public static class Result {
            public String fuelType;
            public String kid;
            public String interval;
            /**
             * is_find is an int, not a boolean, so callers compare it against the server's numeric
             * codes.
             */
            public int is_find;

        }

        public Result result;
    }


}
