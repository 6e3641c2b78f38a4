package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * Asks for the newest app version for this device. The answer is stored as the latest version
 * data, which the settings and about screens read for their red dots.
 */
public class CheckVersionUpdateTask extends AppServerRequest<CheckVersionUpdateTask.QueryParams, Void, CheckVersionUpdateTask.ResJO>
        implements ResponsePostProcessor<CheckVersionUpdateTask.QueryParams, Void, CheckVersionUpdateTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        /**
         * DeviceInfo as a JSON string.
         */
        @QueryParam(key = "device_info")
        public String device_info;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public static final int UPDATE_NONE = 0;
            public static final int UPDATE_OPTIONAL = 1;
            public static final int UPDATE_FORCE = 2;

            /**
             * Version code of the newest version, compared with the one last seen in about and
             * settings.
             */
            public String version;
            public String versionname;
            /**
             * Download address of the apk.
             */
            public String url;
            public String desc;
            /**
             * UPDATE_NONE, UPDATE_OPTIONAL or UPDATE_FORCE for this device.
             */
            public int update;

            public boolean needUpdate() {
                return update == UPDATE_OPTIONAL || update == UPDATE_FORCE;
            }

            public boolean isForceUpdate() {
                return update == UPDATE_FORCE;
            }

            /**
             * The name shown to the user; the version code when the server gives no name.
             */
            public String getVersionName() {
                return versionname == null || versionname.isEmpty() ? version : versionname;
            }
        }
    }

    public CheckVersionUpdateTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // uid goes without sid, so the request can't be signed.
        super(Request.Method.GET, CommonDataServerUrl.CHECK_VERSION_UPDATE, queryParams, false, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        if (response.result != null) {
            SharedPreferencesUtils.setLatestVersonData(AppHelper.getInstance().getContext(), response.result);
        }
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
