/*
 * Describes one POST that logs an app start. The session goes in the query, and the app id,
 * version, OS codes and device information go in the body. Only the common response fields come
 * back, so the type is plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Reports that the user opened the app, with the app version and device, for the usage log.
 */
public class ReportAppInfoTask extends AppServerRequest<ReportAppInfoTask.QueryParams, ReportAppInfoTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String appid;
        public String ver;
        /**
         * os and ostype are plain ints, so each is sent as 0 when left unset.
         */
        public int os;
        public int ostype;
        public DeviceInfo device_info;
    }

    /**
     * The callback gets a bare AppServerResJO, since this call returns no result data.
     */
    public ReportAppInfoTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.REPORT_APP_INFO, queryParams, true, bodyJO, AppServerResJO.class, callback);
    }
}
