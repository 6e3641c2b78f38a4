package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Adds a car to the user; the body is the car as the add screens filled it.
 */
public class AddCarTask extends AppServerRequest<AddCarTask.QueryParams, AddCarTask.BodyJO, AppServerResJO> {

    public AddCarTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.ADD_CAR, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /** The car's fields under the server's keys (unset ones are left out). */
    public static class BodyJO extends CarEntity {
    }
}
