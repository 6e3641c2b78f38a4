/*
 * Builds a GET request, keyed only by user and session, for the uploaded phone contacts as the
 * server matched them. Each ResultItem pairs a contact's name and phone with the matching user's
 * details and two "1"-flags.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * My uploaded phone contacts as the server matched them with its users (GET_CONTACT_LIST).
 */
public class GetContactsListTask extends AppServerRequest<GetContactsListTask.QueryParams, Void, GetContactsListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public GetContactsListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.GET_CONTACT_LIST, queryParams, true, ResJO.class, callback);
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Null when the reply has no result key.
         */
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String name;
            public String phone;
            /**
             * Filled from the matched user, like path and uid below.
             */
            public String peldeno;
            /** "1" the number is a user's. */
            public String k;
            /** "1" that user is already my friend. */
            public String f;
            public String path;
            public String uid;
        }
    }
}
