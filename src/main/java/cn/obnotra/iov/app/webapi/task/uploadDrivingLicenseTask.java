/*
 * Posts a car id and two photo strings, original and copy, to UPLOAD_DRIVING_LICENSE, with the
 * user's ids in the query. The answer is read as the plain AppServerResJO, and nothing is stored
 * locally.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Sends the original and copy photos of the car's licence for an insurance quote.
 */
public class uploadDrivingLicenseTask extends AppServerRequest<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO> {

    public uploadDrivingLicenseTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.UPLOAD_DRIVING_LICENSE, queryParams, true, bodyJO, AppServerResJO.class, callback);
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
         * original and copy hold photo references as strings; the images themselves are not part
         * of this request.
         */
        public String original;
        public String copy;
    }
}
