/*
 * Builds a GET request for a page of comments on a topic or an activity. type picks which kind id
 * names, and the reply's Result lists TopicComment items.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.discovery.topic.data.TopicComment;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Pages (from 1) through the comments on a topic (type "1", id its subid) or an activity (type
 * "2", id its actid), oldest first.
 */
public class GetCommentListTask extends AppServerRequest<GetCommentListTask.QueryParams, Void, GetCommentListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * type is a String, so it is sent as "1" or "2", not as an int.
         */
        @QueryParam(key = "type")
        public String type;
        /**
         * Read together with type: with type "1" this is a topic's subid, and with type "2" it is
         * an activity's actid.
         */
        @QueryParam(key = "id")
        public String id;
        /**
         * Page numbers start at 1; size is the number of comments per page.
         */
        @QueryParam(key = "page")
        public int page;
        @QueryParam(key = "size")
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Null when the reply has no items key, so callers check it before using it.
             */
            public ArrayList<TopicComment> items;
        }
    }

    public GetCommentListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_COMMENT_LIST, queryParams, true, ResJO.class, callback);
    }
}
