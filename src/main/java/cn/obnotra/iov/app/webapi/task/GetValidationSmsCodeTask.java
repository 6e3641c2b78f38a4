package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;

/**
 * For a user who gets no code: asks which text to send by SMS to which number
 * (GET_VALIDATION_SMS_CODE);
 * the server answers that SMS with the code.
 */
public final class GetValidationSmsCodeTask extends AppServerRequest<Void, GetValidationSmsCodeTask.BodyJO, GetValidationSmsCodeTask.ResJO> {

    public static class BodyJO {
        public String mobile;
        public String appid;
    }

    public static final class ResJO extends AppServerResJO {
        public static final class Result {
            /** Number to send the SMS to. */
            public String port;
            /** Text of the SMS. */
            public String content;
        }

        public Result result;
    }

    public GetValidationSmsCodeTask(BodyJO body, AppServerTaskCallback<Void, BodyJO, ResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.GET_VALIDATION_SMS_CODE, true, body, ResJO.class, callback);
    }
}
