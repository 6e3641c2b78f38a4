package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Last position (WGS-84) and state of one of my cars, and whether a device is bound to it.
 */
public class GetUserCarHomeStatusTask extends AppServerRequest<GetUserCarHomeStatusTask.QueryParams, Void, GetUserCarHomeStatusTask.ResJO> {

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
            public double lat;
            public double lng;
            public double head;
            public long time;
            /** "1" engine running, "0" stopped. */
            public String acc;
            /** "1" a device is bound. */
            public String bind;
            /** Litres per 100 km, "-" when not known. */
            public String hfuel;

            public boolean isCarBind() {
                return "1".equals(bind);
            }
        }
    }

    public GetUserCarHomeStatusTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.GET_USER_CAR_STATUS, queryParams, true, ResJO.class, callback);
    }
}
