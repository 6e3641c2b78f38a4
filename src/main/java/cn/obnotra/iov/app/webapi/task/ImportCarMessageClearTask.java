/*
 * Sends a POST to the clear-important-car-message address, with uid and sid as query params and
 * the car id in the body. The reply is read as the plain AppServerResJO, which has no result field
 * of its own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Clears the important messages of a car.
 */
public class ImportCarMessageClearTask extends AppServerRequest<ImportCarMessageClearTask.QueryParams, ImportCarMessageClearTask.BodyJO, AppServerResJO> {

    public ImportCarMessageClearTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<ImportCarMessageClearTask.QueryParams, ImportCarMessageClearTask.BodyJO, AppServerResJO> callback) {
        // The car id travels in the body, not the query string, unlike uid and sid.
        super(Method.POST, CarAppServerUrl.CLEAR_IMPORTANT_CAR_MESSAGE, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Id of the car whose important messages are cleared.
         */
        public String cid;
    }
}
