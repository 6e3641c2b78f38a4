/*
 * Saves a car's driver-licence dates. The body names the car and carries the long-term flag and
 * the issue and expiry times. The POST goes to the user licence endpoint, and the reply is a plain
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Saves the driver licence dates a car's reminder uses (epoch seconds in text; longterm "1" never expires).
 */
public class UpdateAlreadyLicenseTask extends AppServerRequest<UpdateAlreadyLicenseTask.QueryParams, UpdateAlreadyLicenseTask.BodyJO, AppServerResJO> {

    public UpdateAlreadyLicenseTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<UpdateAlreadyLicenseTask.QueryParams, UpdateAlreadyLicenseTask.BodyJO, AppServerResJO> callback) {
        super(Method.POST, UserAppServerUrl.UPDATE_USER_DRIVER_LICENSE, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * A text flag, not a boolean, so "1" must be sent as a string.
         */
        public String longterm;
        /**
         * Epoch seconds written as decimal text rather than a long, matching the String type of
         * the other fields.
         */
        public String expiretime;
        public String gettime;
    }
}
