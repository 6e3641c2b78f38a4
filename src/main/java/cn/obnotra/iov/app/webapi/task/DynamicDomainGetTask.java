package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.HashMap;

/**
 * Asks the server for the dynamic domain config. The stored config's id and hash are sent so the
 * server can answer without domains when nothing changed.
 */
public class DynamicDomainGetTask extends AppServerRequest<DynamicDomainGetTask.QueryParams, Void, DynamicDomainGetTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String uid;
        @QueryParam(key = "sid")
        public String sid;
        @QueryParam(key = "configid")
        public String configid;
        @QueryParam(key = "confighash")
        public String confighash;
    }

    /**
     * domains: host name as in BaseAppServerUrl (e.g. "hostLogin") to its base URL.
     */
    public static class DynamicDomainConfigData {
        public String configid;
        public String confighash;
        public HashMap<String, String> domains;
    }

    public static class ResJO extends AppServerResJO {
        public DynamicDomainConfigData result;
    }

    public DynamicDomainGetTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback, String url) {
        super(Request.Method.GET, url, queryParams, true, ResJO.class, callback);
    }
}
