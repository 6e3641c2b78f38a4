/*
 * Sets what a car shows inside one circle. BodyJO names the circle and the car and carries a
 * CarPermission object with the rights. The POST goes to the group car-rights endpoint, and the
 * reply is a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Sets what the members of a circle may see of my car there.
 */
public class UpdateCarPermissionTask extends AppServerRequest<UpdateCarPermissionTask.QueryParams, UpdateCarPermissionTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * gid picks the circle, and cid picks the car within it.
         */
        public String gid;
        public String cid;
        /**
         * A nested object sent whole inside the body; its fields decide what the members see.
         */
        public CarPermission rights;
    }

    public UpdateCarPermissionTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, UpdateCarPermissionTask.BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, GroupAppServerUrl.EDIT_GROUP_CAR_RIGHTS, queryParams, true, body, AppServerResJO.class, callback);
    }
}
