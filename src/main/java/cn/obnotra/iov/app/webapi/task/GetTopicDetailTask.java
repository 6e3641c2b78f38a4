/*
 * Fetches one topic by the subid query value over GET and reads the reply as a ResJO whose result
 * is a TopicResJo, the same entry type GetTopicListTask pages through. The callback is typed on
 * QueryParams and ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Fetches one topic (counting the view), with my thumb-up and collection state.
 */
public class GetTopicDetailTask extends AppServerRequest<GetTopicDetailTask.QueryParams, Void, GetTopicDetailTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Selects the topic to fetch; the value goes out under the key subid.
         */
        @QueryParam(key = "subid")
        public String subid;
    }

    public static class ResJO extends AppServerResJO {
        public TopicResJo result;
    }

    public GetTopicDetailTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryAppServerUrl.GET_TOPIC_DETAIL, queryParams, true, ResJO.class, callback);
    }
}
