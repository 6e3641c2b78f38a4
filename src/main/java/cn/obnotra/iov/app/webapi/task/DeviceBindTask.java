/*
 * Posts the car id, the device's din and sn and an isauth flag to DEVICE_BIND. The reply's result
 * reuses the car item type of GetMyCarListTask, so a newly bound car can be handled like one from
 * the car list.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Binds a device (din and sn) to a car; the reply is the car as the car list gives it.
 */
public class DeviceBindTask extends AppServerRequest<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO> {

    public DeviceBindTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO> callback) {
        super(Method.POST, CarAppServerUrl.DEVICE_BIND, queryParams, true, bodyJO, DeviceBindTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public String din;
        public String dsn;
        /**
         * An int flag sent to the server as is.
         */
        public int isauth;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * A single car item, not a list; it is the same class as one entry of the car list reply.
         */
        public GetMyCarListTask.ResJO.ResultItem result;
    }
}
