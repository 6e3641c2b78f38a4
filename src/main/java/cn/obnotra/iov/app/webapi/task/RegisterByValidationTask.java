/*
 * Describes one POST that registers a number and logs it in. All input goes in the JSON body:
 * mobile, code, nickname, app, push and device details. The query type is Void because no session
 * exists yet. The callback receives a ResJO whose result carries the new uid and sid plus a domain
 * configuration.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;

/**
 * Registers a mobile number with its SMS code and a nickname, and logs in. The caller stores the
 * returned session.
 */
public final class RegisterByValidationTask extends AppServerRequest<Void, RegisterByValidationTask.ReqBodyJO, RegisterByValidationTask.ResJO> {

    public static class ReqBodyJO {
        public String mobile;
        public String verify;
        public String nickname;
        public String appid;
        public String token;
        public String hw_token;
        public int os;
        public String mobileid;
        public String ver;
        public int ostype;
        public DeviceInfo device_info;
        public PushInfo push_info;
    }

    public static final class ResJO extends AppServerResJO {
        public static final class Result {
            /**
             * uid and sid are the session the caller has to store, and later requests take them as
             * their uid and sid query fields.
             */
            public String uid;
            public String sid;
            public String peldeno;
            public String mobile;
            /**
             * Reuses the configuration type of DynamicDomainGetTask, so changing that class also
             * changes how this answer is read.
             */
            public DynamicDomainGetTask.DynamicDomainConfigData configresult;
        }

        public Result result;
    }

    /**
     * This super form takes no query parameters, so everything the server needs must be in body.
     */
    public RegisterByValidationTask(ReqBodyJO body, AppServerTaskCallback<Void, ReqBodyJO, ResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.REGISTER_BY_VALIDATION_CODE, true, body, ResJO.class, callback);
    }
}
