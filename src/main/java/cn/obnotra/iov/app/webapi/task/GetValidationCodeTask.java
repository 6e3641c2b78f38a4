/*
 * POST request with no query params and a body of mobile and appid. The reply is the bare
 * AppServerResJO with no result of its own, so the code itself never comes back in it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;

/**
 * Asks the server to send an SMS login/register code to a mobile number (GET_VALIDATION_CODE).
 */
public final class GetValidationCodeTask extends AppServerRequest<Void, GetValidationCodeTask.BodyJO, AppServerResJO> {

    public static class BodyJO {
        public String mobile;
        public String appid;
    }

    public GetValidationCodeTask(BodyJO body, AppServerTaskCallback<Void, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.GET_VALIDATION_CODE, true, body, AppServerResJO.class, callback);
    }
}
