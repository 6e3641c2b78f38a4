/*
 * POSTs a comment with the session in the query string. The body's type field decides whether id
 * names a topic or an activity, and the stored comment comes back in the reply.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.discovery.topic.data.TopicComment;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Comments on a topic (type "1") or an activity (type "2"), optionally as a reply to a comment
 * (replyid) and with a quote; answers the comment as stored.
 */
public class AddCommentTask extends AppServerRequest<AddCommentTask.QueryParams, AddCommentTask.BodyJO, AddCommentTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * For a topic, type is "1" and id is the topic id. For an activity, type is "2" and id is the
     * activity id. The other three fields only shape what the comment says or answers.
     */
    public static class BodyJO {
        public String type;
        public String id;
        public String content;
        public String replyid;
        public ArrayList<CommentQuoteData> quote;
    }

    /**
     * result is mapped directly onto TopicComment, so the server's field names must match that
     * class's fields.
     */
    public static class ResJO extends AppServerResJO {
        public TopicComment result;
    }

    /**
     * The constructor fixes POST and ADD_COMMENT. The same task serves both comment targets, told
     * apart only by BodyJO.type.
     */
    public AddCommentTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, DiscoveryAppServerUrl.ADD_COMMENT, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
