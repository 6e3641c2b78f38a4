/*
 * Requests a page of the user's own comments from the discovery server, with page and size picking
 * the slice. Each returned Item pairs the comment's id, text and post time with the topic it
 * belongs to. User carries the commenter's profile once for the whole page.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Pages (from 1) through the user's comments, newest first, each with the topic it is on.
 */
public class GetMyCommentTopicTask extends AppServerRequest<GetMyCommentTopicTask.QueryParams, Void, GetMyCommentTopicTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "page")
        public int page;
        @QueryParam(key = "size")
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<Item> items;
            /**
             * Profile of the requesting user, given once per page instead of on each item.
             */
            public User user;
        }

        public static class Item {
            public String cid;
            public String content;
            public long ptime;
            /**
             * The topic the comment was made on, parsed as the shared TopicResJo entity.
             */
            public TopicResJo subject;
        }

        public static class User {
            public String uid;
            public String nickname;
            public String path;
        }
    }

    public GetMyCommentTopicTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_MY_COMMENT_TOPIC, queryParams, true, ResJO.class, callback);
    }
}
