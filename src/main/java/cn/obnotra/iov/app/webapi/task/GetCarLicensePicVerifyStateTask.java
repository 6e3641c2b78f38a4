/*
 * Reads, with a GET to the car server, how far the licence photo check of one car has got, sending
 * the caller and the car id. The reply's result holds one int state. No body is sent, and this
 * request does not change the state.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The state of the car's licence photo check: 0 none, 1 checking, 2 certified.
 */
public class GetCarLicensePicVerifyStateTask extends AppServerRequest<GetCarLicensePicVerifyStateTask.QueryParams, Void, GetCarLicensePicVerifyStateTask.ResJO> {

    public GetCarLicensePicVerifyStateTask(QueryParams queryParams, AppServerTaskCallback<GetCarLicensePicVerifyStateTask.QueryParams, Void, GetCarLicensePicVerifyStateTask.ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_LICENSE_VERIFY_STATE, queryParams, true, GetCarLicensePicVerifyStateTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The car whose licence photo check is read.
         */
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Compare it against 0, 1 and 2 from the class comment; this class gives no other
             * value a meaning.
             */
            public int license_verify_state;
        }
    }
}
