/*
 * Describes the unread count report for the AppServerTask framework. It supplies the URL, asks for
 * a checksum, and turns the user's ids into a query with token data and a timestamp.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;

import java.util.Map;

/**
 * Reports the app's unread message count, which the server uses as the push badge number. Run
 * through AppServerTaskManager as a POST.
 */
public class UpdateUnreadMessageCountTask extends AppServerTask<UpdateUnreadMessageCountTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.UPDATE_UNREAD_MESSAGE_COUNT;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // A fresh timestamp is added on each call, so the query differs between sends even for the
        // same user.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    /**
     * Unlike the annotated query classes of the other tasks, these fields are read directly by
     * processQueryParams.
     */
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public int count;
    }
}
