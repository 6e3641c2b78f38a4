package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Edits a car: only the fields set in the body change. opt (CarConstants) tells a done reminder from edited data.
 */
public class UpdateCarNewTask extends AppServerRequest<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO> {

    public UpdateCarNewTask(QueryParams queryParams, ReqBodyJO bodyJO, AppServerTaskCallback<QueryParams, ReqBodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.UPDATE_CAR, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /** The car's fields under the server's keys (unset ones are left out). */
    public static class ReqBodyJO extends CarEntity {
        public int opt;
    }
}
