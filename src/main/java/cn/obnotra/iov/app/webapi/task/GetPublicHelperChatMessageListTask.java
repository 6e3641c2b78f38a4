package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * The messages of one user's chat gid with a public account I run, oldest first, in the shape
 * chat messages are received; asking marks them read.
 */
public class GetPublicHelperChatMessageListTask extends AppServerRequest<GetPublicHelperChatMessageListTask.QueryParams,
        Void, GetPublicHelperChatMessageListTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ReceiveMessageTask.ResJO.ResultItem> result;
    }

    public GetPublicHelperChatMessageListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, PublicAppServerUrl.GET_PUBLIC_HELPER_CHAT_MESSAGES, queryParams, true, ResJO.class, callback);
    }
}
