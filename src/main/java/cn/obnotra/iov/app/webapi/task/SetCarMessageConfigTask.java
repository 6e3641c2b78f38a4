/*
 * Describes one POST that changes a car's message switches within a group. The session goes in the
 * query. The body holds the car id, the group id and a list of switch entries, and only the common
 * response fields come back.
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
 * Sets message switches of a car in its group (SET_CAR_MSG_CONFIG): each set entry a switch mid
 * with its status (1 open, 0 closed).
 */
public class SetCarMessageConfigTask extends AppServerRequest<SetCarMessageConfigTask.QueryParams, SetCarMessageConfigTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public String gid;
        public ArrayList<Set> set;

        /**
         * Inside this class, the name Set means this nested type, not java.util.Set.
         */
        public static class Set {
            public String mid;
            /**
             * A primitive int, so an entry whose status is never set goes out as 0, which turns
             * that switch off.
             */
            public int status;
        }
    }

    /**
     * The callback receives a plain AppServerResJO.
     */
    public SetCarMessageConfigTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.SET_CAR_MSG_CONFIG, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
