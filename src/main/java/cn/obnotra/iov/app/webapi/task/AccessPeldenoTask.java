/*
 * Defines the POST that sends a signed third-party login, with device and push details, and maps
 * the reply's result object into the user and session strings. BodyJO is the whole JSON body and
 * there is no query object.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;

import java.util.HashMap;

/**
 * Logs in with a third-party app's signed content. The caller stores the returned session.
 */
public final class AccessPeldenoTask extends AppServerRequest<Void, AccessPeldenoTask.BodyJO, AccessPeldenoTask.ResJO> {

    /**
     * Serialized as the JSON body. content is a raw map sent next to signature and appid, and
     * device_info and push_info go as nested objects.
     */
    public static class BodyJO {
        public String signature;
        public HashMap content;
        public String appid;
        public String token;
        public String hw_token;
        public int os;
        public String mobileid;
        public int ostype;
        public DeviceInfo device_info;
        public PushInfo push_info;
    }

    /**
     * result carries uid and sid, the same pair that the other tasks here send as their uid and
     * sid query parameters.
     */
    public static final class ResJO extends AppServerResJO {
        public static final class Result {
            public String uid;
            public String sid;
            public String peldeno;
            public String mobile;
        }

        public Result result;
    }

    /**
     * Passes no query object, matching the Void query type, because uid and sid only arrive in
     * this reply.
     */
    public AccessPeldenoTask(BodyJO body, AppServerTaskCallback<Void, BodyJO, ResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.ACCESS_PELDENO, true, body, ResJO.class, callback);
    }
}
