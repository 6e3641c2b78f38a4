/*
 * Fetches recommended labels with a GET to GET_LABEL_RECOMMEND and, acting as its own
 * ResponsePostProcessor, stores them in shared preferences. process receives the parsed ResJO;
 * when result is present it saves the list through SharedPreferencesUtils with the context from
 * AppHelper. It then returns the same response object unchanged, so the callback sees exactly what
 * was parsed.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

/**
 * Fetches the recommended topic labels and keeps them for the label picker.
 */
public class GetLableRecommendTask extends AppServerRequest<GetLableRecommendTask.QueryParams, Void, GetLableRecommendTask.ResJO>
        implements ResponsePostProcessor<GetLableRecommendTask.QueryParams, Void, GetLableRecommendTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Items {
        public String labid;
        public String labname;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<Items> result;
    }

    public GetLableRecommendTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_LABEL_RECOMMEND, queryParams, true, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        // A reply without result saves nothing, so whatever list was stored before stays in place.
        if (response.result != null) {
            // Uses AppHelper's context, not one tied to the request, since process gets only the
            // request and the response.
            SharedPreferencesUtils.saveLabelList(AppHelper.getInstance().getContext(), response.result);
        }
        // The same object is returned, not a copy, so saving has no effect on what the callback
        // receives.
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
