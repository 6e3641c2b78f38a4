/*
 * Reports the device's push registration for the logged-in user. BodyJO carries the push tokens,
 * an OS type code, and DeviceInfo and PushInfo objects nested in the body. The POST goes to the
 * app-token endpoint, and the reply is a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Reports this device's push tokens and device info for the logged-in user.
 */
public class UpdateAppTokenTask extends AppServerRequest<UpdateAppTokenTask.QueryParams, UpdateAppTokenTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * token and hw_token are two separate push tokens, each sent under its own key.
         */
        public String token;
        public String hw_token;
        /**
         * An int code for the device OS; its value is chosen by the caller.
         */
        public int ostype;
        /**
         * DeviceInfo and PushInfo are sent as nested objects inside the body.
         */
        public DeviceInfo device_info;
        public PushInfo push_info;
    }

    public UpdateAppTokenTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.UPDATE_APP_TOKEN, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
