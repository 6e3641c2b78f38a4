/*
 * Unlike the annotated requests beside it, this task overrides AppServerTask hooks. getUrl names
 * the endpoint, needChecksum returns true, and processQueryParams builds the query map by hand
 * from the user and session ids plus a timestamp. The result gives a title, a text and the time
 * the session ended.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

/**
 * Asks why the session was ended (for example a login on another phone). Run through
 * AppServerTaskManager.
 */
public class GetOfflineNoticeTask extends AppServerTask<GetOfflineNoticeTask.QueryParams, GetOfflineNoticeTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_OFFLINE_NOTICE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Token data from the user and session ids is put first, then the timestamp, and build
        // returns the map used as the query.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String title;
            public String content;
            /**
             * When the session ended, in seconds.
             */
            public long time;
        }
    }
}
