/*
 * Posts the app's customization data, as a ready-made String body, to the customized-data address,
 * with uid, sid and the user's position as query params. It also acts as its own
 * ResponsePostProcessor. process receives the parsed reply, passes its raw result object as text
 * to CustomizedUtil.refreshLocalData, and returns the same reply unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;
import com.google.gson.JsonObject;

/**
 * Sends the info of the customization entries the app holds (a JSON text built by
 * CustomizedUtil.getRequestBody) and applies the server's changes (clear, modify_items,
 * delete_items, info) to the stored entries.
 */
public class PostCustomizedTask extends AppServerRequest<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO>
        implements ResponsePostProcessor<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "lat")
        public double lat;
        /**
         * lat and lng are doubles, so a position that is never set stays 0.0.
         */
        @QueryParam(key = "lng")
        public double lng;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Kept as a raw JsonObject rather than a typed class, since it is turned back into text
         * for CustomizedUtil.
         */
        public JsonObject result;
    }

    public PostCustomizedTask(QueryParams queryParams, String reqData,
                              AppServerTaskCallback<QueryParams, String, ResJO> callback) {
        // The body is a String already holding the JSON text, so the body type argument is String
        // rather than a BodyJO class.
        super(Request.Method.POST, CommonDataServerUrl.UPDATE_CUSTOMIZED_DATA, queryParams, true, reqData, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, String, ResJO> request, ResJO response) throws Throwable {
        // A reply without a result leaves the local entries untouched.
        if (response.result != null) {
            // toString of a Gson JsonObject gives its JSON text.
            CustomizedUtil.getInstance().refreshLocalData(response.result.toString());
        }
        // The reply goes back as it came; process only adds the local update.
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
