package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Map;

/**
 * Asks the devices of the given cars to report their position more often while a map follows them.
 */
public class ControlGpsTask extends AppServerRequest<ControlGpsTask.QueryParams, ControlGpsTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * One entry per car, e.g. {"cid": 12, "interval": 10}.
         */
        public ArrayList<Map<String, Integer>> cars;
    }

    public ControlGpsTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.CONTROL_GPS, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
