/*
 * Posts a car's total-privacy switch. The body names the car and the flag, the query params carry
 * the session identity, and the reply is a plain AppServerResJO. Method.POST is written without
 * the Request qualifier that the other tasks import.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Switches the car's total privacy (1 hides it from every circle).
 */
public class SetTotalRightTask extends AppServerRequest<SetTotalRightTask.QueryParams, SetTotalRightTask.BodyJO, AppServerResJO> {

    public SetTotalRightTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<SetTotalRightTask.QueryParams, SetTotalRightTask.BodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.SET_TOTAL_RIGHT, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Car whose visibility changes.
         */
        public String cid;
        /**
         * The flag is an int that is sent unchecked; 1 has the meaning given on the class.
         */
        public int totalright;
    }
}
