package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;

/**
 * Checks an SMS code against the mobile number it was sent to (VERIFY_VERIFY_V420), before the
 * registration is completed.
 */
public final class VerifyValidationCodeTask extends AppServerRequest<Void, VerifyValidationCodeTask.BodyJO, AppServerResJO> {

    public static class BodyJO {
        public String mobile;
        public String verify;
        public String appid;
    }

    public VerifyValidationCodeTask(BodyJO body, AppServerTaskCallback<Void, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.VERIFY_VERIFY_V420, true, body, AppServerResJO.class, callback);
    }
}
