/*
 * Lists the circles one car belongs to with a GET to the car server, sending the caller and the
 * car as query fields. The reply gives a whole-car privacy value plus one entry per circle. Each
 * entry holds the circle's id, name, picture and the CarPermission rights that set what that
 * circle may see of the car.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import cn.obnotra.iov.app.webapi.bean.CarPermission;

import java.util.List;

/**
 * The circles a car is in, with what each may see, and the car's total-privacy switch.
 */
public class GetCarCircleListTask extends AppServerRequest<GetCarCircleListTask.QueryParams, Void, GetCarCircleListTask.ResJO> {

    public GetCarCircleListTask(QueryParams queryParams, AppServerTaskCallback<GetCarCircleListTask.QueryParams, Void, GetCarCircleListTask.ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_CIRCLE_LIST, queryParams, true, GetCarCircleListTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The car's total-privacy switch as an int; its codes come from the server and are not
             * defined in this class.
             */
            public int totalright;
            public List<ResultItem> groups;

            public static class ResultItem {
                public String gid;
                public String name;
                public String gpic;
                /**
                 * The rights for this circle alone; each circle in groups carries its own
                 * CarPermission.
                 */
                public CarPermission rights;
            }
        }
    }
}
