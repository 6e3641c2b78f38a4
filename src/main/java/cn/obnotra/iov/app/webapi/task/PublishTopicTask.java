/*
 * Posts a new topic, with its text, picture entries, an optional quote list and the poster's
 * coordinates, to the publish-topic address. It reads the topic back, as stored, into a
 * TopicResJo. uid and sid travel as query params.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Publishes a topic: text, uploaded pictures, an optional quote, from where the user is; answers
 * the topic as stored.
 */
public class PublishTopicTask extends AppServerRequest<PublishTopicTask.QueryParams, PublishTopicTask.BodyJO, PublishTopicTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String content;
        /**
         * PhotoResJo entries for pictures that are already uploaded.
         */
        public ArrayList<PhotoResJo> pics;
        /**
         * Quote entries of type CommentQuoteData; the list may stay null when nothing is quoted.
         */
        public ArrayList<CommentQuoteData> quote;
        /**
         * lat and lng default to 0.0 when the position is not set.
         */
        public double lat;
        public double lng;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The topic as the server stored it, read into TopicResJo.
         */
        public TopicResJo result;
    }

    public PublishTopicTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // Usual POST form: query params, flag, body, reply class, callback.
        super(Request.Method.POST, DiscoveryAppServerUrl.PUBLISH_TOPIC, queryParams, true, bodyJO, ResJO.class, callback);
    }
}
