/*
 * Posts the car id with the user's mobile number and the SMS code to DEVICE_UNBIND. The reply has
 * no result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Unbinds the device of a car; the SMS code sent to the mobile proves the owner.
 */
public class DeviceUnBindTask extends AppServerRequest<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO> {

    public DeviceUnBindTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.DEVICE_UNBIND, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public String mobile;
        /**
         * The code from the SMS sent to mobile; both travel in the same body.
         */
        public String code;
    }
}
