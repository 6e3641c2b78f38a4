/*
 * Posts the user's province and city codes to CONFIG_AD. As a response post-processor, it inspects
 * each parsed reply in process and returns that reply unchanged. When the reply carries no ad url,
 * the app's advertising controller deletes its ad cache; otherwise nothing local changes here.
 */
package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;

import cn.obnotra.iov.app.customized.data.AdvertisingData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * Asks for the launch ad of the user's province and city. When the server has none, the cached
 * ad pages are deleted so no old ad is shown.
 */
public class ConfigAdvertisingTask extends AppServerRequest<ConfigAdvertisingTask.QueryParams, ConfigAdvertisingTask.BodyJO, ConfigAdvertisingTask.ResJO>
        implements ResponsePostProcessor<ConfigAdvertisingTask.QueryParams, ConfigAdvertisingTask.BodyJO, ConfigAdvertisingTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Region codes of the user's location; the server picks the ad by them.
         */
        public String province_code;
        public String city_code;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public AdvertisingData data;
        }
    }

    public ConfigAdvertisingTask(QueryParams queryParams, BodyJO bodyJO,
                                 AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, CommonDataServerUrl.CONFIG_AD, queryParams, true, bodyJO, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO response) throws Throwable {
        // Any one of three gaps means there is no ad: no result, no data, or a url that is null or
        // empty. TextUtils.isEmpty covers both null and "". For example, a result.data.url of ""
        // clears the cache just as a missing result does.
        if (response.result == null || response.result.data == null || TextUtils.isEmpty(response.result.data.url)) {
            Log.d("ConfigAdvertisingTask", ":无广告，清除广告缓存");
            AppHelper.getInstance().getAdvertisingController().deleteADCache();
        }
        // The response goes back unchanged whether or not the cache was cleared.
        return response;
    }

    @Override
    public boolean throwProcessError() {
        // Constant false; it does not depend on the request or on the reply.
        return false;
    }
}
