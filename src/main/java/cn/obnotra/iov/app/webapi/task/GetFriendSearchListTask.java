/*
 * Builds a GET request that searches users by the text in content, one page at a time. Each
 * ResultItem gives a user's basic details, which field matched, and whether they are already a
 * friend.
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
 * One page of the users whose peldeno number, mobile or nickname matches content (GET_FRIENDS).
 */
public class GetFriendSearchListTask extends AppServerRequest<GetFriendSearchListTask.QueryParams, Void, GetFriendSearchListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "content")
        public String content;
        /**
         * page and size are ints sent as query keys, one page of matches per request.
         */
        @QueryParam(key = "page")
        public int page;
        @QueryParam(key = "size")
        public int size;
    }

    public GetFriendSearchListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, UserAppServerUrl.GET_FRIENDS, queryParams, true, ResJO.class, callback);
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String uid;
            public String nickname;
            public String path;
            public String mobile;
            public String peldeno;
            /** What matched: 1 the nickname, 2 the mobile, 3 the peldeno number. */
            public int match;
            /** 1 already my friend, 2 not. */
            public int friend;
        }
    }
}
