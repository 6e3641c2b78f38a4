/*
 * Posts a car id and a photo URL, with the user's ids in the query, and reads the answer as the
 * plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Sends the uploaded licence photo of a car for certification.
 */
public class UploadCarLicenseTask extends AppServerRequest<UploadCarLicenseTask.QueryParams, UploadCarLicenseTask.BodyJO, AppServerResJO> {

    public UploadCarLicenseTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<UploadCarLicenseTask.QueryParams, UploadCarLicenseTask.BodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.UPLOAD_CAR_LICENSE, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * url names the photo that has already been uploaded; this request carries only the two
     * strings and no file data.
     */
    public static class BodyJO {
        public String cid;
        public String url;
    }
}
