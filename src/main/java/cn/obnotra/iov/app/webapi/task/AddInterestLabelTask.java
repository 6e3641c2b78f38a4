/*
 * Sends a custom tag name by GET, with uid, sid and name all in the query string. The reply
 * carries no fields beyond AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Adds a custom interest tag of the user to the tags the server offers (ADD_INTEREST_LABEL).
 */
public class AddInterestLabelTask extends AppServerRequest<AddInterestLabelTask.QueryParams, Void, AddInterestLabelTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The tag text travels as the name query parameter rather than in a body, because this is
         * a GET.
         */
        @QueryParam(key = "name")
        public String name;
    }

    /**
     * This class adds no fields to AppServerResJO, so success or failure is all the callback can
     * read.
     */
    public static class ResJO extends AppServerResJO {
    }

    /**
     * This is the GET form of the base constructor: it takes no body argument, hence the Void body
     * type.
     */
    public AddInterestLabelTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.ADD_INTEREST_LABEL, queryParams, true, ResJO.class, callback);
    }
}
