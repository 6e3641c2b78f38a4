/*
 * Posts one car id to DELETE_CAR, with the user's ids in the query. The caller learns the outcome
 * only from the plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Deletes one of my cars.
 */
public class DeleteCarTask extends AppServerRequest<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO, AppServerResJO> {

    public DeleteCarTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.DELETE_CAR, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The only body field: the id of the car to delete.
         */
        public String cid;
    }
}
