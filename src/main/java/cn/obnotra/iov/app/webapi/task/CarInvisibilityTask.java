/*
 * POSTs a list of per-car hiding entries, with the session in the query string. The reply carries
 * only the base AppServerResJO status.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Hides cars from others until a time (CAR_INVISIBILITY): one set entry a car, end in unix
 * seconds.
 */
public class CarInvisibilityTask extends AppServerRequest<CarInvisibilityTask.QueryParams, CarInvisibilityTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * set is serialized as a JSON array of cid and end pairs. Several cars can be hidden in one
     * call, each with its own end time.
     */
    public static class BodyJO {
        public ArrayList<Set> set;

        public static class Set {
            public String cid;
            /**
             * end is a String, so the seconds value is sent as a JSON string rather than a number.
             */
            public String end;
        }
    }

    /**
     * The constructor fixes POST and CAR_INVISIBILITY.
     */
    public CarInvisibilityTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.CAR_INVISIBILITY, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
